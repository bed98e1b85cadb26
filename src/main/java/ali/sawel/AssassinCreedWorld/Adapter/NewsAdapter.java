/*
 * Lists news items with a heading, description, thumbnail, relative time and a live comment count.
 * A tap opens either the item's comments or its source page. Each bind stops the holder's earlier
 * count listeners, requests the comment count for the item's id and fills the time from that same
 * id. The holder listens on both the comment button and the whole row, and onClick tells the two
 * apart by view id.
 */
package ali.sawel.AssassinCreedWorld.Adapter;

import ali.sawel.AssassinCreedWorld.Activities.Comments;
import ali.sawel.AssassinCreedWorld.Activities.WebView;
import ali.sawel.AssassinCreedWorld.Class.GetNumbersOfCommentsOrLikes;
import ali.sawel.AssassinCreedWorld.Class.Time;
import ali.sawel.AssassinCreedWorld.Interface.IGetNumbersForCommentsOrLikes;
import ali.sawel.AssassinCreedWorld.Model.NewsModel;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.bumptech.glide.Glide;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {


    private Context mCtx;
    /**
     * The caller's list is kept by reference, so binds and taps see its current items.
     */
    private List<NewsModel> List;

    //getting the context and news list with constructor
    public NewsAdapter(Context mCtx, List<NewsModel> list) {
        this.mCtx = mCtx;
        List = list;
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.recyclerview_news, parent, false);
        return new NewsAdapter.NewsViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder newsViewHolder, int position) {

        NewsModel newsModel = List.get(position);

        // the row's count of the item it showed before stops first
        GetNumbersOfCommentsOrLikes getNumbersOfCommentsOrLikes = newsViewHolder.getNumbersOfCommentsOrLikes;
        getNumbersOfCommentsOrLikes.RemoveListeners();

        // The count comes back as a string after the bind returns. Zero or less gives empty text
        // and 7 gives " 7 Comments ". A non-numeric value throws NumberFormatException in the
        // callback.
        getNumbersOfCommentsOrLikes.GetCommentNumber(newsModel.getId(), new IGetNumbersForCommentsOrLikes() {
            @Override
            public void GetNumber(String CommentNumber) {

                String Number ;

                if (Integer.parseInt(CommentNumber) <= 0) {
                    Number = "";
                } else {
                    Number = " " + CommentNumber + " Comments ";

                }
                newsViewHolder.CommentCount.setText(Number);
            }
        });

        // The id must be a decimal number, since it is parsed as the long passed to Time.TimeAgo.
        // Any other id throws NumberFormatException.
        String approxTime = Time.TimeAgo(Long.parseLong(newsModel.getId()));

        newsViewHolder.time.setText(approxTime);

        newsViewHolder.header.setText(newsModel.getHeading());
        newsViewHolder.body.setText(newsModel.desc);

        // The thumbnail is loaded as given, with no fallback picture.
        Glide.with(mCtx).load(newsModel.thumbnail).into(newsViewHolder.imageView);

    }

    @Override
    public int getItemCount() {
        return List.size();
    }

    class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView header, LikeCount;
        ImageView imageView;
        ReadMoreTextView body;
        TextView time;
        TextView CommentCount;
        ImageButton comment;
        /**
         * One fetcher per holder, created with it and reused by each bind, so RemoveListeners
         * stops only this row's earlier request.
         */
        GetNumbersOfCommentsOrLikes getNumbersOfCommentsOrLikes = new GetNumbersOfCommentsOrLikes();


        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);

            header = itemView.findViewById(R.id.News_Title);
            body = itemView.findViewById(R.id.News_body);
            time = itemView.findViewById(R.id.News_Time);
            imageView = itemView.findViewById(R.id.News_imageView);
            CommentCount = itemView.findViewById(R.id.news_number_of_comments);
            comment = itemView.findViewById(R.id.comment_news);

            // The button and the row share one listener.
            comment.setOnClickListener(this);



            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {

            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) //a tap while the list changes is ignored
                return;
            NewsModel newsModel = List.get(position);

            // Only the comment button has this id. A tap anywhere else on the row falls to the
            // else branch and opens the source page. The Comments screen gets just the item id,
            // under "id".
            if (v.getId() == R.id.comment_news) {
                Intent intent = new Intent(mCtx, Comments.class);


                intent.putExtra("id", newsModel.getId());
                mCtx.startActivity(intent);


            }

            else {
                // The source URL goes to the WebView activity as "url", then a toast is shown.
                Intent intent = new Intent(mCtx, WebView.class);
                intent.putExtra("url", newsModel.getSource());
                mCtx.startActivity(intent);
                Toast.makeText(mCtx, "Opening More Info", Toast.LENGTH_LONG).show();

            }
        }
    }
}
