/*
 * Binds a list of CharacterModel entries to rows that show a title, a description, a date and an
 * image, with no click handling. The constructor stores the context and list. onCreateViewHolder
 * inflates recyclerview_character, the holder looks up its four views once, and onBindViewHolder
 * copies the model's fields at the given position into them.
 */
package ali.sawel.AssassinCreedWorld.Adapter;

import ali.sawel.AssassinCreedWorld.Model.CharacterModel;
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

public class CharacterAdapter  extends RecyclerView.Adapter<CharacterAdapter.CharacterViewHolder>{


    private Context mCtx;
    /**
     * Inside this class the identifier List names this field when used as a value, so List.get and
     * List.size below read the stored list.
     */
    private List<CharacterModel> List;

    public CharacterAdapter(Context mCtx, List<CharacterModel> list) {
        this.mCtx = mCtx;
        List = list;
    }

    @Override
    public CharacterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.recyclerview_character, parent, false);
        return new CharacterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CharacterViewHolder holder, int position) {
        CharacterModel characterModel =List.get(position);
        holder.header.setText(characterModel.CharacterName);
        holder.desc.setText(characterModel.CharacterDesc);
        holder.date.setText(characterModel.CharacterDate);
        // Glide replaces the image a recycled row still showed, so the ImageView needs no separate
        // clearing.
        Glide.with(mCtx).load(characterModel.CharacterImage).into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return List.size();
    }

    public class CharacterViewHolder extends RecyclerView.ViewHolder{
        TextView header,desc,date;
        ImageView imageView;
        public CharacterViewHolder(View itemView) {
            super(itemView);
            header=itemView.findViewById(R.id.Character_Title);
            imageView=itemView.findViewById(R.id.Character_imageView);
            desc=itemView.findViewById(R.id.Character_body);
            date=itemView.findViewById(R.id.Character_date);
        }
    }
}
