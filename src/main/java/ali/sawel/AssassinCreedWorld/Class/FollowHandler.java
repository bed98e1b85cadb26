/*
 * Keeps follow links between users in Firebase under Follow/follower/<followed>/<follower> and
 * Follow/following/<follower>/<followed>, each entry holding a Time value. The two count methods
 * attach live listeners that report child counts as strings. followUser and unfollowUser write the
 * two sides one after the other and then change the button text. isMyFollowing reads the following
 * side once. After another user is followed, the current user's name is loaded and, five seconds
 * later, a push is requested through FCM for each token stored under the followed user's key.
 */
package ali.sawel.AssassinCreedWorld.Class;

import ali.sawel.AssassinCreedWorld.Interface.APIService;
import ali.sawel.AssassinCreedWorld.Interface.IFollowDatabaseCallback;
import ali.sawel.AssassinCreedWorld.Interface.IIsMyFollowing;
import ali.sawel.AssassinCreedWorld.Interface.IUserProfileInfo;
import ali.sawel.AssassinCreedWorld.Notification.Client;
import ali.sawel.AssassinCreedWorld.Notification.Data;
import ali.sawel.AssassinCreedWorld.Notification.MyResponse;
import ali.sawel.AssassinCreedWorld.Notification.Sender;
import ali.sawel.AssassinCreedWorld.Notification.Token;
import ali.sawel.AssassinCreedWorld.R;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowHandler {


    /**
     * Every method of this instance builds its paths from this one Follow node.
     */
    DatabaseReference dbfollow = FirebaseDatabase.getInstance().getReference().child("Follow");


    //get followers number
    public void getFollowersNumber(String current, final IFollowDatabaseCallback followDatabaseCallback){

        // This listener stays attached and reports again on every change. With no followers the
        // node is absent and the count is 0.
        dbfollow.child("follower").child(current).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Each child key is one follower, so three followers give "3". The callback always
                // receives a string.
                String follower = String.valueOf(dataSnapshot.getChildrenCount());
                followDatabaseCallback.OnFollowDataCallBack(follower);
            }

            // Read errors are dropped, so the callback just stops getting updates.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }});

    }
    public void getFollowingNumber(String current, final IFollowDatabaseCallback followDatabaseCallback){
        // Same rules as getFollowersNumber: it reports on every change, 0 while the user follows
        // nobody.
        dbfollow.child("following").child(current).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                String following = String.valueOf(dataSnapshot.getChildrenCount());

                followDatabaseCallback.OnFollowDataCallBack(following);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }});
    }

    // follow user
    public void followUser(Context context, String current, String followid, Button btnFollow){

        // Resources are taken here because the completion callbacks later use them to set the
        // button text.
        Resources res = context.getResources();

        // The follower side is written first, and the following side only after this write
        // succeeds. Time is stored as a string of epoch milliseconds.
        dbfollow.child("follower").child(followid) //Data Of ME Folllow him
                .child(current).child("Time").setValue(Long.toString(System.currentTimeMillis()))
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                        // A failed first write stops here, so no one-sided follow is stored.
                        if (!task.isSuccessful()) {
                            Toast.makeText(context, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Each side reads the clock when its own write starts, so the two Time
                        // values can differ by the time the first write took.
                        dbfollow.child("following").child(current) // Data of another user i am follow him
                                .child(followid).child("Time").setValue(Long.toString(System.currentTimeMillis()))
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {

                                        // a failure gets only the toast of the failure listener
                                        if (!task.isSuccessful())
                                            return;
                                        // The toast and the new button text come only after both
                                        // sides are stored.
                                        Toast.makeText(context, context.getString(R.string.following_message), Toast.LENGTH_LONG).show();

                                        btnFollow.setText(res.getString(R.string.String_Following));

                                        //Create New Instance For Get Data MY Account
                                        new GetUserProfile().GetProfile(IsLogIn.GetCurrentUserId(), new IUserProfileInfo() {
                                            @Override
                                            public void GetProfile(final String username, String bio, String imageUrl) {

                                                // Following yourself stores the link but sends no
                                                // notification.
                                                if (! followid.equals(IsLogIn.GetCurrentUserId())){
                                                    // The no-argument Handler posts to the looper of the
                                                    // calling thread. Task callbacks run on the main
                                                    // thread, so the five-second delay runs there.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            SendFollowingNotification(followid,username);


                                                        }
                                                    },5000);
                                                }
                                            }
                                        });


                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        // A failure of the second write gets this toast.
                                        Toast.makeText(context, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                    }
                                });


                    }
                });








    }
    // unfollow user
    public void unfollowUser(Context context, String current, String followid,Button btnFollow){
        // Kept for the button text set once both deletes succeed.
        Resources res = context.getResources();

        // Writing null deletes the entry. As in followUser, the second delete runs only after the
        // first succeeds.
        dbfollow.child("follower").child(followid).child(current).setValue(null)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                        // If the follower entry could not be removed, the following entry is left
                        // alone and only the error toast shows.
                        if (!task.isSuccessful()) {
                            Toast.makeText(context, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            return;
                        }
                        dbfollow.child("following").child(current).child(followid).setValue(null)
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {

                                        // A failed second delete gets its toast from the failure
                                        // listener below and leaves the button text unchanged.
                                        if (!task.isSuccessful())
                                            return;
                                        // The button goes back to Follow only after both entries
                                        // are gone.
                                        btnFollow.setText(res.getString(R.string.String_Follow));

                                        Toast.makeText(context, context.getString(R.string.unfollow_message), Toast.LENGTH_LONG).show();


                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Toast.makeText(context, "Something went wrong please try again later", Toast.LENGTH_LONG).show();

                            }
                        });

                    }
                });

        // Shown right away, before either delete completes and whatever their outcome.
        Toast.makeText(context, context.getString(R.string.unfollow_message), Toast.LENGTH_LONG).show();
    }

    // check if @user is my following
    public void isMyFollowing(String current,String followid, final IIsMyFollowing isMyFollowing){
        // Only the following side is read, once, so the answer reflects that moment and is not
        // updated later.
        dbfollow.child("following").child(current)
                .child(followid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Any stored value under the pair, such as a Time entry, counts as following.
                if (dataSnapshot.exists()){
                    isMyFollowing.IsmyFollowing(true);
                }else {
                    isMyFollowing.IsmyFollowing(false);
                }
            }

            // On a read error the callback is never called, so the caller gets no answer.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    //Send Following Notification
    private static void SendFollowingNotification(String receiver, final String username){

        final APIService apiService;
        // The Retrofit service is built on the FCM base URL, and the request itself is defined by
        // APIService.
        apiService = Client.getClient("https://fcm.googleapis.com/").create(APIService.class);
        //Get token of the followed user to send him the notification
        Query tokens = FirebaseDatabase.getInstance().getReference("Tokens").orderByKey().equalTo(receiver);
        // The token is read once, so a later change to it sends nothing again.
        tokens.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Runs once when the followed user has a stored token. With no token nothing is
                // sent and nothing is reported.
                for (DataSnapshot ds : dataSnapshot.getChildren()) {

                    Token token = ds.getValue(Token.class);

                    // The body reads as the follower's name followed by " Started following you",
                    // and the title is "New Follower".
                    Data data = new Data(IsLogIn.GetCurrentUserId(),R.drawable.icon,
                            username + " Started following you" ,"New Follower",receiver,"follow");

                    Sender sender = new Sender(data, token.getToken());

                    apiService.sendNotification(sender)
                            .enqueue(new Callback<MyResponse>() {
                                @Override
                                public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {

                                    // Only a 200 reply is inspected. A success count other than 1
                                    // is logged, while other status codes and network failures
                                    // pass silently.
                                    if (response.code() == 200){
                                        if (response.body().success !=1){

                                            Log.d("Warning","failed to send notification");

                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<MyResponse> call, Throwable t) {

                                }
                            });
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }



}
