package minecraft.helloneighbor.map.niki.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the consumer whether the phone has a connected network, as its ConnectivityManager reports.
 */
public class InternetCheck {

    private static ConnectivityManager connectivityManager;

    /**
     * ScrollingActivity hands over the application context at start; before that there is no
     * network to report.
     */
    public static void init(Context context) {
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public InternetCheck(Consumer consumer) {
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        consumer.accept(info != null && info.isConnected());
    }

    public interface Consumer {
        void accept(boolean internet);
    }
}
