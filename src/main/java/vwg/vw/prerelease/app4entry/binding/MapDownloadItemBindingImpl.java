/*
 * Binds one map download row. Each setter stores a value, sets its bit in mDirtyFlags, notifies
 * its property id and asks for a rebind. executeBindings later takes and clears the flags under
 * the lock and refreshes only the views whose inputs changed. The 0x100 bit, set by invalidateAll
 * in the constructor, makes every block run on the first pass. Clicks on the text area are
 * delivered to onItemClick through the ItemClickCallback this class implements, and onItemClick
 * hands the row's AddonDetails to the download listener.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import de.volkswagen.mapsandmore.R;

public class MapDownloadItemBindingImpl extends MapDownloadItemBinding implements vwg.vw.prerelease.app4entry.listeners.IndexedClickListener.ItemClickCallback {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that carry no binding tag to their slot in the bindings array. The delete
     * button lands in slot 6, after the tagged views in slots 0 to 5.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.deleteButton, 6);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    // 0x1 addonDetails, 0x2 downloadState, 0x4 actionVisibility, 0x8 title, 0x10 iconResId,
    // 0x20 titleColor, 0x40 downloadListener, 0x80 textColor, 0x100 full rebind
    private long mDirtyFlags = -1L;
    /**
     * Resolves the seven views of the inflated row into an array and delegates to the private
     * constructor.
     */
    public MapDownloadItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MapDownloadItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[3]
            );
        // Clears the binding tags of the resolved views. Slot 6 is not cleared, since it is looked
        // up by id.
        this.itemLayerText.setTag(null);
        this.itemLayerIcon.setTag(null);
        this.itemLayerSecondaryText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.percentCompleted.setTag(null);
        this.deleteFrame.setTag(null);
        setRootTag(root);
        // Created once here and attached only during a full rebind. It is built with this binding
        // as its callback and the index 1.
        mCallback1 = new vwg.vw.prerelease.app4entry.listeners.IndexedClickListener(this, 1);
        // Sets the full-rebind bit so the first executeBindings pass fills every view.
        invalidateAll();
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
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags rather than ORing them, because 0x100 alone already makes every
            // block of executeBindings run.
            mDirtyFlags = 256L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is never a
        // change to react to.
        return false;
    }

	@Override
	public boolean setVariable(int variableId, Object variable){
        boolean variableSet = true;
        if (2 == variableId) {
            setTextColor((java.lang.Integer) variable);
        }
        else if (4 == variableId) {
            setActionVisibility((java.lang.Integer) variable);
        }
        else if (5 == variableId) {
            setAddonDetails((vwg.vw.app4entry.mapmanager.model.AddonDetails) variable);
        }
        else if (19 == variableId) {
            setIconResId((java.lang.Integer) variable);
        }
        else if (6 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (9 == variableId) {
            setTitleColor((java.lang.Integer) variable);
        }
        else if (14 == variableId) {
            setDownloadListener((vwg.vw.prerelease.app4entry.adapters.MapListAdapter.MapActionListener) variable);
        }
        else if (21 == variableId) {
            setDownloadState((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTextColor(int TextColor) {
        this.textColor = TextColor;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setActionVisibility(int ActionVisibility) {
        this.actionVisibility = ActionVisibility;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setAddonDetails(vwg.vw.app4entry.mapmanager.model.AddonDetails AddonDetails) {
        this.addonDetails = AddonDetails;

        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setTitle(String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * Not declared in the base class, so it is reachable only through this type or through
     * setVariable with id 19.
     */
    public void setIconResId(int IconResId) {
        this.iconResId = IconResId;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setTitleColor(int TitleColor) {
        this.titleColor = TitleColor;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setDownloadListener(vwg.vw.prerelease.app4entry.adapters.MapListAdapter.MapActionListener DownloadListener) {
        this.downloadListener = DownloadListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setDownloadState(int DownloadState) {
        this.downloadState = DownloadState;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected void executeBindings(){
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step. A setter that runs during this pass then
        // marks work for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read into a local once, so every view in this pass sees the same
        // values.
        vwg.vw.app4entry.mapmanager.model.AddonDetails addonDetails = this.addonDetails;
        java.lang.String addonDetailsGetProgress1PercentCompleted = null;
        int downloadState = this.downloadState;
        int actionVisibility = this.actionVisibility;
        boolean downloadStateEqualsIntegerValueOf200 = false;
        java.lang.String title = this.title;
        int iconResId = this.iconResId;
        int titleColor = this.titleColor;
        int textColor = this.textColor;
        boolean downloadStateEqualsIntegerValueOf100 = false;
        int deleteVisible2Visible0Invisible = 0;
        int addonDetailsGetProgressInt0 = 0;
        int percentCompletedVisibility = 0;
        int itemLayerIconVisibility = 0;
        boolean actionVisibilityEqualsIntegerValueOf0 = false;

        // Each block tests its own bit together with 0x100, so a full rebind recomputes
        // everything.
        if ((dirtyFlags & 0x101L) != 0) {
                    // A null AddonDetails shows as 0 percent. Example: progress 42 formats the
                    // percentage string with 42.
                    addonDetailsGetProgressInt0 = addonDetails != null ? addonDetails.getProgress() : 0;

                    addonDetailsGetProgress1PercentCompleted = java.lang.String.format(this.percentCompleted.getResources().getString(R.string.CONTEXT_SETTINGS_MAP_DOWNLOAD_PERCENTAGE), java.lang.Integer.valueOf(addonDetailsGetProgressInt0));
        }
        if ((dirtyFlags & 0x102L) != 0) {
                    // read downloadState == 100
                    downloadStateEqualsIntegerValueOf100 = (downloadState) == (100);
                    // read downloadState == 200
                    downloadStateEqualsIntegerValueOf200 = (downloadState) == (200);
                if((dirtyFlags & 0x102L) != 0) {
                    if(downloadStateEqualsIntegerValueOf100) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x102L) != 0) {
                    if(downloadStateEqualsIntegerValueOf200) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
            // Visibility 0 is VISIBLE and 4 is INVISIBLE. The icon shows only when downloadState
            // is 100, and the percentage only when it is 200. So state 200 hides the icon and
            // shows the percent text, while a state such as 0 hides both.
            itemLayerIconVisibility = downloadStateEqualsIntegerValueOf100 ? 0 : 4;
            percentCompletedVisibility = downloadStateEqualsIntegerValueOf200 ? 0 : 4;
        }
        if ((dirtyFlags & 0x104L) != 0) {
                    // read actionVisibility == 0
                    actionVisibilityEqualsIntegerValueOf0 = (actionVisibility) == (0);
                if((dirtyFlags & 0x104L) != 0) {
                    if(actionVisibilityEqualsIntegerValueOf0) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
            // The delete frame stays visible (0) only when actionVisibility is exactly 0. Any
            // other value, including 8, becomes INVISIBLE (4) rather than the passed value.
            if (!actionVisibilityEqualsIntegerValueOf0) {
                deleteVisible2Visible0Invisible = 4;
            }
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // mCallback1 never changes, so it is attached only on a full rebind.
            this.itemLayerText.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            // iconResId is a drawable resource id, so it is set as the image resource.
            this.itemLayerIcon.setImageResource(iconResId);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            this.itemLayerIcon.setVisibility(itemLayerIconVisibility);
            this.percentCompleted.setVisibility(percentCompletedVisibility);
        }
        if ((dirtyFlags & 0x108L) != 0) {
            // A null title is passed on as is to the adapter, which handles the text update.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemLayerSecondaryText, title);
        }
        if ((dirtyFlags & 0x120L) != 0) {
            this.itemLayerSecondaryText.setTextColor(titleColor);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.percentCompleted, addonDetailsGetProgress1PercentCompleted);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            this.percentCompleted.setTextColor(textColor);
        }
        if ((dirtyFlags & 0x104L) != 0) {
            // Applied under the same mask that computed the value above, so the delete frame is
            // only touched when actionVisibility changed or on a full rebind.
            this.deleteFrame.setVisibility(deleteVisible2Visible0Invisible);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int position, android.view.View viewArg){
        // Ignores the position and view arguments. A null listener makes the click do nothing,
        // while a null AddonDetails is passed on unchanged.
        vwg.vw.app4entry.mapmanager.model.AddonDetails addonDetails = this.addonDetails;

        vwg.vw.prerelease.app4entry.adapters.MapListAdapter.MapActionListener downloadListenerJavaLangObjectNull = this.downloadListener;
        boolean javaLangObjectNullBoolean = (downloadListenerJavaLangObjectNull) != (null);
        if (javaLangObjectNullBoolean) {
            downloadListenerJavaLangObjectNull.onMapSelected(addonDetails);
        }
    }
}
