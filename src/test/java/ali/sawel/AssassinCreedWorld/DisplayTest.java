/*
 * Starts the video player and the wallpaper viewer with intent extras and checks what they
 * display. The player turns a YouTube watch link or short link into its embed URL and shows the
 * title. The wallpaper viewer shows its title.
 */
package ali.sawel.AssassinCreedWorld;

import ali.sawel.AssassinCreedWorld.Activities.VideoView;
import ali.sawel.AssassinCreedWorld.Activities.WallpaperWideDisplay;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DisplayTest extends AppTestBase {

    /**
     * Reads the URL last loaded into the player's web view through Robolectric's shadow.
     */
    private static String loaded(Activity activity) {
        android.webkit.WebView web = activity.findViewById(R.id.video_view_web_view);
        return shadowOf(web).getLastLoadedUrl();
    }

    // The player embeds the video of a full link (watch?v= or youtu.be), under its title.
    @Test
    public void videoViewPlaysIdOrLink() {
        Intent intent = new Intent().putExtra("link", "https://www.youtube.com/watch?v=abc123")
                .putExtra("Title", "Ezio");
        VideoView view = start(VideoView.class, intent);
        assertEquals("https://www.youtube.com/embed/abc123", loaded(view));
        assertEquals("Ezio", ((TextView) view.findViewById(R.id.video_view_title)).getText().toString());

        // This intent has no Title extra, and the link uses the short form: youtu.be/xyz789 must
        // give embed/ plus the same id, as watch?v=abc123 did.
        view = start(VideoView.class, new Intent().putExtra("link", "https://youtu.be/xyz789"));
        assertEquals("https://www.youtube.com/embed/xyz789", loaded(view));
    }

    // The wallpaper is shown with its title.
    @Test
    public void wallpaperShowsTitle() {
        Intent intent = new Intent().putExtra("url", "file:///w.png").putExtra("title", "Eagle");
        WallpaperWideDisplay display = start(WallpaperWideDisplay.class, intent);
        assertEquals("Eagle", ((TextView) display.findViewById(R.id.wallpaper_wide_title)).getText().toString());
    }
}
