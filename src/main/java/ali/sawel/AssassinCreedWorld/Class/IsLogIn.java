package ali.sawel.AssassinCreedWorld.Class;

import com.google.firebase.auth.FirebaseAuth;

public class IsLogIn {
    // uid of the signed-in user, or null
    public static String GetCurrentUserId() {
        if (FirebaseAuth.getInstance().getCurrentUser() == null)
            return null;
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }
}
