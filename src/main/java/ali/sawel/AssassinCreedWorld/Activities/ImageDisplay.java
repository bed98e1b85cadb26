/*
 * Shows one image, loaded with Glide from the launching intent's url extra, or shows a toast when
 * that url is empty.
 */
package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.R;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

public class ImageDisplay extends AppCompatActivity {

    ImageView mImageView;
    String ImageUrl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);
        Intent intent = getIntent();
        ImageUrl = intent.getStringExtra("url");

        mImageView = findViewById(R.id.image_display_view);
        // An empty url means there is nothing to load, so a toast appears and the view stays
        // blank.
        if (!ImageUrl.equals("")) {
            Glide.with(getApplicationContext()).load(ImageUrl).into(mImageView);
        }else {
            Toast.makeText(getApplicationContext(), "No Image Found", Toast.LENGTH_LONG).show();
        }
    }
}
