package minecraft.helloneighbor.map.niki;

import android.content.Context;

/**
 * Whether the ad of a package was clicked, kept per package name in the "ads" file.
 */
public class PreferencesControl {

    public static boolean getIsAdClicked(Context context, String packageName) {
        return context.getSharedPreferences("ads", Context.MODE_PRIVATE).getBoolean(packageName, false);
    }

    public static void setAdClicked(Context context, String packageName, boolean clicked) {
        context.getSharedPreferences("ads", Context.MODE_PRIVATE).edit().putBoolean(packageName, clicked).apply();
    }
}
