/*
 * Checks the promotion button against the two-ad list the stub server serves. Each click opens the
 * store page of the shown ad and moves on to the next one. The progress survives a restart, and
 * the button hides once all ads are clicked or when no list arrives. Utils.jsonAd is also checked
 * on the stub file and on cut-off JSON.
 */
package minecraft.helloneighbor.map.niki;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;

import minecraft.helloneighbor.map.niki.databinding.ActivityScrollingBinding;
import minecraft.helloneighbor.map.niki.model.CustomAd;
import minecraft.helloneighbor.map.niki.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AdButtonTest extends AppTestBase {

    @Test
    public void eachClickOpensTheStoreAndShowsTheNextAd() throws Exception {
        ActivityScrollingBinding binding = start();
        assertEquals(View.VISIBLE, binding.adItem.getVisibility());
        assertEquals("Try Block Racer", binding.adItem.getText().toString());

        binding.adItem.performClick();
        // The click changes the bound ad, but bindings are deferred, so the text is read only
        // after this.
        binding.executePendingBindings();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.blockracer", market.getDataString());
        assertEquals("Try Sky Islands", binding.adItem.getText().toString());

        // A fresh launch goes on with the second ad, so the first click was remembered across
        // launches.
        ActivityScrollingBinding restarted = start();
        assertEquals("Try Sky Islands", restarted.adItem.getText().toString());
        restarted.adItem.performClick();
        restarted.executePendingBindings();
        assertEquals("market://details?id=com.example.skyislands", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, restarted.adItem.getVisibility());
        // A third launch after both clicks still keeps the button hidden.
        assertEquals(View.GONE, start().adItem.getVisibility());
    }

    @Test
    public void noAdsListLeavesTheButtonHidden() throws Exception {
        // A null answer makes the server reply 404 for the ads list.
        answers.put("/ads.json", null);
        assertEquals(View.GONE, start().adItem.getVisibility());
    }

    @Test
    public void jsonAdReadsTheAdsList() throws Exception {
        CustomAd ads = Utils.jsonAd(Files.newBufferedReader(Paths.get("stubs/server/ads.json")));
        assertEquals(2, ads.getAds().size());
        assertEquals("Try Sky Islands", ads.getAds().get(1).getTitle());
        assertEquals("com.example.skyislands", ads.getAds().get(1).getPackagen());
        // Cut-off JSON yields null instead of an exception.
        assertNull(Utils.jsonAd(new StringReader("{\"ads\": [{\"title\": ")));
    }
}
