/*
 * Shows media entries in a single-column list, read once from the database's media node, with a
 * banner ad and a close button. init creates the list and the adapter, which share one List
 * instance, and GetMedia then fills that list in place from a single snapshot. Because the read
 * happens once, later changes to the node appear only when the screen is opened again.
 */
package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.Adapter.MediaAdapter;
import ali.sawel.AssassinCreedWorld.Class.ClosingHandler;
import ali.sawel.AssassinCreedWorld.Model.MediaModel;
import ali.sawel.AssassinCreedWorld.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Media extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private DatabaseReference dbMedia;
    /**
     * Shared with the adapter; GetMedia only appends to it, so it relies on init having left it
     * empty.
     */
    private List<MediaModel> List;
    private MediaAdapter adapter;
    private ImageView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);

        init();
        GetMedia();
        ClosingHandler.ClosingOnlyOpenedActivity(close, this);
        loadAdForMedia();

    }

    private void init() {
        close = findViewById(R.id.media_close);
        progressBar = findViewById(R.id.progressbar_media);
        progressBar.setVisibility(View.VISIBLE);

        recyclerView= findViewById(R.id.recycler_media);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        List =new ArrayList<>();

        adapter = new MediaAdapter(Media.this, List);

        recyclerView.setAdapter(adapter);
    }

    private void GetMedia() {
        dbMedia = FirebaseDatabase.getInstance().getReference("media");

        // A one-time read: the listener fires once with the current data and is not kept, so
        // nothing has to be removed when the screen closes.
        dbMedia.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // If the node is missing, the spinner stays visible and the list stays empty.
                if (dataSnapshot.exists()) {
                    progressBar.setVisibility(View.GONE);

                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                        // Each child supplies four string fields; a missing field becomes null in
                        // the model.
                        String mediaSource = snapshot.child("MediaSource").getValue(String.class);
                        String mediaTitle = snapshot.child("MediaTitle").getValue(String.class);
                        String mediaDescription = snapshot.child("MediaDesc").getValue(String.class);
                        String mediaImage = snapshot.child("MediaImage").getValue(String.class);

                        MediaModel mediaModel = new MediaModel(mediaSource,mediaTitle, mediaDescription, mediaImage);
                        List.add(mediaModel);
                    }
                    // Shuffled before the adapter is notified, so the first drawing already uses
                    // the random order, and the order differs each time the screen opens.
                    Collections.shuffle(List);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On a failed read the spinner is hidden and the database error text is shown as a
                // long toast.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void loadAdForMedia() {

        // Initialises the ads SDK with the app id before the banner request is loaded into the
        // AdView.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView mAdView = findViewById(R.id.adView_media);
        AdRequest adRequestBanner = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mAdView.loadAd(adRequestBanner);
    }
}
