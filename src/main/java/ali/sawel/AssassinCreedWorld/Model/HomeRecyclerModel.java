package ali.sawel.AssassinCreedWorld.Model;

// A post (written as title, post, imageUrl, userid under Posts/<key>) or an account (name and picture)
public class HomeRecyclerModel {

    private String title, post, imageUrl, userid, key, username, thumbnail;
    // set by GetPosts; transient so it is not written with the post
    public transient boolean isLikedPost;

    // account: name, picture and user id
    public HomeRecyclerModel(String username, String thumbnail, String userid) {
        this.username = username;
        this.thumbnail = thumbnail;
        this.userid = userid;
    }

    // new post to write
    public HomeRecyclerModel(String title, String post, String imageUrl, String userid) {
        this.title = title;
        this.post = post;
        this.imageUrl = imageUrl;
        this.userid = userid;
    }

    // post read from Posts/<key>
    public HomeRecyclerModel(String post, String userid, String key, String title, String imageUrl) {
        this(title, post, imageUrl, userid);
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public String getPost() {
        return post;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUserid() {
        return userid;
    }

    public String getKey() {
        return key;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
