/*
 * Covers the video list, the liked-video History screen and their links to Comments and the
 * player. Videos are seeded under a node keyed by OLD and NEW. Both screens list them newest
 * first, mark the signed-in user's likes, and write or remove entries under user/<uid>/likedVideo
 * when like is tapped. The row helper lays each list out by hand so both rows have view holders.
 * Some tests rebind a holder to the other position to check that a row shows only the state of the
 * video it is bound to now.
 */
package ali.sawel.AssassinCreedWorld;

import ali.sawel.AssassinCreedWorld.Activities.Comments;
import ali.sawel.AssassinCreedWorld.Activities.History;
import ali.sawel.AssassinCreedWorld.Activities.VideoView;
import ali.sawel.AssassinCreedWorld.Activities.Videos;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideosTest extends AppTestBase {

    /**
     * Keys of the two videos; NEW is the larger, so it is the newer one and lists first.
     */
    private static final String OLD = "1600000000000", NEW = "1700000000000";

    // two videos, the newer put first
    private static void putVideos(String node) {
        put(node + "/" + NEW + "/videoTitle", "Unity");
        put(node + "/" + NEW + "/videoSource", "uni");
        put(node + "/" + OLD + "/videoTitle", "Origins");
        put(node + "/" + OLD + "/videoSource", "ori");
    }

    private static View row(Activity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        // Measuring and laying out on a 1000 by 2000 area gives the list a size, so both rows
        // exist and findViewHolderForAdapterPosition finds them; each list here must hold exactly
        // two videos.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        assertEquals(2, recycler.getAdapter().getItemCount());
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    // the activity the click started, of the given class
    private static Intent opened(Activity activity, Class<?> type) {
        Intent intent = nextStarted(activity);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String title(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // The list is newest first with the user's likes marked; like, unlike, comments
    // and play.
    @Test
    public void videosListLikeCommentPlay() {
        putVideos("videos");
        String uid = signUp("fan@example.com");
        String liked = "user/" + uid + "/likedVideo/";
        // Only the older video starts liked, so its row shows selected and the newer one's does
        // not.
        put(liked + OLD + "/videoTitle", "Origins");
        Videos videos = start(Videos.class);
        View newer = row(videos, R.id.recycler_videos, 0), older = row(videos, R.id.recycler_videos, 1);
        assertEquals("Unity", title(newer, R.id.Videos_Title));
        assertEquals("Origins", title(older, R.id.Videos_Title));
        assertFalse(newer.findViewById(R.id.like_video).isSelected());
        assertTrue(older.findViewById(R.id.like_video).isSelected());

        newer.findViewById(R.id.like_video).performClick();
        // One tap likes the newer video and the other unlikes the older, leaving a single liked
        // entry.
        older.findViewById(R.id.like_video).performClick();
        idle();
        Map<?, ?> likes = (Map<?, ?>) get("user/" + uid + "/likedVideo");
        assertEquals(1, likes.size());
        assertEquals("Unity", get(liked + NEW + "/videoTitle"));
        assertEquals("uni", get(liked + NEW + "/videoSource"));
        assertFalse(older.findViewById(R.id.like_video).isSelected());
        // A like copies the title and source and sets isLikedVideo to true.
        assertEquals(true, get(liked + NEW + "/isLikedVideo"));
        // scrolled away and back: the rows are bound again
        ((RecyclerView) videos.findViewById(R.id.recycler_videos)).getAdapter().notifyDataSetChanged();
        assertTrue(row(videos, R.id.recycler_videos, 0).findViewById(R.id.like_video).isSelected());
        assertFalse(row(videos, R.id.recycler_videos, 1).findViewById(R.id.like_video).isSelected());

        // the top row bound again to the older video counts that one's comments only
        RecyclerView list = videos.findViewById(R.id.recycler_videos);
        View top = row(videos, R.id.recycler_videos, 0);
        // The top row's holder now shows position 1, the older video.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(top), 1);
        put("Comments/" + NEW + "/1/comment", "hi");
        idle();
        // A comment under NEW must not reach the row now showing OLD, so its count stays empty.
        assertEquals("", title(top, R.id.video_number_of_comments));

        newer.findViewById(R.id.comment_video).performClick();
        // The comment button passes the video's key as id.
        assertEquals(NEW, opened(videos, Comments.class).getStringExtra("id"));

        newer.performClick();
        Intent play = opened(videos, VideoView.class);
        assertEquals("uni", play.getStringExtra("link"));
        assertEquals("Unity", play.getStringExtra("Title"));
        assertEquals(NEW, play.getStringExtra("id"));
        android.webkit.WebView web = start(VideoView.class, play).findViewById(R.id.video_view_web_view);
        // The player builds its embed address from the link extra.
        assertEquals("https://www.youtube.com/embed/uni", shadowOf(web).getLastLoadedUrl());
    }

    // Signed out, a like is refused and nothing is written.
    @Test
    public void signedOutLikeRefused() {
        putVideos("videos");
        View like = row(start(Videos.class), R.id.recycler_videos, 0).findViewById(R.id.like_video);
        like.performClick();
        idle();
        assertEquals("Please Login first to like videos", ShadowToast.getTextOfLatestToast());
        // The refused like leaves the button unselected and creates no user node at all.
        assertFalse(like.isSelected());
        assertNull(get("user"));
    }

    // History lists the liked videos newest first, opens comments and the player, and
    // unliking there removes the video.
    @Test
    public void historyListsAndUnlikes() {
        String uid = signUp("fan@example.com");
        // Here the seeded data is the liked videos themselves.
        putVideos("user/" + uid + "/likedVideo");
        History history = start(History.class);
        View newer = row(history, R.id.recycler_history, 0);
        assertEquals("Unity", title(newer, R.id.FavVideo_Title));
        assertEquals("Origins", title(row(history, R.id.recycler_history, 1), R.id.FavVideo_Title));

        newer.findViewById(R.id.comment_FavVideo).performClick();
        assertEquals(NEW, opened(history, Comments.class).getStringExtra("id"));
        newer.performClick();
        Intent play = opened(history, VideoView.class);
        assertEquals("uni", play.getStringExtra("link"));
        assertEquals("Unity", play.getStringExtra("Title"));

        newer.findViewById(R.id.like_FavVideo).performClick();
        idle();
        // Unliking in History removes only the NEW entry.
        assertNull(get("user/" + uid + "/likedVideo/" + NEW));
        assertEquals("Origins", get("user/" + uid + "/likedVideo/" + OLD + "/videoTitle"));
        // the liked row bound again to the unliked video shows it unliked
        RecyclerView list = history.findViewById(R.id.recycler_history);
        View older = row(history, R.id.recycler_history, 1);
        // The list still counts two rows; binding the older row's holder to position 0, the
        // unliked video, shows it unselected.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(older), 0);
        assertFalse(older.findViewById(R.id.like_FavVideo).isSelected());
    }

    // Signed out, History says so and stays empty.
    @Test
    public void historySignedOut() {
        putVideos("user/someone/likedVideo");
        History history = start(History.class);
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        RecyclerView recycler = history.findViewById(R.id.recycler_history);
        // Liked videos exist for another user, but with nobody signed in the list holds none.
        assertEquals(0, recycler.getAdapter().getItemCount());
    }
}
