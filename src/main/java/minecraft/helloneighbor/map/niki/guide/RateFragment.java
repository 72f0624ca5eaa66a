/*
 * Shows a star rating card with cancel and rate buttons, placed over the guide by GuideFragment.
 * The rating bar pushes whole-star counts into an ObservableInt bound to the layout. On rate, the
 * visibility of the text input decides the path. A visible field sends its text as a feedback
 * email to the support address from ScrollingActivity's Model; otherwise the store page for this
 * app is opened. Either path clears the rate preference, and every button ends by removing the
 * fragment from its manager.
 */
package minecraft.helloneighbor.map.niki.guide;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import minecraft.helloneighbor.map.niki.R;
import minecraft.helloneighbor.map.niki.ScrollingActivity;
import minecraft.helloneighbor.map.niki.databinding.RateBinding;
import minecraft.helloneighbor.map.niki.model.Model;
import minecraft.helloneighbor.map.niki.utils.PreferenceUtils;

public class RateFragment extends Fragment {
    private RateBinding binding;
    /**
     * Shared with the layout through setStarsCount, so layout expressions see each rating change.
     */
    private ObservableInt stars = new ObservableInt(0);

    public static RateFragment newInstance() {
        return new RateFragment();
    }

    public RateFragment() {
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.rate, container, false);
        // Whole-star steps, so the float-to-int cast below loses nothing: 3.0 becomes 3.
        binding.ratingBar.setStepSize(1.0f);
        binding.setStarsCount(stars);

        binding.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                stars.set((int) v);
            }
        });

        binding.rateButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes; the rate preference stays set, so the prompt can appear on a
                // later visit to the guide.
                closeFragment();
            }
        });

        binding.rateButtonRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputedText = "";
                // getEditText may return null, in which case the message stays empty.
                if (binding.textInputLayout.getEditText() != null) {
                    inputedText = binding.textInputLayout.getEditText().getText()
                            .toString();
                }

                if (binding.textInputLayout.getVisibility() == View.VISIBLE) {
                    PreferenceUtils.setNeedShowRate(getContext(), false);
                    sentEmail(inputedText);
                } else {
                    PreferenceUtils.setNeedShowRate(getContext(), false);
                    rateIntent();
                }

                // Runs after the intent is started, so the card is already gone when the user
                // returns.
                closeFragment();
            }
        });

        return binding.getRoot();
    }


    private void sentEmail(String emailMessage) {
        if (getActivity() != null) {
            // Assumes the host activity is ScrollingActivity; a null Model skips the email with no
            // message.
            Model model = ((ScrollingActivity) getActivity()).getModel();
            if (model != null) {
                // A mailto URI with the support address makes ACTION_SENDTO target mail apps, and
                // the chooser lets the user pick one.
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", model.getSupport_email(), null));
                i.putExtra(Intent.EXTRA_SUBJECT, getApplicationName(getContext()) + " Review");
                i.putExtra(Intent.EXTRA_TEXT, emailMessage);
                startActivity(Intent.createChooser(i, "Send Email"));
            }
        }
    }

    private String getApplicationName(Context context) {
        if (context == null) {
            return "";
        }

        final ApplicationInfo applicationInfo = context.getApplicationInfo();
        final int stringId = applicationInfo.labelRes;

        // labelRes 0 means the label was given as plain text, so nonLocalizedLabel is used instead
        // of a resource lookup.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }


    private void rateIntent() {
        if (getActivity() != null) {
            final String appPackageName = getActivity().getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                // Fallback for devices with no app handling the market scheme: the same package
                // page on the web store, opened in a browser.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
    }


    private void closeFragment(){
        // When the card was added by GuideFragment.showRate, this is that fragment's child
        // manager; if the card is already detached it is null and nothing happens.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction()
                    .remove(this)
                    .commit();
        }
    }


}
