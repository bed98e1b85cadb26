package ali.sawel.AssassinCreedWorld.Interface;

// true when the current user follows the other user
public interface IIsMyFollowing {
    void IsmyFollowing(boolean isMyFollowing);
}
