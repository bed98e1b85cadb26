package ali.sawel.AssassinCreedWorld.Notification;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Client {

    private static Retrofit retrofit;

    // The system property "notification.server" (e.g. http://127.0.0.1:8080/), when set, replaces
    // baseUrl so that a server on this machine receives the notifications
    public static Retrofit getClient(String baseUrl) {
        String url = System.getProperty("notification.server", baseUrl);
        // built once, again only if the url changes
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
