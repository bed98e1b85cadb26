/*
 * Checks the notifications the app sends and receives. Each test starts a mock web server with one
 * queued reply and points the notification.server property at it. A follow, a like past the
 * threshold, a comment or a reply must then post one request to /fcm/send, addressed to the
 * receiver's stored token, which sent() reads back after the five second delay. The last two tests
 * drive the messaging service directly: a received message becomes a notification that opens Home,
 * and new tokens are stored under Tokens only for a signed-in user.
 */
package ali.sawel.AssassinCreedWorld;

import ali.sawel.AssassinCreedWorld.Activities.Comment_Edit_Reply;
import ali.sawel.AssassinCreedWorld.Activities.Comments;
import ali.sawel.AssassinCreedWorld.Activities.Home;
import ali.sawel.AssassinCreedWorld.Activities.OtherUsersProfile;
import ali.sawel.AssassinCreedWorld.Activities.SettingsActivity;
import ali.sawel.AssassinCreedWorld.Notification.MyFirebaseMessaging;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends AppTestBase {

    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        // Only one reply is queued, matching the single request each sending test expects.
        server.enqueue(new MockResponse().setBody("{\"success\":1}"));
        server.start();
        // Cleared in stopServer so one test's server address does not carry into the next.
        System.setProperty("notification.server", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("notification.server");
        server.shutdown();
    }

    // after the 5 s delay: the data of the notification posted to /fcm/send for token tok-rcv
    private JsonObject sent(String type, String title, String body) throws Exception {
        // Advancing the clock past the five second delay releases the send; takeRequest then waits
        // up to five real seconds and returns null if nothing arrived, which fails the test at
        // getPath.
        idleFor(5000);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/fcm/send", request.getPath());
        JsonObject json = new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals("tok-rcv", json.get("to").getAsString());
        JsonObject data = json.getAsJsonObject("data");
        assertEquals(type, data.get("type").getAsString());
        assertEquals(title, data.get("title").getAsString());
        assertEquals(body, data.get("body").getAsString());
        // sented holds the receiver's user id, which is rcv in every sending test here.
        assertEquals("rcv", data.get("sented").getAsString());
        return data;
    }

    // the receiver's token read for a notification is not heard again, nor anything else
    // changed before: nothing is sent past the 5 s delay
    private void tokenChangeSendsNothing() throws Exception {
        // The wait is longer than the five second delay, so any send caused by the token change
        // would already be due.
        put("Tokens/rcv/token", "tok-2");
        idleFor(6000);
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    private String me() {
        String uid = signUpWithProfile("me@x.com", "Ezio");
        // This is the receiver's token, which every outgoing notification must be addressed to.
        put("Tokens/rcv/token", "tok-rcv");
        return uid;
    }

    // Following a user from their profile notifies them.
    @Test
    public void followSendsNotification() throws Exception {
        String uid = me();
        put("Account/rcv/name", "Altair");
        Intent intent = new Intent().putExtra("user_id", "rcv");
        start(OtherUsersProfile.class, intent).findViewById(R.id.other_account_follow_button).performClick();
        idle();
        JsonObject data = sent("follow", "New Follower", "Ezio Started following you");
        // user carries the sender's uid.
        assertEquals(uid, data.get("user").getAsString());
        tokenChangeSendsNothing();
    }

    // The sixth like of a post notifies its owner; a fifth like does not.
    @Test
    public void sixthLikeSendsNotification() throws Exception {
        String uid = me();
        put("Account/rcv/name", "Altair");
        for (int i = 0; i < 5; i++) {
            put("Like/PostLike/1000/u" + i + "/time", "1");
            // u0 is skipped for post 2000, leaving it with four likes (u1 to u4) against five for
            // post 1000 (u0 to u4).
            if (i > 0)
                put("Like/PostLike/2000/u" + i + "/time", "1");
        }
        put("Posts/1000/post", "five liked");
        put("Posts/1000/userid", "rcv");
        put("Posts/2000/post", "four liked");
        put("Posts/2000/userid", "rcv");
        Home home = start(Home.class);
        RecyclerView list = home.findViewById(R.id.recycler_get_posts);
        // newest first: 2000 (four likes), then 1000 (five likes)
        for (int i = 0; i < 2; i++) {
            // Liking takes 2000 to five likes, which sends nothing, and 1000 to six, which sends
            // the one notification checked below.
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.posts_like).performClick();
            idle();
        }
        // The title counts the five earlier likers after the new liker's name; the body is the
        // post text.
        JsonObject data = sent("like", "Ezio and 5 more liked your post", "five liked");
        assertEquals(uid, data.get("user").getAsString());
        // a later like by someone else sends nothing again
        put("Like/PostLike/1000/u9/time", "1");
        tokenChangeSendsNothing();
    }

    // A comment on a user's post notifies the post's owner.
    @Test
    public void commentSendsNotification() throws Exception {
        me();
        // With user_post set to "true" and the owner's id, the comment is expected to notify rcv.
        Intent intent = new Intent().putExtra("id", "1000").putExtra("user_post", "true")
                .putExtra("user_id", "rcv");
        Comments comments = start(Comments.class, intent);
        ((EditText) comments.findViewById(R.id.comment_edit_text)).setText("Nice");
        comments.findViewById(R.id.comment_post_button).performClick();
        idle();
        JsonObject data = sent("comment", "New comment from Ezio", "Nice");
        assertEquals("1000", data.get("post_id").getAsString());
        tokenChangeSendsNothing();
    }

    // A reply notifies the comment's author with the ids Home needs to open the reply.
    @Test
    public void replySendsNotification() throws Exception {
        me();
        Intent intent = new Intent().putExtra("post_id", "1000").putExtra("comment_id", "2000")
                .putExtra("receiver_user_id", "rcv").putExtra("comment", "Nice");
        Comment_Edit_Reply reply = start(Comment_Edit_Reply.class, intent);
        ((EditText) reply.findViewById(R.id.comment_edit_reply_edit_text)).setText("Thanks");
        reply.findViewById(R.id.comment_edit_reply_post_button).performClick();
        idle();
        JsonObject data = sent("reply", "reply from Ezio", "Thanks");
        assertEquals("1000", data.get("post_id").getAsString());
        assertEquals("2000", data.get("comment_id").getAsString());
        // These three fields are what the received-message test later turns into Home's reply
        // extras.
        assertEquals("Nice", data.get("original_comment_text").getAsString());
    }

    // A received message is shown while the setting is on and opens Home with its
    // extras; none is shown once the settings switch turns it off.
    @Test
    public void receivedMessageShownOnlyWhileSettingOn() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "reply");
        map.put("title", "reply from Ezio");
        map.put("body", "Thanks");
        map.put("user", "u1");
        map.put("post_id", "1000");
        map.put("comment_id", "2000");
        map.put("original_comment_text", "Nice");
        // Robolectric creates the service, and the message is handed straight to onMessageReceived
        // with no network involved.
        Robolectric.setupService(MyFirebaseMessaging.class).onMessageReceived(new RemoteMessage(map));
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // The notification's tap intent is read back from its PendingIntent: type becomes page,
        // post_id becomes id and user becomes original_user_id.
        Intent intent = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(Home.class.getName(), intent.getComponent().getClassName());
        assertEquals("reply", intent.getStringExtra("page"));
        assertEquals("1000", intent.getStringExtra("id"));
        assertEquals("2000", intent.getStringExtra("comment_id"));
        assertEquals("u1", intent.getStringExtra("original_user_id"));
        assertEquals("Nice", intent.getStringExtra("original_comment_text"));

        // Cleared so the second check starts from no notifications.
        manager.cancelAll();
        // A single click of the switch is enough for the next message to show nothing.
        start(SettingsActivity.class).findViewById(R.id.enable_notification_switch).performClick();
        Robolectric.setupService(MyFirebaseMessaging.class).onMessageReceived(new RemoteMessage(map));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    // Signing in stores this install's token under Tokens/<uid>; a new token is stored
    // only while signed in.
    @Test
    public void signInAndNewTokenStoreToken() {
        String uid = signUp("me@x.com");
        // Signing out after sign-up leaves a known account to log back into while no user is
        // current.
        FirebaseAuth.getInstance().signOut();
        MyFirebaseMessaging service = Robolectric.setupService(MyFirebaseMessaging.class);
        service.onNewToken("tok-out");
        idle();
        // Signed out, the new token is dropped, so nothing exists under Tokens.
        assertNull(get("Tokens"));

        Activity home = start(Home.class);
        ((EditText) home.findViewById(R.id.account_email)).setText("me@x.com");
        ((EditText) home.findViewById(R.id.account_password)).setText("secret1");
        home.findViewById(R.id.account_log_in_button).performClick();
        idle();
        // The token handed out by the messaging library is what the login must have stored.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(token, get("Tokens/" + uid + "/token"));

        service.onNewToken("tok-new");
        idle();
        // Signed in, a new token replaces the stored one.
        assertEquals("tok-new", get("Tokens/" + uid + "/token"));
    }
}
