/*
 * Binds one guide page so that its views are reachable as fields and the binding can be found
 * again from the root view. bind checks the root's tag, and the constructor then takes three slots
 * from mapBindings, stores itself on the root and queues a first rebind. With nothing to bind,
 * executeBindings only clears the dirty flag that invalidateAll set.
 */
package minecraft.helloneighbor.map.niki.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import minecraft.helloneighbor.map.niki.R;

/**
 * Binds the guide layout, one guide page. It has no variables: the root co is found by its layout
 * tag and the image and text by id, so there is nothing to rebind.
 */
public class GuideBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 is absent because the
     * root is found by its tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout co;
    @NonNull
    public final ImageView guideImage;
    @NonNull
    public final TextView guideText;
    /**
     * Starts with every bit set, so the binding counts as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1;

    public GuideBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 3 covers slot 0 plus the two slots in sViewsWithIds.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        co = (ConstraintLayout) bindings[0];
        // mapBindings has already read the layout tag; setRootTag then stores this binding on the
        // root for DataBindingUtil.getBinding to read back.
        co.setTag(null);
        guideImage = (ImageView) bindings[1];
        guideText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0 is used, since there are no variables or observed fields.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused; the layout declares none.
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

    /**
     * DataBinderMapper calls this for the guide layout id; a root inflated from another layout
     * throws here instead of being cast to the wrong views.
     */
    @NonNull
    public static GuideBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GuideBinding(bindingComponent, view);
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideImage, 1);
        sViewsWithIds.put(R.id.guideText, 2);
    }
}
