/*
 * Shows every child of the categories node in a two-column grid. init builds an empty list and
 * hands it to AllAssassinAdapter. GetAllAssassinList then reads the node once, appends one model
 * per child to that same list and notifies the adapter. An ad banner is requested before the views
 * are set up, and a spinner stays until the read returns data or is cancelled.
 */
package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.Adapter.AllAssassinAdapter;
import ali.sawel.AssassinCreedWorld.Class.ClosingHandler;
import ali.sawel.AssassinCreedWorld.Model.AllAssassinRecyclerModel;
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
import java.util.List;

public class AllAssassin extends AppCompatActivity {

    private ImageView close;
    private RecyclerView recyclerView;
    private AllAssassinAdapter adapter;
    private DatabaseReference dbCategories;
    private List<AllAssassinRecyclerModel> categoryList;
    private AdView mAdView;
    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_assassin);

        // This works before init because setContentView has already inflated the ad view it looks
        // up.
        loadAdForAllAssassin();

        init();

        // Must follow init, which assigns close.
        ClosingHandler.ClosingOnlyOpenedActivity(close, this);

        // Runs after init because its callback fills categoryList and notifies the adapter created
        // there.
        GetAllAssassinList();
    }

    private void init(){
        progressBar = findViewById(R.id.progressbar_allassassin);
        progressBar.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recycler_all_assassin);
        close = findViewById(R.id.all_assassin_close);
        // A fixed size tells the RecyclerView that item changes do not change its own size, so it
        // can skip relaying out itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        categoryList = new ArrayList<>();
        adapter = new AllAssassinAdapter(this, categoryList);
        recyclerView.setAdapter(adapter);
    }


    private void GetAllAssassinList(){

        dbCategories = FirebaseDatabase.getInstance().getReference("categories");
        // A single-value read fetches the node once, so later database changes do not refresh the
        // grid.
        dbCategories.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The progress bar is hidden when data exists. If the node is empty, the spinner
                // stays visible; a cancelled read hides it and shows the error.
                if(dataSnapshot.exists()){
                    progressBar.setVisibility(View.GONE);
                    for (DataSnapshot ds : dataSnapshot.getChildren()){

                        // The child's key becomes the name; each other field is read by its child
                        // name and is null when that child is missing.
                        String name = ds.getKey();
                        String description = ds.child("short_desc").getValue(String.class);
                        String longdesc = ds.child("long_desc").getValue(String.class);
                        String thumb = ds.child("thumbnail").getValue(String.class);
                        String link = ds.child("link").getValue(String.class);
                        String list = ds.child("list").getValue(String.class);

                        AllAssassinRecyclerModel allAssassinRecyclerModel = new AllAssassinRecyclerModel(
                                name, description
                                , longdesc, thumb, link, list
                        );
                        categoryList.add(allAssassinRecyclerModel);

                    }
                    // One notification after the loop redraws the grid once for the whole batch.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });


    }
    //LOAD AD PER ACTIVITY
    private void loadAdForAllAssassin(){

        // Initialises the ads SDK with the app id string before the banner request is built and
        // loaded into the adView_all_assassin view.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView_all_assassin);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }
}
