/*
 * Declares the binding contract for the speed alert settings layout. It holds the view model,
 * divider color, position index and navigation entry variables, the container, slider and switch
 * views, and the inflate entry points that resolve this layout. Subclasses implement the setters
 * and decide which of them trigger a view update.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.settings2.SettingsEntryFragment;
import vwg.vw.prerelease.app4entry.ui.menu.screens.UnitViewModel;

public abstract class SpeedAlertFragmentBinding extends ViewDataBinding  {

    // variables
    protected UnitViewModel viewModel;
    protected int dividerColor;
    protected int valueIndex;
    protected SettingsEntryFragment.NavigationHandler entry;

    // views
    public final android.widget.LinearLayout root;
    public final vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntrySlider slider;
    public final vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntrySwitch switchView;


    /**
     * Subclasses pass the switch before the slider, the reverse of the field declaration order, so
     * arguments must follow this parameter list.
     */
    protected SpeedAlertFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout root
        , vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntrySwitch switchView
        , vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntrySlider slider
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.slider = slider;
        this.switchView = switchView;
    }
    /**
     * Uses DataBindingUtil's default component when the caller supplies none.
     */
    public static SpeedAlertFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SpeedAlertFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast fails with ClassCastException unless the binding created for this layout is a
        // SpeedAlertFragmentBinding.
        return (SpeedAlertFragmentBinding)inflateInternal(inflater, R.layout.hookipa_settings_speed_alert_fragment, root, attachToRoot, bindingComponent);
    }
    public abstract void setDividerColor(int DividerColor);
    public abstract void setViewModel(UnitViewModel ViewModel);
    public abstract void setPosition(int Position);
    public abstract void setEntry(SettingsEntryFragment.NavigationHandler Entry);
}
