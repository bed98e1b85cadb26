package ali.sawel.AssassinCreedWorld.Model;

// One account of "Account", keyed by its user id
public class ShowUsersModel {

    private String userId;
    public String UserName, bio, UserImage;

    public ShowUsersModel(String userId, String UserName, String bio, String UserImage) {
        this.userId = userId;
        this.UserName = UserName;
        this.bio = bio;
        this.UserImage = UserImage;
    }

    public String getUserId() {
        return userId;
    }
}
