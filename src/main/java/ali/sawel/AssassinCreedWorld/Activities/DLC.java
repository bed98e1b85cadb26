/*
 * Lists the DLC entries of one category in a vertical list, read once from DLC/<category>. Each
 * child's Title and url become a DlcModel added to the list that the adapter shares. The list is
 * then reversed, so the last child in key order is shown first. The close button is handled by
 * ClosingHandler, and a failed read hides the spinner and shows the error in a toast.
 */
package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.Adapter.DLCAdapter;
import ali.sawel.AssassinCreedWorld.Class.ClosingHandler;
import ali.sawel.AssassinCreedWorld.Model.DlcModel;
import ali.sawel.AssassinCreedWorld.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DLC extends AppCompatActivity {
    private RecyclerView recyclerView;
    private DLCAdapter adapter;
    /**
     * The list instance shared with the adapter; the read callback fills it.
     */
    private List<DlcModel> List;
    private DatabaseReference dbDlc;
    private ProgressBar progressBar;
    private ImageView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlc);
        String category = getIntent().getStringExtra("category");
        close=findViewById(R.id.dlc_close);
        progressBar = findViewById(R.id.progressbar_dlc);
        progressBar.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recycler_dlc);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // ClosingHandler is given the close view and this activity to finish the screen.
        ClosingHandler.ClosingOnlyOpenedActivity(close,this);
        List = new ArrayList<>();
        adapter = new DLCAdapter(DLC.this, List);
        recyclerView.setAdapter(adapter);
        // The category extra selects the child node under DLC.
        dbDlc = FirebaseDatabase.getInstance().getReference("DLC").child(category);

        // A single-value read fetches the node once; later database changes are not shown until
        // the activity is created again.
        dbDlc.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    progressBar.setVisibility(View.GONE);
                    for (DataSnapshot snapshotItem : snapshot.getChildren()) {
                        // A child without Title or url yields a null field in its model.
                        String title=snapshotItem.child("Title").getValue(String.class);
                        String url=snapshotItem.child("url").getValue(String.class);

                       DlcModel dlcModel= new DlcModel(title,url);

                        List.add(dlcModel);
                    }

                    // Children come in key order; reversing shows the last key first, for example
                    // keys a, b, c display as c, b, a.
                    Collections.reverse(List);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On a failed read the spinner is hidden and the database's error message is shown
                // in a long toast.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

}
