// Stand-in for Firebase Storage's StorageReference, written for this project (see
// FirebaseStorage): one file of the storage folder.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private static final int CHUNK = 64 * 1024;

    // null for a URL that is not one of this storage
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    // a place below this one; the path may hold several names ("a/b.jpg")
    public StorageReference child(String path) {
        return new StorageReference(file == null ? null : new File(file, path));
    }

    // Copies the bytes behind uri (read through the ContentResolver) into this file. The copy
    // starts on the main thread once the caller has added its listeners; progress is reported
    // per 64 KB, then success, or failure when the uri cannot be read.
    public UploadTask putFile(final Uri uri) {
        final UploadTask task = new UploadTask();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (file == null)
                        throw new IOException("Not a place of this storage");
                    byte[] bytes = read(uri);
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        int done = 0;
                        do {
                            int n = Math.min(CHUNK, bytes.length - done);
                            out.write(bytes, done, n);
                            done += n;
                            task.progress(done, bytes.length);
                        } while (done < bytes.length);
                    } finally {
                        out.close();
                    }
                    task.succeed(bytes.length);
                } catch (Exception e) {
                    task.fail(e);
                }
            }
        });
        return task;
    }

    private static byte[] read(Uri uri) throws IOException {
        InputStream in = FirebaseStorage.application().getContentResolver().openInputStream(uri);
        if (in == null)
            throw new IOException("Cannot read " + uri);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[CHUNK];
            int n;
            while ((n = in.read(buffer)) != -1)
                bytes.write(buffer, 0, n);
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    // a file: Uri of the stored copy
    public Task<Uri> getDownloadUrl() {
        if (file == null || !file.isFile())
            return Tasks.forException(new Exception("Nothing is stored here"));
        return Tasks.forResult(Uri.fromFile(file));
    }

    public Task<Void> delete() {
        if (file == null || !file.delete())
            return Tasks.forException(new Exception("Nothing is stored here"));
        return Tasks.forResult(null);
    }
}
