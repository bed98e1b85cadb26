/*
 * Exercises the comment screens against seeded database entries keyed by timestamps. It covers
 * listing a post's comments newest first, posting, replying, the author-only edit and delete
 * flows, and the offline path to the no-connection screen. Keys are built from one captured time
 * minus fixed millisecond offsets, so their order in the list is known in advance. newest() reads
 * back what a post wrote by taking the greatest key under a path.
 */
package ali.sawel.AssassinCreedWorld;

import ali.sawel.AssassinCreedWorld.Activities.Comment_Edit_Reply;
import ali.sawel.AssassinCreedWorld.Activities.Comments;
import ali.sawel.AssassinCreedWorld.Activities.NoConnection;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentsTest extends ScreenTestBase {

    static final int LIST = R.id.recycler_comment, EDIT = R.id.comment_edit_button;
    /**
     * Captured once per test instance; offsets of 7200000, 180000, 120000 and 60000 ms put entries
     * two hours, three minutes, two minutes and one minute in the past.
     */
    final long now = System.currentTimeMillis();

    /**
     * A comment or a reply is stored as two children: its text and its author's user id.
     */
    static void comment(String path, String text, String userid) {
        put(path + "/comment", text);
        put(path + "/userid", userid);
    }

    static Comments comments(String id) {
        return start(Comments.class, new Intent().putExtra("id", id));
    }

    // the newest entry under path, which must hold n entries
    static Map<?, ?> newest(String path, int n) {
        // Keys sort as strings, and timestamps with the same digit count sort the same way as
        // numbers, so the last entry is the newest; for example now - 60000 sorts after now -
        // 7200000. The size check confirms the write happened and nothing extra appeared.
        TreeMap<String, Object> all = new TreeMap<>((Map<String, Object>) get(path));
        assertEquals(n, all.size());
        return (Map<?, ?>) all.lastEntry().getValue();
    }

    // A post's comments, newest first; adding one; an empty one is refused.
    @Test
    public void listAndAddComments() {
        String me = signUpWithProfile("me@example.com", "Me");
        put("Account/u2/name", "Ann");
        comment("Comments/p1/" + (now - 7200000), "first", "u2");
        comment("Comments/p1/" + (now - 60000), "second", "u2");
        Comments screen = comments("p1");
        // The comment from one minute ago is newer than the one from two hours ago, so it sits at
        // row 0.
        View top = row(screen, LIST, 0);
        assertEquals("second", text(top, R.id.comment_text));
        assertEquals("Ann", text(top, R.id.comment_username));
        assertEquals("first", text(row(screen, LIST, 1), R.id.comment_text));
        // the top row bound again to the older comment counts that one's replies only
        RecyclerView list = (RecyclerView) find(screen, LIST);
        list.getAdapter().bindViewHolder(list.getChildViewHolder(top), 1);
        // The reply goes under the newer comment's key; had the holder kept listening for that
        // comment, the button would show a count rather than the bare Reply.
        put("Reply/p1/" + (now - 60000) + "/1/comment", "re");
        idle();
        assertEquals("Reply", text(top, R.id.comment_reply_button));

        // Posting while the text box is still empty must write nothing and only show the refusal
        // toast.
        tap(screen, R.id.comment_post_button);
        assertEquals("Empty comments are not allowed", toast());
        type(screen, R.id.comment_edit_text, "third");
        tap(screen, R.id.comment_post_button);
        Map<?, ?> added = newest("Comments/p1", 3);
        assertEquals("third", added.get("comment"));
        assertEquals(me, added.get("userid"));
        assertEquals("third", text(row(screen, LIST, 0), R.id.comment_text));
    }

    // Replies; the author alone edits and, after a "Yes", deletes a comment or a reply.
    @Test
    public void replyEditAndDelete() {
        String me = signUpWithProfile("me@example.com", "Me");
        String c1 = "Comments/p1/" + (now - 180000), r = "Reply/p1/" + (now - 180000), r1 = r + "/" + (now - 60000);
        comment(c1, "mine", me);
        comment(r1, "my reply", me);
        comment(r + "/" + (now - 120000), "theirs", "u2");
        Comments screen = comments("p1");
        assertEquals("2 Reply", text(row(screen, LIST, 0), R.id.comment_reply_button));

        // reply
        tap(row(screen, LIST, 0), R.id.comment_reply_button);
        Comment_Edit_Reply replies = open(screen, Comment_Edit_Reply.class);
        assertEquals("mine", text(replies, R.id.comment_edit_reply_text));
        type(replies, R.id.comment_edit_reply_edit_text, "thanks");
        tap(replies, R.id.comment_edit_reply_post_button);
        assertEquals("Done", toast());
        // Three replies now exist: the two seeded ones plus thanks, whose timestamp key is the
        // newest and so is the last entry.
        Map<?, ?> added = newest(r, 3);
        assertEquals("thanks", added.get("comment"));
        assertEquals(me, added.get("userid"));

        // edit the reply, then delete it after a "No"; others' replies have no menu
        int list = R.id.comment_edit_reply_recyclerview, post = R.id.comment_edit_reply_post_button;
        // Newest first, the replies list holds thanks, my reply and theirs; row 2 belongs to u2,
        // so it has no edit button.
        assertEquals(View.GONE, find(row(replies, list, 2), EDIT).getVisibility());
        tap(row(replies, list, 1), EDIT);
        // Menu item 0 opens the editor; item 1 asks before deleting.
        pick(0);
        Comment_Edit_Reply edit = open(replies, Comment_Edit_Reply.class);
        type(edit, R.id.comment_edit_reply_edit_text, "my reply!");
        tap(edit, post);
        assertEquals("my reply!", get(r1 + "/comment"));
        assertTrue(edit.isFinishing());
        // The No answer must leave the reply in place; only the Yes answer removes it.
        for (boolean yes : new boolean[]{false, true}) {
            tap(row(replies, list, 1), EDIT);
            pick(1);
            answer(yes);
            assertEquals(yes, get(r1) == null);
        }
        // With my reply gone, row 1 is u2's reply.
        assertEquals(View.GONE, find(row(replies, list, 1), EDIT).getVisibility());

        // edit the comment, then delete it after a "No"
        tap(row(screen, LIST, 0), EDIT);
        pick(0);
        edit = open(screen, Comment_Edit_Reply.class);
        assertEquals("mine", text(edit, R.id.comment_edit_reply_edit_text));
        type(edit, R.id.comment_edit_reply_edit_text, "mine!");
        tap(edit, post);
        assertEquals("mine!", get(c1 + "/comment"));
        for (boolean yes : new boolean[]{false, true}) {
            tap(row(screen, LIST, 0), EDIT);
            pick(1);
            answer(yes);
            assertEquals(yes, get(c1) == null);
        }
        // Deleting the post's only comment empties the list.
        assertEquals(0, count(screen, LIST));
    }

    // Offline, posting opens NoConnection, whose button closes it once online.
    @Test
    public void offlineOpensNoConnection() {
        signUpWithProfile("me@example.com", "Me");
        ConnectivityManager cm = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the offline step can be undone later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        ShadowConnectivityManager net = shadowOf(cm);
        // A null active network is how the shadow reports being offline.
        net.setActiveNetworkInfo(null);
        Comments screen = comments("p1");
        type(screen, R.id.comment_edit_text, "hi");
        tap(screen, R.id.comment_post_button);
        assertNull(get("Comments/p1"));
        NoConnection offline = open(screen, NoConnection.class);
        tap(offline, R.id.not_connected);
        // While still offline the button keeps the screen open; after the saved network is
        // restored, the same tap closes it.
        assertFalse(offline.isFinishing());
        net.setActiveNetworkInfo(online);
        tap(offline, R.id.not_connected);
        assertTrue(offline.isFinishing());
    }
}
