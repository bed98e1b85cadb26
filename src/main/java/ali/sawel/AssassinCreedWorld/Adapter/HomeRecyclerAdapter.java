/*
 * Shows a feed of posts in a RecyclerView. Each row displays a post's title, author, text,
 * relative time, author picture, optional post image, and live comment and like counts.
 * onBindViewHolder fills a row from the model at its position and asks that row's own
 * GetNumbersOfCommentsOrLikes for the counts, which arrive later through callbacks. The view
 * holder sends taps on the author picture, comment button, like button and post image to a profile
 * screen, the comments screen, the like handler and a full-image screen. Each model's isLikedPost
 * flag holds the like state, so a recycled row shows the right state on its next bind.
 */
package ali.sawel.AssassinCreedWorld.Adapter;

import ali.sawel.AssassinCreedWorld.Activities.Comments;
import ali.sawel.AssassinCreedWorld.Activities.ImageDisplay;
import ali.sawel.AssassinCreedWorld.Activities.OtherUsersProfile;
import ali.sawel.AssassinCreedWorld.Class.Animation;
import ali.sawel.AssassinCreedWorld.Class.GetNumbersOfCommentsOrLikes;
import ali.sawel.AssassinCreedWorld.Class.IsLogIn;
import ali.sawel.AssassinCreedWorld.Class.LikeButtonHandler;
import ali.sawel.AssassinCreedWorld.Class.Time;
import ali.sawel.AssassinCreedWorld.Interface.IGetNumbersForCommentsOrLikes;
import ali.sawel.AssassinCreedWorld.Model.HomeRecyclerModel;
import ali.sawel.AssassinCreedWorld.R;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.bumptech.glide.Glide;

import java.util.List;

public class HomeRecyclerAdapter extends RecyclerView.Adapter<HomeRecyclerAdapter.RecyclerViewHolder> {

    /**
     * Context used to inflate rows, to load pictures with Glide and to start activities from row
     * taps.
     */
    private Context mCtx ;
    /**
     * The caller's list is stored by reference, so every bind, count and tap reads whatever the
     * list holds at that moment.
     */
    private List<HomeRecyclerModel> homeRecyclerModelList;

