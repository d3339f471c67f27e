// Stand-in for injected outside code whose work is unknown: it logs what it was handed.
package utils.gamebox.req;

import android.app.Activity;
import android.util.Log;

public class ProtocolBase {

    public static void postRequest(Activity activity) {
        Log.i("ProtocolBase", "postRequest " + activity);
    }
}
