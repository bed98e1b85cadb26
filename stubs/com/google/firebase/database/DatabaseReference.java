// Stand-in for Firebase's DatabaseReference, written for this project (see FirebaseDatabase).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, false, null);
    }

    // a place below this one; the path may hold several keys ("a/b")
    public DatabaseReference child(String path) {
        return new DatabaseReference(database, FirebaseDatabase.split(this.path, path));
    }

    // the last key of the path, null for the root
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    // Stores a String, Boolean, number, Map or plain object (its public getters and
    // fields, null ones left out) in place of what was here; null removes the node. The write
    // is done when this returns, so the task is already complete.
    public Task<Void> setValue(Object value) {
        database.write(path, ValueMapper.toTree(value));
        return Tasks.forResult(null);
    }
}
