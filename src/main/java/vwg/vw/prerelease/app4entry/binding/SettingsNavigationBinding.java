/*
 * Declares the abstract data binding for the navigation settings layout. Seven views from the
 * inflated layout are exposed as final fields. The values that drive them, four view models, an
 * action handler and a skin color, sit in protected fields that a subclass fills from its setters
 * and reads when it binds. The view references are fixed at construction, while the bound values
 * can change at any time through the setters. Instances come from inflate, which hands the layout
 * resource to the data binding library and casts the result.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryData;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryIcon;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryRadioGroup;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntrySwitch;
import vwg.vw.prerelease.app4entry.settings2.NavigationSettingsFragment;
import vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.navigation.DynamicRoutingViewModel;
import vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.navigation.GraceViewModel;
import vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.navigation.RouteIconViewModel;
import vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.navigation.UnitViewModel;

/**
 * Binding of the Navigation settings fragment.
 */
public abstract class SettingsNavigationBinding extends ViewDataBinding {
    // fields
    @NonNull
    public final SettingsEntrySwitch switchEntry;
    /**
     * Three entries share the SettingsEntryData type. Which layout element each one is depends
     * only on the order in which the subclass passes its slots to the constructor.
     */
    @NonNull
    public final SettingsEntryData firstEntry;
    @NonNull
    public final SettingsEntryData secondEntry;
    @NonNull
    public final LinearLayout navigationOptions;
    @NonNull
    public final SettingsEntryIcon iconEntry;
    @NonNull
    public final SettingsEntryData thirdEntry;
    @NonNull
    public final SettingsEntryRadioGroup radioGroupEntry;
    
    /**
     * Last values given to the setters; all stay null or zero until set, and a subclass reads them
     * again on every binding pass.
     */
    protected DynamicRoutingViewModel mToggleViewModel;
    protected NavigationSettingsFragment.NavigationActions mEventHandler;
    protected int mColorSkin;
    protected UnitViewModel mRadioViewModel;
    protected RouteIconViewModel mIconViewModel;
    protected GraceViewModel mEntryViewModel;
    
    // constructor
    protected SettingsNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount, SettingsEntrySwitch switchEntry, SettingsEntryData firstEntry, SettingsEntryData secondEntry, LinearLayout navigationOptions, SettingsEntryIcon iconEntry, SettingsEntryData thirdEntry, SettingsEntryRadioGroup radioGroupEntry) {
        // The local field count is the number of observable slots the subclass may register for
        // LiveData.
        super(_bindingComponent, _root, _localFieldCount);
        this.switchEntry = switchEntry;
        this.firstEntry = firstEntry;
        this.secondEntry = secondEntry;
        this.navigationOptions = navigationOptions;
        this.iconEntry = iconEntry;
        this.thirdEntry = thirdEntry;
        this.radioGroupEntry = radioGroupEntry;
    }
    
    // methods
    public abstract void setToggleViewModel(@Nullable DynamicRoutingViewModel toggleViewModel);
    
    public abstract void setEventHandler(@Nullable NavigationSettingsFragment.NavigationActions eventHandler);
    
    public abstract void setColorSkin(int colorSkin);
    
    public abstract void setRadioViewModel(@Nullable UnitViewModel radioViewModel);
    
    public abstract void setIconViewModel(@Nullable RouteIconViewModel iconViewModel);
    
    public abstract void setEntryViewModel(@Nullable GraceViewModel entryViewModel);
    
    @NonNull
    public static SettingsNavigationBinding inflate(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _root,
                                                    boolean _attachToRoot) {
        // Passes the library's default binding component, which is null unless one has been
        // installed.
        return inflate(_inflater, _root, _attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    @Deprecated
    public static SettingsNavigationBinding inflate(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _root, boolean _attachToRoot, @Nullable Object _component) {
        // Inflates the navigation settings layout resource; the cast assumes the binding created
        // for it extends this class.
        return (SettingsNavigationBinding) ViewDataBinding.inflateInternal(_inflater, R.layout.hookipa_settings_navigation_fragment, _root,
                _attachToRoot, _component);
    }
}
