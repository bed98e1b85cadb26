/*
 * Shows a post's comments or replies. Each comment's author can edit or delete it, tapping another
 * user's picture opens their profile, and anyone can open the reply screen. For each row,
 * onBindViewHolder fetches the author's name and picture asynchronously, renders the text and
 * relative time, shows the edit button only on the current user's own comments, and starts a reply
 * count through the holder's GetNumbersOfCommentsOrLikes. The isReply flag fixed at construction
 * decides whether edit and delete target the Reply or the Comments tree. A comment's time string
 * also serves as its key in database paths and in extras.
 */
package ali.sawel.AssassinCreedWorld.Adapter;

import ali.sawel.AssassinCreedWorld.Activities.Comment_Edit_Reply;
import ali.sawel.AssassinCreedWorld.Activities.OtherUsersProfile;
import ali.sawel.AssassinCreedWorld.Class.GetNumbersOfCommentsOrLikes;
import ali.sawel.AssassinCreedWorld.Class.GetUserProfile;
import ali.sawel.AssassinCreedWorld.Class.IsLogIn;
import ali.sawel.AssassinCreedWorld.Class.PopUpMessages;
import ali.sawel.AssassinCreedWorld.Class.Time;
import ali.sawel.AssassinCreedWorld.Interface.IGetNumbersForCommentsOrLikes;
import ali.sawel.AssassinCreedWorld.Interface.IUserProfileInfo;
import ali.sawel.AssassinCreedWorld.Model.CommentModel;
import ali.sawel.AssassinCreedWorld.R;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.bumptech.glide.Glide;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder>{
    private Context mCtx;
    private List<CommentModel> List;
    /**
     * When true the rows are replies: edit adds the Reply and original_comment_id extras, and
     * delete calls PopUpMessages.DeleteReply instead of DeleteComment.
     */
    private boolean isReply;


    public CommentAdapter(Context mCtx, List<CommentModel> list,boolean isReply) {
        this.mCtx = mCtx;
        List = list;
        this.isReply = isReply;
    }



    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.recyclerview_comments, parent, false);
        return new CommentViewHolder(view);

    }

    @Override
    public void onBindViewHolder(CommentViewHolder commentViewHolder, int position) {

        CommentModel comment =List.get(position);
        //Display Username and profile image
        new GetUserProfile().GetProfile(comment.getUserid(), new IUserProfileInfo() {
            @Override
            public void GetProfile(String Username, String bio, String ProfileImage) {
                //Check if profile Exists
                if (ProfileImage != null){

                    //Put in User Profile
                    Glide.with(mCtx).load(ProfileImage).into(commentViewHolder.imageView);
                }else {

                    //Load Default User
                    commentViewHolder.imageView.setImageDrawable(ContextCompat.getDrawable(mCtx,R.drawable.default_profile_image ));
                }

                //Put in Username
                commentViewHolder.username.setText(Username);
            }
        });
        //Display comment
        commentViewHolder.comment.setText(comment.getComment());

        //Display time
        String timeAgo=Time.TimeAgo(Long.parseLong(comment.getTime()));
        // getTime() must parse as a long, because Long.parseLong throws NumberFormatException on
        // null or non-numeric text; Time.TimeAgo turns that number into the relative text shown
        // here.
        commentViewHolder.time.setText(timeAgo);

        //Check if the comment was written by the current user
        commentViewHolder.edit.setVisibility(View.GONE);
        // The edit button is hidden first so a recycled row from the user's own comment does not
        // keep it; a null user id leaves it hidden.
        if (comment.getUserid() != null){
            // The menu is attached only when the author id equals IsLogIn.GetCurrentUserId(). The
            // listener is set anew on each bind so it captures this row's comment.
            if (comment.getUserid().equals(IsLogIn.GetCurrentUserId())){

                //Show Setting Icon
                commentViewHolder.edit.setVisibility(View.VISIBLE);
                commentViewHolder.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //Popup
                        PopupMenu popupMenu =new PopupMenu(mCtx,commentViewHolder.edit);
                        // The comment_menu resource supplies the comment_edit and comment_delete
                        // items handled below, with the menu anchored to the edit button.
                        popupMenu.inflate(R.menu.comment_menu);

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {

                                switch (menuItem.getItemId()){
                                    case R.id.comment_edit:

                                        // Edit or reply
                                        Intent EditComment  =new Intent(mCtx, Comment_Edit_Reply.class);
                                        // The time string is sent as the comment id because it is
                                        // the same key used in the database paths in the delete
                                        // branch.
                                        EditComment.putExtra("comment_id",comment.getTime());
                                        EditComment.putExtra("post_id",comment.getPost_id());
                                        EditComment.putExtra("comment",comment.getComment());
                                        EditComment.putExtra("receiver_user_id",comment.getUserid());
                                        // Edit is set only here and not in the reply-button path
                                        // in onClick, which is what tells the two launches of
                                        // Comment_Edit_Reply apart.
                                        EditComment.putExtra("Edit",true);
                                        // For a reply, the parent comment's id is added because a
                                        // reply sits under its parent's key rather than directly
                                        // under the post.
                                        if (isReply){
                                            EditComment.putExtra("Reply",true);
                                            EditComment.putExtra("original_comment_id",comment.getOriginal_comment_id());
                                        }
                                        mCtx.startActivity(EditComment);
                                        break;

                                    case R.id.comment_delete:

                                        // A reply lives at Reply/postId/originalCommentId/time, so
                                        // deleting it needs the parent id as well as the reply's
                                        // own time key.
                                        if (isReply){

                                            // delete Reply
                                            DatabaseReference deleteReply = FirebaseDatabase.getInstance().getReference("Reply")
                                                    .child(comment.getPost_id())
                                                    .child(comment.getOriginal_comment_id())
                                                    .child(comment.getTime());

                                            // delete Reply if no comment again
                                            DatabaseReference deleteNullReply = FirebaseDatabase.getInstance().getReference("Reply")
                                                    .child(comment.getPost_id())
                                                    .child(comment.getTime());

                                            // DeleteReply receives the reply's own path, the node
                                            // Reply/postId/time keyed by this reply's time
                                            // directly under the post, and the post id.
                                            PopUpMessages.DeleteReply(deleteReply,mCtx,deleteNullReply,comment.getPost_id());
                                        }
                                        else {

                                            // delete comment
                                            DatabaseReference deleteComment = FirebaseDatabase.getInstance().getReference("Comments")
                                                    .child(comment.getPost_id())
                                                    .child(comment.getTime());
                                            // A top-level comment is stored at
                                            // Comments/postId/time, and DeleteComment receives
                                            // that path with the context.
                                            PopUpMessages.DeleteComment(deleteComment,mCtx);
                                        }
                                        break;
                                }
                                // Returning false reports the item click as not consumed; the
                                // chosen action has already run in either case.
                                return false;
                            }
                        });
                        // The menu appears only on a tap, so binding a row builds no menu until
                        // the user opens it.
                        popupMenu.show();
                    }
                });
            }
        }

        //Set Reply Button
        commentViewHolder.reply.setVisibility(View.VISIBLE);

        //Get Number of Reply, after stopping the count of the comment this row showed before
        commentViewHolder.getNumbersOfCommentsOrLikes.RemoveListeners();
        // Counts under Reply/postId/commentTime, the node holding this comment's replies, which
        // matches the parent-keyed layout the reply-delete path uses.
        commentViewHolder.getNumbersOfCommentsOrLikes.GetReplyNumber(FirebaseDatabase.getInstance().getReference("Reply")
                        .child(comment.getPost_id())
                        .child(comment.getTime()),
                new IGetNumbersForCommentsOrLikes() {
                    @Override
                    public void GetNumber(String number) {
                        String reply = mCtx.getString(R.string.Comment_Edit_reply_title);
                        // A single space is the value meaning no count, and then only the label is
                        // shown; a number such as "3" gives "3" plus a space plus the label.
                        if (!number.equals(" ")){
                            String fullText = number+" "+reply;
                            commentViewHolder.reply.setText(fullText);
                        }
                        else {
                            commentViewHolder.reply.setText(reply);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return List.size();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView time,username,reply;
        ReadMoreTextView comment;
        ImageView imageView;
        ImageButton edit;
        /**
         * Each holder has its own counter, so RemoveListeners in onBindViewHolder stops only this
         * row's previous count before the new one starts.
         */
        GetNumbersOfCommentsOrLikes getNumbersOfCommentsOrLikes = new GetNumbersOfCommentsOrLikes();
        public CommentViewHolder(View itemView) {
            super(itemView);
            time=itemView.findViewById(R.id.comment_time);
            username=itemView.findViewById(R.id.comment_username);
            comment=itemView.findViewById(R.id.comment_text);
            imageView=itemView.findViewById(R.id.comment_imageView);
            edit=itemView.findViewById(R.id.comment_edit_button);
            reply=itemView.findViewById(R.id.comment_reply_button);
            // Only the picture and the reply button get this listener; the row itself and the
            // username are not clickable.
            imageView.setOnClickListener(this);
            reply.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            int position =getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) //a tap while the list changes is ignored
                return;
            CommentModel comment= List.get(position);
            // An avatar tap opens the profile only for another user's comment, and tapping your
            // own picture does nothing. With a null user id, an avatar tap matches neither branch
            // and ends in the toast.
            if (comment.getUserid() != null&& v.getId()==R.id.comment_imageView ) {
                //Username
                if (!comment.getUserid().equals(IsLogIn.GetCurrentUserId())) {

                    //Visit Profile
                    Intent VisitProfile = new Intent(mCtx, OtherUsersProfile.class);
                    VisitProfile.putExtra("user_id", comment.getUserid());
                    mCtx.startActivity(VisitProfile);
                }

            }
            else if (v.getId()==R.id.comment_reply_button){

                //Swap to Comment_reply
                Intent Reply = new Intent(mCtx, Comment_Edit_Reply.class);
                // These are the same extras as the edit path but without Edit, Reply or
                // original_comment_id.
                Reply.putExtra("comment_id",comment.getTime());
                Reply.putExtra("post_id",comment.getPost_id());
                Reply.putExtra("comment",comment.getComment());
                Reply.putExtra("receiver_user_id",comment.getUserid());
                mCtx.startActivity(Reply);
            }
            else {
                Toast.makeText(mCtx,"Unable to retrieve information",Toast.LENGTH_LONG).show();
            }
        }
    }
}
