/*
 * Builds one of two screens from the same layout, depending on whether a user is signed in. Signed
 * out, InitLogIn wires the log-in and sign-up buttons to LogInOrSignUp. That method runs the
 * matching FirebaseAuth task, stores the messaging token and reopens the account screen. Signed
 * in, InitProfile fills the profile and follow counts from asynchronous callbacks. It also loads
 * the user's own posts through GetPosts and wires buttons for posting, editing, follow lists and
 * log-out.
 */
package ali.sawel.AssassinCreedWorld.Fragment;

import ali.sawel.AssassinCreedWorld.Activities.AddImagePost;
import ali.sawel.AssassinCreedWorld.Activities.AddPost;
import ali.sawel.AssassinCreedWorld.Activities.MyFollowingAndFollower;
import ali.sawel.AssassinCreedWorld.Activities.UserProfileEdit;
import ali.sawel.AssassinCreedWorld.Class.ClosingHandler;
import ali.sawel.AssassinCreedWorld.Class.FollowHandler;
import ali.sawel.AssassinCreedWorld.Class.GetPosts;
import ali.sawel.AssassinCreedWorld.Class.GetUserProfile;
import ali.sawel.AssassinCreedWorld.Class.IsLogIn;
import ali.sawel.AssassinCreedWorld.Interface.IFollowDatabaseCallback;
import ali.sawel.AssassinCreedWorld.Interface.IUserProfileInfo;
import ali.sawel.AssassinCreedWorld.Notification.Token;
import ali.sawel.AssassinCreedWorld.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Account screen: email and password log in / sign up when signed out, otherwise the user's
 * profile, follow counts, own posts and buttons to post, edit the profile and log out.
 */
public class AccountFragment extends Fragment {

