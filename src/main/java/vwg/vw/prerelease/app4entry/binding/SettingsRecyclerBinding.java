/*
 * Binds the map updates screen's title bar. dividerColor sets the title divider color, and
 * mapDownloadViewModel, a MapUpdatesFragment.BackNavigator, receives the title's back clicks
 * through RecyclerBackListener. The recycler view is only resolved and exposed, not bound to data
 * here. Setters mark bits in mDirtyFlags and request a rebind. executeBindings then takes the bits
 * and updates just the title properties they cover, with 0x4 forcing both.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.settings2.MapUpdatesFragment;

public class SettingsRecyclerBinding extends vwg.vw.prerelease.app4entry.binding.NavigationMapDownloadBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The recycler view has no binding tag, so it is found by id into slot 2.
        sViewsWithIds.put(R.id.recycler_view, 2);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    private vwg.vw.prerelease.app4entry.binding.SettingsRecyclerBinding.RecyclerBackListener backListener;

    // 0x1 dividerColor, 0x2 mapDownloadViewModel, 0x4 full rebind
    private long mDirtyFlags = -1L;
    public SettingsRecyclerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 the root layout, 1 the title and 2 the recycler view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SettingsRecyclerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No fields are observed, so the local field count is 0 and onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0
            , (vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView) bindings[2]
            , (vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsTitle) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Only tagged views get their tag cleared; the recycler view in slot 2 was found by id.
        this.settingsTitle.setTag(null);
        setRootTag(root);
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
            // 0x4 alone makes both update blocks run.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

	@Override
	public boolean setVariable(int variableId, Object variable){
        // Id 11 maps to mapDownloadViewModel in this layout, and other ids return false. A null
        // dividerColor throws NullPointerException on unboxing.
        boolean variableSet = true;
        if (1 == variableId) {
            setDividerColor((java.lang.Integer) variable);
        }
        else if (11 == variableId) {
            setMapDownloadViewModel((MapUpdatesFragment.BackNavigator) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDividerColor(int DividerColor) {
        this.dividerColor = DividerColor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setMapDownloadViewModel(MapUpdatesFragment.BackNavigator MapDownloadViewModel) {
        this.mapDownloadViewModel = MapDownloadViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings(){
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int dividerColor = this.dividerColor;
        MapUpdatesFragment.BackNavigator mapDownloadViewModel = this.mapDownloadViewModel;

        vwg.vw.prerelease.app4entry.binding.SettingsRecyclerBinding.RecyclerBackListener mapDownloadViewModelOnBackButtonClickListener = null;

        // The listener is created once and re-bound whenever the navigator changes. A null
        // navigator leaves the local null, so the title's back listener is cleared.
        if ((dirtyFlags & 0x6L) != 0) {
            if(mapDownloadViewModel != null) {
                        if (backListener == null) {
                        backListener = new vwg.vw.prerelease.app4entry.binding.SettingsRecyclerBinding.RecyclerBackListener();
                    }
                    mapDownloadViewModelOnBackButtonClickListener = backListener.bind(mapDownloadViewModel);
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Runs for bit 0x1 or a full rebind. For example, after setDividerColor alone
            // dirtyFlags is 0x1, so this block runs and the listener block does not.
            this.settingsTitle.setDividerColor(dividerColor);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.settingsTitle.setOnBackButtonClickListener(mapDownloadViewModelOnBackButtonClickListener);
        }
    }
    // Listener Stub Implementations
    public static class RecyclerBackListener implements vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsTitle.OnBackButtonClickListener{
        private MapUpdatesFragment.BackNavigator value;
        @Override
        public void onBackClicked() {
            // Forwards a back click to goBack on the navigator last bound.
            value.goBack();
        }
        public vwg.vw.prerelease.app4entry.binding.SettingsRecyclerBinding.RecyclerBackListener bind(MapUpdatesFragment.BackNavigator value) {
            this.value = value;
            // A null navigator yields null, so no listener is installed that has nothing to
            // forward to.
            return  value == null ? null : this;
        }
    }
}
