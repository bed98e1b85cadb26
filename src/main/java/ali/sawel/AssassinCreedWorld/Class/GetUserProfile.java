/*
 * Reads the `Account` node once per call and answers through a callback interface. GetProfile
 * passes one account's name, bio and image to the caller. CheckUniqueName reports whether a name
 * is free, where free means no other account already uses it.
 */
package ali.sawel.AssassinCreedWorld.Class;

import ali.sawel.AssassinCreedWorld.Interface.ICheckUserName;
import ali.sawel.AssassinCreedWorld.Interface.IUserProfileInfo;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class GetUserProfile {
    DatabaseReference dbAllUsers;

    /**
     * The callback fires only for the child whose key equals `userId`. With a null id, no match,
     * or a cancelled read, it is never called.
     */
    public void GetProfile(final String userId, final IUserProfileInfo iUserProfileInfo) {
        dbAllUsers = FirebaseDatabase.getInstance().getReference("Account");
        dbAllUsers.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        if (snapshot.getKey() != null)
                            if (userId != null) {
                                if (userId.equals(snapshot.getKey())) {
                                    final String user_name = snapshot.child("name").getValue(String.class);
                                    final String user_imageUrl = snapshot.child("imageUrl").getValue(String.class);
                                    final String user_bio = snapshot.child("bio").getValue(String.class);
                                    iUserProfileInfo.GetProfile(user_name, user_bio, user_imageUrl);
                                }
                            }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * The result counts as not unique only when another account holds the same name; the caller's
     * own account (`UserId`) is skipped. For example, with name "x" and UserId "a", an account "b"
     * also named "x" gives false, while only "a" named "x" gives true.
     */
    public void CheckUniqueName(final String CurrentUserName, final String UserId, final ICheckUserName iCheckUserName) {
        dbAllUsers = FirebaseDatabase.getInstance().getReference("Account");
        dbAllUsers.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    boolean isUnique = true;
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        final String Username = snapshot.child("name").getValue(String.class);
                        final String key = snapshot.getKey();
                        if (CurrentUserName.equals(Username) && !UserId.equals(key)) {
                            isUnique = false;
                        }
                    }
                    iCheckUserName.CheckUSerName(isUnique);
                } else
                    iCheckUserName.CheckUSerName(true); // no accounts yet, so no name is taken
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
}
