/*
 * Drives the all-posts feed on Home through one post's like button. It seeds an author name, a
 * post and one like by another user, then finds the feed fragment's view. It taps like, unlike
 * and, once signed out, like again. After each tap it checks the stored like entries, the button's
 * selected state and the count label.
 */
package ali.sawel.AssassinCreedWorld;

import ali.sawel.AssassinCreedWorld.Activities.Home;
import ali.sawel.AssassinCreedWorld.Fragment.GetPostsFragment;

import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PostsLikeTest extends ScreenTestBase {

    // Like and unlike a post in the all-posts feed, with its count; signed out is refused.
    @Test
    public void likeAndUnlikeInTheFeed() {
        String me = signUpWithProfile("me@example.com", "Me");
        // The key is a millisecond time two minutes before now. It names both the post and its
        // node of likes, so tapping like writes under Like/PostLike/<key>.
        String key = Long.toString(System.currentTimeMillis() - 120000);
        String likes = "Like/PostLike/" + key;
        put("Account/u2/name", "Ann");
        put("Posts/" + key + "/post", "Hello");
        put("Posts/" + key + "/userid", "u2");
        // One like by u3 makes the starting count 1, so the label reads "1 Likes " before any tap
        // and "2 Likes " after the first.
        put(likes + "/u3/time", "1");
        Home home = start(Home.class);
        Object feed = null;
        // Comparing classes exactly picks the all-posts fragment; feed stays null if no such
        // fragment is attached.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f.getClass() == GetPostsFragment.class)
                feed = f.getView();
        int list = R.id.recycler_get_posts;

        Object post = row(feed, list, 0);
        assertEquals("Ann", text(post, R.id.user_name_2));
        assertEquals("1 Likes ", text(post, R.id.posts_number_of_likes));
        tap(post, R.id.posts_like);
        assertNotNull(get(likes + "/" + me + "/time"));
        // The row is fetched again after each tap, so the checks read it as laid out after that
        // tap.
        post = row(feed, list, 0);
        assertTrue(find(post, R.id.posts_like).isSelected());
        assertEquals("2 Likes ", text(post, R.id.posts_number_of_likes));

        tap(post, R.id.posts_like);
        assertNull(get(likes + "/" + me));
        post = row(feed, list, 0);
        assertFalse(find(post, R.id.posts_like).isSelected());
        assertEquals("1 Likes ", text(post, R.id.posts_number_of_likes));

        FirebaseAuth.getInstance().signOut();
        tap(post, R.id.posts_like);
        assertEquals("You have to log-in first", toast());
        // Only u3's like is left, so the refused tap wrote nothing.
        assertEquals(1, ((Map<?, ?>) get(likes)).size());
    }
}