    //getting the context and posts list with constructor
    public HomeRecyclerAdapter(Context mCtx, List<HomeRecyclerModel> homeRecyclerModelList) {
        this.mCtx = mCtx;
        this.homeRecyclerModelList = homeRecyclerModelList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //inflating and returning our view holder
        LayoutInflater inflater = LayoutInflater.from(mCtx) ;
        View view = inflater.inflate(R.layout.recyclerview_home_posts, null);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder recyclerViewHolder, int i) {

        HomeRecyclerModel homeRecyclerModel = homeRecyclerModelList.get(i) ;

        // The selected state is set in both branches because a recycled holder keeps the state of
        // the post it showed before.
        if (homeRecyclerModel.isLikedPost)
        {
           recyclerViewHolder.likeButton.setSelected(true);
        } else
        {
            recyclerViewHolder.likeButton.setSelected(false);
        }


        //binding the data with the viewholder views
        recyclerViewHolder.textViewTitle.setText(homeRecyclerModel.getTitle());
        recyclerViewHolder.textViewName.setText(homeRecyclerModel.getUsername());
        recyclerViewHolder.textViewText.setText(homeRecyclerModel.getPost());


        // The key must be a decimal number, because it is parsed as the long given to
        // Time.TimeAgo. A non-numeric key throws NumberFormatException during the bind.
        String approxTime = Time.TimeAgo(Long.parseLong(homeRecyclerModel.getKey()));

        recyclerViewHolder.textViewTime.setText(approxTime);


        // A null or empty thumbnail falls back to the bundled default picture. That replaces
        // whatever Glide loaded into this recycled row for an earlier post.
        if (homeRecyclerModel.getThumbnail() != null && !homeRecyclerModel.getThumbnail().equals(""))
        {
            Glide.with(mCtx).load(homeRecyclerModel.getThumbnail()).into(recyclerViewHolder.UserImageView) ;
        } else
        {
            recyclerViewHolder.UserImageView.setImageDrawable(ContextCompat.getDrawable(mCtx ,R.drawable.default_profile_image));
        }

        // The whole frame is hidden when there is no image URL, so the row collapses. The frame is
        // made visible again before loading because a recycled row may have left it gone.
        if (homeRecyclerModel.getImageUrl() != null && !homeRecyclerModel.getImageUrl().equals(""))
        {
            recyclerViewHolder.PostImageFrame.setVisibility(View.VISIBLE);
            Glide.with(mCtx).load(homeRecyclerModel.getImageUrl()).into(recyclerViewHolder.PostImageView);
        } else
        {
            recyclerViewHolder.PostImageFrame.setVisibility(View.GONE);
        }

        // Both counts arrive through callbacks, so these texts are filled in after this method
        // returns. The row's counts of the post it showed before are stopped first.
        GetNumbersOfCommentsOrLikes getNumbersOfCommentsOrLikes = recyclerViewHolder.getNumbersOfCommentsOrLikes;
        getNumbersOfCommentsOrLikes.RemoveListeners();
        
        getNumbersOfCommentsOrLikes.GetCommentNumber(homeRecyclerModel.getKey(), new IGetNumbersForCommentsOrLikes() {
            @Override
            public void GetNumber(String CommentNumber) {


                // The count arrives as a string and is parsed as an int. Zero or less leaves the
                // text empty, while 5 becomes " 5 Comments ". A non-numeric value throws
                // NumberFormatException inside the callback.
                if (Integer.parseInt(CommentNumber) <= 0)
                {
                    recyclerViewHolder.textViewCommentNumber.setText("");
                } else
                {
                    String number = " " + CommentNumber + " Comments " ;
                    recyclerViewHolder.textViewCommentNumber.setText(number);

                }
            }
        });


        getNumbersOfCommentsOrLikes.GetLikesNumber(homeRecyclerModel.getKey(), new IGetNumbersForCommentsOrLikes() {
            @Override
            public void GetNumber(String LikesNumber) {

                // Same rule for likes without the leading space: 3 becomes "3 Likes " and 0 gives
                // empty text.
                if (Integer.parseInt(LikesNumber) <= 0)
                {
                    recyclerViewHolder.textViewLikeNumber.setText("");
                } else
                {
                    String number = LikesNumber + " Likes ";
                    recyclerViewHolder.textViewLikeNumber.setText(number);

                }

            }
        });

    }

    @Override
    public int getItemCount() {

        return homeRecyclerModelList.size();
    }

