/*
 * Token record stored under Tokens/<uid>. The public no-argument constructor is what Firebase
 * needs to rebuild it from a read.
 */
package ali.sawel.AssassinCreedWorld.Notification;

// Messaging token stored under Tokens/<uid>
public class Token {

    public String token;

    public Token() {
    }

    public Token(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
