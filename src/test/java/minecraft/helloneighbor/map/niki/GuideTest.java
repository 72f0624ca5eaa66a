/*
 * Checks the guide overlay on top of the start page: its eight pages, that it takes touches meant
 * for the catalogue below, that skip with the checkbox ticked removes it for good, and the rating
 * prompt it opens on page index 3. Each test launches through startWithGuide, which turns on the
 * guide preference that AppTestBase turned off. find returns the first fragment of a type in a
 * manager, or null when there is none.
 */
package minecraft.helloneighbor.map.niki;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import minecraft.helloneighbor.map.niki.databinding.ActivityScrollingBinding;
import minecraft.helloneighbor.map.niki.databinding.MainBinding;
import minecraft.helloneighbor.map.niki.databinding.RateBinding;
import minecraft.helloneighbor.map.niki.guide.GuideFragment;
import minecraft.helloneighbor.map.niki.guide.RateFragment;
import minecraft.helloneighbor.map.niki.utils.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuideTest extends AppTestBase {

    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // null lets a test assert that no fragment of the type is attached.
        return null;
    }

    ScrollingActivity startWithGuide() throws Exception {
        // Has to come before the activity starts, since onCreate reads the preference once.
        PreferenceUtils.setNeedShowGuide(app, true);
        ScrollingActivity activity = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        // Only the catalogue is awaited; these tests never read the ad button.
        waitFor(() -> activity.getModel() != null);
        return activity;
    }

    @Test
    public void theGuideCoversTheStartUntilSkipped() throws Exception {
        ScrollingActivity activity = startWithGuide();
        GuideFragment guide = find(activity.getSupportFragmentManager(), GuideFragment.class);
        MainBinding main = DataBindingUtil.getBinding(guide.getView());
        // The guide has eight pages.
        assertEquals(8, main.pager.getAdapter().getCount());
        View page = main.pager.getChildAt(0);
        // Page 0's text is the first entry of the guide_list array.
        assertEquals(app.getResources().getStringArray(R.array.guide_list)[0], ((TextView) page.findViewById(R.id.guideText)).getText());
        waitFor(() -> ((android.widget.ImageView) page.findViewById(R.id.guideImage)).getDrawable() instanceof BitmapDrawable);

        ActivityScrollingBinding below = binding(activity);
        int[] at = new int[2];
        // The install button's window position, so the tap lands on a spot the catalogue would
        // otherwise take.
        below.install.getLocationInWindow(at);
        // between the guide's checkbox and skip, below its pager: only the overlay itself is there
        int x = at[0] + below.install.getWidth() * 6 / 10;
        int y = at[1] + below.install.getHeight() / 4;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        // The touch enters at the window's root, as a real tap would, instead of going straight to
        // a view.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        main.checkBoxGuide.performClick();
        // Skip is clicked with the checkbox ticked; the next lines check that the fragment is gone
        // and that the preference now reads false.
        main.skip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isAdded());
        assertFalse(PreferenceUtils.getNeedShowGuide(app, true));
        // A fresh launch without saved state reads the stored false and adds no guide.
        ScrollingActivity restarted = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        assertNull(find(restarted.getSupportFragmentManager(), GuideFragment.class));
    }

    /**
     * Moves the guide pager to index 3, idles the looper so the child RateFragment is attached,
     * and returns that fragment's binding with bindings applied.
     */
    RateBinding rateOnPageThree(ScrollingActivity activity) {
        GuideFragment guide = find(activity.getSupportFragmentManager(), GuideFragment.class);
        ((MainBinding) DataBindingUtil.getBinding(guide.getView())).pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        RateBinding rate = DataBindingUtil.getBinding(find(guide.getChildFragmentManager(), RateFragment.class).getView());
        rate.executePendingBindings();
        return rate;
    }

    @Test
    public void theRatingPromptShowsOnceWhenPageThreeIsReached() throws Exception {
        GuideFragment guide = find(startWithGuide().getSupportFragmentManager(), GuideFragment.class);
        ViewPager pager = ((MainBinding) DataBindingUtil.getBinding(guide.getView())).pager;
        // Each step moves the pager and counts the RateFragments among the guide's children.
        // Example: index 2 gives 0, index 3 gives 1, and going on to 7 and back to 3 keeps the
        // count at 1, so the prompt is neither removed nor added twice.
        int[] pages = {2, 3, 7, 3};
        int[] prompts = {0, 1, 1, 1};
        for (int i = 0; i < pages.length; i++) {
            pager.setCurrentItem(pages[i]);
            shadowOf(Looper.getMainLooper()).idle();
            int shown = 0;
            for (Fragment fragment : guide.getChildFragmentManager().getFragments()) {
                shown += fragment instanceof RateFragment ? 1 : 0;
            }
            assertEquals("on page " + pages[i], prompts[i], shown);
        }
    }

    @Test
    public void aLowRatingSendsFeedbackByEmail() throws Exception {
        ScrollingActivity activity = startWithGuide();
        RateBinding rate = rateOnPageThree(activity);
        // With no rating yet, the button stays hidden.
        assertEquals(View.GONE, rate.rateButtonRate.getVisibility());
        // Two stars count as low: the button reads Submit and the feedback field appears.
        rate.ratingBar.setRating(2);
        rate.executePendingBindings();
        assertEquals("Submit", rate.rateButtonRate.getText().toString());
        assertEquals(View.VISIBLE, rate.textInputLayout.getVisibility());
        rate.textInputLayout.getEditText().setText("More maps");
        rate.rateButtonRate.performClick();

        // Feedback goes out as a chooser wrapping a SENDTO mail intent, with the typed text as the
        // body.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("support@example.com", email.getData().getSchemeSpecificPart());
        assertEquals("Neighbor Maps Review", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("More maps", email.getStringExtra(Intent.EXTRA_TEXT));
        // Sending feedback clears the rate flag.
        assertFalse(PreferenceUtils.getNeedShowRate(app, true));
    }

    @Test
    public void aHighRatingOpensTheStoreAndCancelOnlyCloses() throws Exception {
        ScrollingActivity activity = startWithGuide();
        RateBinding rate = rateOnPageThree(activity);
        // Cancel starts nothing and leaves the rate flag set.
        rate.rateButtonCancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(PreferenceUtils.getNeedShowRate(app, true));

        // Because the flag is still set, a second launch reaches the prompt again on page index 3;
        // the guide is shown again as well, since the first launch never skipped it.
        rate = rateOnPageThree(Robolectric.buildActivity(ScrollingActivity.class).setup().get());
        // Five stars count as high: the button reads Rate, the field hides, and the click opens
        // this app's own store page.
        rate.ratingBar.setRating(5);
        rate.executePendingBindings();
        assertEquals("Rate", rate.rateButtonRate.getText().toString());
        assertEquals(View.GONE, rate.textInputLayout.getVisibility());
        rate.rateButtonRate.performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(PreferenceUtils.getNeedShowRate(app, true));
    }
}
