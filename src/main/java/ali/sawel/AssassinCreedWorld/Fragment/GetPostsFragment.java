/*
 * Inflates the posts layout and hands its RecyclerView and ProgressBar to GetPosts, which loads
 * posts for the signed-in user's id. PostsOption picks the set to load. Here it passes
 * "GetPostsFragment", and a subclass overrides only that method to reuse the same screen for
 * another set.
 */
package ali.sawel.AssassinCreedWorld.Fragment;

import ali.sawel.AssassinCreedWorld.Class.GetPosts;
import ali.sawel.AssassinCreedWorld.Class.IsLogIn;
import ali.sawel.AssassinCreedWorld.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

public class GetPostsFragment extends Fragment {

    // which posts GetPosts loads: all of them
    protected String PostsOption() {
        return "GetPostsFragment";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_get_posts, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_get_posts);
        ProgressBar progressBar = view.findViewById(R.id.progressbar_get_posts);
        // newest first
        new GetPosts(recyclerView, getActivity(), progressBar, getActivity()).GetAllOrOnePost(IsLogIn.GetCurrentUserId(), PostsOption());
        return view;
    }
}
