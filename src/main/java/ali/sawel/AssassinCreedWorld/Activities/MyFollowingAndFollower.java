/*
 * Shows a one-column list of the accounts that follow a given user, or that the user follows.
 * onCreate reads the 'get', 'id' and 'previous_activity' extras. init then binds the views and
 * starts one single read under the Follow node. Its callback fills myFollowList with child keys
 * and hands off to getAllUsers, which reads each id under Account and appends a row to UsersList,
 * the list the adapter draws. A swipe refresh reruns init after a delay, so the whole chain
 * restarts with new lists. previous_activity decides where close and back lead.
 */
package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.Adapter.ShowUsersAdapter;
import ali.sawel.AssassinCreedWorld.Class.ClosingHandler;
import ali.sawel.AssassinCreedWorld.Model.ShowUsersModel;
import ali.sawel.AssassinCreedWorld.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class MyFollowingAndFollower extends AppCompatActivity {

    private ImageView close;
    private DatabaseReference dbgetfollow, dbAllUsers;
    /**
     * Ids read as child keys of Follow/following/<id> or Follow/follower/<id>; getAllUsers turns
     * each one into an Account lookup.
     */
    private List<String> myFollowList;
    /**
     * The same list object is handed to ShowUsersAdapter, so adding to it and then calling
     * notifyDataSetChanged updates the screen.
     */
    private List<ShowUsersModel> UsersList;
    /**
     * Expected to be 'follower' or 'following'; it chooses which branch under Follow is read.
     */
    private String get;
    private String id;
    private RecyclerView recyclerView_all_users_one;
    private ShowUsersAdapter adapter;
    private ProgressBar progressBar;
    /**
     * When it equals 'NoPreviousActivity', close and back open the account screen instead of only
     * leaving this one.
     */
    private String previous_activity;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_users);

        Intent i = getIntent();
        get = i.getStringExtra("get");
        id = i.getStringExtra("id");
        previous_activity = i.getStringExtra("previous_activity");

        // init must run before the closing setup below, because it is what assigns close.
        init();


        // The null check comes first because the extra is absent when the caller does not set it,
        // as with both intents built in OtherUsersProfile.
        if(previous_activity != null && previous_activity.equals("NoPreviousActivity"))
            ClosingHandler.CloseCurrentAndopenAccountFragmentUsingCloseButton(close,this);
        else
            ClosingHandler.ClosingOnlyOpenedActivity(close,this);

        // This only installs the swipe listener; the first load has already started inside init.
        RefreshFragment();
    }

    /**
     * Also runs on every swipe refresh. Each run creates new lists and a new adapter, so earlier
     * rows are dropped rather than added to, and the progress bar is shown again.
     */
    private void init() {

        progressBar = findViewById(R.id.discover_progressbar);
        progressBar.setVisibility(View.VISIBLE);
        close = findViewById(R.id.show_user_close);
        swipeRefreshLayout = findViewById(R.id.show_users_swipe);


        recyclerView_all_users_one = findViewById(R.id.discover_recyclerView_one);
        recyclerView_all_users_one.setHasFixedSize(true);
        recyclerView_all_users_one.setLayoutManager(new GridLayoutManager(this, 1));

        UsersList = new ArrayList<>();
        myFollowList = new ArrayList<>();

        adapter = new ShowUsersAdapter(this, UsersList);
        recyclerView_all_users_one.setAdapter(adapter);


        dbgetfollow = FirebaseDatabase.getInstance().getReference("Follow");
        dbAllUsers = FirebaseDatabase.getInstance().getReference("Account");

        // Any other value starts no read, which leaves the progress bar visible and the list
        // empty.
        if (get.equals("follower"))
            GetFollowers(id);

        else if (get.equals("following"))
            GetFollowings(id);

    }
    private void GetFollowings(final String userId) {
        // A single read of Follow/following/<userId>. Each child key is a followed user's id: for
        // example, children u1 and u2 give myFollowList [u1, u2].
        dbgetfollow.child("following").child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // If the node is missing, the list is left as it is; on a first load it is empty,
                // so getAllUsers shows 'No users found'.
                if (dataSnapshot.exists()) {

                    myFollowList.clear();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        myFollowList.add(snapshot.getKey()); // the key of each record is the user id
                    }

                }
                // Called whether or not the node existed, so the empty case still hides the
                // progress bar.
                getAllUsers();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sets the spinner colour and a listener that waits 3000 ms, reloads through init, and then
     * stops the spinner.
     */
    public void RefreshFragment() {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // The Handler is created on the thread running onRefresh, so init later runs on
                // the thread that owns the views.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        init();
                        // The spinner stops once init has started the reads, not when their
                        // results arrive.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
    }

    private void GetFollowers(String id) {

        // Same flow as GetFollowings, but over Follow/follower/<id>, which lists the accounts that
        // follow this user.
        dbgetfollow.child("follower").child(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    myFollowList.clear();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        myFollowList.add(snapshot.getKey());
                    }
                }
                getAllUsers();
                // This toast appears after each successful read, before any account has been
                // loaded.
                Toast.makeText(getApplicationContext(),"Some users are not registered, therefore they wont be shown",Toast.LENGTH_LONG).show();

                }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Matches the close button: with 'NoPreviousActivity', back opens the account screen;
        // otherwise the normal back behaviour finishes this activity.
        if(previous_activity!=null && previous_activity.equals("NoPreviousActivity"))
            ClosingHandler.CloseCurrentAndOpenAccountFragment(this);
        else
            super.onBackPressed();


    }

    /**
     * Reads each id's account once; a swipe refresh reads them again. Results arrive in callback
     * order, not list order. Ids with no Account node are skipped. The progress bar hides on the first account found, so it stays
     * visible if none of the ids exist.
     */
    private void getAllUsers() {
        if (!myFollowList.isEmpty()){
            for(final String eachId : myFollowList) {

                // One single read per id. Nothing waits for all of them, so each callback updates
                // the list on its own.
                dbAllUsers.child(eachId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            progressBar.setVisibility(View.GONE);
                            String userid = snapshot.getKey();
                            String userName = snapshot.child("name").getValue(String.class);
                            String userImage = snapshot.child("imageUrl").getValue(String.class);
                            String userBio = snapshot.child("bio").getValue(String.class);

                            ShowUsersModel showUsersModel = new ShowUsersModel(userid, userName, userBio, userImage);
                            UsersList.add(showUsersModel);
                        }
                        // Runs for missing accounts too, so the list is redrawn even when nothing
                        // was added.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

            }
        });
            }
        }else{
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "No users found", Toast.LENGTH_LONG).show();
        }
    }
}
