/*
 * Declares the big navigation widget's view references, the protected view model field and the
 * inflation entry points for its layout. Both inflate overloads end in inflateInternal with the
 * hookipa_navigation_widget_big_fragment layout. The three-argument overload supplies the default
 * binding component. Subclasses provide the view model setter.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.timer.viewmodel.ReminderViewModel;

public abstract class NavigationWidgetBigFragmentBinding extends ViewDataBinding {
    public final ImageButton fuelButton;
    public final View mapClickTransparentView;
    public final View mapUpdateButtonToast;
    public final ImageButton navButton;
    public final View leftNavBar;
    public final FrameLayout mapContainer;
    public final View topNavBar;
    public final View topNavBarAmbientBackground;
    public final ImageView noMapButton;
    public final TextView noMapText;
    public final ImageButton poiButton;
    public final ImageButton searchButton;
    public final View speedLimit;
    public final ImageView viewToBlur;
    /**
     * Written by the subclass's setViewModel; until then it is null and the toast receives
     * visibility 0.
     */
    protected ReminderViewModel mViewModel;

    /**
     * The parameter order must match the casts in NavigationWidgetBigBinding. Several Views and
     * ImageButtons share a type, so a swapped argument compiles but binds the wrong view.
     */
    protected NavigationWidgetBigFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                 ImageButton fuelButton, View mapClickTransparentView, View mapUpdateButtonToast,
                                                 ImageButton navButton, View leftNavBar, FrameLayout mapContainer, View topNavBar,
                                                 View topNavBarAmbientBackground, ImageView noMapButton, TextView noMapText,
                                                 ImageButton poiButton, ImageButton searchButton, View speedLimit, ImageView viewToBlur) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fuelButton = fuelButton;
        this.mapClickTransparentView = mapClickTransparentView;
        this.mapUpdateButtonToast = mapUpdateButtonToast;
        this.navButton = navButton;
        this.leftNavBar = leftNavBar;
        this.mapContainer = mapContainer;
        this.topNavBar = topNavBar;
        this.topNavBarAmbientBackground = topNavBarAmbientBackground;
        this.noMapButton = noMapButton;
        this.noMapText = noMapText;
        this.poiButton = poiButton;
        this.searchButton = searchButton;
        this.speedLimit = speedLimit;
        this.viewToBlur = viewToBlur;
    }

    public static NavigationWidgetBigFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                             boolean attachToRoot) {
        // Takes whatever component DataBindingUtil holds as default, so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NavigationWidgetBigFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                             boolean attachToRoot, Object component) {
        // The cast assumes the binding created for this layout extends this class; root and
        // attachToRoot keep their LayoutInflater meaning.
        return (NavigationWidgetBigFragmentBinding) inflateInternal(inflater,
                                                      R.layout.hookipa_navigation_widget_big_fragment,
                                                      root,
                                                      attachToRoot,
                                                      component
                                                     );
    }

    /**
     * The shown implementation stores the model, sets dirty bit 0x2, notifies id 12 and requests a
     * rebind.
     */
    public abstract void setViewModel(ReminderViewModel viewModel);

}
