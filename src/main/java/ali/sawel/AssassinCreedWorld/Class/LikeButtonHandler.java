/*
 * Writes and removes the signed-in user's like on a post under `Like/PostLike/<post>/<user>/time`.
 * After a like, it reads the post's like count once. When the count is above five and the post
 * belongs to someone else, it sends that owner a push notification through Firebase Cloud
 * Messaging, after a five-second wait. Both methods only show a toast when nobody is signed in.
 */
package ali.sawel.AssassinCreedWorld.Class;

import ali.sawel.AssassinCreedWorld.Interface.APIService;
import ali.sawel.AssassinCreedWorld.Interface.IGetNumbersForCommentsOrLikes;
import ali.sawel.AssassinCreedWorld.Interface.IUserProfileInfo;
import ali.sawel.AssassinCreedWorld.Notification.Client;
import ali.sawel.AssassinCreedWorld.Notification.Data;
import ali.sawel.AssassinCreedWorld.Notification.MyResponse;
import ali.sawel.AssassinCreedWorld.Notification.Sender;
import ali.sawel.AssassinCreedWorld.Notification.Token;
import ali.sawel.AssassinCreedWorld.R;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikeButtonHandler {

    /**
     * `notify` is the like button: its selected state decides, after the delay, whether the
     * notification still goes out.
     */
    public static void LikePost(final String key, final Context context, final String reciver_id, final String post_title, final ImageButton notify) {
        if (IsLogIn.GetCurrentUserId() != null) {


            // The stored value is the current time in milliseconds, written as a string.
            FirebaseDatabase.getInstance().getReference("Like").child("PostLike")
                    .child(key).child(IsLogIn.GetCurrentUserId()).child("time")
                    .setValue(Long.toString(System.currentTimeMillis()));
            // The count is read after the write, so it includes this like. It is read once: later
            // likes of the post must not send this notification again.
            final GetNumbersOfCommentsOrLikes likesNumber = new GetNumbersOfCommentsOrLikes();
            likesNumber.GetLikesNumber(key, new IGetNumbersForCommentsOrLikes() {
                @Override
                public void GetNumber(String number) {
                    likesNumber.RemoveListeners();
                    final int num=Integer.parseInt(number);
                    // Only counts above five notify. For example, a count of 7 sends "<name> and 6
                    // more liked your post", since num-1 leaves out the liker.
                    if (num>5){

                        new GetUserProfile().GetProfile(IsLogIn.GetCurrentUserId(), new IUserProfileInfo() {
                            @Override
                            public void GetProfile(String user_name, String user_bio, String user_imageUrl) {
                                // Liking one's own post never notifies.
                                if (!reciver_id.equals(IsLogIn.GetCurrentUserId())){
                                    final String name=user_name;
                                    // The button is checked five seconds later, so deselecting it
                                    // in that time sends nothing.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (notify.isSelected()){
                                                SendLikeNotification(reciver_id,name,post_title,String.valueOf(num-1));
                                            }
                                        }
                                    },5000);
                                }
                            }
                        });
                    }
                }
            });

        } else {
            Toast.makeText(context, "You have to log-in first", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Setting the user's node to null deletes the like and its time stamp.
     */
    public static void UnLikePost(String key, Context context) {
        if (IsLogIn.GetCurrentUserId() != null) {

            FirebaseDatabase.getInstance().getReference("Like").child("PostLike")
                    .child(key).child(IsLogIn.GetCurrentUserId())
                    .setValue(null);

        } else {
            Toast.makeText(context, "You have to log-in first", Toast.LENGTH_LONG).show();
        }
    }

    private static void SendLikeNotification(final String reciever, final String username, final String post_title, final String numbers) {
        final APIService apiService = Client.getClient("https://fcm.googleapis.com/").create(APIService.class);

        DatabaseReference tokenRef=FirebaseDatabase.getInstance().getReference("Tokens");
        // Ordering by key and matching the receiver id selects at most one token child.
        Query query=tokenRef.orderByKey().equalTo(reciever);
        // The token is read once, so a later change to it sends nothing again.
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot:dataSnapshot.getChildren()){
                    Token token=snapshot.getValue(Token.class);
                    Data data=new Data(IsLogIn.GetCurrentUserId(),
                            R.drawable.icon, post_title,  username
                            +" and " +numbers+" more" +" liked your post",reciever,"like");
                    Sender sender=new Sender(data,token.getToken());
                    apiService.sendNotification(sender)
                            .enqueue(new Callback<MyResponse>() {
                                @Override
                                public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {
                                    // A failure is logged only when the reply is HTTP 200 and
                                    // `success` is not 1. Other status codes and transport
                                    // failures are ignored.
                                    if (response.code()==200)
                                        if (response.body().success!=1){
                                            Log.d("Warning","failed to send notification");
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
