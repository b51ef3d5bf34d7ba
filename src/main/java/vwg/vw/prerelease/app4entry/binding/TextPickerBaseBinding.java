/*
 * Holds the views shared by text-picker layouts (two text views, a picker and a gradient bar) plus
 * the Skin that subclasses apply to the bar. CountryPickerBinding finds the views and passes them
 * in, and the constructor stores each one unchanged.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtTextView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.TextPickerView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.TintableGradientBarHorizontal;
import vwg.vw.prerelease.app4entry.model.Skin;

public abstract class TextPickerBaseBinding extends ViewDataBinding {

    public final ExtTextView titleText;
    public final ExtTextView descriptionText;
    /**
     * Filled by CountryPickerBinding from the country-selection picker view.
     */
    public final TextPickerView countryPicker;
    public final TintableGradientBarHorizontal gradientBar;

    /**
     * Protected so a subclass's setSkin writes it directly, and read only when that subclass's
     * bindings execute.
     */
    protected Skin skin;

    protected TextPickerBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                    ExtTextView titleText, ExtTextView descriptionText, TextPickerView countryPicker,
                                    TintableGradientBarHorizontal gradientBar) {

        super(bindingComponent, root, localFieldCount);

        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.countryPicker = countryPicker;
        this.gradientBar = gradientBar;
    }
}
