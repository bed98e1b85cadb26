// Stand-in for Firebase's Query, written for this project (see FirebaseDatabase): the data at a
// path, or only its children whose key equals a value (orderByKey().equalTo(key)).
package com.google.firebase.database;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    // when filtered, only the child with this key is kept
    private final boolean filtered;
    private final String equalKey;

    Query(FirebaseDatabase database, List<String> path, boolean filtered, String equalKey) {
        this.database = database;
        this.path = path;
        this.filtered = filtered;
        this.equalKey = equalKey;
    }

    // children are always in key order here
    public Query orderByKey() {
        return new Query(database, path, filtered, equalKey);
    }

    public Query equalTo(String value) {
        return new Query(database, path, true, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, false);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(listener);
    }

    // what this query sees of the tree
    Object view(Object root) {
        Object node = FirebaseDatabase.nodeAt(root, path);
        if (!filtered)
            return node;
        if (!(node instanceof Map) || equalKey == null || !((Map<?, ?>) node).containsKey(equalKey))
            return null;
        TreeMap<String, Object> match = new TreeMap<>(ValueMapper.KEY_ORDER);
        match.put(equalKey, ((Map<?, ?>) node).get(equalKey));
        return match;
    }

    DataSnapshot snapshot(Object view) {
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), view);
    }
}
