/*
 * Loads posts from the Firebase Realtime Database into a RecyclerView, adding to each one its
 * author's name and thumbnail and whether the signed-in user liked it. GetAllOrOnePost first reads
 * every account into AccountList and chooses the adapter. It then loads one user's posts directly,
 * or goes through Get_All_Posts_Including_Liked, which fills MylikePosts and calls the loader for
 * all posts, another user's posts, or the followed feed (through the following list). Every loader
 * clears and refills the one shared list. isAccount and isLikedPost read AccountList and
 * MylikePosts, so those must be filled before posts are built.
 */
package ali.sawel.AssassinCreedWorld.Class;

import ali.sawel.AssassinCreedWorld.Adapter.HomeRecyclerAdapter;
import ali.sawel.AssassinCreedWorld.Adapter.UserProfilePostsAdapter;
import ali.sawel.AssassinCreedWorld.Model.HomeRecyclerModel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class GetPosts {

    /**
     * These point at the `Account`, `Posts` and `Follow` nodes and at `Like/PostLike`.
     */
    private DatabaseReference dbGetPost,dbGetAccountProfile,dbMyFollowings,dbLikedPosts;
    /**
     * The one list behind both adapters; each loader clears it and refills it before notifying.
     */
    private List<HomeRecyclerModel> list;
    /**
     * Holds the name, image and id of each account. It is filled on each GetAllOrOnePost call and
     * read by isAccount.
     */
    private List<HomeRecyclerModel> AccountList;
    /**
     * Holds the ids of the users the signed-in user follows, refilled on each change under their
     * `Follow/following` node.
     */
    private List<String> MyfollowingList;
    /**
     * Holds the keys of the posts the signed-in user has liked; isLikedPost searches it.
     */
    private List<String> MylikePosts;
    private HomeRecyclerAdapter adapter;
    private UserProfilePostsAdapter mUserProfilePostsAdapter;
    /**
     * These are scratch values that GetAllPosts overwrites for each post child.
     */
    private String imageUrl,post,title,user_id,time;
    private ProgressBar mProgressBar;
    private RecyclerView recyclerView;
    // the listeners of the followed feed, one of each kept attached
    private ValueEventListener followingListener, feedListener;



    /**
     * Shows the progress bar until a loader finishes. Both adapters are built on the same `list`
     * instance, so a refill is seen by whichever adapter is set on the view.
     */
    public GetPosts(RecyclerView recyclerView, Context mContext, ProgressBar mProgressBar, Activity nActivity) {
        this.mProgressBar = mProgressBar;
        this.mProgressBar.setVisibility(View.VISIBLE);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        list=new ArrayList<>();
        AccountList=new ArrayList<>();
        MyfollowingList=new ArrayList<>();
        MylikePosts=new ArrayList<>();
        adapter=new HomeRecyclerAdapter(mContext, list);

        mUserProfilePostsAdapter=new UserProfilePostsAdapter(mContext, list,nActivity);

        this.recyclerView=recyclerView;

        dbGetAccountProfile= FirebaseDatabase.getInstance().getReference("Account");
        dbGetPost=FirebaseDatabase.getInstance().getReference("Posts");
        dbMyFollowings=FirebaseDatabase.getInstance().getReference("Follow");
        dbLikedPosts=FirebaseDatabase.getInstance().getReference("Like").child("PostLike");
    }


    /**
     * The account read is a single read; only when it finishes is a post loader started, so author
     * names are ready when posts are built.
     */
    public void GetAllOrOnePost(final String FragmentUserId, final String FragmentName){
        dbGetAccountProfile.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    mProgressBar.setVisibility(View.GONE);
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()){
                        final String name=snapshot.child("name").getValue(String.class);
                        final String userid=snapshot.getKey();
                        final String image=snapshot.child("imageUrl").getValue(String.class);
                        HomeRecyclerModel accountModel=new HomeRecyclerModel(name,image,userid);
                        AccountList.add(accountModel);
                    }
                }


                // `FragmentName` picks the source: "AccountFragment" shows FragmentUserId's posts
                // in the profile adapter, "OtherUsers" shows that user's posts, "Following" shows
                // the feed, and any other name loads every post.
                if(FragmentName.equals("AccountFragment")){
                    recyclerView.setAdapter(mUserProfilePostsAdapter);
                    Get_Account_Posts(FragmentUserId);
                }else if (FragmentName.equals("OtherUsers")){
                    recyclerView.setAdapter(adapter);
                    Get_All_Posts_Including_Liked("otherUser",FragmentUserId);
                }else if(FragmentName.equals("Following")){
                    recyclerView.setAdapter(adapter);
                    Get_All_Posts_Including_Liked("feed","");
                }else if (FragmentName.equals("GetPostsFragment")){
                    recyclerView.setAdapter(adapter);
                    Get_All_Posts_Including_Liked("all","");
                }else {
                    Get_All_Posts_Including_Liked("all","");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                ShowError(databaseError);
            }
        });
    }

    /**
     * `option` is "all", "otherUser" or "feed"; any other value refreshes MylikePosts and loads
     * nothing. The listener stays attached, so each change under `Like/PostLike` runs the chosen
     * loader again with fresh liked flags.
     */
    public void Get_All_Posts_Including_Liked(final String option,final String userId){
        dbLikedPosts.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                // Clearing first lets a removed like drop out. For example, after an unlike of
                // post P, P is no longer re-added.
                MylikePosts.clear();
                if (dataSnapshot.exists()){
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()){
                        for (DataSnapshot likedSnapshot : snapshot.getChildren()) {
                            // Each post child holds one child per liking user id. A post key is
                            // kept when one of them equals the signed-in id; with nobody signed
                            // in, no post is marked liked.
                            if (IsLogIn.GetCurrentUserId()!=null && IsLogIn.GetCurrentUserId().equals(likedSnapshot.getKey())){
                                MylikePosts.add(snapshot.getKey());//postkey
                            }
                        }
                    }
                }
                if (option.equals("all")){
                    GetAllPosts();
                }else if (option.equals("otherUser")){
                    Get_Other_Accounts_Posts(userId);
                }else if (option.equals("feed")){
                    Get_My_Following_List(IsLogIn.GetCurrentUserId());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Reads `Posts` once and keeps every child, with no author filter.
     */
    public void GetAllPosts(){
        dbGetPost.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    mProgressBar.setVisibility(View.GONE);
                    list.clear();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()){
                        time=snapshot.getKey();
                        post=snapshot.child("post").getValue(String.class);
                        title=snapshot.child("title").getValue(String.class);
                        user_id=snapshot.child("userid").getValue(String.class);
                        imageUrl=snapshot.child("imageUrl").getValue(String.class);
                        final HomeRecyclerModel mModel=new HomeRecyclerModel(post,user_id,time,title,imageUrl);

                            list.add(mModel);
                            // This copies the author's name and thumbnail from AccountList onto
                            // the model.
                            isAccount(mModel);
                            if (isLikedPost(mModel)){
                                mModel.isLikedPost = true;
                            }
                    }
                    // A snapshot of a plain reference lists children by key, so reversing the list
                    // puts the child with the highest key first.
                    Collections.reverse(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                ShowError(databaseError);
            }
        });
    }

    /**
     * Reads `Posts` once and keeps only children whose `userid` equals `userId`. A child with no
     * `userid` never matches.
     */
    public void Get_Other_Accounts_Posts(final String userId){
        dbGetPost.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    mProgressBar.setVisibility(View.GONE);
                    list.clear();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()){
                        final String postid=snapshot.getKey();
                        final String post=snapshot.child("post").getValue(String.class);
                        final String title=snapshot.child("title").getValue(String.class);
                        final String user_id=snapshot.child("userid").getValue(String.class);
                        final String imageUrl=snapshot.child("imageUrl").getValue(String.class);

                        if (userId.equals(user_id)){

                            HomeRecyclerModel mModel=new HomeRecyclerModel(post,user_id,postid,title,imageUrl);
                            isAccount(mModel);
                            list.add(mModel);
                            if (isLikedPost(mModel)){
                                mModel.isLikedPost = true;
                            }
                        }
                    }
                    Collections.reverse(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                ShowError(databaseError);
            }
        });
    }

    public void Get_My_Feed_Posts(final List<String> myFollowingList){
        // Unlike the other loaders, this listener stays attached and rebuilds the feed on any
        // change under `Posts`. The one added for an earlier following list is removed first.
        if (feedListener != null)
            dbGetPost.removeEventListener(feedListener);
        feedListener = dbGetPost.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The bar is hidden before the existence check, so an empty `Posts` node still
                // stops it.
                mProgressBar.setVisibility(View.GONE);
                if (dataSnapshot.exists()){
                    list.clear();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()){
                        final String user_id=snapshot.child("userid").getValue(String.class);

                        // Posts by users outside the following list are skipped. An empty
                        // following list gives an empty feed, which the notify below still shows.
                        if (myFollowingList.contains(user_id)){
                            final String postid=snapshot.getKey();
                            final String post=snapshot.child("post").getValue(String.class);
                            final String title=snapshot.child("title").getValue(String.class);
                            final String imageUrl=snapshot.child("imageUrl").getValue(String.class);

                            HomeRecyclerModel mModel=new HomeRecyclerModel(post,user_id,postid,title,imageUrl);
                            isAccount(mModel);
                            list.add(mModel);
                            if (isLikedPost(mModel)){
                                mModel.isLikedPost = true;
                            }
                        }
                    }
                    Collections.reverse(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                ShowError(databaseError);
            }
        });
    }

    /**
     * The children of `Follow/following/<userId>` are keyed by followed user ids. The feed is
     * requested even when this node is empty, with an empty list. This runs again on every like
     * change, and the listener added the time before is removed first.
     */
    public void Get_My_Following_List(String userId){
        if (followingListener != null)
            dbMyFollowings.child("following").child(userId).removeEventListener(followingListener);
        followingListener = dbMyFollowings.child("following").child(userId)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        MyfollowingList.clear();
                        if (dataSnapshot.exists()){
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()){
                                final String my_followingUserid=snapshot.getKey();
                                MyfollowingList.add(my_followingUserid);
                            }
                        }
                        // The same MyfollowingList instance is passed on each run. The next change
                        // clears and refills it before the new feed listener replaces the old one.
                        Get_My_Feed_Posts(MyfollowingList);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    /**
     * Builds the posts of `userId` for the profile view. Liked flags come from whatever
     * MylikePosts holds at that moment, since this path does not reload likes.
     */
    public void Get_Account_Posts(final String userId){
        dbGetPost.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                mProgressBar.setVisibility(View.GONE);

                if (dataSnapshot.exists()){
                    list.clear();

                    for (DataSnapshot snapshot : dataSnapshot.getChildren()){
                        final String user_id=snapshot.child("userid").getValue(String.class);
                        if (userId.equals(user_id)){
                            final String key=snapshot.getKey();
                            final String post=snapshot.child("post").getValue(String.class);
                            final String title=snapshot.child("title").getValue(String.class);
                            final String imageUrl=snapshot.child("imageUrl").getValue(String.class);

                            HomeRecyclerModel mModel=new HomeRecyclerModel(post,user_id,key,title,imageUrl);

                            isAccount(mModel);
                            list.add(mModel);
                            if (isLikedPost(mModel)){
                                mModel.isLikedPost = true;
                            }
                        }
                    }
                    Collections.reverse(list);
                    // The profile adapter is the one GetAllOrOnePost set on the view for this
                    // path, so it is the one notified.
                    mUserProfilePostsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                ShowError(databaseError);
            }
        });
    }

    // a refused read of accounts or posts: the progress bar stops and the error is shown
    private void ShowError(DatabaseError databaseError){
        mProgressBar.setVisibility(View.GONE);
        Toast.makeText(recyclerView.getContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Scans every account and copies the name and thumbnail of each one whose id matches, so the
     * last match wins. With no match, the model keeps its own values.
     */
    private void isAccount(HomeRecyclerModel model){
        for (HomeRecyclerModel home:AccountList){
            if (home.getUserid().equals(model.getUserid())){
                model.setUsername(home.getUsername());
                model.setThumbnail(home.getThumbnail());
            }
        }
    }

    /**
     * Compares the post key with each liked key. For example, with MylikePosts = [k1, k2], a model
     * keyed k2 returns true and one keyed k3 returns false.
     */
    private boolean isLikedPost(HomeRecyclerModel model) {
        for (String key : MylikePosts) {
            if (key.equals(model.getKey())) {
                return true;
            }
        }
        return false;
    }
}
