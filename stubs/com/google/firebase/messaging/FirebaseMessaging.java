// Stand-in for Firebase Messaging, written for this project: topics are recorded and a random
// token is made once per install, both kept in the app's shared preferences
// "firebase_messaging" (keys "topics" and "token").
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null)
            instance = new FirebaseMessaging();
        return instance;
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        SharedPreferences preferences = preferences();
        Set<String> topics = new HashSet<>(preferences.getStringSet("topics", new HashSet<String>()));
        topics.add(topic);
        preferences.edit().putStringSet("topics", topics).apply();
        return Tasks.forResult(null);
    }

    public synchronized Task<String> getToken() {
        SharedPreferences preferences = preferences();
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }

    // The running app's preferences. getInstance() takes no Context, so the app is asked of the
    // framework's ActivityThread, through reflection as that class is hidden (works on Android
    // and Robolectric).
    private static SharedPreferences preferences() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null)
                return ((Context) app).getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
        } catch (Exception ignored) {
        }
        throw new IllegalStateException("No running application to keep the token in");
    }
}
