package ali.sawel.AssassinCreedWorld.Adapter;

import ali.sawel.AssassinCreedWorld.Activities.WallpaperWideDisplay;
import ali.sawel.AssassinCreedWorld.Model.WallpaperModel;
import ali.sawel.AssassinCreedWorld.R;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//Adapter for Recycler View of Wallpapers

public class WallpapersAdapter extends RecyclerView.Adapter<WallpapersAdapter.WallpaperViewHolder> {

    //Variable
    private Context mCtx;
    private List<WallpaperModel> wallpaperList;
    private InterstitialAd mInterstitialAd;
    private CardView cardView;

    //Method To upDate The Whole List
    public void updateList(List<WallpaperModel> newList)
    {
        // The new list is a separate ArrayList, so later changes to the caller's list do not reach
        // the adapter; the constructor keeps the caller's list as it is. notifyDataSetChanged
        // redraws every row.
        wallpaperList = new ArrayList<>();
        wallpaperList.addAll(newList);
        notifyDataSetChanged();

    }
    //To let the media scanner add the file to the gallery
    private void galleryAddPic(String path)
    {
        // The media scanner is asked to index this single file path so it shows in the gallery.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        mCtx.sendBroadcast(mediaScanIntent);
    }

    //Constructor for initialising Values
    public WallpapersAdapter(Context mCtx, List<WallpaperModel> wallpaperList)
    {
        this.mCtx = mCtx;
        this.wallpaperList = wallpaperList;
        // The first ad is requested at construction so it may be ready by the first tap.
        mInterstitialAd = new InterstitialAd(mCtx);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) //Creating View For recycler view
    {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.recyclerview_wallpapers, parent,false);//Inlfating Card view
        return new WallpaperViewHolder(view); //returning view which is itemView
    }

    public void animate(RecyclerView.ViewHolder viewHolder)
    {
        final Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(mCtx, R.anim.bounce_interpolater);
        // setAnimation runs on the next draw, and animate is called on every bind, so rows bounce
        // again whenever they are rebound, including when scrolling back.
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }

    @Override
    public void onBindViewHolder(final WallpaperViewHolder holder, int position) //Binding Wallpapers To recyclerview
    {


        WallpaperModel wallpaperModel = wallpaperList.get(position); //Wallpaper Model
        //Setting Image Using Glide
        Glide.with(mCtx).load(wallpaperModel.url).into(holder.image);

        animate(holder);


    }

    @Override
    public int getItemCount() //Number Of Items
    {
        return wallpaperList.size();
    }

    class WallpaperViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
    {
        //Variables
        CheckBox checkBoxFav;
        TextView textView;
        ImageView image;



        //Constructor Intialising Values
        public WallpaperViewHolder(View itemView)
        {
            super(itemView);
            image = itemView.findViewById(R.id.ImageView_Wallpaper);
            // The whole card is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) //On Click Function for an item, opens the wallpaper display
        {
            // The ad is shown if loaded, otherwise reloaded; the wallpaper screen opens in both
            // cases.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            int position = getAdapterPosition();
            // The lookup needs a real adapter position, because getAdapterPosition returns
            // NO_POSITION (-1) during removal; such a stale tap is ignored.
            if (position == RecyclerView.NO_POSITION)
                return;
            WallpaperModel model = wallpaperList.get(position);
            Intent intent = new Intent(mCtx,WallpaperWideDisplay.class);
            intent.putExtra("url", model.url);
            intent.putExtra("title", model.title);
            mCtx.startActivity(intent);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
        }

    }
}
