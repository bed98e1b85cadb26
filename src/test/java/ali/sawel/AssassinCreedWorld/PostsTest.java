/*
 * Covers the post screens: the two Home feeds, adding and editing a text post, and adding, editing
 * and deleting an image post. Each test seeds data or signs up through inherited helpers, starts a
 * screen and clicks its controls. It then checks the stored Posts node and the screen started
 * next. Editing goes through editFirstPost, which needs an existing post, and onlyPost then shows
 * that the edit replaced that post rather than adding a second one.
 */
package ali.sawel.AssassinCreedWorld;

import ali.sawel.AssassinCreedWorld.Activities.AddImagePost;
import ali.sawel.AssassinCreedWorld.Activities.AddPost;
import ali.sawel.AssassinCreedWorld.Activities.Home;
import ali.sawel.AssassinCreedWorld.Fragment.GetPostsFragment;
import ali.sawel.AssassinCreedWorld.Fragment.MyFollowingPostsFragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostsTest extends HomeTestBase {

    /**
     * Returns the recycler_get_posts list of the first attached fragment of the given type,
     * subclasses included since isInstance is used, or null when none is attached.
     */
    private static RecyclerView feed(Home home, Class<? extends Fragment> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return fragment.getView().findViewById(R.id.recycler_get_posts);
        return null;
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private static void click(Activity activity, int button) {
        activity.findViewById(button).performClick();
        idle();
    }

    // the only post stored, with its key
    @SuppressWarnings("unchecked")
    private static Map<String, Object> onlyPost(String[] key) {
        // Fails unless Posts holds exactly one entry. key is an out-parameter filled with that
        // entry's key, so callers can compare it or build paths from it.
        Map<String, Object> posts = (Map<String, Object>) get("Posts");
        assertEquals(1, posts.size());
        key[0] = posts.keySet().iterator().next();
        return (Map<String, Object>) posts.get(key[0]);
    }

    // the editor that the account page's edit button opens for its first post
    private static Intent editFirstPost() {
        // home("account") opens Home on its account page, whose account_posts list supplies row 0.
        Home home = home("account");
        RecyclerView posts = home.findViewById(R.id.account_posts);
        row(posts, 0).findViewById(R.id.user_profile_posts_edit_button).performClick();
        // The returned intent is what the editor tests start with, so the editor opens filled from
        // that post, as the title check shows.
        return nextStarted(home);
    }

    // All posts with names, newest first (tab 0), and only followed users' posts (tab 1).
    @Test
    public void feedsShowNamesNewestFirstAndFollowedOnly() {
        String me = signUpWithProfile("a@b.c", "Ezio");
        put("Account/u2/name", "Altair");
        put("Account/u3/name", "Bayek");
        // The feed sorts newest first by descending key, so it reads 3000, 2000, 1000, that is
        // Ezio, Bayek, Altair.
        post("1000", "first", "u2");
        post("2000", "second", "u3");
        post("3000", "third", me);
        // me follows only u2, so the followed feed (tab 1) holds just post 1000 by Altair, and
        // me's own post is left out.
        put("Follow/following/" + me + "/u2/Time", "1");
        Home home = home(null);

        RecyclerView all = feed(home, GetPostsFragment.class);
        String[] names = {"Ezio", "Bayek", "Altair"};
        String[] titles = {"third", "second", "first"};
        assertEquals(3, all.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(row(all, i), R.id.user_name_2));
            assertEquals(titles[i], text(row(all, i), R.id.user_title_2));
        }
        RecyclerView following = feed(home, MyFollowingPostsFragment.class);
        assertEquals(1, following.getAdapter().getItemCount());
        assertEquals("Altair", text(row(following, 0), R.id.user_name_2));
        // after likes, a change of the posts rebuilds the followed feed once; it is empty once
        // its only user is unfollowed
        put("Like/PostLike/1000/u3/time", "1");
        put("Like/PostLike/2000/u3/time", "1");
        idle();
        // The counter is taken only after the likes have settled, so the single change it records
        // comes from the title edit.
        int[] changes = changes(following);
        put("Posts/1000/title", "first!");
        idle();
        assertEquals(1, changes[0]);
        // Writing null removes the follow entry; with no followed user left, the feed empties.
        put("Follow/following/" + me + "/u2", null);
        idle();
        assertEquals(0, following.getAdapter().getItemCount());
    }

    // A text post needs its text, is stored under Posts/<millis>, and is edited in place.
    @Test
    public void addAndEditTextPost() {
        String me = signUpWithProfile("a@b.c", "Ezio");
        AddPost add = start(AddPost.class);
        type(add, R.id.post_edit_title, "Title");
        click(add, R.id.post_button);
        // A title alone is refused because the text field is empty, and Posts stays absent.
        assertEquals("Content is empty", ShadowToast.getTextOfLatestToast());
        assertNull(get("Posts"));
        type(add, R.id.post_edit_text, "Text");
        click(add, R.id.post_button);
        String[] key = new String[1];
        Map<String, Object> post = onlyPost(key);
        // The post key is the creation time in milliseconds, checked to lie within a minute of
        // now.
        assertTrue(Math.abs(Long.parseLong(key[0]) - System.currentTimeMillis()) < 60000);
        assertEquals("Title", post.get("title"));
        assertEquals("Text", post.get("post"));
        // Text posts store an empty imageUrl rather than leaving the field out.
        assertEquals("", post.get("imageUrl"));
        assertEquals(me, post.get("userid"));
        assertTrue(add.isFinishing());
        assertEquals("Home", next(add));

        // Starting AddPost with the edit intent fills the fields from the stored post.
        AddPost edit = start(AddPost.class, editFirstPost());
        assertEquals("Title", ((EditText) edit.findViewById(R.id.post_edit_title)).getText().toString());
        type(edit, R.id.post_edit_text, "Edited");
        click(edit, R.id.post_button);
        assertEquals("Edited", onlyPost(new String[1]).get("post"));
        // After an edit the editor opens Home's account page instead of plain Home.
        assertEquals("account", nextStarted(edit).getStringExtra("page"));
    }

    // An image post needs a picked image, which is uploaded; an edit keeps it, and
    // deleting the post after confirming removes the post and its stored image.
    @Test
    public void addEditAndDeleteImagePost() {
        String me = signUpWithProfile("a@b.c", "Ezio");
        // a picture of the gallery, a PNG of three bytes
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri image = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(resolver)
                .registerInputStreamSupplier(image, () -> new ByteArrayInputStream(new byte[]{1, 2, 3}));
        AddImagePost add = start(AddImagePost.class);
        type(add, R.id.image_post_edit_title, "Title");
        type(add, R.id.image_post_edit_body, "Caption");
        click(add, R.id.post_button);
        // Without a picked image the post is refused.
        assertEquals("Pick Image Please", ShadowToast.getTextOfLatestToast());
        click(add, R.id.image_post_add_image);
        // The picker intent is answered with the gallery Uri, as if the user had picked it.
        shadowOf(add).receiveResult(nextStarted(add), Activity.RESULT_OK, new Intent().setData(image));
        click(add, R.id.post_button);
        String[] key = new String[1];
        Map<String, Object> post = onlyPost(key);
        String url = (String) post.get("imageUrl");
        // The stored imageUrl is a file Uri; its file holds the three bytes and ends in .png,
        // matching the inserted type.
        File stored = new File(Uri.parse(url).getPath());
        assertEquals(3, stored.length());
        assertTrue(stored.getName().endsWith(".png"));
        assertEquals("Caption", post.get("post"));
        assertEquals(me, post.get("userid"));
        assertEquals("Home", next(add));

        AddImagePost edit = start(AddImagePost.class, editFirstPost());
        type(edit, R.id.image_post_edit_body, "Edited");
        click(edit, R.id.post_button);
        post = onlyPost(key);
        assertEquals("Edited", post.get("post"));
        // The edit picked no new image, so the same imageUrl stays.
        assertEquals(url, post.get("imageUrl"));
        assertEquals("account", nextStarted(edit).getStringExtra("page"));

        Home home = home("account");
        RecyclerView posts = home.findViewById(R.id.account_posts);
        // The first pass cancels, so the post must still exist when the second pass starts; the
        // second pass confirms and deletes it.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertNotNull(get("Posts/" + key[0]));
            row(posts, 0).findViewById(R.id.user_profile_posts_delete_button).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            idle();
        }
        assertNull(get("Posts"));
        // Deleting removes the uploaded image file as well as the post node.
        assertFalse(stored.exists());
        assertEquals("account", nextStarted(home).getStringExtra("page"));
    }
}
