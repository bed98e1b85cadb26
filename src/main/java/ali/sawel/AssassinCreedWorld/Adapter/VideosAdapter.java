package ali.sawel.AssassinCreedWorld.Adapter;

import ali.sawel.AssassinCreedWorld.Activities.Comments;
import ali.sawel.AssassinCreedWorld.Activities.VideoView;
import ali.sawel.AssassinCreedWorld.Class.Animation;
import ali.sawel.AssassinCreedWorld.Class.GetNumbersOfCommentsOrLikes;
import ali.sawel.AssassinCreedWorld.Class.Time;
import ali.sawel.AssassinCreedWorld.Interface.IGetNumbersForCommentsOrLikes;
import ali.sawel.AssassinCreedWorld.Model.VideosModel;
import ali.sawel.AssassinCreedWorld.R;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.List;

//Adapter for Recycler View of Videos

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.VideosViewHolder>
{
    // Initialising variable
    private Context mCtx;
    private List<VideosModel> List;
    private InterstitialAd mInterstitialAd;

    //Constructor to  initialise
    public VideosAdapter(Context mCtx, List<VideosModel> List)
    {
        this.mCtx = mCtx;
        this.List = List;
        // The first ad is requested when the adapter is built, so it may be ready by the first
        // click.
        mInterstitialAd = new InterstitialAd(mCtx);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    //Since createViewHolder in RecyclerView already has parameters view group and view type I can inflate my view in the method
    @Override
    public VideosViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.recyclerview_videos, parent, false); //Inflating with card view recyclerview_videos stored in view
        return new VideosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideosViewHolder holder, int position) //Binding Item in recyclerViews
    {
        VideosModel Model = List.get(position); //Model instance VideosModel Adapter from List at position of item in recyclerView
        // The id is parsed as a long, so it must be all digits that fit in a long, or binding
        // throws.
        String time = Time.TimeAgo(Long.parseLong(Model.getId())); //Getting time from model Id
        holder.Time.setText(time);//setting time after formating
        holder.Title.setText(Model.getVideoTitle());//Getting Video title

        //Loading an Image to our imageView using Glide,YouTube Thumbnail url formating using resources url
        Glide.with(mCtx).load("https://img.youtube.com/vi/"+ List.get(position).getVideoSource()+ "/0.jpg").into(holder.imageView);

        // Set both ways because holders are reused across videos.
        if(Model.isLikedVideo) //If ture user liked video change custom image
        {
            holder.LikeButton.setSelected(true);
        }
        else //if not user didn't the like the video so it will show like icon
        {
            holder.LikeButton.setSelected(false);
        }

        //GetNumbersOfCommentsOrLikes Class for method which is an interface
        GetNumbersOfCommentsOrLikes getNumbersOfCommentsOrLikes = holder.getNumbersOfCommentsOrLikes;
        getNumbersOfCommentsOrLikes.RemoveListeners(); //stops the count of the video this row showed before
        getNumbersOfCommentsOrLikes.GetCommentNumber(Model.getId(), new IGetNumbersForCommentsOrLikes() {
            @Override
            public void GetNumber(String Number) //this is an getter to get number from interface,if no comment number will be invisible
            {
                // parseInt throws on null or non-numeric input; "5" gives " 5 Comments ", while
                // "0" or a negative gives "", which hides the count.
                String getNumbers = Integer.parseInt(Number) > 0 ? " " + Number + " Comments " : ""; //if number is over > zero setting number if not Invisible
                holder.CommentCount.setText(getNumbers);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return List.size(); //If List is zero items will be not shown recyclerView will not be created
    }

    class VideosViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        //Variables
        ImageButton CommentButton,LikeButton;
        TextView Title,Time,LikeCount,CommentCount;
        ImageView imageView;
        GetNumbersOfCommentsOrLikes getNumbersOfCommentsOrLikes = new GetNumbersOfCommentsOrLikes();

        //Constructor to initialise variables
        public VideosViewHolder(View itemView)
        {
            super(itemView);
            CommentButton = itemView.findViewById(R.id.comment_video);
            LikeButton = itemView.findViewById(R.id.like_video);
            Title = itemView.findViewById(R.id.Videos_Title);
            Time = itemView.findViewById(R.id.Videos_Time);
            LikeCount = itemView.findViewById(R.id.video_number_of_likes);
            CommentCount = itemView.findViewById(R.id.video_number_of_comments);
            imageView = itemView.findViewById(R.id.Video_Image);
            // Clicks on the row itself reach the final else branch and open the player.
            itemView.setOnClickListener(this);
            LikeButton.setOnClickListener(this);
            CommentButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // Every click in the row, like and comment included, first shows the ad if one is
            // loaded or starts a new load; the click action then runs either way.
            if (mInterstitialAd.isLoaded())
            {
                mInterstitialAd.show();
            }
            else
            {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) //a tap while the list changes is ignored
                return;
            VideosModel Model = List.get(position);
            if (v.getId()==R.id.like_video) //if user clicked like button
            {
                if(FirebaseAuth.getInstance().getCurrentUser()==null)
                {
                    Toast.makeText(mCtx, "Please Login first to like videos",Toast.LENGTH_LONG).show();
                    // Only the pressed look is cleared; the selected state is unchanged, so the
                    // button stays unliked.
                    LikeButton.setPressed(false);
                }
                else
                {
                    // The selected state is toggled first because the database write below reads
                    // the new state; the animation only runs when the state becomes liked.
                    if (LikeButton.isSelected())
                    {
                        LikeButton.setSelected(false);
                    }
                    else
                    {
                        LikeButton.setSelected(true);

                        //Animation for custom like button
                        Animation.LikeButtonAnimation(v, 2);
                    }
                    Model.isLikedVideo = LikeButton.isSelected();

                    //getting reference to the liked videos of the current user
                    DatabaseReference UserRef = FirebaseDatabase.getInstance().getReference("user").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                            .child("likedVideo");
                    // Liked stores the whole model under user/<uid>/likedVideo/<id>; writing null
                    // deletes that child in Firebase.
                    if(LikeButton.isSelected()) //if like button was clicked
                    {
                        UserRef.child(Model.getId()).setValue(Model); //Saving the video under the user's liked videos
                    }
                    else
                    {
                        UserRef.child(Model.getId()).setValue(null); //if not set child as null
                    }
                }
            }
            else if (v.getId()==R.id.comment_video) //if user clicked comment button
            {
                Intent intent = new Intent(mCtx, Comments.class); //Open Comments Activity
                intent.putExtra("id", Model.getId());
                mCtx.startActivity(intent);
            }
            else //starting VideoView class putting extra information to display
            {
                Intent intent = new Intent(mCtx, VideoView.class);
                intent.putExtra("link", Model.getVideoSource());
                intent.putExtra("Title", Model.getVideoTitle());
                intent.putExtra("id", Model.getId());
                mCtx.startActivity(intent);
            }
        }
    }
}
