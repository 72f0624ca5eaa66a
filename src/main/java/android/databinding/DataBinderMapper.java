package android.databinding;

import android.view.View;

import minecraft.helloneighbor.map.niki.R;
import minecraft.helloneighbor.map.niki.databinding.ActivityScrollingBinding;
import minecraft.helloneighbor.map.niki.databinding.GuideBinding;
import minecraft.helloneighbor.map.niki.databinding.ItemListBinding;
import minecraft.helloneighbor.map.niki.databinding.MainBinding;
import minecraft.helloneighbor.map.niki.databinding.RateBinding;

/**
 * Written by the data-binding compiler in a normal build. Maps a layout id, or the root tag that
 * names it, to its binding class; each bind checks the tag itself.
 */
public class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_scrolling:
                return ActivityScrollingBinding.bind(view, bindingComponent);
            case R.layout.item_list:
                return ItemListBinding.bind(view, bindingComponent);
            case R.layout.rate:
                return RateBinding.bind(view, bindingComponent);
            case R.layout.main:
                return MainBinding.bind(view, bindingComponent);
            case R.layout.guide:
                return GuideBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * No layout here is a merge of several roots.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_scrolling_0":
                return R.layout.activity_scrolling;
            case "layout/item_list_0":
                return R.layout.item_list;
            case "layout/rate_0":
                return R.layout.rate;
            case "layout/main_0":
                return R.layout.main;
            case "layout/guide_0":
                return R.layout.guide;
        }
        return 0;
    }

    /**
     * The variable ids that the bindings' setVariable uses; others have no name here.
     */
    String convertBrIdToString(int id) {
        switch (id) {
            case 0:
                return "_all";
            case 1:
                return "ad";
            case 3:
                return "data";
            case 4:
                return "font";
            case 5:
                return "index";
            case 6:
                return "post";
            case 7:
                return "starsCount";
        }
        return null;
    }
}
