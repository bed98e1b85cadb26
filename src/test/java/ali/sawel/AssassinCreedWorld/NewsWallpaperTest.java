/*
 * Checks the two lists Home shows from the database. One is the news list, with comment counts and
 * links to comments and source pages; the other is the wallpaper grid, with its title search and
 * the viewer it opens. Each test seeds entries, opens Home on the right tab or drawer item, lays
 * out the list and reads or taps its rows.
 */
package ali.sawel.AssassinCreedWorld;

import ali.sawel.AssassinCreedWorld.Activities.Home;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class NewsWallpaperTest extends HomeTestBase {

    /**
     * Each news item gets four fields, with the thumbnail and source derived from its key.
     */
    private static void news(String key, String heading) {
        put("news/" + key + "/heading", heading);
        put("news/" + key + "/desc", "about " + heading);
        put("news/" + key + "/thumbnail", "http://127.0.0.1/" + key + ".png");
        put("news/" + key + "/source", "http://127.0.0.1/" + key);
    }

    // The news tab lists news newest first with comment counts; a row's comment
    // button opens its comments, the row itself its source page.
    @Test
    public void newsOpenCommentsAndSource() {
        signUpWithProfile("a@b.c", "Ezio");
        news("1000", "Old");
        // Key 2000 is the newer item, so it is expected at row 0 and key 1000 at row 1.
        news("2000", "New");
        // One comment under key 2000 gives the count label " 1 Comments ", spaces included.
        put("Comments/2000/1/comment", "nice");
        Home home = home(null);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).select();
        idle();
        RecyclerView list = home.findViewById(R.id.recycler_news);
        assertEquals("Old", text(row(list, 1), R.id.News_Title));
        View first = row(list, 0);
        assertEquals("New", text(first, R.id.News_Title));
        assertEquals(" 1 Comments ", text(first, R.id.news_number_of_comments));

        first.findViewById(R.id.comment_news).performClick();
        Intent comments = nextStarted(home);
        assertEquals(".Activities.Comments", comments.getComponent().getShortClassName());
        assertEquals("2000", comments.getStringExtra("id"));
        first.performClick();
        Intent page = nextStarted(home);
        assertEquals(".Activities.WebView", page.getComponent().getShortClassName());
        assertEquals("http://127.0.0.1/2000", page.getStringExtra("url"));
    }

    // The wallpaper grid, a case-insensitive title search, and a tap that shows one.
    @Test
    public void wallpapersSearchAndOpen() {
        String[] titles = {"Ezio Auditore", "Altair", "young EZIO"};
        for (int i = 0; i < 3; i++) {
            put("wallpapers/w" + i + "/url", "http://127.0.0.1/w" + i + ".png");
            put("wallpapers/w" + i + "/title", titles[i]);
        }
        Home home = home(null);
        select(home, R.id.nav_gallery);
        RecyclerView grid = home.findViewById(R.id.recycler_wallpaper);
        assertEquals(3, grid.getAdapter().getItemCount());
        EditText search = home.findViewById(R.id.wallpaper_search);
        search.setText("ezio");
        // "ezio" matches Ezio Auditore and young EZIO but not Altair, whatever the case.
        assertEquals(2, grid.getAdapter().getItemCount());

        // In the filtered grid, row 1 is the third wallpaper, so the url and title passed on are
        // w2's.
        row(grid, 1).performClick();
        Intent wide = nextStarted(home);
        assertEquals(".Activities.WallpaperWideDisplay", wide.getComponent().getShortClassName());
        assertEquals("http://127.0.0.1/w2.png", wide.getStringExtra("url"));
        assertEquals("young EZIO", wide.getStringExtra("title"));
        // a tap on a tile of the grid as it changes is ignored
        View tile = row(grid, 0);
        search.setText("");
        assertEquals(3, grid.getAdapter().getItemCount());
        tile.performClick();
        assertNull(nextStarted(home));
    }
}