    /**
     * Holds a row's views and its own count fetcher. The fetcher is created once per holder and
     * reused by every bind of that holder. The holder is the click listener for its four tappable
     * views.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ReadMoreTextView textViewText ;
        TextView textViewTitle ;
        TextView textViewTime ;
        TextView textViewName ;
        TextView textViewCommentNumber ;
        TextView textViewLikeNumber ;
        ImageView UserImageView ;
        ImageButton CommentButton ;
        ImageButton likeButton ;
        ImageView PostImageView ;
        FrameLayout PostImageFrame ;
        GetNumbersOfCommentsOrLikes getNumbersOfCommentsOrLikes = new GetNumbersOfCommentsOrLikes();




        //initializing views
        public RecyclerViewHolder(View itemView) {
            super(itemView) ;
            textViewText = itemView.findViewById(R.id.user_text_2);
            textViewTime = itemView.findViewById(R.id.user_post_time_2);
            textViewTitle = itemView.findViewById(R.id.user_title_2);
            textViewName = itemView.findViewById(R.id.user_name_2);
            textViewCommentNumber = itemView.findViewById(R.id.posts_number_of_comments);
            textViewLikeNumber = itemView.findViewById(R.id.posts_number_of_likes);
            UserImageView = itemView.findViewById(R.id.user_image_2);
            CommentButton = itemView.findViewById(R.id.posts_comment);
            likeButton = itemView.findViewById(R.id.posts_like);
            PostImageView = itemView.findViewById(R.id.post_image_view);
            PostImageFrame = itemView.findViewById(R.id.post_image_view_frame);


            //onClick Listeners
            UserImageView.setOnClickListener(this);
            CommentButton.setOnClickListener(this);
            likeButton.setOnClickListener(this);
        PostImageView.setOnClickListener(this);


        }




        @Override
        public void onClick(View v) {

            // The position is read at tap time rather than captured at bind, so it follows items
            // that moved since the bind. A tap while the list changes has none and is ignored.
            int position = getAdapterPosition() ;
            if (position == RecyclerView.NO_POSITION)
                return;
            HomeRecyclerModel homeRecyclerModel = homeRecyclerModelList.get(position);

            // The author picture opens that user's profile only for another user. When the id
            // equals the logged-in user's id, nothing happens. A null id shows a toast instead.
            if (v.getId() == R.id.user_image_2)
            {
                if (homeRecyclerModel.getUserid() != null)
                {
                    if (!homeRecyclerModel.getUserid().equals(IsLogIn.GetCurrentUserId())){
                        Intent intent = new Intent(mCtx , OtherUsersProfile.class);
                        intent.putExtra("user_id" ,homeRecyclerModel.getUserid());
                        intent.putExtra("previous_activity" , "home");

                        // On API levels above M and below P (24 to 27) the intent goes out without
                        // flags. On every other level FLAG_ACTIVITY_NEW_TASK is added, which
                        // Android requires when startActivity is called from a context that is not
                        // an Activity.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {


                        } else
                        {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        mCtx.startActivity(intent);
                    }
                } else
                {
                    Toast.makeText(mCtx , "Unable to retrieve information" , Toast.LENGTH_LONG).show();
                }
            }

            else if (v.getId() == R.id.posts_comment)
            {
                // The comments screen gets the post key as "id", the string "true" as "user_post",
                // the author id, and "home" as the screen it came from.
                Intent intent = new Intent(mCtx , Comments.class);
                intent.putExtra("id" , homeRecyclerModel.getKey());
                intent.putExtra("user_post" , "true");
                intent.putExtra("user_id" ,homeRecyclerModel.getUserid());
                intent.putExtra("previous_activity" , "home");

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {


                } else
                {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                mCtx.startActivity(intent);

            }

            else if (v.getId() == R.id.posts_like)
            {
                // The button's own selected state decides between like and unlike. The model's
                // liked flag follows it, so the next bind shows the same state.
                if (likeButton.isSelected())
                {
                    likeButton.setSelected(false);
                    homeRecyclerModel.isLikedPost = false;
                    // On unlike, the button and the model flag are cleared first, then UnLikePost
                    // is called with the key.
                    LikeButtonHandler.UnLikePost(homeRecyclerModel.getKey() , mCtx);

                } else if (!likeButton.isSelected())
                {LikeButtonHandler.LikePost(homeRecyclerModel.getKey() , mCtx , homeRecyclerModel.getUserid() , homeRecyclerModel.getPost() , likeButton);
                    // On like, LikePost gets the key, the author id, the post text and the button
                    // itself, and runs before the button is selected. The flag is then set and the
                    // animation plays on the tapped view.
                    likeButton.setSelected(true);
                    homeRecyclerModel.isLikedPost = true;
                    Animation.LikeButtonAnimation(v , 2 );

                }
            }

            else if (v.getId() == R.id.post_image_view)
            {
                // The full-image screen receives only the post image URL, under "url".
                Intent intent = new Intent(mCtx , ImageDisplay.class);
                intent.putExtra("url" , homeRecyclerModel.getImageUrl());

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {


                } else
                {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                mCtx.startActivity(intent);
            }

        }
    }
}
