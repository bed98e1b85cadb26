/*
 * Shows an offline screen with a button that finishes the activity only when ConnectionDetection
 * reports a connection at the moment of the tap.
 */
package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.Class.ConnectionDetection;
import ali.sawel.AssassinCreedWorld.R;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class NoConnection extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_connection);

        Button NotConnected = findViewById(R.id.not_connected);
              ConnectionDetection connectionDetection = new ConnectionDetection(getApplicationContext());

        // isConnected is called on every tap, not once at start.
        NotConnected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While still offline, the tap does nothing and the screen stays.
                if(connectionDetection.isConnected()){
                    finish();
                }
            }
        });

    }
}
