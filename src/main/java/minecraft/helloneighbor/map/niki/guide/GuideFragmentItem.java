/*
 * Renders one guide page, where the index in the argument bundle selects both an asset image and a
 * string from the guide_list array. Creating pages through newInstance keeps the index in the
 * arguments, so it survives fragment recreation. Picasso loads the image asynchronously and swaps
 * in a small help icon if the asset cannot be loaded.
 */
package minecraft.helloneighbor.map.niki.guide;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import minecraft.helloneighbor.map.niki.R;
import minecraft.helloneighbor.map.niki.databinding.GuideBinding;

public class GuideFragmentItem extends Fragment {
    static final String ARGUMENT_PAGE_NUMBER = "arg_page_number";

    GuideBinding binding;


    public static GuideFragmentItem newInstance(int page) {
        GuideFragmentItem pageFragment = new GuideFragmentItem();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_PAGE_NUMBER, page);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    public GuideFragmentItem() {
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.guide, container, false);

        // Without arguments or an attached activity the bare layout is returned, leaving image and
        // text empty.
        if (getArguments() == null || getArguments().isEmpty() || (getActivity() == null)) return binding.getRoot();

        int page = getArguments().getInt(ARGUMENT_PAGE_NUMBER);

        Picasso.with(getContext())
                .load("file:///android_asset/" + page + ".png")
                .into(binding.guideImage, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {

                        // Fallback: a 150 by 150 pixel box pinned to the start, end and top of co,
                        // which centres it horizontally at the top, showing the platform help
                        // icon.
                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(150, 150);

                        layoutParams.endToEnd = binding.co.getId();
                        layoutParams.startToStart = binding.co.getId();
                        layoutParams.topToTop = binding.co.getId();
                        binding.guideImage.setLayoutParams(layoutParams);
                        binding.guideImage.setImageResource(android.R.drawable.ic_menu_help);
                    }
                });

        String[] guide_list = getResources().getStringArray(R.array.guide_list);
        // The array needs at least one entry per page index (eight here), or this lookup throws
        // ArrayIndexOutOfBoundsException.
        binding.guideText.setText(guide_list[page]);

        return binding.getRoot();
    }
}
