/*
 * Lists media entries, each with a title, a description and a picture loaded by Glide. Tapping a
 * row opens that entry's MediaSource in the WebView activity. The holder listens on the whole row
 * and looks up the model by adapter position at tap time.
 */
package ali.sawel.AssassinCreedWorld.Adapter;

import ali.sawel.AssassinCreedWorld.Activities.WebView;
import ali.sawel.AssassinCreedWorld.Model.MediaModel;
import ali.sawel.AssassinCreedWorld.R;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder>{


    /**
     * Context used for inflating, Glide loads and starting the WebView activity.
     */
    private Context mCtx ;
    /**
     * The caller's list is kept by reference, so binds and taps read its current contents.
     */
    private List<MediaModel> List;

    //getting the context and media list with constructor
    public MediaAdapter(Context mCtx, List<MediaModel> list) {
        this.mCtx = mCtx;
        List = list;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(mCtx) ;
        View view = inflater.inflate(R.layout.recyclerview_media , parent , false);
        return new MediaAdapter.MediaViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {

        MediaModel mediaModel = List.get(position);

        holder.header.setText(mediaModel.MediaTitle);
        holder.body.setText(mediaModel.MediaDesc);


        // MediaImage is loaded as given, with no fallback picture when it is null or empty.
        Glide.with(mCtx).load(mediaModel.MediaImage).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return List.size();
    }

    class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView header , body ;
        ImageView imageView ;


        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);

            header = itemView.findViewById(R.id.Media_Title);
            body = itemView.findViewById(R.id.Media_body);
            imageView = itemView.findViewById(R.id.Media_imageView);

            // The whole row is the tap target, so any tap on it reaches onClick.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {


            int position = getAdapterPosition() ;
            if (position == RecyclerView.NO_POSITION) //a tap while the list changes is ignored
                return;
            MediaModel mediaModel = List.get(position);

            // The source is passed as "url". The toast is shown right after startActivity is
            // called.
            Intent intent = new Intent(mCtx , WebView.class);
            intent.putExtra("url" , mediaModel.MediaSource);
            mCtx.startActivity(intent);
            Toast.makeText(mCtx , "Opening More Info" , Toast.LENGTH_LONG).show();
        }
    }
}
