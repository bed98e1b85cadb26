/*
 * Displays the text passed in the launching intent's list extra in a single TextView, with a close
 * button wired through ClosingHandler.
 */
package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.Class.ClosingHandler;
import ali.sawel.AssassinCreedWorld.R;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ListOfMissions extends AppCompatActivity {

private ImageView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_missions);

        Intent intent = getIntent();
        String values = intent.getStringExtra("list");

        close = findViewById(R.id.list_of_missions_close);

        ClosingHandler.ClosingOnlyOpenedActivity(close, this);

        TextView description = findViewById(R.id.ListOfMissions_textview);
        // The extra is shown as given; when it is missing, the view shows no text.
        description.setText(values);
    }
}
