package ali.sawel.AssassinCreedWorld.Adapter;

import ali.sawel.AssassinCreedWorld.Activities.AddImagePost;
import ali.sawel.AssassinCreedWorld.Activities.AddPost;
import ali.sawel.AssassinCreedWorld.Activities.Comments;
import ali.sawel.AssassinCreedWorld.Activities.ImageDisplay;
import ali.sawel.AssassinCreedWorld.Class.GetNumbersOfCommentsOrLikes;
import ali.sawel.AssassinCreedWorld.Class.PopUpMessages;
import ali.sawel.AssassinCreedWorld.Class.Time;
import ali.sawel.AssassinCreedWorld.Interface.IGetNumbersForCommentsOrLikes;
import ali.sawel.AssassinCreedWorld.Model.HomeRecyclerModel;
import ali.sawel.AssassinCreedWorld.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.bumptech.glide.Glide;

import java.util.List;

//Adapter for RecyclerView of user profile posts

public class UserProfilePostsAdapter extends RecyclerView.Adapter<UserProfilePostsAdapter.RecyclerViewHolder>
{

    //Declaring Variables
    private Context mCtx;
    private List<HomeRecyclerModel> homeRecyclerModelList;
    private Activity mActivity;

    //Parameterized constructor to initialise variables
    public UserProfilePostsAdapter(Context mCtx, List<HomeRecyclerModel> homeRecyclerModelList, Activity mActivity)
    {
        this.mCtx = mCtx;
        this.homeRecyclerModelList = homeRecyclerModelList;
        this.mActivity = mActivity;
    }

