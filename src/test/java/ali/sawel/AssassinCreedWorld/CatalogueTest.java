/*
 * Seeds catalogue data at database paths, opens the catalogue screens and checks what they show.
 * The first test walks from the all-assassins list into one game's page, then on to its DLC,
 * character and mission screens, each opened from that page. The second checks a media row's text
 * and that tapping the row loads the item's source link in the web view screen.
 */
package ali.sawel.AssassinCreedWorld;

import ali.sawel.AssassinCreedWorld.Activities.AboutAssassin;
import ali.sawel.AssassinCreedWorld.Activities.AllAssassin;
import ali.sawel.AssassinCreedWorld.Activities.Characters;
import ali.sawel.AssassinCreedWorld.Activities.DLC;
import ali.sawel.AssassinCreedWorld.Activities.ListOfMissions;
import ali.sawel.AssassinCreedWorld.Activities.Media;
import ali.sawel.AssassinCreedWorld.Activities.WebView;

import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CatalogueTest extends ScreenTestBase {

    // All assassins -> the tapped one's page -> its DLC, characters and missions.
    @Test
    public void assassinAndItsPages() {
        // Two games get descriptions so the list has more than one row; the tap on row 1 and the
        // "Paris 1789" check show that row 1 is Unity.
        put("categories/Syndicate/long_desc", "London 1868");
        put("categories/Unity/long_desc", "Paris 1789");
        put("categories/Unity/list", "Mission 1");
        // DLC keys a and b are expected as Tricolore then Dead Kings, so the DLC list runs in
        // reverse key order.
        put("DLC/Unity/a/Title", "Dead Kings");
        put("DLC/Unity/b/Title", "Tricolore");
        put("character/Unity/c/CharacterName", "Arno");
        put("character/Unity/c/CharacterDesc", "An assassin");
        put("character/Unity/c/Characterdate", "1768");
        AllAssassin all = start(AllAssassin.class);
        row(all, R.id.recycler_all_assassin, 1).performClick();
        AboutAssassin about = open(all, AboutAssassin.class);
        // The description is expected after three leading line breaks.
        assertEquals("\n\n\nParis 1789", text(about, R.id.AboutAssassin_TextView));

        tap(about, R.id.imageView_DLC);
        DLC dlc = open(about, DLC.class);
        assertEquals("Tricolore", text(row(dlc, R.id.recycler_dlc, 0), R.id.Dlc_Title));
        assertEquals("Dead Kings", text(row(dlc, R.id.recycler_dlc, 1), R.id.Dlc_Title));
        tap(about, R.id.imageView_character);
        View arno = row(open(about, Characters.class), R.id.recycler_character, 0);
        assertEquals("Arno", text(arno, R.id.Character_Title));
        assertEquals("An assassin", text(arno, R.id.Character_body));
        assertEquals("1768", text(arno, R.id.Character_date));
        tap(about, R.id.imageView_List);
        assertEquals("Mission 1", text(open(about, ListOfMissions.class), R.id.ListOfMissions_textview));
    }

    // The media list; a tap opens the item's page in the WebView screen.
    @Test
    public void mediaOpensItsPage() {
        put("media/m1/MediaSource", "https://example.com/trailer");
        put("media/m1/MediaTitle", "Trailer");
        put("media/m1/MediaDesc", "The new game");
        Media media = start(Media.class);
        View item = row(media, R.id.recycler_media, 0);
        assertEquals("Trailer", text(item, R.id.Media_Title));
        assertEquals("The new game", text(item, R.id.Media_body));
        item.performClick();
        WebView page = open(media, WebView.class);
        // The source link is read back from the last URL the web view loaded, through
        // Robolectric's shadow.
        assertEquals("https://example.com/trailer",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
