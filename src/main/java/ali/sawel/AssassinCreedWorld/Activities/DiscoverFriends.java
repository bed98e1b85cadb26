/*
 * Shows the user accounts that the signed-in user does not yet follow, with a name search and
 * pull-to-refresh. onCreate builds the views, lists and database references in init, then
 * getMyfollowingUsers reads the followed ids under Follow/following/<user id>. On each change of
 * those ids it calls getAllUsers, which reads Account and keeps only accounts that are neither the
 * current user nor followed. Both reads are live listeners, so a change to either node rebuilds
 * the list. The followed ids must be loaded before the account filter runs, which is why
 * getAllUsers is started from inside the first listener's callback.
 */
package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.Adapter.ShowUsersAdapter;
import ali.sawel.AssassinCreedWorld.Class.ClosingHandler;
import ali.sawel.AssassinCreedWorld.Class.IsLogIn;
import ali.sawel.AssassinCreedWorld.Model.ShowUsersModel;
import ali.sawel.AssassinCreedWorld.R;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

public class DiscoverFriends extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Shared with the adapter created in init; getAllUsers clears and refills it in place, so the
     * adapter shows the new rows after notifyDataSetChanged, and the search filter reads from it.
     */
    private List<ShowUsersModel> allUsersList;
    /**
     * Keys of the accounts the current user follows; the following listener fills it and
     * getAllUsers reads it to leave those accounts out.
     */
    private List<String> myFollowingUsersList;
    private ShowUsersAdapter adapter;
    private DatabaseReference dbAllUsers, dbMyfollowingUsers;
    // one listener of each kept: an earlier one is removed before a new one is added, and both
    // when the screen closes
    private ValueEventListener followingListener, allUsersListener;
    private ProgressBar progressBar;
    private ImageView close;
    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView_all_users_one;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_friends);
        Toolbar toolbar = findViewById(R.id.discover_friend_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        init();
        // Starts the chain of reads: the followed ids arrive first, and their callback then starts
        // the account read.
        getMyfollowingUsers();
        RefreshFragment();

        loadAdForDiscover();

        ClosingHandler.ClosingOnlyOpenedActivity(close, this);
    }

    @Override
    protected void onDestroy() {
        if (followingListener != null)
            dbMyfollowingUsers.removeEventListener(followingListener);
        if (allUsersListener != null)
            dbAllUsers.removeEventListener(allUsersListener);
        super.onDestroy();
    }

    public void init() {
        progressBar = findViewById(R.id.discover_progressbar);
        progressBar.setVisibility(View.VISIBLE);
        close = findViewById(R.id.show_user_close);

        swipeRefreshLayout = findViewById(R.id.show_users_swipe);


        recyclerView_all_users_one = findViewById(R.id.discover_recyclerView_one);
        recyclerView_all_users_one.setHasFixedSize(true);
        recyclerView_all_users_one.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));


        allUsersList = new ArrayList<>();
        myFollowingUsersList = new ArrayList<>();
        adapter = new ShowUsersAdapter(getApplicationContext(), allUsersList);
        recyclerView_all_users_one.setAdapter(adapter);

        dbAllUsers = FirebaseDatabase.getInstance().getReference("Account");
        // The following reference is set only when a user id exists, and getMyfollowingUsers uses
        // it without a check; Home opens this screen only for a signed-in user.
        if (IsLogIn.GetCurrentUserId() != null)
            dbMyfollowingUsers = FirebaseDatabase.getInstance().getReference("Follow").child("following").child(IsLogIn.GetCurrentUserId());
    }

    public void RefreshFragment() {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // After a 3000 ms delay, init replaces the lists and the adapter, which drops the
                // old rows, and both listeners are attached again to refill the new lists.
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        init();
                        swipeRefreshLayout.setRefreshing(false);
                        getMyfollowingUsers();
                    }
                }, 3000);
            }
        });
    }

    public void getMyfollowingUsers() {


        // Removing the previous listener keeps a single live subscription, so a refresh does not
        // stack duplicates that would each call getAllUsers.
        if (followingListener != null)
            dbMyfollowingUsers.removeEventListener(followingListener);
        followingListener = dbMyfollowingUsers.addValueEventListener(new ValueEventListener() {


            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Cleared before refilling so ids that are no longer followed drop out; when the
                // node does not exist the list stays empty and every other account is shown.
                myFollowingUsersList.clear();
                if (dataSnapshot.exists()) {
                    progressBar.setVisibility(View.GONE);
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                        myFollowingUsersList.add(snapshot.getKey());
                    }
                }
                // Runs on every change of the followed ids, so the accounts are filtered again;
                // getAllUsers replaces its own earlier listener each time.
                getAllUsers();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    public void getAllUsers() {

        if (allUsersListener != null)
            dbAllUsers.removeEventListener(allUsersListener);
        allUsersListener = dbAllUsers.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // When Account has no data, the old rows and the progress bar are left unchanged.
                if (dataSnapshot.exists()) {
                    allUsersList.clear();
                    progressBar.setVisibility(View.GONE);
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                        // Skips the current user's own key and any followed key; for example, with
                        // current user a and followed ids [b], accounts a, b and c yield only c.
                        if (!snapshot.getKey().equals(IsLogIn.GetCurrentUserId()))
                            if (!myFollowingUsersList.contains(snapshot.getKey())) {

                                String userKey = snapshot.getKey();
                                String userName = snapshot.child("name").getValue(String.class);
                                String userImageUrl = snapshot.child("imageUrl").getValue(String.class);
                                String bio = snapshot.child("bio").getValue(String.class);

                                ShowUsersModel showUsersModel = new ShowUsersModel(userKey, userName, bio,
                                        userImageUrl);
                                allUsersList.add(showUsersModel);
                            }
                    }
                    adapter.notifyDataSetChanged();
                    Collections.shuffle(allUsersList);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On a read error the spinner is hidden and the database message is shown as a
                // long toast.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the users whose lower-cased name contains the lower-cased query and passes the result
     * to the adapter, leaving allUsersList intact so that clearing the query brings back every
     * row; an empty query matches everyone, and "zi" keeps "Ezio".
     */
    @Override
    public boolean onQueryTextChange(String newText) {

        newText = newText.toLowerCase();
        List<ShowUsersModel> newList = new ArrayList<>();
        for (ShowUsersModel user : allUsersList) {

            String name = user.UserName.toLowerCase();
            if (name.contains(newText)) {
                newList.add(user);
            }
        }
        adapter.updateList(newList);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView default; filtering already
        // happens on each text change.
        return false;
    }

    private void loadAdForDiscover() {

        // Initialises the ads SDK with the app id, then loads a banner into this layout's AdView;
        // the request also names one test device id.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView mAdView = findViewById(R.id.adView_discover_friends);
        AdRequest adRequestBanner = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mAdView.loadAd(adRequestBanner);
    }
}
