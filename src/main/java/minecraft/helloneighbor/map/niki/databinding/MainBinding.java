/*
 * Binds the guide overlay: a pager of guide pages, a checkbox and a skip button, all final fields
 * set once the constructor ends. bind accepts only a root tagged "layout/main_0". The constructor
 * fills four slots from mapBindings, clears that tag and stores the binding on the root, where
 * DataBindingUtil.getBinding finds it as GuideTest does. A rebind does nothing but reset
 * mDirtyFlags.
 */
package minecraft.helloneighbor.map.niki.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import minecraft.helloneighbor.map.niki.R;

/**
 * Binds the main layout, the guide overlay. It has no variables: the root cont is found by its
 * layout tag and the other views by id, so there is nothing to rebind.
 */
public class MainBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives pager, checkbox and skip slots 1 to 3, filled in the static block; the root takes slot
     * 0 through its tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CheckBox checkBoxGuide;
    @NonNull
    public final FrameLayout cont;
    @NonNull
    public final ViewPager pager;
    @NonNull
    public final Button skip;
    /**
     * -1 marks everything dirty until the first rebind; from then on only bit 0 is ever set.
     */
    private long mDirtyFlags = -1;

    public MainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The slot count must be the highest slot in sViewsWithIds plus one, here 3 + 1, or a view
        // would fall outside the array.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        cont = (FrameLayout) bindings[0];
        cont.setTag(null);
        pager = (ViewPager) bindings[1];
        checkBoxGuide = (CheckBox) bindings[2];
        skip = (Button) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending while any flag is left from invalidateAll or from the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Refuses every id; this layout has no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static MainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Guards the casts in the constructor: any root not tagged as this layout throws.
        if (!"layout/main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainBinding(bindingComponent, view);
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pager, 1);
        sViewsWithIds.put(R.id.checkBoxGuide, 2);
        sViewsWithIds.put(R.id.skip, 3);
    }
}
