/*
 * Robolectric tests of Home's account screen: sign up, log in, log out, and the profile page with
 * follow counts, own posts and links to the follow lists. Each test seeds data through the shared
 * helpers and drives the views by setting fields and clicking. It then runs the main looper and
 * checks the database, toasts, signed-in uid and next started activity.
 */
package ali.sawel.AssassinCreedWorld;

import ali.sawel.AssassinCreedWorld.Activities.Home;
import ali.sawel.AssassinCreedWorld.Class.IsLogIn;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountTest extends HomeTestBase {

    /**
     * Fills both fields, clicks the given button, then idles so the sign-in result is delivered
     * before any assertion.
     */
    private static void type(Home home, String email, String password, int button) {
        ((EditText) home.findViewById(R.id.account_email)).setText(email);
        ((EditText) home.findViewById(R.id.account_password)).setText(password);
        home.findViewById(button).performClick();
        idle();
    }

    // Sign up saves the token and reopens Home on the account screen, where a user
    // with no Account node is sent on to UserProfileEdit.
    @Test
    public void signUpSendsNewUserToProfileEdit() {
        Home home = home(null);
        type(home, "new@b.c", "secret1", R.id.account_sign_up_button);
        String uid = IsLogIn.GetCurrentUserId();
        assertNotNull(get("Tokens/" + uid + "/token"));
        // Each nextStarted call takes the next started intent off the queue, so a later call does
        // not see it again.
        Intent again = nextStarted(home);
        assertEquals("account", again.getStringExtra("page"));
        assertTrue(home.isFinishing());

        // Reopening Home with the intent it asked for shows what the user lands on after sign-up.
        home = start(Home.class, again);
        assertEquals(View.VISIBLE, home.findViewById(R.id.account_profile_layout).getVisibility());
        assertEquals("UserProfileEdit", next(home));
    }

    // Log in catches an empty field and refuses a wrong password.
    @Test
    public void logInChecksFieldsAndPassword() {
        // signUp uses the password "secret1", so "wrong12" below fails and "secret1" succeeds.
        String uid = signUp("a@b.c");
        FirebaseAuth.getInstance().signOut();
        Home home = home(null);
        // An empty password counts as an empty field, refused before any sign-in attempt.
        type(home, "a@b.c", "", R.id.account_log_in_button);
        assertEquals("Enter your email and password", ShadowToast.getTextOfLatestToast());
        type(home, "a@b.c", "wrong12", R.id.account_log_in_button);
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertNull(IsLogIn.GetCurrentUserId());
        // Neither failed attempt started an activity.
        assertNull(nextStarted(home));

        // Spaces around the email still log in as uid, so the field is trimmed before use.
        type(home, " a@b.c ", "secret1", R.id.account_log_in_button);
        assertEquals(uid, IsLogIn.GetCurrentUserId());
        assertEquals("account", nextStarted(home).getStringExtra("page"));
    }

    // Log out signs out and opens a fresh Home.
    @Test
    public void logOut() {
        signUpWithProfile("a@b.c", "Ezio");
        Home home = home("account");
        home.findViewById(R.id.account_log_out_button).performClick();
        assertNull(IsLogIn.GetCurrentUserId());
        assertTrue(home.isFinishing());
        // A fresh Home carries no "page" extra.
        assertNull(nextStarted(home).getStringExtra("page"));
    }

    // Profile, follow counts that open the lists, and own posts newest first.
    @Test
    public void accountPageShowsProfileCountsAndOwnPosts() {
        String me = signUpWithProfile("a@b.c", "Ezio");
        put("Account/u2/name", "Altair");
        // Keys 1000, 2000 and 3000. Only 1000 and 3000 belong to me, so the list has 2 rows, "new"
        // before "old".
        post("1000", "old", me);
        post("2000", "other", "u2");
        post("3000", "new", me);
        // Two followers (u2, u3) and one following (u2) give "2" and "1". u3 has no Account node
        // and is still counted.
        put("Follow/follower/" + me + "/u2/Time", "1");
        put("Follow/follower/" + me + "/u3/Time", "1");
        put("Follow/following/" + me + "/u2/Time", "1");
        Home home = home("account");
        View page = home.findViewById(R.id.account_profile_layout);
        assertEquals("Ezio", text(page, R.id.account_name));
        assertEquals("bio of Ezio", text(page, R.id.account_bio));
        assertEquals("2", text(page, R.id.account_followers_number));
        assertEquals("1", text(page, R.id.account_following_number));

        RecyclerView posts = home.findViewById(R.id.account_posts);
        assertEquals(2, posts.getAdapter().getItemCount());
        assertEquals("new", text(row(posts, 0), R.id.user_profile_posts_title));
        assertEquals("old", text(row(posts, 1), R.id.user_profile_posts_title));

        String[] lists = {"follower", "following"};
        int[] areas = {R.id.account_followers_layout, R.id.account_following_layout};
        // Each area is paired by index with the "get" extra its click must send.
        for (int i = 0; i < 2; i++) {
            home.findViewById(areas[i]).performClick();
            Intent intent = nextStarted(home);
            assertTrue(intent.getComponent().getClassName().endsWith("MyFollowingAndFollower"));
            assertEquals(lists[i], intent.getStringExtra("get"));
            assertEquals(me, intent.getStringExtra("id"));
            assertEquals("NoPreviousActivity", intent.getStringExtra("previous_activity"));
        }
    }
}
