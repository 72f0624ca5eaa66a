package ads;

import android.app.Activity;

/**
 * Stand-in for the ad network, which is not rebuilt here: it shows nothing and at once reports the
 * ad watched and closed.
 */
public class StandInAd {

    public interface Listener {
        void onAdWatched();
    }

    /**
     * listener may be null when only the showing matters, as for the interstitial after an install.
     */
    public static void show(Activity activity, Listener listener) {
        if (listener != null) {
            listener.onAdWatched();
        }
    }
}
