/*
 * Reads the "wallpapers" node once into wallpaperList and shows it in a two-column grid filtered
 * by the search text. Each edit in the search field calls FilterByTitle. The load also calls it
 * with whatever text is already typed, so text entered before the data arrives is applied once the
 * data lands. FilterByTitle never changes wallpaperList; it builds a new matching list and hands
 * it to the adapter's updateList. Deleting characters therefore widens the result again.
 */
package ali.sawel.AssassinCreedWorld.Fragment;

import ali.sawel.AssassinCreedWorld.Adapter.WallpapersAdapter;
import ali.sawel.AssassinCreedWorld.Model.WallpaperModel;
import ali.sawel.AssassinCreedWorld.R;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-column grid of the "wallpapers" node, read once, with a search by title.
 */
public class WallpaperFragment extends Fragment {

    /**
     * Full unfiltered set, and the only source FilterByTitle reads from.
     */
    private List<WallpaperModel> wallpaperList;
    private WallpapersAdapter adapter;
    private ProgressBar progressBar;
    /**
     * Kept as a field so the load callback can read the current query.
     */
    private EditText search;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        progressBar = view.findViewById(R.id.progressbar_wallpaper);
        progressBar.setVisibility(View.VISIBLE);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_wallpaper);
        recyclerView.setHasFixedSize(true);
        // Span count 2 gives two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        wallpaperList = new ArrayList<>();
        adapter = new WallpapersAdapter(getActivity(), wallpaperList);
        recyclerView.setAdapter(adapter);

        search = view.findViewById(R.id.wallpaper_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole text after the edit, so the filter always starts again from the
                // full list. Example: "ez" then backspace to "e" shows every title containing "e".
                FilterByTitle(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        GetWallpapers();
        return view;
    }

    private void GetWallpapers() {
        FirebaseDatabase.getInstance().getReference("wallpapers").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Hidden whether or not the node exists.
                progressBar.setVisibility(View.GONE);
                // With no node, no filter runs and the grid stays empty.
                if (dataSnapshot.exists()) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        String url = snapshot.child("url").getValue(String.class);
                        String title = snapshot.child("title").getValue(String.class);
                        wallpaperList.add(new WallpaperModel(url, title));
                    }
                    // shows the list through any text already typed in the search
                    FilterByTitle(search.getText().toString());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    // case-insensitive match on the title over the whole list; empty text matches all
    private void FilterByTitle(String newText) {
        // Both sides are lowercased, so "Eagle" matches the query "eA".
        newText = newText.toLowerCase();
        // A fresh list on each call leaves wallpaperList untouched.
        List<WallpaperModel> newList = new ArrayList<>();
        for (WallpaperModel wallpaper : wallpaperList) {
            if (wallpaper.title != null && wallpaper.title.toLowerCase().contains(newText)) {
                newList.add(wallpaper);
            }
        }
        adapter.updateList(newList);
    }
}
