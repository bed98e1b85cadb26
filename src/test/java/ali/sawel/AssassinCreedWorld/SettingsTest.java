/*
 * Checks three kinds of settings control: the notification switch and its saved preference, the
 * clear-cache button, and the two rows that open the privacy policy page and the store listing.
 * Each test starts SettingsActivity, clicks a view, and checks toasts, preferences, the cache
 * folder or the intent started next.
 */
package ali.sawel.AssassinCreedWorld;

import ali.sawel.AssassinCreedWorld.Activities.SettingsActivity;
import ali.sawel.AssassinCreedWorld.Activities.WebView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.CompoundButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    /**
     * The notification switch; isChecked gives its state.
     */
    private static CompoundButton toggle(SettingsActivity settings) {
        return settings.findViewById(R.id.enable_notification_switch);
    }

    // The switch starts on, is saved when turned off and read back on the next start.
    @Test
    public void notificationSwitchSaved() {
        SettingsActivity settings = start(SettingsActivity.class);
        assertTrue(toggle(settings).isChecked());
        toggle(settings).performClick();
        assertEquals("Notification Disabled", ShadowToast.getTextOfLatestToast());
        // The default passed is true, so false here proves the switch wrote false to the
        // notification preferences.
        assertFalse(settings.getSharedPreferences("notification", Context.MODE_PRIVATE)
                .getBoolean("notification", true));
        // A fresh SettingsActivity reads the saved value back, so its switch starts off.
        assertFalse(toggle(start(SettingsActivity.class)).isChecked());
    }

    // Clear cache removes the files of the cache folder, nested ones too.
    @Test
    public void clearCacheEmptiesCache() throws Exception {
        SettingsActivity settings = start(SettingsActivity.class);
        // A file one folder deep checks that clearing reaches into subfolders.
        File nested = new File(settings.getCacheDir(), "glide/a.bin");
        nested.getParentFile().mkdirs();
        assertTrue(nested.createNewFile());
        settings.findViewById(R.id.settings_clear_cache_button).performClick();
        assertFalse(nested.exists());
        String[] left = settings.getCacheDir().list();
        // list returns null if the cache folder itself was deleted, so both null and an empty
        // listing pass.
        assertTrue(left == null || left.length == 0);
        assertEquals("cache deleted", ShadowToast.getTextOfLatestToast());
    }

    // Privacy policy opens the WebView with its page; rate app opens the store page.
    @Test
    public void privacyPolicyAndRateApp() {
        SettingsActivity settings = start(SettingsActivity.class);
        settings.findViewById(R.id.settings_privacy_policy_area).performClick();
        Intent policy = nextStarted(settings);
        assertEquals(WebView.class.getName(), policy.getComponent().getClassName());
        android.webkit.WebView web = start(WebView.class, policy).findViewById(R.id.web_view);
        // Started with the policy intent, the WebView activity loads its fixed policy page.
        assertEquals("https://app-policy.example/home", shadowOf(web).getLastLoadedUrl());

        settings.findViewById(R.id.settings_rate_app_area).performClick();
        Intent rate = nextStarted(settings);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store link uses the market scheme with this app's own package name.
        assertEquals(Uri.parse("market://details?id=" + settings.getPackageName()), rate.getData());
    }
}
