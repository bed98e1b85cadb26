/*
 * Shows one comment with its live list of replies, and lets the user either add a reply or edit
 * existing text, as chosen by the Edit and Reply intent extras. init reads the extras and builds
 * the Reply/<post>/<comment> and Comments/<post>/<comment> references. onCreate then wires the
 * post button and starts the shared replies listener from Comments, keeping the returned handle so
 * onDestroy can detach it. Editing overwrites only the comment text and closes the screen. Adding
 * stores a reply under a millisecond-timestamp key and, five seconds later, notifies the comment's
 * author unless that is the current user.
 */
package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.Adapter.CommentAdapter;
import ali.sawel.AssassinCreedWorld.Class.ClosingHandler;
import ali.sawel.AssassinCreedWorld.Class.ConnectionDetection;
import ali.sawel.AssassinCreedWorld.Class.GetUserProfile;
import ali.sawel.AssassinCreedWorld.Class.IsLogIn;
import ali.sawel.AssassinCreedWorld.Interface.IUserProfileInfo;
import ali.sawel.AssassinCreedWorld.Model.CommentModel;
import ali.sawel.AssassinCreedWorld.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class Comment_Edit_Reply extends AppCompatActivity {
    private ImageView close;
    private Button post_button;
    private EditText reply_edit_textView;
    private TextView comment_text_view, noContent;
    private ProgressBar mProgressBar;
    private RecyclerView recyclerView;
    private List<CommentModel> list;
    private CommentAdapter adapter;
    /**
     * All of these come from intent extras; comment is the text being answered or edited, and
     * original_comment_id is the parent comment when the edited item is itself a reply.
     */
    private String comment_id, post_id, comment, reciver_userid,original_comment_id;
    /**
     * edit picks edit mode over add-reply mode; reply marks that the edited item is a reply rather
     * than a top-level comment.
     */
    private boolean edit,reply;
    private ConnectionDetection connectionDetection;
    private CommentModel mCommentModel;
    private DatabaseReference dbReply, dbComment;
    // the replies list's listener, removed when the screen closes
    private ValueEventListener repliesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment__edit__reply);
        init();
        Reply_Edit_Post();
        //display comment reply list
        if (post_id != null) {
            // comment_id is passed as the original comment id, so every reply model built by the
            // shared listener records which comment it answers.
            repliesListener = Comments.Recycler_comment(dbReply, mProgressBar, list, adapter, post_id, comment_id,noContent);
        }
        ClosingHandler.ClosingOnlyOpenedActivity(close,this);
    }

    @Override
    protected void onDestroy() {
        // Detaching stops the listener from rebuilding this screen's list and views after the
        // activity is gone.
        if (repliesListener != null)
            dbReply.removeEventListener(repliesListener);
        super.onDestroy();
    }


    private void init() {
        Intent intent = getIntent();
        comment_id = intent.getStringExtra("comment_id");
        post_id = intent.getStringExtra("post_id");
        comment = intent.getStringExtra("comment");
        // Both flags default to false, so an intent without them opens the screen in add-reply
        // mode.
        edit = intent.getBooleanExtra("Edit", false);
        reply = intent.getBooleanExtra("Reply", false);
         reciver_userid= intent.getStringExtra("receiver_user_id");
       original_comment_id= intent.getStringExtra("original_comment_id");

        close = findViewById(R.id.comment_edit_reply_close);
        mProgressBar = findViewById(R.id.progressbar_comment_edit_reply);
        mProgressBar.setVisibility(View.VISIBLE);
        noContent = findViewById(R.id.no_content_comment_edit_reply);
        comment_text_view = findViewById(R.id.comment_edit_reply_text);
        reply_edit_textView = findViewById(R.id.comment_edit_reply_edit_text);
        post_button = findViewById(R.id.comment_edit_reply_post_button);

        recyclerView = findViewById(R.id.comment_edit_reply_recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        adapter = new CommentAdapter(this, list,true);
        recyclerView.setAdapter(adapter);

        if (post_id != null && comment_id != null) {
            // Replies live under Reply/<post>/<comment> and comments under
            // Comments/<post>/<comment>; both references are built only when both ids were passed.
            dbReply = FirebaseDatabase.getInstance().getReference("Reply").child(post_id).child(comment_id);
            dbComment = FirebaseDatabase.getInstance().getReference("Comments").child(post_id).child(comment_id);
        }
        if (edit == true) {
            // In edit mode the input is prefilled with the current text so the user changes it
            // rather than retyping it.
            reply_edit_textView.setText(comment);
        }
        if (comment != null) {
            comment_text_view.setText(comment);
        }
    }

    private void Reply_Edit_Post() {
        connectionDetection = new ConnectionDetection(Comment_Edit_Reply.this);
        post_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Checks run in order: connectivity first, then empty input, then login; only the
                // first failing check reports.
                if (!connectionDetection.isConnected()) {
                    connectionDetection.NotConnectedMessage(v);
                } else if (reply_edit_textView.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Empty comments are not allowed", Toast.LENGTH_LONG).show();
                } else if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    final String replyText = reply_edit_textView.getText().toString();
                    if (edit == true) {
                        /*Edit Comment_reply*/
                        if(reply==true && original_comment_id!=null){
                            // When editing a reply, comment_id is the reply's own key and
                            // original_comment_id its parent, giving
                            // Reply/<post>/<parent>/<reply>; this replaces the dbReply field for
                            // the rest of the screen's life.
                            dbReply = FirebaseDatabase.getInstance().getReference("Reply").child(post_id).child(original_comment_id).child(comment_id);
                            // Only the comment child is replaced, so the stored userid and other
                            // fields of the entry are kept.
                            dbReply.child("comment").setValue(reply_edit_textView.getText().toString());
                        } else{
                        dbComment.child("comment").setValue(reply_edit_textView.getText().toString());}
                        // The screen closes as soon as the write is issued, without waiting for it
                        // to complete.
                        finish();
                    }else {
                        /*Add Reply*/
                        String timestamp= Long.toString(System.currentTimeMillis());
                        // The model carries only the reply text and the current user's uid.
                        mCommentModel = new CommentModel(replyText,
                                FirebaseAuth.getInstance().getCurrentUser().getUid());
                        // Written under Reply/<post>/<comment>/<timestamp>; the live replies
                        // listener then picks the new entry up.
                        dbReply.child(timestamp).setValue(mCommentModel).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {

                                // The toast is shown when the write task completes.
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_done_text_message), Toast.LENGTH_LONG).show();
                            }
                        });
                        //send notification for comment reply
                        new GetUserProfile().GetProfile(IsLogIn.GetCurrentUserId(), new IUserProfileInfo() {
                               @Override
                               public void GetProfile(final String name, String bio, String image) {
                                   //send notification for reply if the receiver isn't the current user
                                   if (reciver_userid != null && !reciver_userid.equals(IsLogIn.GetCurrentUserId())) {
                                       new Handler().postDelayed(new Runnable() {
                                           @Override
                                                   public void run() {
                                                       // isComment is false and comment_id is set, so
                                                       // sendCommentNotification builds a reply payload
                                                       // carrying the parent comment's text.
                                                       Comments.sendCommentNotification(post_id, comment_id, reciver_userid, name, replyText,false,comment);
                                                   }
                                               }
                                           , 5000);
                                            }
                                        }
                            });

                        // The input is cleared right after the write is queued, ready for another
                        // reply.
                        reply_edit_textView.setText("");
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please log in First to write comment", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
