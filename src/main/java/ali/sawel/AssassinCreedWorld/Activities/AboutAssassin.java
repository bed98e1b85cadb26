/*
 * Shows one entry's long description and thumbnail, both taken from the launching intent, and
 * turns four image views into links to further screens. The name, thumb, link and list extras are
 * read once in onCreate and captured by the click listeners. Each listener copies the values it
 * needs into a new intent for the DLC, ListOfMissions, VideoView or Characters screen.
 * hideSystemUI runs right after setContentView, so the layout is drawn behind the system bars from
 * the first frame.
 */
package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

public class AboutAssassin extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_assassin);
        hideSystemUI();

        Intent intent = getIntent();

        // These four extras are captured by the listeners below, so they are final; description is
        // used once here and is not.
        final String name = intent.getStringExtra("name");
        String description = intent.getStringExtra("long_desc");
        final String thumb = intent.getStringExtra("thumb");
        final String link = intent.getStringExtra("link");
        final String list = intent.getStringExtra("list");

        TextView AboutAssassinTextView = findViewById(R.id.AboutAssassin_TextView);
        // The leading newlines start the description three lines below the top of the view.
        AboutAssassinTextView.setText("\n\n\n"+description);

        ImageView AboutImageView = findViewById(R.id.AboutAssassin_ImageView);
        ImageView List = findViewById(R.id.imageView_List);
        ImageView DLC = findViewById(R.id.imageView_DLC);
        ImageView character = findViewById(R.id.imageView_character);
        ImageView game = findViewById(R.id.imageView_game);


        // Glide loads the thumbnail asynchronously with the application context, so the request
        // follows the application's lifecycle rather than this activity's.
        Glide.with(getApplicationContext()).load(thumb).into(AboutImageView);
        DLC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), DLC.class);
                intent.putExtra("category",name);
                startActivity(intent);
            }
        });

        List.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ListOfMissions.class);
                intent.putExtra("list",list);
                intent.putExtra("thumb",thumb);
                startActivity(intent);
            }
        });

        game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), VideoView.class);
                intent.putExtra("link",link);
                intent.putExtra("Title",name);
                startActivity(intent);

            }
        });


        character.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Characters.class);
                intent.putExtra("category",name);
                startActivity(intent);
            }
        });

    }
    /**
     * The LAYOUT flags let content extend under the status and navigation bars without hiding
     * them; LAYOUT_STABLE keeps the reported insets the same when the bars show or hide.
     */
    public void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
