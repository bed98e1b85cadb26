package ali.sawel.AssassinCreedWorld.Fragment;

// the posts of the users the signed-in user follows
public class MyFollowingPostsFragment extends GetPostsFragment {

    @Override
    protected String PostsOption() {
        return "Following";
    }
}