    /**
     * Set only on the signed-out path; they stay null when InitProfile runs instead.
     */
    private EditText email, password;
    /**
     * Set only on the signed-in path, where the profile and follow callbacks write into them.
     */
    private ImageView image;
    private TextView name, bio, followersNumber, followingNumber;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);

        String userId = IsLogIn.GetCurrentUserId();
        if (userId == null) {
            InitLogIn(view);
        } else {
            // Both layouts live in the one inflated view. Hiding the log-in part and showing the
            // profile part selects the signed-in screen.
            view.findViewById(R.id.account_log_in_layout).setVisibility(View.GONE);
            view.findViewById(R.id.account_profile_layout).setVisibility(View.VISIBLE);
            InitProfile(view, userId);
        }
        return view;
    }

    private void InitLogIn(View view) {
        email = view.findViewById(R.id.account_email);
        password = view.findViewById(R.id.account_password);

        view.findViewById(R.id.account_log_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogInOrSignUp(false);
            }
        });
        view.findViewById(R.id.account_sign_up_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogInOrSignUp(true);
            }
        });
    }

    // signs in, or creates the account, with the typed email and password
    private void LogInOrSignUp(boolean isNewUser) {
        String mEmail = email.getText().toString().trim();
        // The email is trimmed, but the password is kept exactly as typed because spaces can be
        // part of it.
        String mPassword = password.getText().toString();
        if (mEmail.isEmpty() || mPassword.isEmpty()) {
            Toast.makeText(getActivity(), "Enter your email and password", Toast.LENGTH_SHORT).show();
            return;
        }

        FirebaseAuth auth = FirebaseAuth.getInstance();
        // isNewUser picks the task: true creates the account, false signs in. Both return the same
        // AuthResult task, so one listener handles either.
        Task<AuthResult> authTask = isNewUser ? auth.createUserWithEmailAndPassword(mEmail, mPassword)
                : auth.signInWithEmailAndPassword(mEmail, mPassword);
        authTask.addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                // the fragment may be gone by now
                if (getActivity() == null)
                    return;
                if (task.isSuccessful()) {
                    // SaveToken reads the uid itself. This works here because a successful create
                    // or sign-in leaves that user signed in.
                    SaveToken();
                    // Home checks the Account node on start, so a new user goes on to UserProfileEdit
                    ClosingHandler.CloseCurrentAndOpenAccountFragment(getActivity());
                } else {
                    // Shows the auth error's own message, such as a wrong password or an email
                    // already in use.
                    Toast.makeText(getActivity(), task.getException().getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // stores this install's messaging token under Tokens/<uid> so others can notify this user
    private void SaveToken() {
        // The uid is captured before the token request so the write goes to the account that just
        // signed in.
        final String userId = IsLogIn.GetCurrentUserId();
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                // Writes the Token object at Tokens/<uid>, replacing whatever value was stored
                // there before.
                FirebaseDatabase.getInstance().getReference("Tokens").child(userId).setValue(new Token(token));
            }
        });
    }

    private void InitProfile(View view, final String userId) {
        image = view.findViewById(R.id.account_image);
        name = view.findViewById(R.id.account_name);
        bio = view.findViewById(R.id.account_bio);
        followersNumber = view.findViewById(R.id.account_followers_number);
        followingNumber = view.findViewById(R.id.account_following_number);

        new GetUserProfile().GetProfile(userId, new IUserProfileInfo() {
            @Override
            public void GetProfile(String user_name, String user_bio, String imageUrl) {
                // isAdded stops the callback if the fragment has left its activity before the
                // profile read returned, since its views and Glide would no longer be usable.
                if (!isAdded())
                    return;
                name.setText(user_name);
                bio.setText(user_bio);
                // A null or empty URL falls back to the bundled default picture, so a user without
                // one still shows an image.
                if (imageUrl == null || imageUrl.isEmpty())
                    image.setImageResource(R.drawable.default_profile_image);
                else
                    Glide.with(AccountFragment.this).load(imageUrl).into(image);
            }
        });

        FollowHandler followHandler = new FollowHandler();
        // Each count arrives as a string through its own callback. The two reads are independent
        // and can finish in either order.
        followHandler.getFollowersNumber(userId, new IFollowDatabaseCallback() {
            @Override
            public void OnFollowDataCallBack(String number) {
                followersNumber.setText(number);
            }
        });
        followHandler.getFollowingNumber(userId, new IFollowDatabaseCallback() {
            @Override
            public void OnFollowDataCallBack(String number) {
                followingNumber.setText(number);
            }
        });

        view.findViewById(R.id.account_followers_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenFollowList("follower", userId);
            }
        });
        view.findViewById(R.id.account_following_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenFollowList("following", userId);
            }
        });

        // own posts, with edit and delete from UserProfilePostsAdapter
        RecyclerView recyclerView = view.findViewById(R.id.account_posts);
        ProgressBar progressBar = view.findViewById(R.id.account_progressbar);
        new GetPosts(recyclerView, getActivity(), progressBar, getActivity()).GetAllOrOnePost(userId, "AccountFragment");

        view.findViewById(R.id.account_add_post_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddPost.class));
            }
        });
        view.findViewById(R.id.account_add_image_post_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddImagePost.class));
            }
        });
        view.findViewById(R.id.account_edit_profile_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UserProfileEdit.class));
            }
        });
        view.findViewById(R.id.account_log_out_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signing out before Home is rebuilt means the new Home, and the fragment it
                // shows, start in the signed-out state.
                FirebaseAuth.getInstance().signOut();
                ClosingHandler.CloseAndCreateNewHomeInstance(getActivity());
            }
        });
    }

    // followers or followings list of this user
    private void OpenFollowList(String get, String userId) {
        // Extras: get selects follower or following, id names whose list to show, and
        // previous_activity carries the NoPreviousActivity value to the follow-list screen.
        Intent intent = new Intent(getActivity(), MyFollowingAndFollower.class);
        intent.putExtra("get", get);
        intent.putExtra("id", userId);
        intent.putExtra("previous_activity", "NoPreviousActivity");
        startActivity(intent);
    }
}
