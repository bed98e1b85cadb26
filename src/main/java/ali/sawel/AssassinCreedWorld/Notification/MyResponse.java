package ali.sawel.AssassinCreedWorld.Notification;

// Reply of the messaging server: 1 when the message was accepted
public class MyResponse {

    public int success;
}
