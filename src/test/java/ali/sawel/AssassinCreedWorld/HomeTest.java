/*
 * Drives the Home screen through its navigation drawer, its back button and its "page" launch
 * extras, with and without a signed-in user. A drawer choice is checked either by the fragment
 * placed in the app bar container or by the simple class name of the next activity started. A
 * choice refused while signed out must show a toast and start nothing.
 */
package ali.sawel.AssassinCreedWorld;

import ali.sawel.AssassinCreedWorld.Activities.Home;
import ali.sawel.AssassinCreedWorld.Fragment.AccountFragment;
import ali.sawel.AssassinCreedWorld.Fragment.WallpaperFragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeTest extends HomeTestBase {

    // whether the drawer is still open once its closing slide has run
    private static boolean open(DrawerLayout drawer) {
        // Advancing the clock by a second and forcing a scroll step lets the drawer's closing
        // slide finish before its state is read.
        idleFor(1000);
        drawer.computeScroll();
        idle();
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    private static Object shown(Home home) {
        // Home shows its in-screen pages as a fragment in this container.
        return home.getSupportFragmentManager().findFragmentById(R.id.app_bar);
    }

    // Each drawer item opens its screen and the drawer closes.
    @Test
    public void drawerOpensEachScreen() {
        signUpWithProfile("a@b.c", "Ezio");
        Home home = home(null);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        select(home, R.id.nav_gallery);
        assertTrue(shown(home) instanceof WallpaperFragment);
        assertFalse(open(drawer));
        select(home, R.id.nav_account);
        assertTrue(shown(home) instanceof AccountFragment);

        // The two arrays pair up by index; the camera item leads back to Home itself.
        int[] items = {R.id.nav_Videos, R.id.nav_History, R.id.nav_discover, R.id.nav_Assassin,
                R.id.nav_Media, R.id.nav_settings, R.id.nav_camera};
        String[] screens = {"Videos", "History", "DiscoverFriends", "AllAssassin", "Media",
                "SettingsActivity", "Home"};
        for (int i = 0; i < items.length; i++) {
            select(home, items[i]);
            assertEquals(screens[i], next(home));
        }
        // Home must be finishing once the loop has started all seven screens.
        assertTrue(home.isFinishing());
    }

    // Signed out, Home and Discover ask to log in and show the account screen.
    @Test
    public void signedOutHomeAndDiscoverAskToLogIn() {
        Home home = home(null);
        assertTrue(shown(home) instanceof AccountFragment);
        for (int item : new int[]{R.id.nav_camera, R.id.nav_discover}) {
            // Switching to the gallery first means an account fragment seen afterwards was put
            // there by the refused choice, and the toast reset makes the latest toast come from
            // that choice.
            select(home, R.id.nav_gallery);
            ShadowToast.reset();
            select(home, item);
            assertEquals("Log in First", ShadowToast.getTextOfLatestToast());
            assertTrue(shown(home) instanceof AccountFragment);
            assertNull(next(home));
        }
        // Refused choices leave Home open.
        assertFalse(home.isFinishing());
    }

    // Back closes an open drawer, else asks before leaving.
    @Test
    public void backClosesDrawerElseAsksToLeave() {
        Home home = home(null);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The first back press only closes the open drawer and shows no dialog.
        home.onBackPressed();
        idle();
        assertFalse(open(drawer));
        assertNull(ShadowDialog.getLatestDialog());

        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps Home open; a third back press shows the dialog again, and its
        // positive button finishes Home.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(home.isFinishing());
    }

    // The "page" extras, read only for a signed-in user.
    @Test
    public void pageExtrasOpenTheirScreens() {
        // Signed out, the comment page extra starts nothing.
        Home home = start(Home.class, homeIntent("comment").putExtra("id", "17"));
        assertNull(next(home));

        signUpWithProfile("a@b.c", "Ezio");
        home = home("account");
        assertTrue(shown(home) instanceof AccountFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.account_profile_layout).getVisibility());
        assertNull(next(home));

        home = start(Home.class, homeIntent("comment").putExtra("id", "17"));
        Intent comments = nextStarted(home);
        assertEquals("17", comments.getStringExtra("id"));
        assertTrue(comments.getComponent().getClassName().endsWith("Comments"));

        // The reply extras are passed on under new names: id becomes post_id, original_user_id
        // becomes receiver_user_id and original_comment_text becomes comment, while comment_id
        // keeps its name.
        home = start(Home.class, homeIntent("reply").putExtra("id", "17")
                .putExtra("comment_id", "18").putExtra("original_user_id", "u2")
                .putExtra("original_comment_text", "hi"));
        Intent reply = nextStarted(home);
        assertTrue(reply.getComponent().getClassName().endsWith("Comment_Edit_Reply"));
        assertEquals("17", reply.getStringExtra("post_id"));
        assertEquals("18", reply.getStringExtra("comment_id"));
        assertEquals("u2", reply.getStringExtra("receiver_user_id"));
        assertEquals("hi", reply.getStringExtra("comment"));
    }
}
