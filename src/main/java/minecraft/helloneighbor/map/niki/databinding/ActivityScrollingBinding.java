/*
 * Connects the scrolling layout's views to a ViewModel (post) and an OurAd (ad). Setters and
 * observable changes set bits in mDirtyFlags and request a rebind. executeBindings then takes the
 * flags once, recomputes only the values whose inputs changed and writes them to the views. Four
 * observables are tracked under local ids 0–3 through updateRegistration, and their changes arrive
 * at onFieldChange. Clicks on the install and ad buttons pass through two numbered listener
 * wrappers to _internalCallbackOnClick, which forwards them to ViewModel.install or OurAd.adClick.
 * Instances come from inflate or bind, and bind checks the root view's layout tag first.
 */
package minecraft.helloneighbor.map.niki.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import minecraft.helloneighbor.map.niki.R;
import minecraft.helloneighbor.map.niki.ViewModel;
import minecraft.helloneighbor.map.niki.model.OurAd;

public class ActivityScrollingBinding extends android.databinding.ViewDataBinding  implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Pager and indicator have no bound expressions, so they are located by view id into slots
        // 5 and 6; the other views are found through their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pager, 5);
        sViewsWithIds.put(R.id.titles, 6);
    }
    // views
    @NonNull
    public final android.widget.Button adItem;
    @NonNull
    public final android.widget.TextView description;
    @NonNull
    public final android.widget.Button install;
    @NonNull
    public final android.support.v4.view.ViewPager pager;
    @NonNull
    public final android.widget.ScrollView scroll;
    @NonNull
    public final android.widget.TextView titleItem;
    @NonNull
    public final com.viewpagerindicator.CirclePageIndicator titles;
    // variables
    @Nullable
    private Integer mIndex;
    @Nullable
    private OurAd mAd;
    @Nullable
    private ViewModel mPost;
    /**
     * mCallback2 carries source id 2, the ad button; mCallback1 carries id 1, the install button.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    // runtime values
    private long mDirtyFlags = -1L;

    public ActivityScrollingBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the number of observables tracked locally, matching the ids 0–3 handled in
        // onFieldChange.
        super(bindingComponent, root, 4);
        // Seven slots: 0–4 are the tagged views, and 5 and 6 are the id-mapped ones.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.adItem = (android.widget.Button) bindings[2];
        // Clears the binding tag once the view has been found.
        this.adItem.setTag(null);
        this.description = (android.widget.TextView) bindings[4];
        this.description.setTag(null);
        this.install = (android.widget.Button) bindings[1];
        this.install.setTag(null);
        this.pager = (android.support.v4.view.ViewPager) bindings[5];
        this.scroll = (android.widget.ScrollView) bindings[0];
        this.scroll.setTag(null);
        this.titleItem = (android.widget.TextView) bindings[3];
        this.titleItem.setTag(null);
        this.titles = (com.viewpagerindicator.CirclePageIndicator) bindings[6];
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // Forces a full first pass, which sets every view value and attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-refresh bit. Every view-writing mask in executeBindings
                // includes it, and it is the only bit that attaches the listeners.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids 1 and 6 are the same ids that setAd and setPost pass to notifyPropertyChanged; an
     * unknown id returns false and changes nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setIndex((Integer) variable);
        }
        else if (1 == variableId) {
            setAd((OurAd) variable);
        }
        else if (6 == variableId) {
            setPost((ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the value; no dirty bit is set and no rebind is requested.
     */
    public void setIndex(@Nullable Integer Index) {
        this.mIndex = Index;
    }
    @Nullable
    public Integer getIndex() {
        return mIndex;
    }
    /**
     * Bit 0x20 is in the 0xa2 and 0xa4 masks, so the ad button's visibility and text are
     * recomputed.
     */
    public void setAd(@Nullable OurAd Ad) {
        this.mAd = Ad;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public OurAd getAd() {
        return mAd;
    }
    /**
     * Bit 0x40 is in 0xc0 (title and description) and 0xc9 (install button colour and label).
     */
    public void setPost(@Nullable ViewModel Post) {
        this.mPost = Post;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public ViewModel getPost() {
        return mPost;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateRegistration calls: 0 isDownload, 1 isAdExist, 2 titleAd, 3
        // prime_ob. Returning true tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangePostIsDownload((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeAdIsAdExist((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeAdTitleAd((minecraft.helloneighbor.map.niki.adapters.ObservabString) object, fieldId);
            case 3 :
                return onChangePostPrimeOb((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangePostIsDownload(android.databinding.ObservableBoolean PostIsDownload, int fieldId) {
        // fieldId 0 is the whole-value change reported when an ObservableBoolean is set.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdIsAdExist(android.databinding.ObservableBoolean AdIsAdExist, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdTitleAd(minecraft.helloneighbor.map.niki.adapters.ObservabString AdTitleAd, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePostPrimeOb(android.databinding.ObservableBoolean PostPrimeOb, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Direct bits are 0x1 isDownload, 0x2 isAdExist, 0x4 titleAd, 0x8 prime_ob, 0x20 ad, 0x40 post
     * and 0x80 full. Bits from 0x100 up are added during the pass to record which branch of a
     * conditional is needed.
     */
    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change arriving during this pass sets fresh
        // bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableBoolean PostIsDownload = null;
        android.databinding.ObservableBoolean AdIsAdExist = null;
        minecraft.helloneighbor.map.niki.adapters.ObservabString AdTitleAd = null;
        java.lang.String PostPlayGet = null;
        java.lang.String PostLockGet = null;
        boolean AdIsAdExistGet = false;
        OurAd Ad = mAd;
        java.lang.String PostDescriptionGet = null;
        int installColorInstallColorPlayColorImportt = 0;
        int installColorInstallColorPlay = 0;
        java.lang.String AdTitleAdGet = null;
        java.lang.String PostTitleGet = null;
        boolean PostPrimeObGet = false;
        android.databinding.ObservableBoolean PostPrimeOb = null;
        int AdIsAdExistViewVISIBLEViewGONE = 0;
        boolean PostIsDownloadGet = false;
        java.lang.String PostInstallGet = null;
        ViewModel Post = mPost;
        java.lang.String PostPlayGetPostInstallGet = null;
        java.lang.String PostLockGetPostPlayGetPostInstallGet = null;

        // 0xa6 covers full, ad, isAdExist and titleAd, so the ad section runs only when one of
        // them changed.
        if ((dirtyFlags & 0xa6L) != 0) {

                if ((dirtyFlags & 0xa2L) != 0) {
                        if (Ad != null) {
                            // read Ad.isAdExist
                            AdIsAdExist = Ad.isAdExist;
                        }
                    // Runs even when the observable is null, so a listener left on an old ad's
                    // observable is moved or removed.
                    updateRegistration(1, AdIsAdExist);
                        if (AdIsAdExist != null) {
                            // read Ad.isAdExist.get()
                            AdIsAdExistGet = AdIsAdExist.get();
                        }
                        if((dirtyFlags & 0xa2L) != 0) {
                            if(AdIsAdExistGet) {
                                    dirtyFlags |= 0x2000L;
                            }
                            else {
                                    dirtyFlags |= 0x1000L;
                            }
                        }

                        // read Ad.isAdExist.get() ? View.VISIBLE : View.GONE
                        AdIsAdExistViewVISIBLEViewGONE = ((AdIsAdExistGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0xa4L) != 0) {
                        if (Ad != null) {
                            // read Ad.titleAd
                            AdTitleAd = Ad.titleAd;
                        }
                    updateRegistration(2, AdTitleAd);
                        if (AdTitleAd != null) {
                            // read Ad.titleAd.get()
                            AdTitleAdGet = AdTitleAd.get();
                        }
                }
        }
        // 0xc9 covers full, post, prime_ob and isDownload; prime_ob is read whenever any of them
        // changed, because the button's final colour and text both depend on it.
        if ((dirtyFlags & 0xc9L) != 0) {

                if ((dirtyFlags & 0xc0L) != 0) {
                        if (Post != null) {
                            // read Post.getDescription()
                            PostDescriptionGet = Post.getDescription();
                            // read Post.getTitle()
                            PostTitleGet = Post.getTitle();
                        }
                }
                        if (Post != null) {
                            // read Post.prime_ob
                            PostPrimeOb = Post.prime_ob;
                        }
                    updateRegistration(3, PostPrimeOb);
                        if (PostPrimeOb != null) {
                            // read Post.prime_ob.get()
                            PostPrimeObGet = PostPrimeOb.get();
                        }
                    // Prime false adds 0x100 (colour needs isDownload) and 0x10000 (text needs
                    // isDownload); prime true adds 0x200 and 0x20000 (text comes from getLock).
                    if((dirtyFlags & 0xc9L) != 0) {
                        if(PostPrimeObGet) {
                                dirtyFlags |= 0x200L;
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x10000L;
                        }
                    }
        }
        if ((dirtyFlags & 0x30100L) != 0) {

                // 0x10100 is set only when prime is false, so isDownload is read and registered
                // only in that case.
                if ((dirtyFlags & 0x10100L) != 0) {
                        if (Post != null) {
                            // read Post.isDownload
                            PostIsDownload = Post.isDownload;
                        }
                    updateRegistration(0, PostIsDownload);
                        if (PostIsDownload != null) {
                            // read Post.isDownload.get()
                            PostIsDownloadGet = PostIsDownload.get();
                        }
                    if((dirtyFlags & 0x100L) != 0) {
                        if(PostIsDownloadGet) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                    if((dirtyFlags & 0x10000L) != 0) {
                        if(PostIsDownloadGet) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }
                    // Example: prime false and isDownload true give 0x100 and 0x800, so the play
                    // colour is chosen.
                    if((dirtyFlags & 0x100L) != 0) {
                        // read Post.isDownload.get() ? @color/play : @color/install
                        installColorInstallColorPlay = (PostIsDownloadGet ? getColorFromResource(install, R.color.play) : getColorFromResource(install, R.color.install));
                    }
                }
                if ((dirtyFlags & 0x20000L) != 0) {
                        if (Post != null) {
                            // read Post.getLock()
                            PostLockGet = Post.getLock();
                        }
                }
        }
        // Prime overrides the download-dependent colour with the importt colour.
        if ((dirtyFlags & 0xc9L) != 0) {
                // read Post.prime_ob.get() ? @color/importt : (Post.isDownload.get() ? @color/play : @color/install)
                installColorInstallColorPlayColorImportt = (PostPrimeObGet ? getColorFromResource(install, R.color.importt) : installColorInstallColorPlay);
        }
        if ((dirtyFlags & 0x8000L) != 0) {
                if (Post != null) {
                    // read Post.getPlay()
                    PostPlayGet = Post.getPlay();
                }
        }
        if ((dirtyFlags & 0x4000L) != 0) {
                if (Post != null) {
                    // read Post.getInstall()
                    PostInstallGet = Post.getInstall();
                }
        }
        if ((dirtyFlags & 0x10000L) != 0) {
                // read Post.isDownload.get() ? Post.play : Post.install
                PostPlayGetPostInstallGet = (PostIsDownloadGet ? PostPlayGet : PostInstallGet);
        }
        // Continuing the example: prime false adds 0x10000, and isDownload true adds 0x8000, so
        // getPlay() is read and becomes the button text; with prime true the lock text is used
        // instead.
        if ((dirtyFlags & 0xc9L) != 0) {
                // read Post.prime_ob.get() ? Post.lock : (Post.isDownload.get() ? Post.play : Post.install)
                PostLockGetPostPlayGetPostInstallGet = (PostPrimeObGet ? PostLockGet : PostPlayGetPostInstallGet);
        }
        // batch finished
                if ((dirtyFlags & 0xa4L) != 0) {
                        TextViewBindingAdapter.setText(this.adItem, AdTitleAdGet);
                }
                // Attached only on a full pass, since the callbacks read mPost and mAd at click
                // time.
                if ((dirtyFlags & 0x80L) != 0) {
                        this.adItem.setOnClickListener(mCallback2);
                        this.install.setOnClickListener(mCallback1);
                }
                if ((dirtyFlags & 0xa2L) != 0) {
                        this.adItem.setVisibility(AdIsAdExistViewVISIBLEViewGONE);
                }
                if ((dirtyFlags & 0xc0L) != 0) {
                        TextViewBindingAdapter.setText(this.description, PostDescriptionGet);
                        TextViewBindingAdapter.setText(this.titleItem, PostTitleGet);
                }
                // Colour and text are written together because both come from the same prime and
                // isDownload decision.
                if ((dirtyFlags & 0xc9L) != 0) {
                        ViewBindingAdapter.setBackground(this.install, Converters.convertColorToDrawable(installColorInstallColorPlayColorImportt));
                        TextViewBindingAdapter.setText(this.install, PostLockGetPostPlayGetPostInstallGet);
                }
    }
    /**
     * Source id 1 is the install button and 2 is the ad button; the fields are copied to locals,
     * and a null post or ad makes the click do nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // Ad != null
        boolean AdJavaLangObjectNull = false;
        // Ad
        OurAd Ad = mAd;
        // Post != null
        boolean PostJavaLangObjectNull = false;
        // Post
        ViewModel Post = mPost;



        switch(sourceId) {
            case 1: {

                PostJavaLangObjectNull = (Post) != (null);
                if (PostJavaLangObjectNull) {


                    Post.install(callbackArg_0);
                }
                break;
            }
            case 2: {

                AdJavaLangObjectNull = (Ad) != (null);
                if (AdJavaLangObjectNull) {


                    Ad.adClick(callbackArg_0);
                }
                break;
            }
        }
    }

    @NonNull
    public static ActivityScrollingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityScrollingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflating through DataBindingUtil lets it construct this class for the layout.
        return DataBindingUtil.<ActivityScrollingBinding>inflate(inflater, R.layout.activity_scrolling, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityScrollingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityScrollingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, including its tag check.
        return bind(inflater.inflate(R.layout.activity_scrolling, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityScrollingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityScrollingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag the layout gives its root view; any other view throws a
        // RuntimeException.
        if (!"layout/activity_scrolling_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityScrollingBinding(bindingComponent, view);
    }
}
