package ali.sawel.AssassinCreedWorld;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric as Android would, from the launcher activity on, and
 * prints and screenshots (target/*.png) each activity shown. Not a test: `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            show(activity, "");
            // The splash screen moves on by itself after its 3 s.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
            // Home's drawer, opened as a tap on the toolbar's button opens it
            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            if (intent == null && drawer != null) {
                drawer.openDrawer(GravityCompat.START);
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
                show(activity, "-drawer");
            }
        }
    }

    private static void show(Activity activity, String suffix) throws Exception {
        View root = activity.getWindow().getDecorView();
        // drawn first: an opening drawer moves (and shows) only as it is drawn
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        System.out.println("Showing " + activity.getClass().getSimpleName() + suffix + ":");
        print(root);
        File file = new File("target", activity.getClass().getSimpleName() + suffix + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    // Prints the text of every shown TextView (buttons and fields too), in layout order.
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0 || hint != null) {
                System.out.println("  " + view.getClass().getSimpleName() + ": "
                        + (text.length() > 0 ? text : "[" + hint + "]"));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
