/*
 * Feeds four view models and an action handler into switch, data, icon and radio entries plus a
 * settings title for the navigation settings layout. Setters and LiveData callbacks each set one
 * bit in dirtyFlags and schedule a rebind. executeBindings takes and clears the bits, reads only
 * the values whose masks match, registers observers on five LiveData slots, then writes only the
 * affected views. Every mask contains bit 2048 from invalidateAll, so the first pass after
 * construction binds everything. Click listeners are cached objects that a new handler rebinds
 * rather than replaces.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import java.util.List;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryData;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryIcon;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryRadioGroup;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryRadioItem;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntrySwitch;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsTitle;
import vwg.vw.prerelease.app4entry.model.settings.Unit;
import vwg.vw.prerelease.app4entry.settings2.NavigationSettingsFragment;
import vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.navigation.DynamicRoutingViewModel;
import vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.navigation.GraceViewModel;
import vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.navigation.RouteIconViewModel;
import vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.navigation.UnitViewModel;

/**
 * Binding of the Navigation settings fragment.
 */
public class SettingsNavigationBindingImpl extends SettingsNavigationBinding {
    // data binding
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    
    static {
        INCLUDES = null;
        VIEW_IDS = new SparseIntArray();
        // The navigationOptions element is found by id and lands in slot 10 of the bindings array;
        // the other slots are filled from tagged views by index.
        VIEW_IDS.put(R.id.navigationOptions, 10);
    }
    
    // fields
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final SettingsTitle settingsTitle;
    @NonNull
    private final SettingsEntryRadioItem firstRadioItem;
    @NonNull
    private final SettingsEntryRadioItem secondRadioItem;
    /**
     * The listener objects are created the first time a non-null handler is bound and reused
     * afterwards, each holding the handler it was last bound to.
     */
    @Nullable
    private MapDownloadClickListener mapDownloadClickListener;
    @Nullable
    private SettingsClickListener settingsClickListener;
    @Nullable
    private NavigationClickListener navigationClickListener;
    @Nullable
    private MusicClickListener musicClickListener;
    @Nullable
    private NavigationBackClickListener backClickListener;
    
    // data binding
    private long dirtyFlags = -1;
    
