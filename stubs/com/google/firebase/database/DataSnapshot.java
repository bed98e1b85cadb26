// Stand-in for Firebase's DataSnapshot, written for this project (see FirebaseDatabase): the data
// of one place at one moment.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    // a leaf, a sorted map of children, or null when there is nothing here
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public boolean exists() {
        return node != null;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String path) {
        List<String> keys = FirebaseDatabase.split(Collections.<String>emptyList(), path);
        return new DataSnapshot(keys.isEmpty() ? key : keys.get(keys.size() - 1), FirebaseDatabase.nodeAt(node, keys));
    }

    // children in key order: integer keys first by value, then the others as text
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map)
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet())
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    // String, Boolean, Long or Double for a leaf, a Map of such for a node with children
    public Object getValue() {
        return ValueMapper.plain(node);
    }

    // String (from any leaf), a number type, Boolean, Map, or a class with a no-argument
    // constructor filled from the children through setters and public fields; null when empty
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) ValueMapper.convert(node, valueType);
    }
}
