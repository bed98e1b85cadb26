/*
 * Shows a list of users with name, bio and profile picture, and opens the tapped user's profile.
 * updateList replaces the list with a copy of the given items and rebinds every row. A row shows a
 * default picture when the user has no image. A tap on a user without an id only shows a toast.
 */
package ali.sawel.AssassinCreedWorld.Adapter;

import ali.sawel.AssassinCreedWorld.Activities.OtherUsersProfile;
import ali.sawel.AssassinCreedWorld.Model.ShowUsersModel;
import ali.sawel.AssassinCreedWorld.R;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ShowUsersAdapter extends RecyclerView.Adapter<ShowUsersAdapter.DiscoverViewHolder> {


    /**
     * Context used for inflating, Glide loads, the default drawable, toasts and starting the
     * profile screen.
     */
    private Context context;
    /**
     * The constructor keeps the caller's list by reference, until updateList swaps in a copy.
     */
    private List<ShowUsersModel> List;

    //getting the context and users list with constructor
    public ShowUsersAdapter(Context context, List<ShowUsersModel> list) {
        this.context = context;
        List = list;
    }


    /**
     * The items are copied into a fresh ArrayList, so later changes to the passed list do not
     * reach the adapter until the next call. notifyDataSetChanged then rebinds all visible rows.
     * Passing null throws from addAll.
     */
    public void updateList(List<ShowUsersModel> list)
    {
        List = new ArrayList<>();
        List.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DiscoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.recyclerview_discover, parent, false);
        return new ShowUsersAdapter.DiscoverViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull DiscoverViewHolder holder, int position) {

        ShowUsersModel showUsersModel = List.get(position);

        holder.Username.setText(showUsersModel.UserName);
        holder.bio.setText(showUsersModel.bio);
        // Clears any background resource on the recycled image view before the picture is set.
        holder.imageView.setBackgroundResource(0);
        // A null or empty image URL falls back to the bundled default picture, replacing what an
        // earlier user's row loaded.
        if (showUsersModel.UserImage != null && !showUsersModel.UserImage.equals("")) {
            Glide.with(context).load(showUsersModel.UserImage).into(holder.imageView);
        } else {
            holder.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.default_profile_image));
        }

    }

    @Override
    public int getItemCount() {
        return List.size();
    }

    class DiscoverViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView Username;
        ImageView imageView;
        ReadMoreTextView bio;


        public DiscoverViewHolder(@NonNull View itemView) {
            super(itemView);

            Username = itemView.findViewById(R.id.discover_username);
            bio = itemView.findViewById(R.id.discover_bio);
            imageView = itemView.findViewById(R.id.discover_imageView);

            itemView.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {

            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) //a tap while the list changes is ignored
                return;
            ShowUsersModel showUsersModel = List.get(position);

            // Only a non-null user id opens the profile, passed as "user_id". Unlike the feed, no
            // "previous_activity" extra is added here.
            if (showUsersModel.getUserId() != null) {
                    Intent intent = new Intent(context, OtherUsersProfile.class);
                    intent.putExtra("user_id", showUsersModel.getUserId());

                    // On API levels 24 to 27 no flag is added. On every other level
                    // FLAG_ACTIVITY_NEW_TASK is set, which Android requires when starting an
                    // activity from a non-Activity context.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
            } else {
                Toast.makeText(context, "Unable to retrieve information" , Toast.LENGTH_LONG).show();
            }
        }
    }
    }
