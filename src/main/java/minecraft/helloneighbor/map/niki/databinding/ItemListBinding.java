/*
 * Binds one list row to a Urls item: the row image comes from the first entry of the item's image
 * list, the text comes from its title, and a second icon's visibility follows the item's
 * observable prime flag. Setters and the observable listener only mark bits in mDirtyFlags and
 * lead to a rebind request. executeBindings later reads and clears those bits under the lock, and
 * it touches only the views whose bits are set. Every static inflate and bind factory ends in the
 * constructor, whose invalidateAll schedules the first full pass.
 */
package minecraft.helloneighbor.map.niki.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import minecraft.helloneighbor.map.niki.R;
import minecraft.helloneighbor.map.niki.adapters.AppAdapter;
import minecraft.helloneighbor.map.niki.model.Im;
import minecraft.helloneighbor.map.niki.model.Urls;

public class ItemListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView imageList;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ImageView secure;
    @NonNull
    public final TextView titleList;
    /**
     * Pending work as bits: 0x1 means the prime flag changed, 0x4 means the data was replaced, and
     * 0x8 means a full refresh. It starts at -1 so every bit reads dirty until invalidateAll
     * overwrites it in the constructor.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private Urls mData;
    @Nullable
    private String mFont;

    public ItemListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 1 reserves one observable slot, slot 0, which executeBindings fills with
        // data.prime_ob.
        super(bindingComponent, root, 1);
        // Collects the layout's 4 tagged views into an array by binding index. With no includes
        // and no id map, the indices read below fix which view is which.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        imageList = (ImageView) bindings[1];
        // Once a view has been mapped, its layout tag is reset to null.
        imageList.setTag(null);
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        secure = (ImageView) bindings[2];
        secure.setTag(null);
        titleList = (TextView) bindings[3];
        titleList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 8 instead of OR-ing it drops any other pending bits. Bit 0x8 passes every
            // check in executeBindings, so it refreshes all outputs, including the fixed icon and
            // font.
            mDirtyFlags = 8;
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
        boolean variableSet = true;
        // Handles the two variable ids this layout declares. Any other id is left alone and
        // reported with false.
        if (4 == variableId) {
            setFont((String) variable);
        } else if (3 == variableId) {
            setData((Urls) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the value: it sets no dirty bit and requests no rebind, and executeBindings
     * never reads mFont.
     */
    public void setFont(@Nullable String Font) {
        this.mFont = Font;
    }

    @Nullable
    public String getFont() {
        return mFont;
    }

    /**
     * Marks bit 0x4 so the next pass reloads the image, the title and the prime flag. It then
     * notifies listeners of property 3 before scheduling the rebind.
     */
    public void setData(@Nullable Urls Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Nullable
    public Urls getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observable registered, and it holds the current item's prime_ob.
        switch (localFieldId) {
            case 0:
                return onChangePrimeOb((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangePrimeOb(ObservableBoolean PrimeOb, int fieldId) {
        // Field id 0 means the observable's value changed. Only then is bit 0x1 marked and true
        // returned, which tells the base class that a rebind is needed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshots and clears the flags under the lock, so a change made while the views
            // update sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataImUrl0Im = null;
        java.lang.String dataTitle = null;
        ArrayList<Im> dataIm_url = null;
        Im dataIm_url0 = null;
        ObservableBoolean dataPrimeOb = null;
        minecraft.helloneighbor.map.niki.model.Urls data = mData;
        int primeObViewVISIBLEP = 0;
        boolean primeObGet = false;

        // Mask 0xd covers bits 0x1, 0x4 and 0x8, so the prime flag is reread after any of them.
        // The image and title need only 0x4 or 0x8 (mask 0xc).
        if ((dirtyFlags & 0xdL) != 0) {

            if ((dirtyFlags & 0xcL) != 0) {
                if (data != null) {
                    // read data.im_url
                    dataIm_url = data.getIm_url();
                    // read data.title
                    dataTitle = data.getTitle();
                }
                // A null item or a null list leaves the url null, and getFromList also gives null
                // for an empty list. In all of these cases loadImage receives null.
                if (dataIm_url != null) {
                    // read data.im_url[0]
                    dataIm_url0 = getFromList(dataIm_url, 0);
                }
                if (dataIm_url0 != null) {
                    // read data.im_url[0].im
                    dataImUrl0Im = dataIm_url0.getIm();
                }
            }

            if (data != null) {
                // read data.prime_ob
                dataPrimeOb = data.prime_ob;
            }
            // Re-registers slot 0 on each pass so the listener follows the current item's flag. A
            // null item passes null here.
            updateRegistration(0, dataPrimeOb);

            if (dataPrimeOb != null) {
                primeObGet = dataPrimeOb.get();
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (primeObGet) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            // Example: prime_ob holding true makes the secure icon VISIBLE. False, a null flag or
            // null data sets it to GONE, which removes it from the layout.
            if (primeObGet) {
                primeObViewVISIBLEP = View.VISIBLE;
            } else {
                primeObViewVISIBLEP = View.GONE;
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            AppAdapter.loadImage(this.imageList, dataImUrl0Im);
            TextViewBindingAdapter.setText(this.titleList, dataTitle);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.secure.setVisibility(primeObViewVISIBLEP);
        }
        // Bit 0x8 is set only by invalidateAll. So the fixed secure drawable and the font are
        // applied on the first pass and after each full invalidation, but not on data changes.
        if ((dirtyFlags & 0x8L) != 0) {
            AppAdapter.loadImageR(this.secure, R.drawable.secure);
            AppAdapter.setFont(this.titleList, "r.ttf");
        }
    }

    @NonNull
    public static ItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the row layout and builds this binding for it.
        return DataBindingUtil.<ItemListBinding>inflate(inflater, R.layout.item_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds the resulting view directly.
        return bind(inflater.inflate(R.layout.item_list, null, false), bindingComponent);
    }

    @NonNull
    public static ItemListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag of the item_list layout root. Any other view, including one
        // with a null tag, causes an exception.
        if (!"layout/item_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemListBinding(bindingComponent, view);
    }
}
