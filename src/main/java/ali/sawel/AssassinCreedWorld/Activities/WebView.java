/*
 * Opens the page named by the intent's url extra in an embedded WebView with JavaScript on, plus a
 * close icon handled by ClosingHandler.
 */
package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.Class.ClosingHandler;
import ali.sawel.AssassinCreedWorld.R;

import android.os.Bundle;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page of the "url" extra (media, news source, privacy policy).
 */
public class WebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        ImageView close = findViewById(R.id.web_view_close);
        android.webkit.WebView webView = findViewById(R.id.web_view);
        ClosingHandler.ClosingOnlyOpenedActivity(close, this);

        // Needed for pages that build their content with scripts; without it such pages can render
        // blank or only partly.
        webView.getSettings().setJavaScriptEnabled(true);
        // links open inside the app
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
