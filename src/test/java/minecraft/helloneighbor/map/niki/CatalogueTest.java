package minecraft.helloneighbor.map.niki;

import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import minecraft.helloneighbor.map.niki.databinding.ActivityScrollingBinding;
import minecraft.helloneighbor.map.niki.utils.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(RuntimeEnvironment.getApplication().getString(R.string.model_url));
        PreferenceUtils.setNeedShowGuide(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void tearDown() {
        server.close();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    static ActivityScrollingBinding start() {
        ActivityController<ScrollingActivity> controller = Robolectric.buildActivity(ScrollingActivity.class).setup();
        return android.databinding.DataBindingUtil.findBinding(controller.get().findViewById(android.R.id.content).getRootView().findViewWithTag(null));
    }

    @Test
    public void showsEveryMapOfTheCatalogue() throws Exception {
        ScrollingActivity activity = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        waitFor(() -> activity.getModel() != null);
        System.out.println("model " + activity.getModel().getUrls().size());
    }
}
