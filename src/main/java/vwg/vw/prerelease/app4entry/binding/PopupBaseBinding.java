/*
 * Holds the views shared by popup layouts: a text view, a linear layout, two frames, two spaces, a
 * scroll view, a relative layout and a tinted gradient bar. It also holds the Skin that subclasses
 * apply when they bind. A subclass such as ExtendedPopupBinding locates the views, and the
 * constructor stores each one unchanged, null included, in a public final field.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtLinearLayout;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtSpace;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtTextView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.TintableGradientBarHorizontal;
import vwg.vw.prerelease.app4entry.model.Skin;

public abstract class PopupBaseBinding extends ViewDataBinding {

    public final ExtTextView textView;

    public final ExtLinearLayout linearLayout;
    public final FrameLayout containerFrame;
    public final ExtSpace space;
    public final ScrollView scrollView;
    public final RelativeLayout relativeLayout;
    public final TintableGradientBarHorizontal gradientBar;
    public final FrameLayout footerFrame;
    public final ExtSpace bottomSpace;

    /**
     * Protected so a subclass's setSkin can write it directly. It is only read when that
     * subclass's bindings run.
     */
    protected Skin skin;

    protected PopupBaseBinding(
        Object _bindingComponent, View _root, int _localFieldCount,
        ExtTextView textView,
        ExtLinearLayout linearLayout, FrameLayout frameLayout, ExtSpace space, ScrollView scrollView, RelativeLayout relativeLayout,
        TintableGradientBarHorizontal tintableGradient, FrameLayout footerFrame, ExtSpace bottomSpace) {

        super(_bindingComponent, _root, _localFieldCount);

        this.textView = textView;

        this.linearLayout = linearLayout;
        // Stored from the frameLayout parameter, which is the second FrameLayout argument after
        // linearLayout. It is not the footerFrame argument.
        this.containerFrame = frameLayout;
        this.space = space;
        this.scrollView = scrollView;
        this.relativeLayout = relativeLayout;
        // Stored from the tintableGradient parameter.
        this.gradientBar = tintableGradient;
        this.footerFrame = footerFrame;
        this.bottomSpace = bottomSpace;
    }
}
