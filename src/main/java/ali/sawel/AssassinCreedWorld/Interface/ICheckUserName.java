package ali.sawel.AssassinCreedWorld.Interface;

// Answer of GetUserProfile.CheckUniqueName: true when the name is unique
public interface ICheckUserName {
    void CheckUSerName(boolean isUnique);
}
