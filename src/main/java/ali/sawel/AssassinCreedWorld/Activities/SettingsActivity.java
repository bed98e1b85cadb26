/*
 * A settings screen with four controls: a switch that stores the notification choice in the
 * 'notification' preferences file, links to a privacy policy page and to the store listing, and a
 * button that empties the app's cache directory. onCreate runs init first, which binds the views
 * and reads the saved flag. The later setup methods rely on the fields that init fills.
 */
package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.R;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import java.io.File;

public class SettingsActivity extends AppCompatActivity {

    SwitchCompat mSwitchCompat;
    /**
     * Copy of the saved flag taken in init; it is used only to set the switch's starting state.
     */
    public boolean NotifEnabled;
    public static boolean NotificationEnabled;
    SharedPreferences.Editor mEditor;
    SharedPreferences sp;
    TextView privacy_policy, rate_app;
    Button CacheClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        init();
        NotificationEnablingAndDisabling();
        OpenPrivacyPolicy();
        OpenRateApp();
    }

    private void init() {
        mSwitchCompat = findViewById(R.id.enable_notification_switch);
        privacy_policy = findViewById(R.id.settings_privacy_policy_area);
        rate_app = findViewById(R.id.settings_rate_app_area);
        CacheClear = findViewById(R.id.settings_clear_cache_button);
        sp = getSharedPreferences("notification", Context.MODE_PRIVATE);
        // Defaults to true, so notifications count as on until the user turns them off.
        NotifEnabled = sp.getBoolean("notification", true);

        CacheClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCache(getApplicationContext());
            }
        });
    }

    private void NotificationEnablingAndDisabling() {
        if (NotifEnabled) {
            mSwitchCompat.setChecked(true);
        } else
            mSwitchCompat.setChecked(false);

        // The listener is attached after setChecked, so setting the starting state neither writes
        // preferences nor shows a toast.
        mSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mEditor = sp.edit();
                mEditor.putBoolean("notification", isChecked);
                // apply writes to disk in the background; the new value can be read from sp
                // straight away.
                mEditor.apply();
                if (isChecked)
                    Toast.makeText(getApplicationContext(), "Notification Enabled", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(getApplicationContext(), "Notification Disabled", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void OpenPrivacyPolicy() {
        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the in-app WebView activity and passes it the page address in the 'url'
                // extra.
                Intent intent = new Intent(getApplicationContext(),WebView.class);
                intent.putExtra("url", "https://app-policy.example/home");
                startActivity(intent);
            }
        });
    }

    private void OpenRateApp() {
        rate_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri;
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // The store app's market scheme is tried first. If no app handles it,
                    // startActivity throws ActivityNotFoundException and the web listing opens
                    // instead.
                    uri = Uri.parse("market://details?id=" + appPackageName);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }catch (ActivityNotFoundException anfe) {
                    uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            }
        });
    }

    /**
     * The dialog is dismissed whatever deleteDir returns, and when an exception is thrown.
     * Exceptions are shown to the user as a toast.
     */
    public void deleteCache(Context context) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Deleting cache...");
        progressDialog.show();

        try {
            // The cache directory itself is deleted as well, not only its contents, because
            // deleteDir removes dir after its children.
            File dir = context.getCacheDir();
            if (deleteDir(dir)) {
                Toast.makeText(this, "cache deleted", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            } else {
                Toast.makeText(this, "cache not fully deleted", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes depth-first: a directory's children go first, then the directory itself. The first
     * failure stops the walk and returns false, so entries not yet reached stay. For example, with
     * cache/img/b.png, b.png goes, then img, then cache. A null path, or one that is neither a
     * file nor a directory, gives false.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        }else if(dir!= null && dir.isFile()){
        return dir.delete();
    } else {
        return false;
    }
}
}
