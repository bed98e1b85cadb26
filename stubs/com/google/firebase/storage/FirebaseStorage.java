// Stand-in for Firebase Storage, written for this project: files are kept in the folder
// "storage" of the app's files folder on this machine, and their URLs are file: URLs.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null)
            instance = new FirebaseStorage();
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(root());
    }

    // The file a download URL of this storage names. Other URLs give a reference to no file,
    // whose delete fails.
    public StorageReference getReferenceFromUrl(String url) {
        Uri uri = Uri.parse(url);
        File file = null;
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            file = new File(uri.getPath());
            if (!file.getAbsolutePath().startsWith(root().getAbsolutePath() + File.separator))
                file = null;
        }
        return new StorageReference(file);
    }

    private static File root() {
        return new File(application().getFilesDir(), "storage");
    }

    // The running app. getInstance() takes no Context, so it is asked of the framework's
    // ActivityThread, through reflection as that class is hidden (works on Android and
    // Robolectric).
    static Context application() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null)
                return (Context) app;
        } catch (Exception ignored) {
        }
        throw new IllegalStateException("No running application to keep the stored files in");
    }
}
