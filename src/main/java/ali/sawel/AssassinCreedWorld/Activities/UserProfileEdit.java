/*
 * Lets a signed-in user change their name, bio and picture, stored under Account/<uid>. onCreate
 * sends a signed-out user back home; otherwise it fills the fields through GetUserProfile. Saving
 * runs as a fixed chain. SaveProfile checks that the name is non-empty and unique.
 * SaveImageAndProfile uploads a newly picked image and fetches its download URL. SaveAccount
 * writes all three fields and returns to the account screen. Two shared fields decide which
 * picture URL is written: filePath, the picked image, and imageUrl, the stored one.
 */
package ali.sawel.AssassinCreedWorld.Activities;

import ali.sawel.AssassinCreedWorld.Class.ClosingHandler;
import ali.sawel.AssassinCreedWorld.Class.GetUserProfile;
import ali.sawel.AssassinCreedWorld.Class.IsLogIn;
import ali.sawel.AssassinCreedWorld.Interface.ICheckUserName;
import ali.sawel.AssassinCreedWorld.Interface.IUserProfileInfo;
import ali.sawel.AssassinCreedWorld.R;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;

/**
 * Edits the signed-in user's name (unique), bio and picture in Account/<uid>, then shows the
 * account screen.
 */
public class UserProfileEdit extends AppCompatActivity {

    /**
     * Request code matched in onActivityResult, so only the image chooser's result can set
     * filePath.
     */
    private static final int PICK_IMAGE_REQUEST = 71;
    /**
     * Uri of a newly picked image. It stays null until the chooser returns one, and null tells
     * SaveImageAndProfile to skip the upload.
     */
    private Uri filePath;
    private EditText NameText, BioText;
    private ImageView image_view, close;
    private Button change_image_button, save_button;
    private DatabaseReference dbAccount;
    /**
     * imageUrl starts empty and takes the stored URL once the profile loads. Saving before that,
     * or for a user with no picture, writes an empty imageUrl.
     */
    private String userId, imageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_edit);

        userId = IsLogIn.GetCurrentUserId();
        //NOT LOGGED IN
        if (userId == null) {
            ClosingHandler.CloseAndCreateNewHomeInstance(this);
            // Returning stops the views, listeners and profile read from being set up with a null
            // user id.
            return;
        }
        dbAccount = FirebaseDatabase.getInstance().getReference("Account");

        close = findViewById(R.id.user_profile_edit_close);
        image_view = findViewById(R.id.user_profile_edit_image);
        change_image_button = findViewById(R.id.user_profile_edit_change_image);
        NameText = findViewById(R.id.user_profile_edit_name);
        BioText = findViewById(R.id.user_profile_edit_bio);
        save_button = findViewById(R.id.user_profile_edit_save);

        ClosingHandler.CloseCurrentAndopenAccountFragmentUsingCloseButton(close, this);
        GetCurrentProfile();

        change_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { ChooseImage(); }
        });

        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { SaveProfile(); }
        });
    }

    //FILL THE FIELDS FROM THE CURRENT PROFILE
    private void GetCurrentProfile() {
        // The default picture shows until the profile arrives, and it stays if the stored URL is
        // null or empty.
        image_view.setImageResource(R.drawable.default_profile_image);
        new GetUserProfile().GetProfile(userId, new IUserProfileInfo() {
            @Override
            public void GetProfile(String name, String bio, String url) {
                NameText.setText(name);
                BioText.setText(bio);
                if (url != null && !url.equals("")) {
                    imageUrl = url;
                    // a picture chosen meanwhile keeps its preview
                    if (filePath == null) {
                        Glide.with(getApplicationContext()).load(url).into(image_view);
                    }
                }
            }
        });
    }

    private void SaveProfile() {
        final String name = NameText.getText().toString().trim();
        final String bio = BioText.getText().toString().trim();

        if (name.equals("")) {
            Toast.makeText(getApplicationContext(), "Name is Empty", Toast.LENGTH_LONG).show();
            return;
        }
        // Only a true answer from the uniqueness check goes on to saving; false just shows a toast
        // and leaves the fields as typed.
        new GetUserProfile().CheckUniqueName(name, userId, new ICheckUserName() {
            @Override
            public void CheckUSerName(boolean isUnique) {
                if (isUnique) {
                    SaveImageAndProfile(name, bio);
                } else {
                    Toast.makeText(getApplicationContext(), "This name is already taken", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // uploads the chosen picture first, else keeps the current one
    private void SaveImageAndProfile(final String name, final String bio) {
        // Created before the branch so both paths can pass it to SaveAccount, which dismisses it.
        // The upload-failure path dismisses it itself.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Uploading...");
        progressDialog.show();
        if (filePath == null) {
            SaveAccount(name, bio, imageUrl, progressDialog);
            return;
        }
        final StorageReference ref = FirebaseStorage.getInstance().getReference()
                .child("Profile_Images/" + userId + "." + getFileExtension(filePath));
        ref.putFile(filePath)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                // The saved value is the download URL rather than the storage
                                // path, so it can be loaded like any web image.
                                SaveAccount(name, bio, String.valueOf(uri), progressDialog);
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
                        // Percentage of bytes sent. For example, 250,000 of 1,000,000 bytes gives
                        // 25.0, shown as "Uploading 25%"; the int cast drops any fraction.
                        double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                        progressDialog.setMessage("Uploading " + (int) progress + "%");
                    }
                });
    }

    private void SaveAccount(String name, String bio, String url, final ProgressDialog progressDialog) {
        // setValue with this map replaces the whole Account/<uid> node, so all three fields are
        // written every time and any other child there is removed.
        Map<String, Object> account = new HashMap<>();
        account.put("name", name);
        account.put("bio", bio);
        account.put("imageUrl", url);
        // The completion listener runs once the write finishes, whatever its outcome. It then
        // closes the dialog and goes back to the account fragment.
        dbAccount.child(userId).setValue(account).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.toast_done_text_message), Toast.LENGTH_LONG).show();
                ClosingHandler.CloseCurrentAndOpenAccountFragment(UserProfileEdit.this);
            }
        });
    }

    private void ChooseImage() {
        Intent choose_image = new Intent();
        choose_image.setType("image/*");
        choose_image.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(choose_image, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    private String getFileExtension(Uri uri) {
        ContentResolver contentResolver = getContentResolver();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // Maps the content type the resolver reports to an extension, e.g. image/png to png. The
        // result is null when either lookup finds nothing.
        return mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must pass. A cancelled pick or an empty result leaves filePath and the
        // preview as they were.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            // Shows the picked image at once, before anything is uploaded.
            Glide.with(this).load(filePath).into(image_view);
        }
    }
}
