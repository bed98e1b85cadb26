/*
 * Covers the profile editor in three cases. A newly signed-up user is sent from Home to the
 * editor, picks a picture through a chooser and saves. A blank or taken name is rejected. An
 * existing user saves a bio while the name and picture stay. The picture flow registers a small
 * content provider and an input stream for one content Uri, answers the chooser with that Uri,
 * then reads back the file that the saved imageUrl points to.
 */
package ali.sawel.AssassinCreedWorld;

import ali.sawel.AssassinCreedWorld.Activities.Home;
import ali.sawel.AssassinCreedWorld.Activities.UserProfileEdit;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserProfileEditTest extends AppTestBase {

    // a gallery that only tells the type of its pictures
    public static class Gallery extends ContentProvider {
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return "image/png"; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Starting Home for a user without a profile starts UserProfileEdit next; the helper asserts
     * that and opens the editor with the same intent.
     */
    private static UserProfileEdit editorOfNewUser() {
        Intent edit = nextStarted(start(Home.class));
        assertEquals(UserProfileEdit.class.getName(), edit.getComponent().getClassName());
        return start(UserProfileEdit.class, edit);
    }

    // A new user is sent to the editor, saves name, bio and a picked picture, then
    // gets the account screen.
    @Test
    public void newUserSavesProfileWithPicture() throws Exception {
        String uid = signUp("new@example.com");
        UserProfileEdit edit = editorOfNewUser();

        Uri picked = Uri.parse("content://gallery/pic/1");
        byte[] bytes = {1, 2, 3, 4};
        ShadowContentResolver.registerProviderInternal("gallery", new Gallery());
        shadowOf(edit.getContentResolver()).registerInputStreamSupplier(picked,
                () -> new ByteArrayInputStream(bytes));
        edit.findViewById(R.id.user_profile_edit_change_image).performClick();
        Intent chooser = nextStarted(edit);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's result carries the picked Uri, as a gallery would return it.
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        type(edit, R.id.user_profile_edit_name, " Ezio ");
        type(edit, R.id.user_profile_edit_bio, "Requiescat in pace");
        edit.findViewById(R.id.user_profile_edit_save).performClick();
        idle();

        // The name " Ezio " is saved trimmed.
        assertEquals("Ezio", get("Account/" + uid + "/name"));
        assertEquals("Requiescat in pace", get("Account/" + uid + "/bio"));
        Uri url = Uri.parse((String) get("Account/" + uid + "/imageUrl"));
        assertEquals("file", url.getScheme());
        // The picture is stored as Profile_Images/<uid>.png, matching the image/png type the
        // provider reports.
        assertTrue(url.getPath().endsWith("/Profile_Images/" + uid + ".png"));
        assertArrayEquals(bytes, Files.readAllBytes(new File(url.getPath()).toPath()));
        Intent home = nextStarted(edit);
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertEquals("account", home.getStringExtra("page"));
        assertTrue(edit.isFinishing());
    }

    // An empty name and a name of another account are refused; nothing is written.
    @Test
    public void emptyOrTakenNameRefused() {
        put("Account/other/name", "Altair");
        String uid = signUp("new@example.com");
        UserProfileEdit edit = editorOfNewUser();

        // Two spaces trim to an empty name, which is refused.
        type(edit, R.id.user_profile_edit_name, "  ");
        edit.findViewById(R.id.user_profile_edit_save).performClick();
        idle();
        assertEquals("Name is Empty", ShadowToast.getTextOfLatestToast());

        type(edit, R.id.user_profile_edit_name, "Altair");
        edit.findViewById(R.id.user_profile_edit_save).performClick();
        idle();
        assertEquals("This name is already taken", ShadowToast.getTextOfLatestToast());
        // Neither refusal wrote the account or left the editor.
        assertNull(get("Account/" + uid));
        assertNull(nextStarted(edit));
    }

    // An existing user sees the profile, keeps the own name and, with no new pick, the picture.
    @Test
    public void ownNameAndPictureKept() {
        String uid = signUpWithProfile("old@example.com", "Altair");
        put("Account/" + uid + "/imageUrl", "file:///old.png");
        // With a profile in place the editor is started directly, and it shows the stored name.
        UserProfileEdit edit = start(UserProfileEdit.class);
        assertEquals("Altair", ((EditText) edit.findViewById(R.id.user_profile_edit_name)).getText().toString());

        type(edit, R.id.user_profile_edit_bio, "new bio");
        edit.findViewById(R.id.user_profile_edit_save).performClick();
        idle();
        Map<?, ?> account = (Map<?, ?>) get("Account/" + uid);
        // Saving one's own name is allowed, and with no new pick the old imageUrl stays.
        assertEquals("Altair", account.get("name"));
        assertEquals("new bio", account.get("bio"));
        assertEquals("file:///old.png", account.get("imageUrl"));
    }
}
