package minecraft.helloneighbor.map.niki;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import minecraft.helloneighbor.map.niki.databinding.ActivityScrollingBinding;
import minecraft.helloneighbor.map.niki.databinding.MainBinding;
import minecraft.helloneighbor.map.niki.guide.GuideFragment;
import minecraft.helloneighbor.map.niki.model.Urls;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start (start.sh): Robolectric plays the phone and starts the launcher activity
 * against the catalogue server on localhost, then prints what the screen shows and saves
 * screenshots in target/. Not one of the tests: Surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneRun {

    @Test
    public void start() throws Exception {
        ScrollingActivity activity = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        for (int i = 0; i < 40 && (activity.getModel() == null || i < 10); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        GuideFragment guide = (GuideFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GuideFragment).findFirst().orElse(null);
        if (guide != null) {
            MainBinding main = DataBindingUtil.getBinding(guide.getView());
            System.out.println("Guide page 1: " + ((TextView) main.pager.findViewById(R.id.guideText)).getText());
            screenshot(activity.getWindow().getDecorView(), "target/guide.png");
            System.out.println("Ticking \"" + main.checkBoxGuide.getText() + "\" and tapping " + main.skip.getText());
            main.checkBoxGuide.performClick();
            main.skip.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (activity.getModel() == null) {
            System.out.println("No catalogue: is the stand-in server running?");
            return;
        }
        ActivityScrollingBinding binding = DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        binding.executePendingBindings();
        System.out.println("Action bar: " + activity.getSupportActionBar().getTitle());
        System.out.println("Maps:");
        for (Urls urls : activity.getModel().getUrls()) {
            System.out.println("  " + urls.getTitle() + (urls.prime_ob.get() ? "  [V.I.P.]" : ""));
        }
        System.out.println("Current title: " + binding.titleItem.getText());
        System.out.println("Description: " + binding.description.getText());
        System.out.println("Button: " + binding.install.getText());
        System.out.println("Ad button: " + (binding.adItem.getVisibility() == View.VISIBLE ? binding.adItem.getText() : "(hidden)"));
        screenshot(activity.getWindow().getDecorView(), "target/screen.png");
    }

    private static void screenshot(View view, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
