// Stand-in for Firebase's ValueEventListener, written for this project (see FirebaseDatabase).
package com.google.firebase.database;

import androidx.annotation.NonNull;

public interface ValueEventListener {

    // the data at the listened place, now and after each change
    void onDataChange(@NonNull DataSnapshot snapshot);

    // never called by the in-memory tree, which cannot refuse a read
    void onCancelled(@NonNull DatabaseError error);
}
