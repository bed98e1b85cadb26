/*
 * Loads the full video list once and marks each entry as liked if its key appears under the
 * signed-in user's likedVideo node. The two reads run in sequence: GetLikedVideos collects the
 * liked keys (none when signed out) and only then calls GetVideos. That way the liked flags are
 * known as each VideosModel is built. Entries are appended to the list shared with VideosAdapter,
 * then reversed and redrawn.
 */
package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.Adapter.VideosAdapter;
import ali.sawel.AssassinCreedWorld.Class.ClosingHandler;
import ali.sawel.AssassinCreedWorld.Class.IsLogIn;
import ali.sawel.AssassinCreedWorld.Model.VideosModel;
import ali.sawel.AssassinCreedWorld.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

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
 * Lists the "videos" node once, newest first, marking the videos the signed-in user liked.
 */
public class Videos extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Shared by reference with VideosAdapter, so it is filled in place rather than replaced.
     */
    private List<VideosModel> List;
    private VideosAdapter adapter;
    private ImageView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);

        close = findViewById(R.id.videos_close);
        progressBar = findViewById(R.id.progressbar_videos);
        recyclerView = findViewById(R.id.recycler_videos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List = new ArrayList<>();
        adapter = new VideosAdapter(this, List);
        recyclerView.setAdapter(adapter);
        ClosingHandler.ClosingOnlyOpenedActivity(close, this);

        GetLikedVideos();
    }

    // the ids of the user's liked videos are read first, then the videos
    private void GetLikedVideos() {
        // Stays empty for a signed-out user, so every video then shows as not liked.
        final List<String> likedIds = new ArrayList<>();
        String userId = IsLogIn.GetCurrentUserId();
        if (userId == null) {
            GetVideos(likedIds);
            return;
        }
        FirebaseDatabase.getInstance().getReference("user").child(userId).child("likedVideo")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            likedIds.add(snapshot.getKey());
                        }
                        // GetVideos is called inside the callback so the liked ids are complete
                        // before any video is built. Calling it right after adding the listener
                        // would run before the read returned.
                        GetVideos(likedIds);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
    }

    private void GetVideos(final List<String> likedIds) {
        FirebaseDatabase.getInstance().getReference("videos").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The bar hides as soon as data arrives, even when the node has no children.
                progressBar.setVisibility(View.GONE);
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    String id = snapshot.getKey();
                    String title = snapshot.child("videoTitle").getValue(String.class);
                    String source = snapshot.child("videoSource").getValue(String.class);
                    // contains scans likedIds linearly. For example, key k1 with likedIds [k1, k7]
                    // gives liked true, and key k2 gives false.
                    List.add(new VideosModel(id, title, source, likedIds.contains(id)));
                }
                // keys are times, so reversing shows the newest first
                Collections.reverse(List);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }
}
