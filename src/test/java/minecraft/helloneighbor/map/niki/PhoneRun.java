/*
 * Runs the launcher activity as a scripted walk-through that prints and screenshots rather than
 * asserts. start() builds ScrollingActivity, pumps the main looper, steps through the guide if it
 * is attached, then prints the action bar title, the map list and the current page. Each tap then
 * goes through tap(), which after its action prints any started activity, any showing dialog and
 * the latest toast, and saves a screenshot named after the tap. activity and binding are set in
 * start() and shared by tap(), show() and screenshot(); when no catalogue loads, start() returns
 * before binding is set and before any tap runs.
 */
package minecraft.helloneighbor.map.niki;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import minecraft.helloneighbor.map.niki.databinding.ActivityScrollingBinding;
import minecraft.helloneighbor.map.niki.databinding.MainBinding;
import minecraft.helloneighbor.map.niki.guide.GuideFragment;
import minecraft.helloneighbor.map.niki.model.Urls;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start (start.sh): Robolectric plays the phone and starts the launcher activity
 * against the catalogue server on localhost, prints what the screen shows and saves screenshots
 * in target/. The taps named in -Dtaps (install, play, unlock, ad) follow, each printing what it
 * shows. Not one of the tests: Surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneRun {
    /**
     * Set once in start(); every later step reads the same activity.
     */
    private ScrollingActivity activity;
    /**
     * Stays null when start() returns early, which is why no tap can run in that case.
     */
    private ActivityScrollingBinding binding;

    @Test
    public void start() throws Exception {
        activity = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        // A missing model after setup gets more time: 40 rounds is 4 s of real sleep and 10 s of
        // looper time, against 1 s and 2.5 s for 10 rounds.
        idle(activity.getModel() == null ? 40 : 10);
        // Null when the guide is not attached, in which case the guide walk-through is skipped.
        GuideFragment guide = GuideTest.find(activity.getSupportFragmentManager(), GuideFragment.class);
        if (guide != null) {
            MainBinding main = DataBindingUtil.getBinding(guide.getView());
            System.out.println("Guide page 1 of " + main.pager.getAdapter().getCount() + ": "
                    + ((TextView) main.pager.findViewById(R.id.guideText)).getText());
            screenshot("target/guide.png");
            // Pager items count from zero, so item 3 is the fourth page.
            main.pager.setCurrentItem(3);
            idle(2);
            TextView rateTitle = guide.getView().findViewById(R.id.rateTitle);
            // The rating title may be absent on that page, so a null prints "(none)" instead of
            // throwing.
            System.out.println("Guide page 4, rating prompt: " + (rateTitle == null ? "(none)" : rateTitle.getText()));
            screenshot("target/rate.png");
            System.out.println("Ticking \"" + main.checkBoxGuide.getText() + "\" and tapping " + main.skip.getText());
            // The box is ticked before the skip tap so the skip happens with it checked.
            main.checkBoxGuide.performClick();
            main.skip.performClick();
            idle(1);
        }
        // Checked again after the guide, since the extra idling may still not have brought a
        // model; the latest toast usually tells why.
        if (activity.getModel() == null) {
            System.out.println("No catalogue (" + ShadowToast.getTextOfLatestToast() + "): is the stand-in server running?");
            return;
        }
        binding = AppTestBase.binding(activity);
        System.out.println("Action bar: " + activity.getSupportActionBar().getTitle());
        System.out.println("Maps:");
        for (Urls urls : activity.getModel().getUrls()) {
            // Maps whose prime_ob flag is set are marked V.I.P. in the listing.
            System.out.println("  " + urls.getTitle() + (urls.prime_ob.get() ? "  [V.I.P.]" : ""));
        }
        show();
        screenshot("target/screen.png");
        // Splits on runs of spaces and commas: "install, play" gives install and play, while a
        // leading separator as in " play" gives an empty first element, which the isEmpty check
        // skips.
        for (String tap : System.getProperty("taps", "").split("[ ,]+")) {
            if (!tap.isEmpty()) {
                tap(tap);
            }
        }
    }

    private void tap(String tap) throws Exception {
        System.out.println("-- " + tap);
        switch (tap) {
            case "install":
                System.out.println("(the storage permission is allowed)");
                // Granted before the click so install goes down the download path rather than the
                // refusal.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                binding.install.performClick();
                // Casting assumes the install click opened a MaterialDialog.
                System.out.println("Dialog: " + ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText());
                // Polls at most 40 rounds, about 4 s real and 10 s looper time, stopping as soon
                // as the dialog closes.
                for (int i = 0; i < 40 && ShadowDialog.getLatestDialog().isShowing(); i++) {
                    idle(1);
                }
                System.out.println("Worlds folder: " + Arrays.toString(new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds").list()));
                break;
            case "play":
                binding.install.performClick();
                break;
            case "unlock":
                // Advances the pager one page per map that is not prime and stops on the first
                // prime one. With the first prime map at index 2, it sets page 1, then page 2,
                // then stops with page 2 showing; when index 0 is prime the pager is not moved.
                for (int i = 0; !activity.getModel().getUrls().get(i).prime_ob.get(); i++) {
                    binding.pager.setCurrentItem(i + 1);
                }
                idle(2);
                show();
                screenshot("target/vip.png");
                binding.install.performClick();
                break;
            case "ad":
                binding.adItem.performClick();
                break;
            default:
                System.out.println("unknown tap: " + tap);
        }
        idle(1);
        // getNextStartedActivity() consumes the intent, so each tap reports only what it started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("Started: " + started.getAction() + " " + started.getDataString());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof MaterialDialog && dialog.isShowing()) {
            System.out.println("Dialog: " + ((MaterialDialog) dialog).getTitleView().getText());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            // Clearing toasts keeps a stale toast from being printed again after the next tap.
            ShadowToast.reset();
        }
        show();
        screenshot("target/" + tap + ".png");
    }

    private void show() {
        // Flushes pending bindings so the printed texts match the page now showing.
        binding.executePendingBindings();
        System.out.println("Current title: " + binding.titleItem.getText());
        System.out.println("Description: " + binding.description.getText());
        System.out.println("Button: " + binding.install.getText());
        System.out.println("Ad button: " + (binding.adItem.getVisibility() == View.VISIBLE ? binding.adItem.getText() : "(hidden)"));
    }

    /**
     * Each round sleeps 100 ms of real time, letting background threads progress, then advances
     * the main looper by 250 ms so posted callbacks and delayed messages run.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    private void screenshot(String file) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the screenshot matches what the
        // window currently draws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
