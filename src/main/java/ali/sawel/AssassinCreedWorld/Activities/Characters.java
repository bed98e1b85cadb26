/*
 * Shows the characters of one category in a single sideways-scrolling row, read once from the
 * Realtime Database under character/<category>. onCreate makes one list and hands it to both the
 * adapter and the database callback, so rows appear when the callback adds models and tells the
 * adapter to redraw. The progress bar stays up until data arrives or the read fails.
 */
package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.Adapter.CharacterAdapter;
import ali.sawel.AssassinCreedWorld.Model.CharacterModel;
import ali.sawel.AssassinCreedWorld.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class Characters extends AppCompatActivity {
    private RecyclerView recyclerView;
    private CharacterAdapter adapter;
    /**
     * The list instance shared with the adapter; it is filled only by the read callback in
     * onCreate.
     */
    private List<CharacterModel> List;
    private DatabaseReference dbCharacters;
    private ImageView close;
    private ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_characters);
        String category = getIntent().getStringExtra("category");

        progressBar = findViewById(R.id.progressbar_character);
        progressBar.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recycler_character);
        recyclerView.setHasFixedSize(true);
        // A staggered grid with one span and HORIZONTAL orientation lays every item out in a
        // single row that scrolls sideways.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL));
        List = new ArrayList<>();
        // The adapter keeps this same list object, so items added to List below show up after
        // notifyDataSetChanged.
        adapter = new CharacterAdapter(Characters.this, List);
        recyclerView.setAdapter(adapter);
        // The category extra selects the child node, for example character/<category>/<item>.
        dbCharacters = FirebaseDatabase.getInstance().getReference("character").child(category);

    // A single-value read fetches the node once; later database changes are not shown until the
    // activity is created again.
    dbCharacters.addListenerForSingleValueEvent(new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {
            if (snapshot.exists()) {
               progressBar.setVisibility(View.GONE);
                for (DataSnapshot snapshotItem : snapshot.getChildren()) {
                // Each child is expected to hold CharacterName, CharacterImage, CharacterDesc and
                // Characterdate; a missing field is read as null and passed on as such.
                String name=snapshotItem.child("CharacterName").getValue(String.class);
                String image=snapshotItem.child("CharacterImage").getValue(String.class);
                String desc=snapshotItem.child("CharacterDesc").getValue(String.class);
                String character_date=snapshotItem.child("Characterdate").getValue(String.class);

                    CharacterModel characterModel = new CharacterModel(name,image,desc,character_date);
                    List.add(characterModel);
                }
                // The adapter is notified once, after the loop has added every child.
                adapter.notifyDataSetChanged();

            }
        }
        @Override
        public void onCancelled(@NonNull DatabaseError error) {
            // On a failed read the spinner is hidden and the database's error message is shown in
            // a long toast.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
        }
    });

    }
}
