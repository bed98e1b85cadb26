/*
 * Fills one screen with a wallpaper image and its title, both taken from the launching intent's
 * extras. The close icon is wired up through ClosingHandler.
 */
package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.Class.ClosingHandler;
import ali.sawel.AssassinCreedWorld.R;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows one wallpaper large with its title ("url" and "title" extras).
 */
public class WallpaperWideDisplay extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_wide_display);

        ImageView close = findViewById(R.id.wallpaper_wide_close);
        ImageView imageView = findViewById(R.id.wallpaper_wide_image);
        TextView title = findViewById(R.id.wallpaper_wide_title);
        ClosingHandler.ClosingOnlyOpenedActivity(close, this);

        title.setText(getIntent().getStringExtra("title"));
        // Glide loads the url extra into the view asynchronously. The application context ties the
        // request to the app rather than to this activity's lifecycle.
        Glide.with(getApplicationContext()).load(getIntent().getStringExtra("url")).into(imageView);
    }
}
