/*
 * Reads and writes two boolean flags in the app's default shared preferences, which are separate
 * from the named files PreferenceManager uses. Getters return the caller's default while a key has
 * never been written. Setters write synchronously with commit and return whether the write
 * succeeded.
 */
package minecraft.helloneighbor.map.niki.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private static String KEY_GUIDE = "NeedShowGuide";

    private static String KEY_RATE = "NeedShowRate";

    /**
     * For example, getNeedShowGuide(ctx, true) on a fresh install returns true until
     * setNeedShowGuide stores false.
     */
    public static boolean getNeedShowGuide(Context context, boolean defaultValue){
        boolean result = defaultValue;
        SharedPreferences sPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        if (sPreferences != null) {
            result = sPreferences.getBoolean(KEY_GUIDE, result);
        }
        return result;
    }

    public static boolean setNeedShowGuide(Context context, boolean NeedShow){
        boolean result = NeedShow;
        SharedPreferences sPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        if (sPreferences != null) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putBoolean(KEY_GUIDE, NeedShow);
            // commit writes before returning, and its result replaces NeedShow. So true here means
            // the write succeeded, not that the stored flag is true.
            result = editor.commit();
        }
        return result;
    }

    public static boolean getNeedShowRate(Context context, boolean defaultValue){
        boolean result = defaultValue;
        SharedPreferences sPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        if (sPreferences != null) {
            result = sPreferences.getBoolean(KEY_RATE, result);
        }
        return result;
    }

    public static boolean setNeedShowRate(Context context, boolean NeedShow){
        boolean result = NeedShow;
        SharedPreferences sPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        if (sPreferences != null) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putBoolean(KEY_RATE, NeedShow);
            result = editor.commit();
        }
        return result;
    }
}
