/*
 * Checks the catalogue as the stub model.json lays it out: three maps, the first free and the
 * second a VIP one, with the main view following the pager. pageOf finds a page's own binding
 * among the pager's children. The last test covers a catalogue that cannot be parsed or fetched.
 */
package minecraft.helloneighbor.map.niki;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import minecraft.helloneighbor.map.niki.databinding.ActivityScrollingBinding;
import minecraft.helloneighbor.map.niki.databinding.ItemListBinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CatalogueTest extends AppTestBase {

    @Test
    public void showsAPagePerMapAndBindsTheCurrentOne() throws Exception {
        ActivityScrollingBinding binding = start();
        ViewPager pager = binding.pager;
        // One page per entry of model.getUrls(), through MapPagerAdapter.getCount.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Neighbor's House", binding.titleItem.getText().toString());
        assertEquals("Sneak into the house next door and find what hides in it.", binding.description.getText().toString());
        assertEquals("Install", binding.install.getText().toString());

        // Moving the pager fires the page listener, which rebinds post and index;
        // executePendingBindings applies that before the texts are read.
        pager.setCurrentItem(1);
        binding.executePendingBindings();
        assertEquals("The Basement", binding.titleItem.getText().toString());
        assertEquals("Unlock", binding.install.getText().toString());
        // A VIP map shows Unlock on the importt background instead of Install.
        assertEquals(app.getColor(R.color.importt), ((ColorDrawable) binding.install.getBackground()).getColor());
        ItemListBinding page = pageOf(pager, 1);
        assertEquals("The Basement", page.titleList.getText().toString());
        // Only the VIP page shows its secure marker.
        assertEquals(View.VISIBLE, page.secure.getVisibility());
        assertEquals(View.GONE, pageOf(pager, 0).secure.getVisibility());
        // Picasso loads the image off the main thread; waitFor idles the looper until it lands as
        // a bitmap.
        waitFor(() -> pageOf(pager, 0).imageList.getDrawable() instanceof BitmapDrawable);
    }

    static ItemListBinding pageOf(ViewPager pager, int index) {
        // Pages are matched by their Urls object and not by child order, since the pager adds
        // children in the order it creates pages.
        Object urls = ((ScrollingActivity) pager.getContext()).getModel().getUrls().get(index);
        // Only pages the pager has created are children, the current one and its neighbours, so
        // index has to be near the current item.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ItemListBinding page = DataBindingUtil.getBinding(pager.getChildAt(i));
            if (page.getData() == urls) {
                page.executePendingBindings();
                return page;
            }
        }
        throw new AssertionError("no page " + index);
    }

    @Test
    @Config(qualifiers = "ru")
    public void showsTheRussianDescriptionWhereThereIsOne() throws Exception {
        ActivityScrollingBinding binding = start();
        // Under the ru qualifier the first map shows its Russian description; the third map has
        // none and keeps the English text.
        assertEquals("Проберитесь в соседний дом и узнайте, что в нём спрятано.", binding.description.getText().toString());
        binding.pager.setCurrentItem(2);
        binding.executePendingBindings();
        assertEquals("Get out through the garden before the neighbor sees you.", binding.description.getText().toString());
    }

    @Test
    public void aCatalogueThatCannotBeHadAsksToCheckTheConnection() throws Exception {
        // Cut-off JSON fails to parse, so response gets null, as it would with no connection.
        answers.put("/model.json", "{\"urls\": [".getBytes());
        ScrollingActivity activity = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
        // response returns before setting model when it gets null.
        assertNull(activity.getModel());

        // A 404 takes the same path, so the toast count reaches two.
        answers.put("/model.json", null);
        Robolectric.buildActivity(ScrollingActivity.class).setup();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(app.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
    }
}
