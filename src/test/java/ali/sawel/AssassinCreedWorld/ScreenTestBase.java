package ali.sawel.AssassinCreedWorld;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// Screen helpers: list rows, texts, taps, dialogs, popup menus and started screens
@Config(qualifiers = "h2000dp")
public abstract class ScreenTestBase extends AppTestBase {

    static View find(Object in, int id) {
        return in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
    }

    static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    static void type(Object in, int id, String text) {
        ((TextView) find(in, id)).setText(text);
    }

    static void tap(Object in, int id) {
        find(in, id).performClick();
        idle();
    }

    // row i of a list, as laid out on the (tall) screen
    static View row(Object in, int listId, int i) {
        idle();
        return ((RecyclerView) find(in, listId)).findViewHolderForAdapterPosition(i).itemView;
    }

    static int count(Object in, int listId) {
        return ((RecyclerView) find(in, listId)).getAdapter().getItemCount();
    }

    // answers the dialog shown last
    static void answer(boolean yes) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(yes
                ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    // picks item i of the popup menu shown last
    static void pick(int i) {
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView()).performItemClick(null, i, 0);
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // opens the screen that from started last, which must be of the given type
    static <T extends Activity> T open(Activity from, Class<T> type) {
        android.content.Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }
}
