/*
 * Exercises the user screens: another user's profile with its follow button, the follower and
 * following lists, and the discover screen with its search. Tests seed Account and Follow paths
 * and start screens with intents carrying a user id. They tap through ScreenTestBase helpers and
 * check the stored Follow entries, the labels and the list counts shown.
 */
package ali.sawel.AssassinCreedWorld;

import ali.sawel.AssassinCreedWorld.Activities.DiscoverFriends;
import ali.sawel.AssassinCreedWorld.Activities.Home;
import ali.sawel.AssassinCreedWorld.Activities.MyFollowingAndFollower;
import ali.sawel.AssassinCreedWorld.Activities.OtherUsersProfile;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class ProfilesTest extends ScreenTestBase {

    /**
     * List and name ids shared by MyFollowingAndFollower and DiscoverFriends, which both show
     * users in this list with this name view.
     */
    static final int USERS = R.id.discover_recyclerView_one, NAME = R.id.discover_username;

    // Another user's profile with its counts, signed out too; follow, and unfollow
    // only after a "Yes".
    @Test
    public void followAndUnfollowOnAProfile() {
        put("Account/u2/name", "Ann");
        put("Account/u2/bio", "From Paris");
        put("Follow/following/u2/u3/Time", "1");
        put("Follow/following/u2/u4/Time", "1");
        Intent ann = new Intent().putExtra("user_id", "u2");
        int follow = R.id.other_account_follow_button;
        OtherUsersProfile p = start(OtherUsersProfile.class, ann);
        assertEquals("Ann", text(p, R.id.other_user_name));
        // u2 follows u3 and u4, so the following count shows 2 even to a signed-out viewer.
        assertEquals("2", text(p, R.id.other_following_number));
        tap(p, follow);
        assertEquals("You must log in first", toast());

        String me = signUpWithProfile("me@example.com", "Me");
        // The profile is started again after sign-up, and the follow label is checked on this new
        // screen.
        p = start(OtherUsersProfile.class, ann);
        assertEquals("From Paris", text(p, R.id.other_user_bio));
        assertEquals("Follow", text(p, follow));

        tap(p, follow);
        // A follow writes both sides: me under u2's followers and u2 under me's following.
        assertNotNull(get("Follow/follower/u2/" + me + "/Time"));
        assertNotNull(get("Follow/following/" + me + "/u2/Time"));
        assertEquals("Following", text(p, follow));
        assertEquals("1", text(p, R.id.other_follwers_number));
        tap(p, follow);
        // Unfollowing asks first; answering No leaves the entry in place.
        answer(false);
        assertNotNull(get("Follow/following/" + me + "/u2"));
        tap(p, follow);
        answer(true);
        assertNull(get("Follow/follower/u2/" + me));
        // The whole following node of me goes, since u2 was its only entry.
        assertNull(get("Follow/following/" + me));
        assertEquals("Follow", text(p, follow));
        assertEquals("0", text(p, R.id.other_follwers_number));

        // no follow button on one's own profile
        p = start(OtherUsersProfile.class, new Intent().putExtra("user_id", me));
        assertEquals(View.GONE, find(p, follow).getVisibility());
    }

    // Followers (registered ones only) open their profiles; no following gives a toast.
    @Test
    public void followersAndFollowingLists() {
        signUpWithProfile("me@example.com", "Me");
        put("Account/u3/name", "Bo");
        put("Follow/follower/u2/u3/Time", "1");
        put("Follow/follower/u2/u9/Time", "1");
        // With previous_activity NoPreviousActivity, the close button leads to Home's account
        // page, as asserted below.
        Intent intent = new Intent().putExtra("id", "u2").putExtra("previous_activity", "NoPreviousActivity");
        // u2 has followers u3 and u9, but only u3 has an account, so the list shows one row.
        MyFollowingAndFollower s = start(MyFollowingAndFollower.class, new Intent(intent).putExtra("get", "follower"));
        assertEquals(1, count(s, USERS));
        View bo = row(s, USERS, 0);
        assertEquals("Bo", text(bo, NAME));
        put("Account/u3/bio", "edited");
        idle();
        // A change to u3's account rebuilds the list without duplicating Bo.
        assertEquals(1, count(s, USERS));
        bo.performClick();
        assertEquals("u3", open(s, OtherUsersProfile.class).getIntent().getStringExtra("user_id"));
        tap(s, R.id.show_user_close);
        assertEquals("account", open(s, Home.class).getIntent().getStringExtra("page"));

        // u2 follows nobody, so the following list is empty and a toast says so.
        s = start(MyFollowingAndFollower.class, new Intent(intent).putExtra("get", "following"));
        assertEquals("No users found", toast());
        assertEquals(0, count(s, USERS));
    }

    // Discover lists the others not yet followed, and no more once followed, and
    // filters them by name as typed.
    @Test
    public void discoverFriends() {
        String me = signUpWithProfile("me@example.com", "Me");
        put("Account/u2/name", "Ann");
        put("Account/u3/name", "Bob");
        put("Account/u4/name", "Alice");
        put("Follow/following/" + me + "/u3/Time", "1");
        DiscoverFriends d = start(DiscoverFriends.class);
        Set<String> names = new HashSet<>();
        // Names go into a set because the order of rows is not asserted.
        for (int i = 0; i < count(d, USERS); i++)
            names.add(text(row(d, USERS, i), NAME));
        // me is left out as the viewer, and Bob is left out because me follows u3.
        assertEquals(Set.of("Ann", "Alice"), names);
        // following drops the user; the accounts are still listened to once
        put("Follow/following/" + me + "/u2/Time", "1");
        idle();
        assertEquals(1, count(d, USERS));
        int[] changes = changes((RecyclerView) find(d, USERS));
        put("Account/u4/bio", "hi");
        idle();
        assertEquals(1, changes[0]);

        ((SearchView) ((Toolbar) d.findViewById(R.id.discover_friend_toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView()).setQuery("AL", false);
        idle();
        // "AL" matches "Alice" only if case is ignored; Alice was already the only row left after
        // u2 was followed.
        assertEquals(1, count(d, USERS));
        assertEquals("Alice", text(row(d, USERS, 0), NAME));
    }
}
