/*
 * Shows AllAssassinRecyclerModel entries as image-only rows, and a tap opens AboutAssassin with
 * the tapped entry's fields. The constructor keeps the context and list and starts loading one
 * interstitial ad that all rows share. onCreateViewHolder inflates a row, and onBindViewHolder
 * loads only the thumbnail through Glide. The holder's onClick first shows or reloads that ad,
 * then reads the list at the row's current position and launches the detail screen.
 */
package ali.sawel.AssassinCreedWorld.Adapter;

import ali.sawel.AssassinCreedWorld.Activities.AboutAssassin;
import ali.sawel.AssassinCreedWorld.Model.AllAssassinRecyclerModel;
import ali.sawel.AssassinCreedWorld.R;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class AllAssassinAdapter extends RecyclerView.Adapter<AllAssassinAdapter.CategoryViewHolder>{
    private Context mCtx;
    private List<AllAssassinRecyclerModel> categoryList;
    /**
     * One ad object serves the whole adapter, so once it has been shown it must be loaded again
     * before a later tap can show it.
     */
    private InterstitialAd mInterstitialAd;
    public AllAssassinAdapter(Context mCtx, List<AllAssassinRecyclerModel> categoryList) {
        this.mCtx = mCtx;
        this.categoryList = categoryList;
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(mCtx);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Loading starts here so an ad may be ready by the first tap; onClick checks isLoaded()
        // rather than assuming this request has finished.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.recyclerview_allassassin, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        AllAssassinRecyclerModel recyclerModel =categoryList.get(position);
        // Only the image is bound; no text is set on the row. Glide puts the thumbnail into the
        // holder's ImageView, replacing what a reused row showed.
        Glide.with(mCtx).load(recyclerModel.thumbnail).into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * Being an inner, non-static class, it reads the adapter's list, context and ad directly; the
     * whole row view is the click target.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView textView;
        ImageView imageView;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.image_view);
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
            AllAssassinRecyclerModel allAssassinRecyclerModel= categoryList.get(position);
            Intent intent =new Intent(mCtx, AboutAssassin.class);
            // These extra keys must match the keys the receiving activity reads; the model fields
            // are passed through unchanged.
            intent.putExtra("name",allAssassinRecyclerModel.name);
            intent.putExtra("long_desc",allAssassinRecyclerModel.long_Desc);
            intent.putExtra("thumb",allAssassinRecyclerModel.thumbnail);
            intent.putExtra("link",allAssassinRecyclerModel.link);
            intent.putExtra("list",allAssassinRecyclerModel.list);
            mCtx.startActivity(intent);
        }
    }
}
