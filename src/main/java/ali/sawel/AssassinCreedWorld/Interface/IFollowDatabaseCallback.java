package ali.sawel.AssassinCreedWorld.Interface;

// Number of followers or followings
public interface IFollowDatabaseCallback {
    void OnFollowDataCallBack(String number);
}
