/*
 * Sends a user with no record in the database to the profile editor. It reads Account/<userId>
 * once, and only when nothing is stored there does it start UserProfileEdit from the given
 * context. An existing record, or a failed read, leaves the user where they are.
 */
package ali.sawel.AssassinCreedWorld.Class;

import ali.sawel.AssassinCreedWorld.Activities.UserProfileEdit;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class CheckUserInDatabase {

    public static void CheckIfUserIsInDatabase(String userId, Context context){

        FirebaseDatabase.getInstance().getReference("Account")
                .child(userId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A missing node means this user has never saved a profile. Any value at
                        // all, even an empty one, counts as present.
                        if (!dataSnapshot.exists()){
                            Intent intent = new Intent(context, UserProfileEdit.class);
                            // NEW_TASK is added on API 23 and below and on 28 and up. On 24 to 27
                            // the intent starts without it.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                            {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }
}
