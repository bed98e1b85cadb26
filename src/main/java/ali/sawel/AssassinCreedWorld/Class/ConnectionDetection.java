/*
 * Tests whether the device has an active network in the connected state and, if not, opens the
 * NoConnection screen. The context passed to the constructor is kept and used both for the system
 * service lookup and to start that screen.
 */
package ali.sawel.AssassinCreedWorld.Class;

import ali.sawel.AssassinCreedWorld.Activities.NoConnection;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

public class ConnectionDetection  {
    // Detect No Connectivity
    Context context;
    public ConnectionDetection(Context context){
        this.context=context;
    }
    public boolean isConnected(){

        ConnectivityManager CM = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (CM != null){
            NetworkInfo nfo = CM.getActiveNetworkInfo();
            // A network that is still connecting, or no active network at all, counts as not
            // connected.
            if (nfo != null && nfo.getState() == NetworkInfo.State.CONNECTED){
                return true;
            }
        }

        return false;

    }
    public void NotConnectedMessage(View view){

        if (!isConnected()){

            Intent intent = new Intent(context, NoConnection.class);
            // setFlags replaces any flags with NEW_TASK alone, which lets the screen start even
            // when the stored context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
