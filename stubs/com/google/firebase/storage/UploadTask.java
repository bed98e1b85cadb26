// Stand-in for Firebase Storage's UploadTask, written for this project (see FirebaseStorage): an
// upload whose progress, success and failure reach the listeners on the main thread.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

public class UploadTask {

    private final TaskCompletionSource<TaskSnapshot> result = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    UploadTask() {
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        result.getTask().addOnSuccessListener(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        result.getTask().addOnFailureListener(listener);
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    // called on the main thread while the bytes are written
    void progress(long bytesTransferred, long totalByteCount) {
        TaskSnapshot snapshot = new TaskSnapshot(bytesTransferred, totalByteCount);
        for (OnProgressListener<? super TaskSnapshot> listener : new ArrayList<>(progressListeners))
            listener.onProgress(snapshot);
    }

    void succeed(long totalByteCount) {
        result.setResult(new TaskSnapshot(totalByteCount, totalByteCount));
    }

    void fail(Exception e) {
        result.setException(e);
    }

    // the state of the upload at one moment
    public static class TaskSnapshot {

        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
