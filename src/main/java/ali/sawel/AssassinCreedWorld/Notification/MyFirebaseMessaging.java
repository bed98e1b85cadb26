/*
 * Turns each incoming data message into a system notification and stores this device's messaging
 * token under Tokens/<uid>. onMessageReceived returns early when the "notification" preference is
 * off. Otherwise it builds an Intent to Home carrying the message's type, post, comment, sender
 * and original text as extras, wraps it in a PendingIntent and posts the notification. The current
 * time cut to int serves as both the PendingIntent request code and the notification id. Messages
 * arriving in different milliseconds therefore get separate entries and separate intents instead
 * of replacing one another.
 */
package ali.sawel.AssassinCreedWorld.Notification;

import ali.sawel.AssassinCreedWorld.Activities.Home;
import ali.sawel.AssassinCreedWorld.Class.IsLogIn;
import ali.sawel.AssassinCreedWorld.R;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessaging extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // the switch of SettingsActivity, on by default
        if (!getSharedPreferences("notification", MODE_PRIVATE).getBoolean("notification", true))
            return;
        Map<String, String> data = remoteMessage.getData();
        String icon = data.get("icon");
        // The cast keeps the low 32 bits of the millisecond clock, which may be negative; that is
        // still a valid id.
        int id = (int) System.currentTimeMillis();

        // tapping opens Home, which shows the page of the type
        Intent intent = new Intent(this, Home.class);
        intent.putExtra("page", data.get("type"));
        intent.putExtra("id", data.get("post_id"));
        intent.putExtra("comment_id", data.get("comment_id"));
        intent.putExtra("original_user_id", data.get("user"));
        intent.putExtra("original_comment_text", data.get("original_comment_text"));
        // Request code id keeps each notification's extras apart. FLAG_IMMUTABLE is required on
        // Android 12 and later, where every PendingIntent must state its mutability.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android O on. Creating an existing channel again changes
        // nothing, so this runs on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel("notification", "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notification")
                .setSmallIcon(icon != null ? Integer.parseInt(icon) : R.drawable.icon)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("body"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
    }

    @Override
    public void onNewToken(String token) {
        // kept under Tokens/<uid> so that others can notify this user
        if (IsLogIn.GetCurrentUserId() != null)
            FirebaseDatabase.getInstance().getReference("Tokens").child(IsLogIn.GetCurrentUserId()).setValue(new Token(token));
    }
}
