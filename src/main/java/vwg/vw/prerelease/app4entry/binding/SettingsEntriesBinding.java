/*
 * Binds the speed alert settings screen: a title with back button and divider, a switch fed from
 * the unit model's metric LiveData, and a slider fed from its speed LiveData. The two LiveData
 * objects occupy observed slots 0 and 1. When either emits, onFieldChange sets its dirty bit and
 * returns true, which leads to another executeBindings pass that re-reads the value and pushes it
 * into the widget. Setters for the plain variables mark bits the same way. A back click is routed
 * through EntriesBackListener to the entry's close method.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.settings2.SettingsEntryFragment;
import vwg.vw.prerelease.app4entry.ui.menu.screens.UnitViewModel;

public class SettingsEntriesBinding extends vwg.vw.prerelease.app4entry.binding.SpeedAlertFragmentBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The entries container has no binding tag, so it is looked up by id into slot 4.
        sViewsWithIds.put(R.id.entriesContainer, 4);
    }
    // views
    private final android.widget.LinearLayout root2;
    private final vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsTitle title;
    // variables
    private vwg.vw.prerelease.app4entry.binding.SettingsEntriesBinding.EntriesBackListener backListener;

    // 0x1 speed live data, 0x2 metric live data, 0x4 dividerColor, 0x8 entry, 0x10 viewModel, 0x40 full rebind
    private long mDirtyFlags = -1L;
    /**
     * Resolves five views and reserves two observed slots in the base for the LiveData objects.
     */
    public SettingsEntriesBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SettingsEntriesBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4, the entries container, becomes the base's root field, while slot 0 is the layout
        // root kept in root2.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[4]
            , (vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntrySwitch) bindings[2]
            , (vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntrySlider) bindings[3]
            );
        this.root2 = (android.widget.LinearLayout) bindings[0];
        this.root2.setTag(null);
        this.title = (vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsTitle) bindings[1];
        this.title.setTag(null);
        this.switchView.setTag(null);
        this.slider.setTag(null);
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
            // 0x40 alone makes every block run, including both LiveData registrations.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the speed LiveData and slot 1 the metric LiveData, matching the
        // updateLiveDataRegistration calls in executeBindings. Unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onSliderValueChanged((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onSwitchValueChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 is handled; it marks the speed bit 0x1, and returning true asks for a
     * rebind.
     */
    private boolean onSliderValueChanged(androidx.lifecycle.LiveData<java.lang.Integer> SliderValue, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same as the speed handler, for the metric slot and bit 0x2.
     */
    private boolean onSwitchValueChanged(androidx.lifecycle.LiveData<java.lang.Boolean> SwitchValue, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

	@Override
	public boolean setVariable(int variableId, Object variable){
        // Unknown ids return false. The int variables are unboxed, so null for dividerColor or
        // position throws NullPointerException.
        boolean variableSet = true;
        if (1 == variableId) {
            setDividerColor((java.lang.Integer) variable);
        }
        else if (11 == variableId) {
            setEntry((SettingsEntryFragment.NavigationHandler) variable);
        }
        else if (18 == variableId) {
            setViewModel((UnitViewModel) variable);
        }
        else if (3 == variableId) {
            setPosition((java.lang.Integer) variable);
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
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setPosition(int Position) {
        // Only stores the index. Unlike the other setters, it marks no dirty bit, sends no
        // notification and requests no rebind.
        this.valueIndex = Position;
    }
    @Override
    public void setEntry(SettingsEntryFragment.NavigationHandler Entry) {
        this.entry = Entry;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setViewModel(UnitViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(18);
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
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelSpeedLiveData = null;
        SettingsEntryFragment.NavigationHandler entry = this.entry;
        UnitViewModel viewModel = this.viewModel;

        vwg.vw.prerelease.app4entry.binding.SettingsEntriesBinding.EntriesBackListener entryOnBackButtonClickListener = null;

        java.lang.Integer viewModelSpeedLiveDataGetValue = null;
        java.lang.Boolean viewModelMetricLiveDataGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelMetricLiveData = null;

        // Runs on a view model change, a speed emission or a full rebind (0x10, 0x1, 0x40).
        // Re-registering slot 0 moves the observer to the current model's LiveData, and a null
        // model clears the registration. The value stays null when there is no model or no
        // LiveData.
        if ((dirtyFlags & 0x51L) != 0) {
            if(viewModel != null) {
                    // read viewModel.speedLiveData
                    viewModelSpeedLiveData = viewModel.getSpeedLiveData();
            }
            updateLiveDataRegistration(0, viewModelSpeedLiveData);

            if(viewModelSpeedLiveData != null) {
                    // read viewModel.speedLiveData.value
                    viewModelSpeedLiveDataGetValue = viewModelSpeedLiveData.getValue();
            }
        }
        // Same steps for the metric LiveData in slot 1, under bits 0x10, 0x2 and 0x40.
        if ((dirtyFlags & 0x52L) != 0) {
            if(viewModel != null) {
                    // read viewModel.metricLiveData
                    viewModelMetricLiveData = viewModel.getMetricLiveData();
            }
            updateLiveDataRegistration(1, viewModelMetricLiveData);

            if(viewModelMetricLiveData != null) {
                    // read viewModel.metricLiveData.value
                    viewModelMetricLiveDataGetValue = viewModelMetricLiveData.getValue();
            }
        }
        if ((dirtyFlags & 0x48L) != 0) {

                // The listener is created once and re-bound to the current entry. With a null
                // entry the local stays null, so the title gets a null back listener.
                if(entry != null) {
                                if (backListener == null) {
                                backListener = new vwg.vw.prerelease.app4entry.binding.SettingsEntriesBinding.EntriesBackListener();
                            }
                    entryOnBackButtonClickListener = backListener.bind(entry);
                }
        }
        if ((dirtyFlags & 0x44L) != 0) {
            // One color drives both the title divider and the slider skin.
            this.title.setDividerColor(dividerColor);
            this.slider.setColorSkin(dividerColor);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            this.title.setOnBackButtonClickListener(entryOnBackButtonClickListener);
        }
        if ((dirtyFlags & 0x52L) != 0) {
            // The Boolean may be null when there is no view model or the LiveData holds no value
            // yet.
            this.switchView.setValue(viewModelMetricLiveDataGetValue);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            this.slider.setValue(viewModelSpeedLiveDataGetValue);
        }
    }
    // Listener Stub Implementations
    public static class EntriesBackListener implements vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsTitle.OnBackButtonClickListener{
        private SettingsEntryFragment.NavigationHandler value;
        @Override
        public void onBackClicked() {
            // Forwards the back click to close on the entry last bound.
            value.close();
        }
        public vwg.vw.prerelease.app4entry.binding.SettingsEntriesBinding.EntriesBackListener bind(SettingsEntryFragment.NavigationHandler value) {
            this.value = value;
            // Returns null for a null entry, so no listener is installed that has nothing to
            // forward to.
            return  value == null ? null : this;
        }
    }
}
