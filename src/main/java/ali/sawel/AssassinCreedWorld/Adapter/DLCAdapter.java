/*
 * Binds a list of DlcModel entries to rows holding a title and an image, without click handling.
 * onCreateViewHolder inflates recyclerview_dlc, and the holder finds its two views once.
 * onBindViewHolder then sets DlcName as the title and lets Glide load DlcUrl into the image for
 * the given position.
 */
package ali.sawel.AssassinCreedWorld.Adapter;

import ali.sawel.AssassinCreedWorld.Model.DlcModel;
import ali.sawel.AssassinCreedWorld.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class DLCAdapter extends RecyclerView.Adapter<DLCAdapter.DlcViewHolder>{

    private Context mCtx;
    private List<DlcModel> List;

    public DLCAdapter(Context mCtx, List<DlcModel> list) {
        this.mCtx = mCtx;
        List = list;
    }

    @Override
    public DlcViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.recyclerview_dlc, parent, false);
        return new DlcViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DlcViewHolder holder, int position) {
        DlcModel dlcModel =List.get(position);
        holder.header.setText(dlcModel.DlcName);
        // DlcUrl is handed to Glide as the image source, and Glide also cancels any load still
        // pending on a recycled row's ImageView.
        Glide.with(mCtx).load(dlcModel.DlcUrl).into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return List.size();
    }

    public class DlcViewHolder extends RecyclerView.ViewHolder{
        TextView header;
        ImageView imageView;
        public DlcViewHolder(View itemView) {
            super(itemView);
            header=itemView.findViewById(R.id.Dlc_Title);
            imageView=itemView.findViewById(R.id.Dlc_imageView);
        }
    }

}
