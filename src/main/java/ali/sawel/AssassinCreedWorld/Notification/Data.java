/*
 * Notification payload sent inside a Sender. The two shorter constructors chain to the full one
 * and leave the fields they don't take null. A follow or like therefore carries no post id, and a
 * comment carries no comment id or original text. MyFirebaseMessaging reads keys with these same
 * names from an incoming message.
 */
package ali.sawel.AssassinCreedWorld.Notification;

// Payload of a notification; sented is the receiver, type the page Home opens
public class Data {

    private String user, body, title, sented, type, post_id, comment_id, original_comment_text;
    private int icon;

    // follow and like
    public Data(String user, int icon, String body, String title, String sented, String type) {
        // post_id, comment_id and original_comment_text stay null.
        this(user, icon, body, title, sented, type, null, null, null);
    }

    // comment
    public Data(String user, int icon, String body, String title, String sented, String type, String post_id) {
        this(user, icon, body, title, sented, type, post_id, null, null);
    }

    // reply
    public Data(String user, int icon, String body, String title, String sented, String type, String post_id, String comment_id, String original_comment_text) {
        this.user = user;
        this.icon = icon;
        this.body = body;
        this.title = title;
        this.sented = sented;
        this.type = type;
        this.post_id = post_id;
        this.comment_id = comment_id;
        this.original_comment_text = original_comment_text;
    }
}
