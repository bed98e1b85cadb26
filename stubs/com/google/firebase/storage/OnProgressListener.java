// Stand-in for Firebase Storage's OnProgressListener, written for this project (see
// FirebaseStorage).
package com.google.firebase.storage;

public interface OnProgressListener<T> {

    void onProgress(T snapshot);
}
