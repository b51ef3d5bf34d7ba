/*
 * Holds the two views of a layout made of a linear layout and a horizontal gradient bar, plus the
 * Skin that subclasses apply to that bar. The constructor only stores what it is given.
 * SimpleGradientBinding supplies the views and handles skin changes.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtLinearLayout;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.TintableGradientBarHorizontal;
import vwg.vw.prerelease.app4entry.model.Skin;

public abstract class LinearGradientBaseBinding extends ViewDataBinding {

    public final ExtLinearLayout linearLayout;
    public final TintableGradientBarHorizontal gradientBar;

    /**
     * Written by a subclass's setSkin and read when its bindings run.
     */
    protected Skin skin;

    protected LinearGradientBaseBinding(
        Object bindingComponent, View root, int localFieldCount,
        ExtLinearLayout linearLayout, TintableGradientBarHorizontal gradientBar) {

        super(bindingComponent, root, localFieldCount);
        this.linearLayout = linearLayout;
        this.gradientBar = gradientBar;
    }
}
