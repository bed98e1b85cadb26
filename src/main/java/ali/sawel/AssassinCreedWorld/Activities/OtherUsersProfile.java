/*
 * Shows another user's profile: picture, name, bio, follower and following counts, posts and a
 * follow button. onCreate reads the 'user_id' extra. Initialization then binds the views and
 * starts asynchronous reads through GetUserProfile, FollowHandler and GetPosts, and each read
 * fills its own views from a callback. FollowAndUnFollow then sets up the follow button, and
 * ClosingHandler wires the close icon. The follower and following areas open
 * MyFollowingAndFollower, and tapping the picture opens ImageDisplay.
 */
package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.Class.ClosingHandler;
import ali.sawel.AssassinCreedWorld.Class.FollowHandler;
import ali.sawel.AssassinCreedWorld.Class.GetPosts;
import ali.sawel.AssassinCreedWorld.Class.GetUserProfile;
import ali.sawel.AssassinCreedWorld.Class.IsLogIn;
import ali.sawel.AssassinCreedWorld.Class.PopUpMessages;
import ali.sawel.AssassinCreedWorld.Interface.IFollowDatabaseCallback;
import ali.sawel.AssassinCreedWorld.Interface.IIsMyFollowing;
import ali.sawel.AssassinCreedWorld.Interface.IUserProfileInfo;
import ali.sawel.AssassinCreedWorld.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;

public class OtherUsersProfile extends AppCompatActivity {


    /**
     * Id of the profile being shown; every read and both list intents use it.
     */
    private String other_user_id;
    private ImageView imageView, close;
    private TextView userName, userBio, followerNum, followingNum;
    private RecyclerView recyclerView;
    private ProgressBar mProgressBar;
    private Button follow;
    private FollowHandler followHandler;
    private GetUserProfile mGetUserProfile;
    private LinearLayout followers_layout, following_layout;
    /**
     * Passed to PopUpMessages.UnFollowAlertMessage from inside a listener, where 'this' would
     * refer to the listener rather than the activity.
     */
    private Activity mActivity;
    private String previous_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        other_user_id = intent.getStringExtra("user_id");
        previous_activity = intent.getStringExtra("previous_activity");

