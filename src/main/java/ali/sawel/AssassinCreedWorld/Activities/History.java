/*
 * Reads the signed-in user's liked videos once from user/<uid>/likedVideo and shows them in a
 * list. onCreate builds an empty list and hands that same list object to FavVideosAdapter.
 * GetLikedVideos then only appends to it and asks the adapter to redraw. When nobody is signed in,
 * a toast is shown and no read happens.
 */
package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.Adapter.FavVideosAdapter;
import ali.sawel.AssassinCreedWorld.Class.ClosingHandler;
import ali.sawel.AssassinCreedWorld.Class.IsLogIn;
import ali.sawel.AssassinCreedWorld.Model.VideosModel;
import ali.sawel.AssassinCreedWorld.R;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the videos the signed-in user liked (user/<uid>/likedVideo), newest first.
 */
public class History extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Backs the adapter by reference, so it must be filled in place. The shown code never
     * reassigns it after onCreate.
     */
    private List<VideosModel> List;
    private FavVideosAdapter adapter;
    private ImageView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        close = findViewById(R.id.history_close);
        recyclerView = findViewById(R.id.recycler_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List = new ArrayList<>();
        adapter = new FavVideosAdapter(this, List);
        recyclerView.setAdapter(adapter);
        ClosingHandler.ClosingOnlyOpenedActivity(close, this);

        String userId = IsLogIn.GetCurrentUserId();
        if (userId == null) {
            Toast.makeText(this, getString(R.string.Log_in_first_message), Toast.LENGTH_LONG).show();
        } else {
            GetLikedVideos(userId);
        }
    }

    private void GetLikedVideos(String userId) {
        // A single-value read: liking or unliking a video elsewhere does not refresh this screen
        // until it is opened again.
        FirebaseDatabase.getInstance().getReference("user").child(userId).child("likedVideo")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // children are saved by the videos adapters from a VideosModel
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            String title = snapshot.child("videoTitle").getValue(String.class);
                            String source = snapshot.child("videoSource").getValue(String.class);
                            // Every entry gets the liked flag true because this node only holds
                            // liked videos. The child key becomes the video id.
                            List.add(new VideosModel(snapshot.getKey(), title, source, true));
                        }
                        // keys are times, so reversing shows the newest first
                        Collections.reverse(List);
                        // Needed because the list was changed without the adapter being told;
                        // without it the rows stay empty.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
    }
}
