package ali.sawel.AssassinCreedWorld.Model;

// A comment or reply; written as comment and userid, time is its key
public class CommentModel {

    private String post_id, comment, userid, time, original_comment_id;

    // new reply to write
    public CommentModel(String comment, String userid) {
        this.comment = comment;
        this.userid = userid;
    }

    // read back; thumbnail, username and comment_number are not kept
    public CommentModel(String post_id, String comment, String thumbnail, String userid, String username, String time, String comment_number, String original_comment_id) {
        this(comment, userid);
        this.post_id = post_id;
        this.time = time;
        this.original_comment_id = original_comment_id;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getComment() {
        return comment;
    }

    public String getUserid() {
        return userid;
    }

    public String getTime() {
        return time;
    }

    public String getOriginal_comment_id() {
        return original_comment_id;
    }
}
