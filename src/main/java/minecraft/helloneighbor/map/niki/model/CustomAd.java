package minecraft.helloneighbor.map.niki.model;

import java.util.ArrayList;

/**
 * The ads list: AdTask builds it from the "ads" array, and Utils.jsonAd reads the same JSON with
 * Gson through the field name.
 */
public class CustomAd {
    private ArrayList<Ad> ads;

    public CustomAd(ArrayList<Ad> ads) {
        this.ads = ads;
    }

    public ArrayList<Ad> getAds() {
        return ads;
    }
}
