/*
 * Reads the "news" node once and lists each child as a NewsModel, newest first. onCreateView shows
 * the progress bar, attaches an adapter built on the empty List and then calls GetNews. The
 * single-value listener later fills that same List, reverses it and notifies the adapter. No
 * listener stays attached, so news added after the read appears only when the view is created
 * again.
 */
package ali.sawel.AssassinCreedWorld.Fragment;

import ali.sawel.AssassinCreedWorld.Adapter.NewsAdapter;
import ali.sawel.AssassinCreedWorld.Model.NewsModel;
import ali.sawel.AssassinCreedWorld.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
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
 * Lists the "news" node once, newest first.
 */
public class NewsFragment extends Fragment {

    /**
     * Rows in display order. The adapter was given this list object, and GetNews adds to it after
     * the read returns.
     */
    private List<NewsModel> List;
    private NewsAdapter adapter;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);

        progressBar = view.findViewById(R.id.progressbar_news);
        // Stays visible until the database answers.
        progressBar.setVisibility(View.VISIBLE);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_news);
        // Row changes never resize the RecyclerView itself, so it can skip relayout of its own
        // bounds.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A new list on each onCreateView keeps a recreated view from appending to rows of an
        // earlier one.
        List = new ArrayList<>();
        adapter = new NewsAdapter(getActivity(), List);
        recyclerView.setAdapter(adapter);

        GetNews();
        return view;
    }

    private void GetNews() {
        FirebaseDatabase.getInstance().getReference("news").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Hidden before the exists check, so an empty or missing node also clears the
                // spinner.
                progressBar.setVisibility(View.GONE);
                // With no "news" node the list stays empty and the adapter is not notified.
                if (dataSnapshot.exists()) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        // A missing child reads back as null, so any of these four strings may be
                        // null in the model.
                        String heading = snapshot.child("heading").getValue(String.class);
                        String desc = snapshot.child("desc").getValue(String.class);
                        String thumbnail = snapshot.child("thumbnail").getValue(String.class);
                        String source = snapshot.child("source").getValue(String.class);

                        // the key is the time in millis, also the comments key
                        List.add(new NewsModel(snapshot.getKey(), heading, desc, thumbnail, source));
                    }
                    // keys come in ascending order, so reversing puts the newest first
                    Collections.reverse(List);
                    // One full-set notification, since every row was added in the same pass.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
}
