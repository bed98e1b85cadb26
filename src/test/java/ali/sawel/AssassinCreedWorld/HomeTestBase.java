package ali.sawel.AssassinCreedWorld;

import ali.sawel.AssassinCreedWorld.Activities.Home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.RuntimeEnvironment;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;

// Home opened as the app opens it, and the rows of its lists.
public abstract class HomeTestBase extends AppTestBase {

    protected static Intent homeIntent(String page) {
        return new Intent(RuntimeEnvironment.getApplication(), Home.class).putExtra("page", page);
    }

    protected static Home home(String page) {
        return start(Home.class, homeIntent(page));
    }

    // a drawer item chosen as a user taps it
    protected static void select(Home home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    // a text post under Posts/<key>
    protected static void post(String key, String title, String uid) {
        put("Posts/" + key + "/title", title);
        put("Posts/" + key + "/post", "text of " + title);
        put("Posts/" + key + "/imageUrl", "");
        put("Posts/" + key + "/userid", uid);
    }

    // row i of the list, after a layout
    protected static View row(RecyclerView list, int i) {
        list.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(5000, EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // the class name of the next activity started, or null
    protected static String next(Activity activity) {
        Intent intent = nextStarted(activity);
        return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }
}
