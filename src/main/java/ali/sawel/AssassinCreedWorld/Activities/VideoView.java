package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.Class.ClosingHandler;
import ali.sawel.AssassinCreedWorld.R;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays a YouTube video in its embed page. "link" is a video id (videos) or the link stored in
 * the category (AboutAssassin), "Title" its title.
 */
public class VideoView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        String link = getIntent().getStringExtra("link");
        TextView title = findViewById(R.id.video_view_title);
        ImageView close = findViewById(R.id.video_view_close);
        android.webkit.WebView webView = findViewById(R.id.video_view_web_view);

        title.setText(getIntent().getStringExtra("Title"));
        ClosingHandler.ClosingOnlyOpenedActivity(close, this);

        // a full link (watch?v=<id>, youtu.be/<id>, embed/<id>) gives its id, a bare id stays as it is
        Uri uri = Uri.parse(link == null ? "" : link);
        String videoId = uri.getQueryParameter("v") != null ? uri.getQueryParameter("v") : uri.getLastPathSegment();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.youtube.com/embed/" + videoId);
    }
}
