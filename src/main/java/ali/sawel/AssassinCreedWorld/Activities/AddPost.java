/*
 * Lets a signed-in user write a text-only post or edit one under the Posts node of the Realtime
 * Database. init reads the edit extras and picks the target key, and addPost checks the form and
 * writes a model whose image URL is empty. On a successful write the completion handler clears the
 * form and closes the screen. Editing then leads to the account view, while a new post leads to a
 * fresh home screen.
 */
package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.Class.ClosingHandler;
import ali.sawel.AssassinCreedWorld.Class.ConnectionDetection;
import ali.sawel.AssassinCreedWorld.Class.IsLogIn;
import ali.sawel.AssassinCreedWorld.Model.HomeRecyclerModel;
import ali.sawel.AssassinCreedWorld.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class AddPost extends AppCompatActivity {

    private ImageView close;
    private Activity mActivity;
    private ConnectionDetection connectionDetection;
    private EditText PostTitleTextView;
    private EditText PostBodyTextView;
    private Button post_button;
    private DatabaseReference dbaddPost;
    private HomeRecyclerModel mHomeRecyclerModel;
    private String id, title, post, edit;


    /**
     * Calls only the default back handling, so back closes the screen without saving.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_post);
        // init must come first because it looks up the close view that ClosingOnlyOpenedActivity
        // is given below.
        init();
        NoUserLoggedIn();

        //CLOSE ACTIVITY
        ClosingHandler.ClosingOnlyOpenedActivity(close, this);
    }

    private void init(){
        connectionDetection = new ConnectionDetection(this);
        Intent intent = getIntent();
        mActivity = this;
        post_button = findViewById(R.id.post_button);
        close = findViewById(R.id.add_post_close);
        PostTitleTextView = findViewById(R.id.post_edit_title);
        PostBodyTextView = findViewById(R.id.post_edit_text);
        edit = intent.getStringExtra("edit");
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("TitleOfPost");
        post = intent.getStringExtra("ContentOfPost");

        // Edit mode needs the exact string "true"; the id extra then names the post to overwrite.
        if (edit != null && edit.equals("true")) {

            //CREATE THE DATABASE "POSTS" REFERENCE WITH ID
            dbaddPost = FirebaseDatabase.getInstance().getReference("Posts").child(id);

            //SET TEXTS TITLE AND BODY
            PostTitleTextView.setText(title);
            PostBodyTextView.setText(post);

        }else {
            //CREATE THE DATABASE "POSTS" REFERENCE WITH TIME ID BECAUSE IT'S NEW POST
            dbaddPost = FirebaseDatabase.getInstance().getReference("Posts").child(Long.toString(System.currentTimeMillis()));
        }

        post_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addPost(view);
            }
        });
    }


    /**
     * Runs after init, so for a user who is not signed in the form is already built before the
     * screen is replaced by a new home instance.
     */
    private void NoUserLoggedIn(){
        //NOT LOGGED IN
        if(IsLogIn.GetCurrentUserId() == null){
            ClosingHandler.CloseAndCreateNewHomeInstance(this);
        }
    }

    /**
     * Checks run in order: connection, then the body. The title is optional and neither field is
     * trimmed, so a body of spaces counts as content and is saved as it is.
     */
    private  void addPost(View view) {
        //GET THE BODY AND TITLE
        final String PostBody = PostBodyTextView.getText().toString();
        final String PostTitle = PostTitleTextView.getText().toString();
        if (!connectionDetection.isConnected()) {
            connectionDetection.NotConnectedMessage(view);
        } else if (PostBody.equals("")) {
            Toast.makeText(getApplicationContext(), "Content is empty", Toast.LENGTH_LONG).show();
        } else {

            final ProgressDialog progressDialog = new ProgressDialog(mActivity);
            progressDialog.setTitle("Posting...");
            progressDialog.show();
            PostTitleTextView.setEnabled(true);
            // The image URL is left empty because this screen never picks an image; the author
            // field is the current user id.
            mHomeRecyclerModel = new HomeRecyclerModel(PostTitle, PostBody, "", IsLogIn.GetCurrentUserId());

            // onComplete runs on both success and failure. A failed write only dismisses the
            // dialog, keeping the fields and the screen, and the failure listener adds a toast.
            dbaddPost.setValue(mHomeRecyclerModel).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (!task.isSuccessful()) {
                        progressDialog.dismiss();
                        return;
                    }
                    // Fields are cleared only after a confirmed write, so a failure leaves the
                    // typed text in place for another try.
                    PostTitleTextView.setText("");
                    PostBodyTextView.setText("");

                    // Both branches dismiss the dialog before navigating; editing returns to the
                    // account view, and a new post opens a new home instance.
                    if (edit != null && edit.equals("true")) {
                        progressDialog.dismiss();
                        ClosingHandler.CloseCurrentAndOpenAccountFragment(mActivity);
                        Toast.makeText(getApplicationContext(), "Post Edited successfully", Toast.LENGTH_LONG).show();

                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Post successful", Toast.LENGTH_LONG).show();
                        ClosingHandler.CloseAndCreateNewHomeInstance(mActivity);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Toast.makeText(getApplicationContext(),"Failed to post, please try again",Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
