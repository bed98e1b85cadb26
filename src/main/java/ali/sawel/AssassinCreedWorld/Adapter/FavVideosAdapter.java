/*
 * Lists videos with a thumbnail, title, like button and comment button. A like tap toggles the
 * video in the signed-in user's likedVideo node, the comment button opens Comments, and any other
 * tap on the row opens VideoView. One interstitial ad is loaded in the constructor, and every tap
 * first shows it or requests another before acting. The model's isLikedVideo flag is the shared
 * state: onBindViewHolder draws the like button from it and onClick writes it back after toggling,
 * so a recycled row shows the right state.
 */
package ali.sawel.AssassinCreedWorld.Adapter;

import ali.sawel.AssassinCreedWorld.Activities.Comments;
import ali.sawel.AssassinCreedWorld.Activities.VideoView;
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

public class FavVideosAdapter extends RecyclerView.Adapter<FavVideosAdapter.FavVideosViewHolder>{
    private Context mCtx;
    private List<VideosModel> List;
    private InterstitialAd mInterstitialAd;

    public FavVideosAdapter(Context mCtx, List<VideosModel> list) {
        this.mCtx = mCtx;
        List = list;
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(mCtx);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public FavVideosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.recyclerview_favvideos, parent, false);
        return new FavVideosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FavVideosViewHolder holder, int position) {

        VideosModel videosModel =List.get(position);
        holder.Title.setText(videosModel.getVideoTitle());
        // The thumbnail address is built by placing getVideoSource() between YouTube's image-host
        // prefix and /0.jpg, so the source must be a bare video id rather than a full link.
        Glide.with(mCtx).load("https://img.youtube.com/vi/" + List.get(position).getVideoSource() + "/0.jpg").into(holder.imageView);
        //if liked check the button, else uncheck what a reused row showed
        if (videosModel.isLikedVideo){
            holder.like.setSelected(true);
        }
        else {
            holder.like.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return List.size();
    }

    class FavVideosViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView Title;
        ImageButton like,comment;
        ImageView imageView;

        public FavVideosViewHolder(View itemView) {
            super(itemView);
            comment =itemView.findViewById(R.id.comment_FavVideo);
            like=itemView.findViewById(R.id.like_FavVideo);
            Title=itemView.findViewById(R.id.FavVideo_Title);
            imageView=itemView.findViewById(R.id.FavVideo_Image);
            comment.setOnClickListener(this);
            like.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // display an interstitial ad if it's loaded.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
            int position =getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) //a tap while the list changes is ignored
                return;
            VideosModel videosModel= List.get(position);

            // Which view was tapped picks the action: the like button, the comment button, or
            // otherwise the row itself.
            if (v.getId()==R.id.like_FavVideo){

                //Check if User is Login
                if (FirebaseAuth.getInstance().getCurrentUser() == null){

                    //instruct User to Log in
                    Toast.makeText(mCtx, "Please Login first", Toast.LENGTH_LONG).show();
                    // Without a signed-in user, nothing is written and the selected state stays as
                    // it was.
                    like.setPressed(false);
                }
                else {

                    // Set Icon
                    if (like.isSelected()) {
                        like.setSelected(false);
                    }
                    else if (!like.isSelected()) {
                        like.setSelected(true);
                    }
                    videosModel.isLikedVideo = like.isSelected();

                    //Reference to the user's liked videos
                    DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("user").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("likedVideo");

                    //Add Video to Liked Video
                    if (like.isSelected()){
                        databaseReference.child(videosModel.getId()).setValue(videosModel);
                    }
                    else {
                        databaseReference.child(videosModel.getId()).setValue(null);
                    }
                }
            }
            else if (v.getId()==R.id.comment_FavVideo){
                //Info to Activity
                Intent intent = new Intent(mCtx, Comments.class);
                // Comments receives only the video id.
                intent.putExtra("id",videosModel.getId());

                //Start Activity
                mCtx.startActivity(intent);
            }
            else {
                //Info to Activity
                Intent intent = new Intent(mCtx, VideoView.class);
                // VideoView gets the video source under the key link, plus the title and id.
                intent.putExtra("link",videosModel.getVideoSource());
                intent.putExtra("Title",videosModel.getVideoTitle());
                intent.putExtra("id",videosModel.getId());

                //Start Activity
                mCtx.startActivity(intent);
            }
        }
    }

}
