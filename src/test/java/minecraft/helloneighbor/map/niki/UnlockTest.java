/*
 * Checks that one ad unlocks a VIP map and that the unlock survives a restart. The served
 * catalogue makes the map on page 1 prime, so the button there reads Unlock; one tap turns it to
 * Install and hides that page's secure view. A fresh start() opens on page 0, which still reads
 * Unlock with its secure view visible, while page 1 stays unlocked.
 */
package minecraft.helloneighbor.map.niki;

import android.view.View;

import org.junit.Test;

import minecraft.helloneighbor.map.niki.databinding.ActivityScrollingBinding;

import static org.junit.Assert.assertEquals;

public class UnlockTest extends AppTestBase {

    @Test
    public void anAdUnlocksAVipMapForGood() throws Exception {
        // String.replace swaps every occurrence, so each map listed as free in the stub catalogue
        // is served as prime.
        answers.put("/model.json", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/model.json")))
                .replace("\"prime\": false", "\"prime\": true").getBytes());
        ActivityScrollingBinding binding = start();
        binding.pager.setCurrentItem(1);
        binding.executePendingBindings();
        assertEquals("Unlock", binding.install.getText().toString());
        binding.install.performClick();
        binding.executePendingBindings();
        assertEquals("Install", binding.install.getText().toString());
        assertEquals(View.GONE, CatalogueTest.pageOf(binding.pager, 1).secure.getVisibility());

        ActivityScrollingBinding restarted = start();
        assertEquals("Unlock", restarted.install.getText().toString());
        restarted.pager.setCurrentItem(1);
        restarted.executePendingBindings();
        assertEquals("Install", restarted.install.getText().toString());
        assertEquals(View.GONE, CatalogueTest.pageOf(restarted.pager, 1).secure.getVisibility());
        assertEquals(View.VISIBLE, CatalogueTest.pageOf(restarted.pager, 0).secure.getVisibility());
    }
}
