/*
 * Lists the comments of one post and lets a logged-in user add new ones, and holds the two static
 * helpers that Comment_Edit_Reply also uses. onCreate reads the post id and author from the
 * intent, builds the Comments/<id> reference in init, sets up the input for the login state, wires
 * the post button and starts the live list listener. That listener's handle is kept so it can be
 * swapped when the user posts and removed in onDestroy. Posting writes the comment and userid
 * under a timestamp key, restarts the listener and, for user-owned posts, sends a delayed push
 * message through FCM to the author, using the token stored under Tokens/<receiver>.
 * Recycler_comment rebuilds the shared list newest first on every change.
 */
package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.Adapter.CommentAdapter;
import ali.sawel.AssassinCreedWorld.Class.ClosingHandler;
import ali.sawel.AssassinCreedWorld.Class.ConnectionDetection;
import ali.sawel.AssassinCreedWorld.Class.GetUserProfile;
import ali.sawel.AssassinCreedWorld.Class.IsLogIn;
import ali.sawel.AssassinCreedWorld.Interface.APIService;
import ali.sawel.AssassinCreedWorld.Interface.IUserProfileInfo;
import ali.sawel.AssassinCreedWorld.Model.CommentModel;
import ali.sawel.AssassinCreedWorld.Notification.Client;
import ali.sawel.AssassinCreedWorld.Notification.Data;
import ali.sawel.AssassinCreedWorld.Notification.MyResponse;
import ali.sawel.AssassinCreedWorld.Notification.Sender;
import ali.sawel.AssassinCreedWorld.Notification.Token;
import ali.sawel.AssassinCreedWorld.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Comments extends AppCompatActivity {
    private ImageView close;
    private EditText editText;
    private ProgressBar mProgressBar;
    /**
     * id is the post key, user_post is the string "true" for user-owned posts, post_user_id is the
     * post author, and comment holds the last posted text.
     */
    private String id, user_post, post_user_id, comment;
    private RecyclerView recyclerView;
    private List<CommentModel> list;
    private CommentAdapter adapter;
    private TextView  noContent;
    private ConnectionDetection connectionDetection;
    private DatabaseReference dbgetcomment, dbaddcomment, dbaccount;
    // the list's listener, removed when a new one replaces it and when the screen closes
    private ValueEventListener commentsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        user_post = intent.getStringExtra("user_post");
        post_user_id = intent.getStringExtra("user_id");


        // init needs id, so it must run after the extras are read above.
        init();
        //Checking login and setting up comment input
        Validation();
        PostButtonPressed();
        //comment recycler
                commentsListener = Recycler_comment(dbgetcomment, mProgressBar, list, adapter, id, "",noContent);

        ClosingHandler.ClosingOnlyOpenedActivity(close, this);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Detaching the current listener stops list rebuilds after the activity is destroyed.
        dbgetcomment.removeEventListener(commentsListener);
        super.onDestroy();
    }

    private void init() {
        mProgressBar = findViewById(R.id.progressbar_comment);
        noContent = findViewById(R.id.no_content_comment);
        editText = findViewById(R.id.comment_edit_text);
        close = findViewById(R.id.comment_close);
        recyclerView = findViewById(R.id.recycler_comment);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        adapter = new CommentAdapter(this, list,false);
        recyclerView.setAdapter(adapter);

        // Every comment of the post sits directly under Comments/<id>, keyed by timestamp.
        dbgetcomment = FirebaseDatabase.getInstance().getReference("Comments").child(id);

        mProgressBar.setVisibility(View.VISIBLE);

    }

    private void Validation() {
        // A logged-out user gets a disabled input showing the log-in message; a logged-in user
        // gets an enabled, empty input and their profile image loaded with Glide.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            editText.setEnabled(false);
            editText.setText(getApplicationContext().getString(R.string.Log_in_first_message));
            Toast.makeText(getApplicationContext(), "Please log in First to write comment", Toast.LENGTH_LONG).show();
        } else {
            final ImageView circleImageView = findViewById(R.id.comment_user_imageView);
            new GetUserProfile().GetProfile(IsLogIn.GetCurrentUserId(), new IUserProfileInfo() {
                @Override
                public void GetProfile(String name, String bio, String image) {
                    Glide.with(getApplicationContext()).load(image).into(circleImageView);
                }
            });

            editText.setEnabled(true);
            // Clearing the text removes any log-in message left in the field.
            editText.setText("");
        }
    }

    private void PostButtonPressed() {
        connectionDetection = new ConnectionDetection(Comments.this);
        Button post_button = findViewById(R.id.comment_post_button);
        post_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is kept in a field so the delayed notification below can send it.
                comment = editText.getText().toString();
                if (!connectionDetection.isConnected()) {
                    connectionDetection.NotConnectedMessage(v);
                } else if (editText.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Empty comments are not allowed", Toast.LENGTH_LONG).show();
                } else if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    // The new comment's key is the current time in milliseconds, so keys of the
                    // same length sort in posting order.
                    dbaddcomment = FirebaseDatabase.getInstance().getReference("Comments").child(id).child(Long.toString(System.currentTimeMillis()));
                    editText.setEnabled(true);
                    // comment and userid are set as two separate writes under the same key, each
                    // raising its own change event.
                    dbaddcomment.child("comment").setValue(comment);
                    dbaddcomment.child("userid").setValue(FirebaseAuth.getInstance().getCurrentUser().getUid());
                    editText.setText("");
                    // The old listener is removed and the list cleared before a new one is
                    // attached, so only one listener writes into the list at a time.
                    dbgetcomment.removeEventListener(commentsListener);
                    list.clear();
                    // The fresh listener delivers the current data straight away, which redraws
                    // the list with the new comment.
                    commentsListener = Recycler_comment(dbgetcomment, mProgressBar, list, adapter, id, "",noContent);
                    //Sending notification for comment if its user's post
                    if (user_post != null && user_post.equals("true")) {
                        new GetUserProfile().GetProfile(IsLogIn.GetCurrentUserId(), new IUserProfileInfo() {
                            @Override
                            public void GetProfile(final String name, String bio, String image) {
                                // No notification is sent when the commenter is the post's own
                                // author.
                                if (!post_user_id.equals(IsLogIn.GetCurrentUserId())) {
                                    new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // isComment true with an empty comment id makes
                                                // sendCommentNotification build a comment payload
                                                // for the post.
                                                sendCommentNotification(id,"", post_user_id, name, comment,true,"");
                                            }
                                        }
                                            , 5000);
                                        }
                                    }
                        });
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please log in First to write comment", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public static void sendCommentNotification(final String post_id,final String comment_id,final String receiver, final String username, final String message, final  boolean isComment,final String original_comment_text) {
        // A Retrofit service for the FCM base URL is created on each call.
        APIService apiService = Client.getClient("https://fcm.googleapis.com/").create(APIService.class);
        // Keys are unique, so equalTo(receiver) matches at most one token. It is read once.
        FirebaseDatabase.getInstance().getReference("Tokens").orderByKey().equalTo(receiver).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The loop runs once when the receiver has a stored token and not at all when it
                // has none.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    final Token token = snapshot.getValue(Token.class);
                  Data data;
                  //Comment
                    if (isComment == true || comment_id.equals("")) {
                         data = new Data(
                                IsLogIn.GetCurrentUserId(),
                                R.drawable.icon,
                                message,
                                "New comment from " + username,
                                receiver,
                                "comment", post_id
                        );
                         //Reply
                    } else{
                         data = new Data(
                                IsLogIn.GetCurrentUserId(),
                                R.drawable.icon,
                                message,
                                "reply from " + username,
                                receiver,
                                "reply", post_id,comment_id,original_comment_text
                        );
                    }
                    // The payload is addressed to the receiver's device token read from the
                    // database.
                    Sender sender = new Sender(data, token.getToken());
                    apiService.sendNotification(sender).enqueue(new Callback<MyResponse>() {
                        @Override
                        public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {
                            // Only HTTP 200 responses are inspected, and a body whose success
                            // count is not 1 is logged as a warning; other codes and network
                            // failures produce no output.
                            if (response.code() == 200) {
                                if (response.body().success != 1) {
                                    Log.d("Warning", "failed to send notification");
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
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Shared by both comment screens. It keeps listening and rebuilds the whole list on every
     * change under the given reference, until the screen removes the listener it returns.
     */
    public static ValueEventListener Recycler_comment(DatabaseReference dbgetcomment,final ProgressBar progressbar, final List<CommentModel> list, final CommentAdapter adapter, final String id, final String original_comment_id, final TextView noContent) {
        // addValueEventListener returns the listener it was given, which the caller keeps for
        // removal.
        return dbgetcomment.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // The list is cleared on every event so that repeated events do not add the
                    // same comments twice.
                    list.clear();
                    progressbar.setVisibility(View.GONE);
                    noContent.setVisibility(View.GONE);

                    for (DataSnapshot snapshotItem : dataSnapshot.getChildren()) {
                        // The child key is the comment's timestamp id, kept so the comment can
                        // later be edited or answered.
                        String comment_id=snapshotItem.getKey();
                        String user_name = snapshotItem.child("username").getValue(String.class);
                        String comment = snapshotItem.child("comment").getValue(String.class);
                        String thumbnail = snapshotItem.child("thumbnail").getValue(String.class);
                        String user_id=snapshotItem.child("userid").getValue(String.class);
                        // The count is the total number of children under the reference, so every
                        // model gets the same value; for example, three comments give "3" on each.
                        String comment_number= Long.toString(dataSnapshot.getChildrenCount());

                        CommentModel modelcomment = new CommentModel(id,comment,thumbnail, user_id,user_name,comment_id,comment_number,original_comment_id);

                        list.add(modelcomment);
                    }
                    // Children arrive in key order, oldest timestamp first, so reversing puts the
                    // newest comment at the top.
                    Collections.reverse(list);
                    adapter.notifyDataSetChanged();
                } else {
                    // nothing left (the last one deleted): none stays listed
                    list.clear();
                    adapter.notifyDataSetChanged();
                    // The empty-state message and spinner change wait 3000 ms before being
                    // applied.
                    new Handler().postDelayed(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      progressbar.setVisibility(View.GONE);
                                                      noContent.setVisibility(View.VISIBLE);
                                                  }
                                              }
                            , 3000);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }


}
