/*
 * Lets a signed-in user create an image post or edit one, storing the image in Firebase Storage
 * and the post under the Posts node of the Realtime Database. onCreate reads the edit extras, init
 * fixes the database key and prefills the form, and onActivityResult records the picked image in
 * filePath. When posting, filePath decides the path: a new pick is uploaded first and its download
 * URL is written with the title and body, while without a pick an existing ImageUrl is written
 * back unchanged. After a successful upload, editing leads to the account view and a new post to a
 * new home screen; a kept image URL leads to the account view.
 */
package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.Class.ClosingHandler;
import ali.sawel.AssassinCreedWorld.Class.ConnectionDetection;
import ali.sawel.AssassinCreedWorld.Class.IsLogIn;
import ali.sawel.AssassinCreedWorld.Model.HomeRecyclerModel;
import ali.sawel.AssassinCreedWorld.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.IOException;

public class AddImagePost extends AppCompatActivity {

    /**
     * Request code that ties the chooser started in ChooseImage to its result in onActivityResult.
     */
    private static final int PICK_IMAGE_REQUEST = 71;
    /**
     * Set only when an image is picked, and cleared after an upload finishes; null means the post
     * reuses PostimageUrl.
     */
    private Uri filePath;
    private EditText ImagePostTitleText;
    private EditText ImagePostBodyText;
    private Button add_image_button, post_button;
    private ImageView image_view;
    private ImageView close;
    private Activity mActivity;
    private ConnectionDetection connectionDetection;
    private HomeRecyclerModel mHomeRecyclerModel;
    /**
     * ref holds the upload target so the success callback can ask the same object for its download
     * URL.
     */
    private StorageReference mStorageReference, ref;
    private FirebaseStorage mStorage;
    private DatabaseReference dbaddPost;
    private FrameLayout mFrameLayout;
    /**
     * The empty default of PostimageUrl is replaced in onCreate by the ImageUrl extra, which is
     * null when the intent lacks it.
     */
    private String TimeId, id, PostTitle, PostBody, PostimageUrl = "", edit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_image_post);

        mActivity = this;
        Intent intent = getIntent();
        PostimageUrl = intent.getStringExtra("ImageUrl");
        edit = intent.getStringExtra("edit");
        id = intent.getStringExtra("id");
        PostTitle = intent.getStringExtra("TitleOfPost");
        PostBody = intent.getStringExtra("ContentOfPost");


        // init must run before ClosingOnlyOpenedActivity, which is handed the close view that init
        // looks up.
        init();
        NoUserLoggedIn();

        //CLOSE ACTIVITY
        ClosingHandler.ClosingOnlyOpenedActivity(close, this);

    }

    private void init() {

        connectionDetection = new ConnectionDetection(this);
        close = findViewById(R.id.add_image_post_close);
        post_button = findViewById(R.id.post_button);
        ImagePostTitleText = findViewById(R.id.image_post_edit_title);
        ImagePostBodyText = findViewById(R.id.image_post_edit_body);
        mStorage = FirebaseStorage.getInstance();
        mStorageReference = mStorage.getReference();
        image_view = findViewById(R.id.image_post_image_view);
        add_image_button = findViewById(R.id.image_post_add_image);
        mFrameLayout = findViewById(R.id.add_image_post_image_view_frame);

        //GET THE TIME ID
        TimeId = Long.toString(System.currentTimeMillis());

        // Edit mode needs the exact string "true"; any other value or a missing extra creates a
        // new post.
        if (edit != null && edit.equals("true")) {


            // Editing writes to the post's existing key, so setValue replaces that whole node
            // rather than adding a sibling.
            dbaddPost = FirebaseDatabase.getInstance().getReference("Posts").child(id);
            add_image_button.setText(getString(R.string.post_change_image_button_text));

            //SET TEXTS TITLE AND BODY
            ImagePostTitleText.setText(PostTitle);
            ImagePostBodyText.setText(PostBody);

            // The image frame starts visible in edit mode; for a new post it appears only after a
            // pick, in onActivityResult.
            mFrameLayout.setVisibility(View.VISIBLE);
            if (!PostimageUrl.equals("")) {
                //SET IMAGE TO IMAGEVIEW
                Glide.with(getApplicationContext()).load(PostimageUrl).into(image_view);
            }

        } else {
            //CREATE THE DATABASE "POSTS" REFERENCE
            dbaddPost = FirebaseDatabase.getInstance().getReference("Posts").child(TimeId);
        }

        add_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { ChooseImage();}
        });

        post_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { AddImagePost(view); }
        });
    }


    private void NoUserLoggedIn() {
        //NOT LOGGED IN
        if (IsLogIn.GetCurrentUserId() == null) {
            ClosingHandler.CloseAndCreateNewHomeInstance(this);
        }
    }


    /**
     * Checks run in order: connection, then the body, then the image source, and the title may be
     * empty. The body test uses the raw text, so a body of only spaces passes and is saved as an
     * empty string after trim.
     */
    private void AddImagePost(View view) {

        final String title;
        final String body;

        String Body = ImagePostBodyText.getText().toString();

        if (!connectionDetection.isConnected()) {
            connectionDetection.NotConnectedMessage(view);
        } else if (Body.equals("")) {
            Toast.makeText(getApplicationContext(), "Image Caption is Empty", Toast.LENGTH_LONG).show();
        } else if (filePath != null) {
            title = ImagePostTitleText.getText().toString().trim();
            body = ImagePostBodyText.getText().toString().trim();
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading...");
            progressDialog.show();
            if (edit != null && edit.equals("true")) {
                // The storage name is Post_Images/<user id>_<post key>.<extension>; for user u1,
                // key 42 and a JPEG pick it becomes Post_Images/u1_42.jpg. Editing reuses the post
                // key, so a new image of the same type replaces the old file.
                ref = mStorageReference.child("Post_Images/" + IsLogIn.GetCurrentUserId()+"_"+id + "." + getFileExtension(filePath));
            } else {
                ref = mStorageReference.child("Post_Images/" + IsLogIn.GetCurrentUserId()+"_"+TimeId + "." + getFileExtension(filePath));
            }
            ref.putFile(filePath)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            // The dialog closes once the bytes are stored, before the download URL
                            // is fetched and the post is written.
                            progressDialog.dismiss();
                            ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    // The database write is started here but its result is not
                                    // awaited; the completion handler below navigates away as soon
                                    // as the URL task ends.
                                    mHomeRecyclerModel = new HomeRecyclerModel(title, body, String.valueOf(uri), IsLogIn.GetCurrentUserId());
                                    //SET THE TITLE AND BODY INTO DATABASE AND ADD POST
                                    dbaddPost.setValue(mHomeRecyclerModel);
                                }
                            }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                                @Override
                                public void onComplete(@NonNull Task<Uri> task) {
                                    // without the download URL no post was written
                                    if (!task.isSuccessful()) {
                                        Toast.makeText(getApplicationContext(), "Failed " + task.getException().getMessage(), Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // Clearing filePath makes a later press take the branch that
                                    // reuses PostimageUrl instead of uploading again.
                                    ImagePostTitleText.setText("");
                                    image_view.setImageResource(0);
                                    filePath = null;
                                    if (edit != null && edit.equals("true")) {
                                        ClosingHandler.CloseCurrentAndOpenAccountFragment(mActivity);
                                        Toast.makeText(getApplicationContext(), "Post Edited successfully", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Post successful", Toast.LENGTH_LONG).show();
                                        ClosingHandler.CloseAndCreateNewHomeInstance(mActivity);
                                    }
                                }
                            });
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Failed " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    })
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                            // Percent sent so far: 512 of 2048 bytes gives 25.0, shown as
                            // "Uploading 25%"; the int cast drops the fraction, so 99.9 shows as
                            // 99.
                            double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                            progressDialog.setMessage("Uploading " + (int) progress + "%");
                        }
                    });
        } else {


            // No new pick: a non-empty ImageUrl extra is written back unchanged with the edited
            // text, so nothing is uploaded.
            if (PostimageUrl != null && !PostimageUrl.equals("")) {

                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setTitle("Uploading...");
                progressDialog.show();
                title = ImagePostTitleText.getText().toString().trim();
                body = ImagePostBodyText.getText().toString().trim();
                mHomeRecyclerModel = new HomeRecyclerModel(title, body, PostimageUrl, IsLogIn.GetCurrentUserId());

                // onComplete also fires when the write fails; then the screen stays and says so.
                dbaddPost.setValue(mHomeRecyclerModel).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (!task.isSuccessful()) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Failed " + task.getException().getMessage(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // This branch reports an edit and opens the account view whatever the edit
                        // extra holds.
                        ClosingHandler.CloseCurrentAndOpenAccountFragment(mActivity);

                        progressDialog.dismiss();

                        Toast.makeText(getApplicationContext(), "Post Edited successfully", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                // Neither a picked image nor an existing URL is available, so no post is written.
                Toast.makeText(getApplicationContext(), "Pick Image Please", Toast.LENGTH_LONG).show();
            }
        }
    }


    private void ChooseImage() {
        Intent choose_image = new Intent();
        choose_image.setType("image/*");
        choose_image.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(choose_image, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    /**
     * Maps the content type the resolver reports for the URI to a file extension, e.g. image/png
     * to png; it returns null when no extension is known for the type.
     */
    private String getFileExtension(Uri uri) {
        ContentResolver contentResolver = getContentResolver();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        return mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request that carries a content URI is taken;
        // cancelling the chooser leaves filePath and the preview as they were.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            try {
                // The decoded bitmap is not kept; Glide loads the preview separately, and the
                // preview lines run only if this decode does not throw.
                MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                mFrameLayout.setVisibility(View.VISIBLE);
                Glide.with(this).load(filePath).into(image_view);
                add_image_button.setText(getString(R.string.post_change_image_button_text));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
