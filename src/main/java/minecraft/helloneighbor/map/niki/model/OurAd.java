/*
 * Keeps one house ad available for data binding and skips any package already marked clicked in
 * PreferencesControl. The constructor drops clicked entries from the front of the list, so the
 * shown ad always sits at index 0. adClick records the click, advances to the next unclicked ad
 * through setAd, and opens the store page for the clicked package.
 */
package minecraft.helloneighbor.map.niki.model;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.net.Uri;
import android.view.View;

import minecraft.helloneighbor.map.niki.PreferencesControl;
import minecraft.helloneighbor.map.niki.adapters.ObservabString;

public class OurAd {

    private CustomAd ads;
    public final ObservableBoolean isAdExist = new ObservableBoolean(false);
    public final ObservabString titleAd = new ObservabString();
    private Context context;

    private String packageName;


    public OurAd(Context c, CustomAd ad) {
        this.ads = ad;
        this.context = c;
        if (ad != null) {
            // Each removal is followed by i--, so i stays 0. For [A clicked, B], A is removed, i
            // returns to 0 and B is shown. The loop ends when an unclicked entry is found or the
            // list empties.
            for (int i = 0; ad.getAds().size() > 0; i++) {
                String pn = ad.getAds().get(i).getPackagen();
                if (PreferencesControl.getIsAdClicked(c, pn)) {
                    ad.getAds().remove(i);
                    i--;
                } else {
                    this.packageName = pn;
                    titleAd.set(ad.getAds().get(i).getTitle());
                    isAdExist.set(true);
                    break;
                }
            }
        }
    }

    /**
     * Drops the head, which is the ad just clicked, then recurses past clicked entries until an
     * unclicked one is found or the list is empty.
     */
    private void setAd() {
        ads.getAds().remove(0);
        if (ads.getAds().isEmpty()) {
            isAdExist.set(false);
        } else {
            this.packageName = ads.getAds().get(0).getPackagen();
            if (!PreferencesControl.getIsAdClicked(context, packageName)) {
                titleAd.set(ads.getAds().get(0).getTitle());
            } else {
                setAd();
            }
        }
    }

    public void adClick(View view) {
        PreferencesControl.setAdClicked(context, packageName, true);

        // Copied before setAd replaces packageName with the next ad's package.
        String clickedPackageName = packageName;
        Uri uri = Uri.parse("market://details?id=" + clickedPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        setAd();
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + clickedPackageName)));
        }
    }
}
