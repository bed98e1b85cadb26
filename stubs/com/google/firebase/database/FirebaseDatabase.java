// Stand-in for the Firebase Realtime Database, written for this project: one in-memory tree per
// process. Writes change the tree at once; listeners hear about it on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    // The tree: null when empty. Nodes with children are sorted maps that are never changed once
    // built (a write copies the maps along its path), so snapshots can share them.
    private Object root;
    // value listeners added and not removed yet
    private final List<Registration> registrations = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null)
            instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(Collections.<String>emptyList(), path));
    }

    // path below base, "a/b" giving the keys a and b (empty parts are skipped)
    static List<String> split(List<String> base, String path) {
        List<String> keys = new ArrayList<>(base);
        for (String key : path.split("/"))
            if (!key.isEmpty())
                keys.add(key);
        return Collections.unmodifiableList(keys);
    }

    // the node at path below node, or null
    static Object nodeAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map))
                return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    // Writes a value in tree form (null removes) and tells every listener whose data changed
    synchronized void write(List<String> path, Object value) {
        List<Registration> touched = new ArrayList<>();
        List<Object> before = new ArrayList<>();
        for (Registration registration : registrations) {
            if (related(registration.query.path, path)) {
                touched.add(registration);
                before.add(registration.query.view(root));
            }
        }
        root = put(root, path, 0, value);
        for (int i = 0; i < touched.size(); i++) {
            Object after = touched.get(i).query.view(root);
            if (!Objects.equals(before.get(i), after))
                post(touched.get(i), touched.get(i).query.snapshot(after));
        }
    }

    // node with value put at path[i..] below it; parents left empty by a removal are removed too
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size())
            return value;
        // removing below a leaf or below nothing changes nothing
        if (value == null && !(node instanceof Map))
            return node;
        TreeMap<String, Object> copy = new TreeMap<>(ValueMapper.KEY_ORDER);
        if (node instanceof Map)
            copy.putAll((Map<String, Object>) node);
        String key = path.get(i);
        Object child = put(copy.get(key), path, i + 1, value);
        if (child == null)
            copy.remove(key);
        else
            copy.put(key, child);
        return copy.isEmpty() ? null : copy;
    }

    // a write at one path changes the data at the other when one path holds the other
    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    // Calls the listener on the main thread with the current data; kept listeners are called
    // again on every change until removed
    synchronized void listen(Query query, ValueEventListener listener, boolean keep) {
        Registration registration = new Registration(query, listener, keep);
        if (keep)
            registrations.add(registration);
        post(registration, query.snapshot(query.view(root)));
    }

    synchronized void removeListener(ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--)
            if (registrations.get(i).listener == listener)
                registrations.remove(i);
    }

    private synchronized boolean isRemoved(Registration registration) {
        return registration.kept && !registrations.contains(registration);
    }

    private void post(final Registration registration, final DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // a listener removed meanwhile hears nothing more
                if (!isRemoved(registration))
                    registration.listener.onDataChange(snapshot);
            }
        });
    }

    private static class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean kept;

        Registration(Query query, ValueEventListener listener, boolean kept) {
            this.query = query;
            this.listener = listener;
            this.kept = kept;
        }
    }
}
