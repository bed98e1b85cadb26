package ali.sawel.AssassinCreedWorld.Notification;

// Request body: the data and the receiver's token
public class Sender {

    public Data data;
    public String to;

    public Sender(Data data, String to) {
        this.data = data;
        this.to = to;
    }
}
