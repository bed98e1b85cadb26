// Part of the stand-in for the Firebase Realtime Database written for this project: turns the
// values handed to setValue into tree form and tree nodes back into Java values.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

class ValueMapper {

    // Key order of the database: keys that are integers first, by value, then the others as text
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Long x = asInteger(a);
            Long y = asInteger(b);
            if (x != null && y != null)
                return x.compareTo(y);
            if (x != null)
                return -1;
            if (y != null)
                return 1;
            return a.compareTo(b);
        }
    };

    // the key as a number when it is written as one ("12", not "012" or "1.5"), else null
    private static Long asInteger(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,18}"))
            return null;
        try {
            return Long.parseLong(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // A value in tree form: String, Boolean, Long or Double leaves, maps sorted by key for nodes
    // with children. Null, and maps left with nothing, give null (nothing stored).
    static Object toTree(Object value) {
        if (value == null)
            return null;
        if (value instanceof String || value instanceof Boolean || value instanceof Long || value instanceof Double)
            return value;
        if (value instanceof Integer)
            return ((Number) value).longValue();

        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                putChild(node, String.valueOf(entry.getKey()), entry.getValue());
        } else {
            // a plain object: its public fields, then its public getters (getName or isName
            // gives the key "name")
            try {
                for (Field field : value.getClass().getFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                        field.setAccessible(true);
                        putChild(node, field.getName(), field.get(value));
                    }
                }
                for (Method method : value.getClass().getMethods()) {
                    String name = propertyOf(method);
                    if (name != null) {
                        method.setAccessible(true);
                        putChild(node, name, method.invoke(value));
                    }
                }
            } catch (Exception e) {
                throw new IllegalArgumentException("Cannot write " + value.getClass().getName() + " to the database", e);
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(TreeMap<String, Object> node, String key, Object value) {
        Object child = toTree(value);
        if (child != null)
            node.put(key, child);
    }

    // the key a public getter stands for, or null when the method is not a getter
    private static String propertyOf(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getDeclaringClass() == Object.class || method.getReturnType() == void.class)
            return null;
        String name = method.getName();
        String property;
        if (name.startsWith("get") && name.length() > 3)
            property = name.substring(3);
        else if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class))
            property = name.substring(2);
        else
            return null;
        return Character.toLowerCase(property.charAt(0)) + property.substring(1);
    }

    // A copy of a node as plain Java values: leaves as they are, nodes as HashMaps
    static Object plain(Object node) {
        if (!(node instanceof Map))
            return node;
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet())
            map.put((String) entry.getKey(), plain(entry.getValue()));
        return map;
    }

    // A node read as the given type: a leaf as String (any leaf), number or Boolean, a node with
    // children as a Map or as an object made with its no-argument constructor and filled through
    // setters and public fields
    static Object convert(Object node, Class<?> type) {
        if (node == null)
            return null;
        if (!(node instanceof Map)) {
            if (type.isInstance(node))
                return node;
            if (type == String.class)
                return String.valueOf(node);
            if (type == Long.class || type == long.class)
                return number(node).longValue();
            if (type == Integer.class || type == int.class)
                return number(node).intValue();
            if (type == Double.class || type == double.class)
                return number(node).doubleValue();
            if (type == Float.class || type == float.class)
                return number(node).floatValue();
            if (type == Boolean.class || type == boolean.class)
                return Boolean.valueOf(String.valueOf(node));
            throw new IllegalArgumentException("Cannot read " + node + " as " + type.getName());
        }
        if (type.isAssignableFrom(HashMap.class))
            return plain(node);
        if (type == String.class || type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class)
            throw new IllegalArgumentException("Cannot read a node with children as " + type.getName());
        return toObject((Map<?, ?>) node, type);
    }

    private static Number number(Object leaf) {
        if (leaf instanceof Number)
            return (Number) leaf;
        String text = String.valueOf(leaf);
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return Double.parseDouble(text);
        }
    }

    private static Object toObject(Map<?, ?> node, Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object object = constructor.newInstance();
            for (Map.Entry<?, ?> entry : node.entrySet()) {
                String key = (String) entry.getKey();
                Method setter = setterOf(type, "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1));
                if (setter != null) {
                    setter.setAccessible(true);
                    setter.invoke(object, convert(entry.getValue(), setter.getParameterTypes()[0]));
                    continue;
                }
                // keys with no setter and no public field are left out
                try {
                    Field field = type.getField(key);
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                        field.setAccessible(true);
                        field.set(object, convert(entry.getValue(), field.getType()));
                    }
                } catch (NoSuchFieldException ignored) {
                }
            }
            return object;
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName() + " has no constructor without arguments", e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read " + type.getName() + " from the database", e);
        }
    }

    private static Method setterOf(Class<?> type, String name) {
        for (Method method : type.getMethods())
            if (method.getName().equals(name) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers()))
                return method;
        return null;
    }
}
