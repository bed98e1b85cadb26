package ali.sawel.AssassinCreedWorld.Interface;

// Number of comments, replies or likes
public interface IGetNumbersForCommentsOrLikes {
    void GetNumber(String number);
}
