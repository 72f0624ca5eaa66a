/*
 * Binds the rating dialog to an observable star count, which decides whether the rate button is
 * shown, which string it shows, and whether the text input is shown. setStarsCount and the
 * observable's listener mark bit 0x1 in mDirtyFlags, invalidateAll marks 0x2, and each leads to a
 * rebind request. executeBindings snapshots and clears the bits, derives the three outputs from
 * one read of the count, and writes them to the button and the input layout. The static block
 * builds the id map before any constructor runs, and each factory ends in the constructor.
 */
package minecraft.helloneighbor.map.niki.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import minecraft.helloneighbor.map.niki.R;

public class RateBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Filled in the static block with the three views that have ids but no bound expressions,
     * mapping them to binding indices 3 to 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button rateButtonCancel;
    @NonNull
    public final Button rateButtonRate;
    @NonNull
    public final TextView rateTitle;
    @NonNull
    public final RatingBar ratingBar;
    @NonNull
    public final TextInputLayout textInputLayout;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Bit 0x1 means the count object or its value changed, and bit 0x2 means a full refresh.
     * Higher bits record branches taken inside executeBindings. It starts at -1, so everything is
     * dirty until the constructor's invalidateAll sets it to 2.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private ObservableInt mStarsCount;

    public RateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Gathers 6 views: indices 0 to 2 are found by their layout tags, and 3 to 5 come from
        // sViewsWithIds. Only the views found by tag get their tags cleared below.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        mboundView0 = (ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        rateButtonCancel = (Button) bindings[5];
        rateButtonRate = (Button) bindings[1];
        rateButtonRate.setTag(null);
        rateTitle = (TextView) bindings[4];
        ratingBar = (RatingBar) bindings[3];
        textInputLayout = (TextInputLayout) bindings[2];
        textInputLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits with 0x2, which on its own still passes every 0x3 check
            // in executeBindings, so all three outputs are recomputed.
            mDirtyFlags = 2;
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
        // Variable id 7, the star count, is the only variable this layout takes; any other id
        // returns false.
        if (7 == variableId) {
            setStarsCount((ObservableInt) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setStarsCount(@Nullable ObservableInt StarsCount) {
        // Moves the slot 0 listener from the previous observable to the new one before storing it.
        // Later set() calls on the new count then mark bit 0x1, while the old count no longer
        // does.
        updateRegistration(0, StarsCount);
        this.mStarsCount = StarsCount;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Nullable
    public ObservableInt getStarsCount() {
        return mStarsCount;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeStarsCount((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStarsCount(ObservableInt StarsCount, int fieldId) {
        // Field id 0 signals that the count's value changed. Marking 0x1 and returning true gets
        // the views recomputed on the next pass.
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
            dirtyFlags = mDirtyFlags;
            // Snapshots and clears the flags under the lock, so changes that arrive during the
            // view updates set new bits for a later pass.
            mDirtyFlags = 0;
        }
        java.lang.String rateButtonText = null;
        int inputVisibility = 0;
        boolean starsCountNotZero = false;
        int starsCountGet = 0;
        boolean starsCountBelowFour = false;
        ObservableInt starsCount = mStarsCount;
        int rateButtonVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null count object reads as 0 stars, which hides both the button and the input.
            if (starsCount != null) {
                // read starsCount.get()
                starsCountGet = starsCount.get();
            }

            // read starsCount.get() != 0
            boolean hasStars = (starsCountGet) != (0);
            // read starsCount.get() < 4
            starsCountBelowFour = (starsCountGet) < (4);
            boolean lowRating = (starsCountGet) < (4);

            // The bit pairs 0x100/0x200, 0x4/0x8 and 0x10/0x20 record which way each test went.
            // Only 0x8 is read again, to decide whether starsCountNotZero is computed.
            if ((dirtyFlags & 0x3L) != 0) {
                if (hasStars) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (starsCountBelowFour) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (lowRating) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            if (hasStars) {
                rateButtonVisibility = View.VISIBLE;
            } else {
                rateButtonVisibility = View.GONE;
            }

            // A rating below 4 labels the button with the submit string, and 4 or more uses the
            // rate string. A rating of 0 also takes the submit branch, but the button is then
            // GONE.
            if (lowRating) {
                rateButtonText = this.rateButtonRate.getResources().getString(R.string.submit);
            } else {
                rateButtonText = this.rateButtonRate.getResources().getString(R.string.rate);
            }
        }
        // Computed only when the count is below four, the one case where showInput uses it.
        // Otherwise it stays false and the ternary ignores it.
        if ((dirtyFlags & 0x8L) != 0) {
            starsCountNotZero = (starsCountGet) != (0);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // the feedback input is shown only for a non-zero rating below four stars
            boolean showInput = starsCountBelowFour ? starsCountNotZero : false;
            if ((dirtyFlags & 0x3L) != 0) {
                if (showInput) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if (showInput) {
                inputVisibility = View.VISIBLE;
            } else {
                inputVisibility = View.GONE;
            }
        }
        // Worked cases: 3 stars gives a visible button labelled submit plus a visible input, 5
        // stars gives a visible button labelled rate with no input, and 0 stars hides both. The
        // title, the rating bar and the cancel button are never written here.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.rateButtonRate, rateButtonText);
            this.rateButtonRate.setVisibility(rateButtonVisibility);
            this.textInputLayout.setVisibility(inputVisibility);
        }
    }

    @NonNull
    public static RateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the rate layout and builds this binding for it.
        return DataBindingUtil.<RateBinding>inflate(inflater, R.layout.rate, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static RateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RateBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds the resulting view directly.
        return bind(inflater.inflate(R.layout.rate, null, false), bindingComponent);
    }

    @NonNull
    public static RateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RateBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag of the rate layout root. Any other view, including one with
        // a null tag, causes an exception.
        if (!"layout/rate_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RateBinding(bindingComponent, view);
    }

    static {
        sIncludes = null;
        // Runs once when the class loads, mapping the rating bar, title and cancel button ids to
        // indices 3, 4 and 5. mapBindings uses this to place them in the array the constructor
        // reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ratingBar, 3);
        sViewsWithIds.put(R.id.rateTitle, 4);
        sViewsWithIds.put(R.id.rate_button_cancel, 5);
    }
}
