/*
 * Retrofit interface that POSTs a Sender as JSON to "fcm/send", relative to the client's base URL.
 * Fixed headers go with every call, and the reply is parsed into MyResponse.
 */
package ali.sawel.AssassinCreedWorld.Interface;

import ali.sawel.AssassinCreedWorld.Notification.MyResponse;
import ali.sawel.AssassinCreedWorld.Notification.Sender;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface APIService {

    // The server key is a placeholder, not a real key
    @Headers({
            "Content-Type:application/json",
            "Authorization:key=SERVER_KEY_PLACEHOLDER"
    })
    @POST("fcm/send")
    Call<MyResponse> sendNotification(@Body Sender body);
}
