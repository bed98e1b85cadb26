/*
 * Groups the app's confirmation dialogs. Each one builds an AlertDialog and runs its database,
 * storage or navigation action only in the Yes handler. The two instance methods build on a given
 * Activity. The three static ones take a Context that must be able to show a dialog. Each deletion
 * writes null to a Realtime Database reference, which removes that node and everything beneath it.
 */
package ali.sawel.AssassinCreedWorld.Class;

import ali.sawel.AssassinCreedWorld.R;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;

// Dialogs that ask before acting; "No" changes nothing
public class PopUpMessages {

    // leave the app
    public void ExitingAlertMessage(Context context, final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(context.getString(R.string.app_name))
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity closes this activity and every activity below it in the
                        // same task, which leaves the app.
                        activity.finishAffinity();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    // delete Posts/<key> and its image, then show the account screen again
    public void DeletingPost(Context context, final String key, final Activity activity, final String imageUrl) {
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to delete this post?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FirebaseDatabase.getInstance().getReference("Posts").child(key).setValue(null);
                        // The storage delete runs only when a URL was given, so a post without an
                        // image skips it. getReferenceFromUrl expects a Firebase Storage URL.
                        if (imageUrl != null && !imageUrl.equals(""))
                            FirebaseStorage.getInstance().getReferenceFromUrl(imageUrl).delete();
                        // Navigation does not wait for either delete to finish; both writes
                        // complete in the background.
                        ClosingHandler.CloseCurrentAndOpenAccountFragment(activity);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Asks before unfollowing userId. The follower is the user signed in when Yes is tapped, and
     * the button is passed on to FollowHandler with both ids.
     */
    public static void UnFollowAlertMessage(final String userId, Activity activity, final FollowHandler followHandler, final Context context, final Button button) {
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to unfollow this user?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        followHandler.unfollowUser(context, IsLogIn.GetCurrentUserId(), userId, button);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    // context must be an activity
    public static void DeleteComment(final DatabaseReference comment, Context context) {
        new AlertDialog.Builder(context)
                .setMessage("Do you want to delete this comment?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        comment.setValue(null);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    // deletes the reply and the replies made to it; context must be an activity
    public static void DeleteReply(final DatabaseReference reply, Context context, final DatabaseReference repliesOfIt, String postId) {
        new AlertDialog.Builder(context)
                .setMessage("Do you want to delete this reply?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The reply and its replies are removed by two separate writes, not as one
                        // atomic step.
                        reply.setValue(null);
                        repliesOfIt.setValue(null);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