        // The layout must be set before Initialization, which looks up views in it.
        setContentView(R.layout.activity_other_users_profile);
        Initialization();
        // Runs after Initialization because it needs follow and followHandler, which are assigned
        // there.
        FollowAndUnFollow();
        ClosingHandler.ClosingOnlyOpenedActivity(close,this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        }
    private void Initialization() {

        mActivity = this;
        imageView = findViewById(R.id.other_user_image);
        userName = findViewById(R.id.other_user_name);
        userBio = findViewById(R.id.other_user_bio);
        close = findViewById(R.id.other_account_close);
        follow = findViewById(R.id.other_account_follow_button);
        followerNum = findViewById(R.id.other_follwers_number);
        followingNum = findViewById(R.id.other_following_number);
        mProgressBar = findViewById(R.id.progressbar_other_user_profile);
        followers_layout = findViewById(R.id.others_followers_layout);
        following_layout = findViewById(R.id.others_following_layout);
        followHandler = new FollowHandler();
        mGetUserProfile = new GetUserProfile();

        mGetUserProfile.GetProfile(other_user_id, new IUserProfileInfo() {
            @Override
            public void GetProfile(String userName, String userBio, String userImage) {
                // A null URL falls back to the bundled default picture; any other value, including
                // an empty string, goes to Glide.
                if (userImage!=null){
                    Glide.with(getApplicationContext())
                            .load(userImage)
                            .into(imageView);
                }else{
                    imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.default_profile_image));
                }
                // The qualified names are needed because the callback's parameters shadow the
                // fields userName and userBio.
                OtherUsersProfile.this.userName.setText(userName);
                OtherUsersProfile.this.userBio.setText(userBio);
            }
        });
        // Each count arrives as a string and is set as soon as its callback fires.
        followHandler.getFollowersNumber(other_user_id, new IFollowDatabaseCallback() {
            @Override
            public void OnFollowDataCallBack(String number) {
                followerNum.setText(number);
            }
        });
        followHandler.getFollowingNumber(other_user_id, new IFollowDatabaseCallback() {
            @Override
            public void OnFollowDataCallBack(String number) {
                followingNum.setText(number);

            }
        });
        // Opens the list screen with get='following'. No previous_activity extra is set, so that
        // screen's close and back only leave it.
        following_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),MyFollowingAndFollower.class);
                intent.putExtra("get","following");
                intent.putExtra("id",other_user_id);
                startActivity(intent);
            }
        });
        followers_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),MyFollowingAndFollower.class);
                intent.putExtra("get","follower");
                intent.putExtra("id",other_user_id);
                startActivity(intent);

            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image URL is read again on each tap rather than kept from the first load.
                mGetUserProfile.GetProfile(other_user_id, new IUserProfileInfo() {
                    @Override
                    public void GetProfile(String userName, String userBio, String userImage) {

                        Intent intent = new Intent(getApplicationContext(), ImageDisplay.class);
                        // Nothing opens when the URL is null or empty.
                        if (userImage!=null && !userImage.equals("")){
                            intent.putExtra("url", userImage);
                            // NEW_TASK is added on API levels up to M (23) and from P (28) onward;
                            // on 24 to 27 the intent starts without it.
                            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            startActivity(intent);
                        }

                    }
                });




            }
        });

        recyclerView = findViewById(R.id.other_user_posts);
        // With nested scrolling off, the post list scrolls with its parent instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        GetPosts getPosts = new GetPosts(recyclerView, getApplicationContext(), mProgressBar, this);
        // Hands the list, progress bar and this activity to GetPosts, which loads the posts for
        // other_user_id with the 'OtherUsers' argument.
        getPosts.GetAllOrOnePost(other_user_id, "OtherUsers");
    }

    /**
     * Hides the button on the viewer's own profile. Otherwise, while someone is signed in, the
     * label is set once from the current follow state.
     */
    public void FollowAndUnFollow(){
        // When GetCurrentUserId returns null, equals is false, so the button stays visible for a
        // signed-out viewer.
        if (other_user_id.equals(IsLogIn.GetCurrentUserId()))
            follow.setVisibility(View.GONE);
        else {
            // The label is set only for a signed-in viewer; signed out, the button keeps the text
            // it already has.
            if (IsLogIn.GetCurrentUserId() != null)
            followHandler.isMyFollowing(IsLogIn.GetCurrentUserId(), other_user_id, new IIsMyFollowing() {
                @Override
                public void IsmyFollowing(boolean mIsMyFollowing) {
                    if (mIsMyFollowing)
                        follow.setText(getString(R.string.String_Following));
                    else
                        follow.setText(getString(R.string.String_Follow));
                }
            });

            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sign-in is checked at tap time, not at setup, so a sign-in made after the
                    // screen opened is used.
                    if (FirebaseAuth.getInstance().getCurrentUser() == null)
                        Toast.makeText(getApplicationContext(), "You must log in first", Toast.LENGTH_LONG).show();
                    else {
                        // Follow state is read afresh on each tap, not taken from the label. If
                        // the viewer already follows, the unfollow confirmation opens; otherwise
                        // followUser runs at once and is given the button.
                        followHandler.isMyFollowing(IsLogIn.GetCurrentUserId(), other_user_id, new IIsMyFollowing() {
                            @Override
                            public void IsmyFollowing(boolean mIsMyFollowing) {
                                if (mIsMyFollowing) {
                                    PopUpMessages.UnFollowAlertMessage(other_user_id, mActivity, followHandler, getApplicationContext(), follow);
                                } else
                                    followHandler.followUser(getApplicationContext(), IsLogIn.GetCurrentUserId(), other_user_id, follow);

                            }
                        });
                    }
                }
            });
        }
    }
}
