/*
 * Hosts an eight-page swipeable guide with a "don't show again" check box, a skip button that
 * removes the whole fragment, and a one-time rating prompt. onCreateView wires all of it. The
 * check box reads and writes the guide preference in inverted form. The pager is fed by an inner
 * state adapter that builds one GuideFragmentItem per index. A page listener adds RateFragment
 * into the cont container through the child fragment manager. Both flags live in PreferenceUtils,
 * so they outlast this fragment.
 */
package minecraft.helloneighbor.map.niki.guide;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import minecraft.helloneighbor.map.niki.R;
import minecraft.helloneighbor.map.niki.databinding.MainBinding;
import minecraft.helloneighbor.map.niki.utils.PreferenceUtils;

public class GuideFragment extends Fragment {

    MainBinding binding;
    PagerAdapter adapter;


    public static GuideFragment newInstance() {
        return new GuideFragment();
    }

    public GuideFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.main, container, false);
        // A click listener makes the container clickable, so taps on it are consumed here instead
        // of reaching views underneath.
        binding.cont.setOnClickListener(new View.OnClickListener() { //do nothing
            @Override
            public void onClick(View v) {
            }
        });

        boolean needShowGuide = PreferenceUtils.getNeedShowGuide(getContext(), true);
        // The box means "do not show again", so it holds the inverse of the stored flag; with no
        // stored value the default true leaves it unchecked.
        binding.checkBoxGuide.setChecked(! needShowGuide);

        binding.checkBoxGuide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtils.setNeedShowGuide(getContext(), ! isChecked);
            }
        });

        adapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        binding.pager.setAdapter(adapter);
        // The rating screen is offered once, when the user turns to page 3.
        binding.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Lives in this listener, so it resets whenever the view is rebuilt; across sessions
            // the stored rate flag stops the prompt once RateFragment's rate button clears it.
            private boolean rateShown;

            @Override
            public void onPageSelected(int position) {
                if (position == 3 && !rateShown && PreferenceUtils.getNeedShowRate(getContext(), true)) {
                    rateShown = true;
                    showRate();
                }
            }
        });

        binding.skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getFragmentManager() != null) {
                    // Removes this fragment from whichever manager added it; the null check covers
                    // a fragment that is no longer attached.
                    getFragmentManager().beginTransaction().remove(GuideFragment.this).commit();
                }
            }
        });

        return binding.getRoot();
    }


    private void showRate(){
        // Added into cont through the child manager, so RateFragment's own removal call acts on
        // that same child manager.
        getChildFragmentManager().beginTransaction().add(R.id.cont, RateFragment.newInstance(), "").commit();
    }


    private class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            return GuideFragmentItem.newInstance(index);
        }

        @Override
        public int getCount() {
            // Fixed at eight pages, so getItem receives indexes 0 to 7, and each page's image and
            // text must exist for those indexes.
            return 8;
        }
    }
}