    // constructor
    public SettingsNavigationBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Maps eleven views, slots 0 to 10, from the root in a single walk.
        this(_bindingComponent, _root,
                ViewDataBinding.mapBindings(_bindingComponent, _root, 11, INCLUDES, VIEW_IDS));
    }
    
    private SettingsNavigationBindingImpl(DataBindingComponent _bindingComponent, View _root,
                                          @NonNull Object[] _bindings) {
        // Five local field slots are reserved, one per observed LiveData. The slot order decides
        // which public field gets which view; for example slot 9 becomes switchEntry and slot 2
        // becomes secondEntry.
        super(_bindingComponent, _root, 5,
                (SettingsEntrySwitch) _bindings[9],
                (SettingsEntryData) _bindings[6],
                (SettingsEntryData) _bindings[2],
                (LinearLayout) _bindings[10],
                (SettingsEntryIcon) _bindings[7],
                (SettingsEntryData) _bindings[8],
                (SettingsEntryRadioGroup) _bindings[3]);
        
        // Clears the tags the library used to find each bound view during mapping.
        switchEntry.setTag(null);
        firstEntry.setTag(null);
        secondEntry.setTag(null);
        rootLayout = (LinearLayout) _bindings[0];
        rootLayout.setTag(null);
        settingsTitle = (SettingsTitle) _bindings[1];
        settingsTitle.setTag(null);
        firstRadioItem = (SettingsEntryRadioItem) _bindings[4];
        firstRadioItem.setTag(null);
        secondRadioItem = (SettingsEntryRadioItem) _bindings[5];
        secondRadioItem.setTag(null);
        iconEntry.setTag(null);
        thirdEntry.setTag(null);
        radioGroupEntry.setTag(null);
        
        // Attaches this binding to the root, then marks everything dirty so the first pass fills
        // every view.
        setRootTag(_root);
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2048 is part of every mask in executeBindings, so this one value forces every read
            // and every view write.
            dirtyFlags = 2048;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow updateLiveDataRegistration in executeBindings: 0 is the entry title,
        // 1 getGraceActiveLive, 2 the routing state, 3 the selected unit index and 4 the route
        // icon.
        switch (localFieldId) {
            case 0: {
                return onEntryLabelChanged((LiveData<String>) object, fieldId);
            }
            case 1: {
                return onEntryCheckedChanged((LiveData<Boolean>) object, fieldId);
            }
            case 2: {
                return onToggleValueChanged((LiveData<Boolean>) object, fieldId);
            }
            case 3: {
                return onRadioSelectionChanged((LiveData<Integer>) object, fieldId);
            }
            case 4: {
                return onIconDrawableChanged((LiveData<Drawable>) object, fieldId);
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Each id matches the one its setter passes to notifyPropertyChanged, and unknown ids
        // return false and change nothing. A value for id 7 must be a non-null Integer because it
        // is unboxed.
        boolean variableSet = true;
        if (8 == variableId) {
            setToggleViewModel((DynamicRoutingViewModel) variable);
        } else if (11 == variableId) {
            setEventHandler((NavigationSettingsFragment.NavigationActions) variable);
        } else if (7 == variableId) {
            setColorSkin((Integer) variable);
        } else if (20 == variableId) {
            setRadioViewModel((UnitViewModel) variable);
        } else if (16 == variableId) {
            setIconViewModel((RouteIconViewModel) variable);
        } else if (13 == variableId) {
            setEntryViewModel((GraceViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    
    @Override
    public void setToggleViewModel(@Nullable DynamicRoutingViewModel ToggleViewModel) {
        mToggleViewModel = ToggleViewModel;
        synchronized (this) {
            // Bit 32 only reaches the views through mask 2084, 2048 plus 32 plus 4, which covers
            // the switch value.
            dirtyFlags |= 32;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    
    @Override
    public void setEventHandler(@Nullable NavigationSettingsFragment.NavigationActions EventHandler) {
        mEventHandler = EventHandler;
        synchronized (this) {
            // Bit 64 is the only non-full bit in mask 2112, so a new handler rebinds all five
            // click callbacks and nothing else.
            dirtyFlags |= 64;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    
    @Override
    public void setColorSkin(int ColorSkin) {
        mColorSkin = ColorSkin;
        synchronized (this) {
            // Bit 128 with 2048 forms mask 2176, which updates the switch skin and the title
            // divider together.
            dirtyFlags |= 128;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    
    @Override
    public void setRadioViewModel(@Nullable UnitViewModel RadioViewModel) {
        mRadioViewModel = RadioViewModel;
        synchronized (this) {
            // Bit 256 is in both the unit-label mask 2304 and the selection mask 2312, so a new
            // radio view model rereads labels and index.
            dirtyFlags |= 256;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    
    @Override
    public void setIconViewModel(@Nullable RouteIconViewModel IconViewModel) {
        mIconViewModel = IconViewModel;
        synchronized (this) {
            // Bit 512 with 2048 and 16 forms mask 2576, which rereads and rebinds the route icon.
            dirtyFlags |= 512;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    
    @Override
    public void setEntryViewModel(@Nullable GraceViewModel entrySettingsFragment) {
        mEntryViewModel = entrySettingsFragment;
        synchronized (this) {
            // Bit 1024 is in both 3073 and 3074, so a new entry view model rereads the title and
            // the grace-active value.
            dirtyFlags |= 1024;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and zeroed under the lock, so changes made during this pass set
            // new bits for a later pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // local fields
        DynamicRoutingViewModel _toggleViewModel = mToggleViewModel;
        NavigationSettingsFragment.NavigationActions activity = mEventHandler;
        int colorSkin = mColorSkin;
        UnitViewModel radioVm = mRadioViewModel;
        RouteIconViewModel iconViewModel = mIconViewModel;
        GraceViewModel edt = mEntryViewModel;
        
        Boolean edtToggleValueGet = null;
        MapDownloadClickListener edtOnMapClick = null;
        SettingsClickListener edtOnSettingsClick = null;
        NavigationClickListener edtNavigationClick = null;
        MusicClickListener edtMusicClick = null;
        NavigationBackClickListener toolbarOnBackCallback = null;
        String firstRadioTitle = null;
        String secondRadioTitle = null;
        Integer radioVmSelectedIndexGet = null;
        Drawable iconValue = null;
        String edtLabelGet = null;
        boolean edtShowNavigationIndicatorGet = false;
        
        // each mask combines the dirty flags of the variable and the LiveData a view depends on
        if ((dirtyFlags & 2084) != 0) {
            // Mask 2084 is 2048 plus 32 plus 4: a new toggle view model or a routing state change.
            // A null view model registers null in slot 2, which stops observing and leaves the
            // switch value null.
            LiveData<Boolean> edtToggleValue = null;
            if (_toggleViewModel != null) {
                // read toggle.toggleValue
                edtToggleValue = _toggleViewModel.getRoutingState();
            }
            updateLiveDataRegistration(2, edtToggleValue);
            if (edtToggleValue != null) {
                edtToggleValueGet = edtToggleValue.getValue();
            }
        }
        // Mask 2112 is 2048 plus 64. With a null handler none of the listeners are touched, so the
        // five views below receive null callbacks.
        if ((dirtyFlags & 2112) != 0 && (activity != null)) {
            // the listener instances are cached and only rebound to the current handler
            mapDownloadClickListener = (mapDownloadClickListener == null) ? new MapDownloadClickListener() : mapDownloadClickListener;
            edtOnMapClick = mapDownloadClickListener.bind(activity);
            settingsClickListener = (settingsClickListener == null) ? new SettingsClickListener() : settingsClickListener;
            edtOnSettingsClick = settingsClickListener.bind(activity);
            navigationClickListener = (navigationClickListener == null) ? new NavigationClickListener() : navigationClickListener;
            edtNavigationClick = navigationClickListener.bind(activity);
            musicClickListener = (musicClickListener == null) ? new MusicClickListener() : musicClickListener;
            edtMusicClick = musicClickListener.bind(activity);
            backClickListener = (backClickListener == null) ? new NavigationBackClickListener() : backClickListener;
            toolbarOnBackCallback = backClickListener.bind(activity);
        }
        if ((dirtyFlags & 2312) != 0) {
            // The inner mask 2304 leaves out bit 8. A selection change rereads only the index,
            // while the unit labels are reread only for a new radio view model or a full rebind.
            if ((dirtyFlags & 2304) != 0) {
                List<Pair<Unit, String>> radioVmUnitsGet = null;
                if (radioVm != null) {
                    // read radioVm.units
                    radioVmUnitsGet = radioVm.units;
                }
                Pair<Unit, String> firstUnit = null;
                Pair<Unit, String> secondUnit = null;
                if (radioVmUnitsGet != null) {
                    // getFromList yields null for an index outside the list, so a list with one
                    // unit leaves the second radio title null.
                    firstUnit = ViewDataBinding.getFromList(radioVmUnitsGet, 0);
                    secondUnit = ViewDataBinding.getFromList(radioVmUnitsGet, 1);
                }
                if (firstUnit != null) {
                    // Only the label half of each pair is bound here; the Unit itself is not used
                    // by the views.
                    firstRadioTitle = firstUnit.second;
                }
                if (secondUnit != null) {
                    secondRadioTitle = secondUnit.second;
                }
            }
            LiveData<Integer> radioVmSelectedIndex = null;
            if (radioVm != null) {
                // read radioVm.selectedIndex
                radioVmSelectedIndex = radioVm.getSelectedIndex();
            }
            // Moves slot 3 onto the current selection LiveData; passing null stops observing the
            // previous one.
            updateLiveDataRegistration(3, radioVmSelectedIndex);
            if (radioVmSelectedIndex != null) {
                radioVmSelectedIndexGet = radioVmSelectedIndex.getValue();
            }
        }
        // Mask 2576 is 2048 plus 512 plus 16: a new icon view model or a new drawable value.
        if ((dirtyFlags & 2576) != 0) {
            LiveData<Drawable> iconDrawableVm = null;
            if (iconViewModel != null) {
                // read icon.drawable
                iconDrawableVm = iconViewModel.getIcon();
            }
            updateLiveDataRegistration(4, iconDrawableVm);
            if (iconDrawableVm != null) {
                iconValue = iconDrawableVm.getValue();
            }
        }
        // Mask 3075 is 2048 plus 1024 plus 2 plus 1, split into 3073 and 3074 so the title and the
        // grace-active value are reread separately. For example, a grace-active change sets only
        // bit 2, which matches 3074 but not 3073.
        if ((dirtyFlags & 3075) != 0) {
            if ((dirtyFlags & 3073) != 0) {
                LiveData<String> edtLabel = null;
                if (edt != null) {
                    // read edt.entryValue
                    edtLabel = edt.getTitleLive();
                }
                updateLiveDataRegistration(0, edtLabel);
                if (edtLabel != null) {
                    edtLabelGet = edtLabel.getValue();
                }
            }
            if ((dirtyFlags & 3074) != 0) {
                LiveData<Boolean> edtShowNavigationIndicator = null;
                if (edt != null) {
                    // read edt.navigationIndicatorVisible
                    edtShowNavigationIndicator = edt.getGraceActiveLive();
                }
                updateLiveDataRegistration(1, edtShowNavigationIndicator);
                // safeUnbox turns a null Boolean into false, so false is passed until the LiveData
                // holds a value or when the view model is null.
                edtShowNavigationIndicatorGet = ViewDataBinding.safeUnbox(
                        edtShowNavigationIndicator != null ? edtShowNavigationIndicator.getValue() : null);
            }
        }
        
        // View writes start here, each under the same mask as its read, so views untouched by the
        // change keep their current state.
        if ((dirtyFlags & 2176) != 0) {
            this.switchEntry.setColorSkin(colorSkin);
            this.settingsTitle.setDividerColor(colorSkin);
        }
        if ((dirtyFlags & 2084) != 0) {
            this.switchEntry.setValue(edtToggleValueGet);
        }
        if ((dirtyFlags & 2112) != 0) {
            // First entry goes to the music action, second to map download, the icon entry to
            // navigation and the third entry to settings, all through the same handler.
            this.firstEntry.setOnClickListener(edtMusicClick);
            this.secondEntry.setOnClickListener(edtOnMapClick);
            this.settingsTitle.setOnBackButtonClickListener(toolbarOnBackCallback);
            this.iconEntry.setOnClickListener(edtNavigationClick);
            this.thirdEntry.setOnClickListener(edtOnSettingsClick);
        }
        if ((dirtyFlags & 3074) != 0) {
            // The second entry takes both its indicator and its value from the entry view model,
            // under the separate masks 3074 and 3073.
            this.secondEntry.setNavigationIndicatorVisible(edtShowNavigationIndicatorGet);
        }
        if ((dirtyFlags & 3073) != 0) {
            this.secondEntry.setValue(edtLabelGet);
        }
        if ((dirtyFlags & 2304) != 0) {
            // Either title may be null when the view model, its units list or the pair at that
            // index is absent.
            this.firstRadioItem.setTitle(firstRadioTitle);
            this.secondRadioItem.setTitle(secondRadioTitle);
        }
        if ((dirtyFlags & 2576) != 0) {
            this.iconEntry.setValue(iconValue);
        }
        if ((dirtyFlags & 2312) != 0) {
            // Receives the boxed index, which is null when the view model or its current value is
            // absent.
            this.radioGroupEntry.setValue(radioVmSelectedIndexGet);
        }
    }
    
    // listeners
    public static class MusicClickListener implements View.OnClickListener {
        @Nullable
        private NavigationSettingsFragment.NavigationActions handler;
        
        @Override
        public void onClick(View view) {
            // Forwards the click and its view to whichever handler was bound most recently.
            this.handler.onMusicClick(view);
        }
        
        public MusicClickListener bind(NavigationSettingsFragment.NavigationActions value) {
            this.handler = value;
            // A null handler yields a null listener, which clears the view's click listener
            // instead of installing one bound to nothing.
            return value == null ? null : this;
        }
    }
    
    /**
     * Follows the same caching pattern as the music listener, but forwards clicks to the map
     * download action.
     */
    public static class MapDownloadClickListener implements View.OnClickListener {
        @Nullable
        private NavigationSettingsFragment.NavigationActions handler;
        
        @Override
        public void onClick(View view) {
            this.handler.onMapDownloadClick(view);
        }
        
        public MapDownloadClickListener bind(NavigationSettingsFragment.NavigationActions value) {
            this.handler = value;
            return value == null ? null : this;
        }
    }
    
    public static class NavigationBackClickListener implements SettingsTitle.OnBackButtonClickListener {
        @Nullable
        private NavigationSettingsFragment.NavigationActions handler;
        
        @Override
        public void onBackClicked() {
            // Back presses on the title go to the same handler that receives the entry clicks.
            handler.onBackPressed();
        }
        
        public NavigationBackClickListener bind(NavigationSettingsFragment.NavigationActions value) {
            this.handler = value;
            return value == null ? null : this;
        }
    }
    
    /**
     * Rebound to the current handler on every handler change; forwards clicks on the icon entry to
     * the navigation action.
     */
    public static class NavigationClickListener implements View.OnClickListener {
        @Nullable
        private NavigationSettingsFragment.NavigationActions handler;
        
        @Override
        public void onClick(View view) {
            this.handler.onNavigationClick(view);
        }
        
        public NavigationClickListener bind(NavigationSettingsFragment.NavigationActions value) {
            this.handler = value;
            return value == null ? null : this;
        }
    }
    
    /**
     * Forwards clicks on the third entry to the settings action; bind returns null for a null
     * handler.
     */
    public static class SettingsClickListener implements View.OnClickListener {
        @Nullable
        private NavigationSettingsFragment.NavigationActions handler;
        
        @Override
        public void onClick(View view) {
            this.handler.onSettingsClick(view);
        }
        
        public SettingsClickListener bind(NavigationSettingsFragment.NavigationActions value) {
            this.handler = value;
            return value == null ? null : this;
        }
    }
    
    // LiveData change callbacks; field id 0 stands for all properties
    private boolean onToggleValueChanged(LiveData<Boolean> toggle, int fieldId) {
        // Bit 4 only appears in mask 2084, so a routing state change updates just the switch
        // value; any other field id returns false.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 4;
                }
                return true;
            }
        }
        return false;
    }
    
    private boolean onEntryLabelChanged(LiveData<String> entry, int fieldId) {
        // Bit 1 matches mask 3073 and its outer mask 3075, rereading only the title shown on the
        // second entry.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 1;
                }
                return true;
            }
        }
        return false;
    }
    
    private boolean onEntryCheckedChanged(LiveData<Boolean> entry, int fieldId) {
        // Bit 2 matches mask 3074, so only the indicator on the second entry is rebound.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 2;
                }
                return true;
            }
        }
        return false;
    }
    
    private boolean onIconDrawableChanged(LiveData<Drawable> icon, int fieldId) {
        // Bit 16 matches mask 2576, updating only the icon entry's drawable.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 16;
                }
                return true;
            }
        }
        return false;
    }
    
    private boolean onRadioSelectionChanged(LiveData<Integer> selection, int fieldId) {
        // Bit 8 matches mask 2312 but not 2304, so the selected index is rebound while the radio
        // titles are left alone.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 8;
                }
                return true;
            }
        }
        return false;
    }
}
