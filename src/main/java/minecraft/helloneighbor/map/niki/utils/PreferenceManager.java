/*
 * Static helpers over two private preference files. "PRIME" keeps caller-keyed booleans and the
 * "failedAd" counter, while "shared" keeps a single flag. Writes use apply, so they return at once
 * and persist in the background. Reads fall back to false or 0 when nothing was stored.
 */
package minecraft.helloneighbor.map.niki.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

    public static void putBoolean(Context context, String key, Boolean value) {
        context.getSharedPreferences("PRIME", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("PRIME", Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static void putAdFailedLoad(Context context, int value) {
        context.getSharedPreferences("PRIME", Context.MODE_PRIVATE).edit().putInt("failedAd", value).apply();
    }

    public static int getAdFailedLoad(Context context) {
        return context.getSharedPreferences("PRIME", Context.MODE_PRIVATE).getInt("failedAd", 0);
    }

    /**
     * Only ever stores true; nothing in this class clears the flag.
     */
    public static void putFirstSharedClicked(Context context) {
        context.getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putBoolean("shared", true).apply();
    }

    public static boolean getFirstSharedClicked(Context context) {
        return context.getSharedPreferences("shared", Context.MODE_PRIVATE).getBoolean("shared", false);
    }
}