    //Inflating card view for each post
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // With a null parent, the layout_width and layout_height set on the XML root are not
        // applied to the row.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.recyclerview_user_profile_post, null);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position)
    {

        HomeRecyclerModel homeRecyclerModel = homeRecyclerModelList.get(position); //declaring model of HomeRecyclerView
        // Both branches are needed because holders are reused; setting only true would leave a
        // recycled row showing the previous post's selected state.
        if(homeRecyclerModel.isLikedPost)
        {
            holder.EditButton.setSelected(true); //if user current already liked post it will show custom icon
        }
        else
        {
            holder.EditButton.setSelected(false);
        }
        holder.textViewTitle.setText(homeRecyclerModel.getTitle());
        holder.textViewName.setText(homeRecyclerModel.getUsername());
        holder.textViewText.setText(homeRecyclerModel.getPost());
        // The key is parsed as a long for the time text, so it must be all digits and fit in a
        // long, or binding throws NumberFormatException.
        String time = Time.TimeAgo(Long.parseLong(homeRecyclerModel.getKey())); //formating time
        holder.textViewTime.setText(time);

        //User thumbnail loading, default image if there is none
        if(homeRecyclerModel.getThumbnail()!=null)
        {
            Glide.with(mCtx).load(homeRecyclerModel.getThumbnail()).into(holder.UserImageView);
        }
        else
        {
            holder.UserImageView.setImageDrawable(ContextCompat.getDrawable(mCtx,R.drawable.default_profile_image));
        }

        //Loading Image from post
        if(homeRecyclerModel.getImageUrl()!=null && !homeRecyclerModel.getImageUrl().equals(""))
        {
            holder.PostFramelayout.setVisibility(View.VISIBLE);
            Glide.with(mCtx).load(homeRecyclerModel.getImageUrl()).into(holder.UserPostImageView);
        }
        else
        {
            // GONE rather than INVISIBLE so the frame takes no space, and its image view cannot
            // receive clicks.
            holder.PostFramelayout.setVisibility(View.GONE); //if no image the frame layout is hidden
        }

        //Calling methods to get numbers for comments or likes, after stopping those of the post
        //this row showed before
        GetNumbersOfCommentsOrLikes getNumbersOfCommentsOrLikes = holder.getNumbersOfCommentsOrLikes;
        getNumbersOfCommentsOrLikes.RemoveListeners();
        // Both counts arrive through callbacks that write to the holder captured at bind time.
        getNumbersOfCommentsOrLikes.GetCommentNumber(homeRecyclerModel.getKey(), new IGetNumbersForCommentsOrLikes() {
            @Override
            public void GetNumber(String Number) {
                // The text is built before the null check; for a null Number it is dropped and the
                // view keeps its earlier text.
                String getNumbers = "  " + Number + " Comments ";
                if(Number != null)
                {
                    holder.textViewCommentNumber.setText(getNumbers); //only setting numbers if its not null
                }
            }
        });
        getNumbersOfCommentsOrLikes.GetLikesNumber(homeRecyclerModel.getKey(), new IGetNumbersForCommentsOrLikes() {
            @Override
            public void GetNumber(String Number) {
                String getNumbers = Number + " Likes ";
                holder.textViewLikeNumber.setText(getNumbers);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return homeRecyclerModelList.size();
    }

    /**
     * One listener serves five views; onClick tells them apart by view id.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener //implementing View.OnClickListener
    {
        //Variables
        TextView textViewTitle,textViewName,textViewCommentNumber,textViewLikeNumber,textViewTime;
        ReadMoreTextView textViewText;
        RelativeLayout comment_number;
        ImageView UserImageView,UserPostImageView;
        FrameLayout PostFramelayout;
        ImageButton DeleteButton,EditButton;
        GetNumbersOfCommentsOrLikes getNumbersOfCommentsOrLikes = new GetNumbersOfCommentsOrLikes();

        //Constructor Initialising variables by casting
        public RecyclerViewHolder(View itemView)
        {
            super(itemView);

            textViewText = itemView.findViewById(R.id.user_profile_posts_text); //can go view more and lesss
            textViewTime = itemView.findViewById(R.id.user_profile_posts_time);
            textViewTitle = itemView.findViewById(R.id.user_profile_posts_title);
            textViewName = itemView.findViewById(R.id.user_profile_posts_user_name);
            textViewCommentNumber = itemView.findViewById(R.id.user_profile_posts_number_of_comments);
            textViewLikeNumber = itemView.findViewById(R.id.user_profile_posts_number_of_likes);
            UserImageView = itemView.findViewById(R.id.user_profile_posts_user_image);
            DeleteButton = itemView.findViewById(R.id.user_profile_posts_delete_button);
            // EditButton both shows the liked state set in bind and opens the editor on click.
            EditButton = itemView.findViewById(R.id.user_profile_posts_edit_button);
            // This count area is the view that opens the comments screen.
            comment_number = itemView.findViewById(R.id.user_profile_posts_comment_like_count);
            UserPostImageView = itemView.findViewById(R.id.user_profile_post_image_view);
            PostFramelayout = itemView.findViewById(R.id.user_profile_post_image_view_frame);

            //Initialising Listeners
            UserImageView.setOnClickListener(this);
            UserPostImageView.setOnClickListener(this);
            DeleteButton.setOnClickListener(this);
            EditButton.setOnClickListener(this);
            comment_number.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) //method onclick to configure what each button does
        {
            //current item in recyclerview position stored in int position
            int position = getAdapterPosition();
            // The lookup needs a real adapter position; getAdapterPosition returns NO_POSITION
            // (-1) while a row is being removed or a layout is pending, and the tap is ignored.
            if (position == RecyclerView.NO_POSITION)
                return;
            HomeRecyclerModel homeRecyclerModel = homeRecyclerModelList.get(position);
            if(v.getId()==R.id.user_profile_posts_delete_button) //delete button
            {
                //PopUpMessage class DeletingPost Method
                PopUpMessages popUpMessages = new PopUpMessages();
                // "" is passed when there is no image, so DeletingPost always receives a non-null
                // URL.
                if(homeRecyclerModel.getImageUrl()!=null && !homeRecyclerModel.getImageUrl().equals(""))
                {
                    popUpMessages.DeletingPost(mCtx , homeRecyclerModel.getKey(), mActivity, homeRecyclerModel.getImageUrl());
                }
                else
                {
                    popUpMessages.DeletingPost(mCtx , homeRecyclerModel.getKey(), mActivity,  "");
                }
            }
            else if(v.getId()==R.id.user_profile_posts_comment_like_count) //comment button
            {
                //Intent to open comments activity
                Intent intent = new Intent(mCtx,Comments.class);
                intent.putExtra("id", homeRecyclerModel.getKey());
                // The flag is the string "true", not a boolean, so the receiver has to read it as
                // a string. "edit" below works the same way.
                intent.putExtra("user_post", "true");
                intent.putExtra("user_id", homeRecyclerModel.getUserid());
                mCtx.startActivity(intent);
            }
            else if(v.getId()==R.id.user_profile_posts_edit_button) //edit button
            {
                //if there is a image then sends image data to AddImagePost Activity or sends data to AddPost activity
                Intent intent;
                // Both branches put the same extras and differ only in the target activity; in the
                // AddPost branch ImageUrl may be null or "".
                if(homeRecyclerModel.getImageUrl()!=null && !homeRecyclerModel.getImageUrl().equals(""))
                {
                    intent = new Intent(mCtx,AddImagePost.class);
                    intent.putExtra("ImageUrl",homeRecyclerModel.getImageUrl());
                    intent.putExtra("edit","true");
                    intent.putExtra("id",homeRecyclerModel.getKey());
                    intent.putExtra("TitleOfPost",homeRecyclerModel.getTitle());
                    intent.putExtra("ContentOfPost",homeRecyclerModel.getPost());
                }
                else
                {
                    intent = new Intent(mCtx,AddPost.class);
                    intent.putExtra("ImageUrl",homeRecyclerModel.getImageUrl());
                    intent.putExtra("edit","true");
                    intent.putExtra("id",homeRecyclerModel.getKey());
                    intent.putExtra("TitleOfPost",homeRecyclerModel.getTitle());
                    intent.putExtra("ContentOfPost",homeRecyclerModel.getPost());
                }
                // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
                // throws on these API levels; levels 24 to 27 do not check, and the flag is left
                // off there.
                if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) //Api level 23 or lower, or 28 and higher
                {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mCtx.startActivity(intent);
            }
            else if(v.getId()==R.id.user_profile_post_image_view) //Image view from Recyclerview
            {
                //Sends final url of image from image pos to Image display to activity in big resolution
                Intent intent = new Intent(mCtx,ImageDisplay.class);
                // This is only reached when the frame is visible, so the URL is non-null and
                // non-empty.
                intent.putExtra("url",homeRecyclerModel.getImageUrl());
                if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) //Api level 23 or lower, or 28 and higher
                {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mCtx.startActivity(intent);
            }
        }
    }
}
