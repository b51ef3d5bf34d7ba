/*
 * Abstract data-binding base that stores six views handed in by a subclass constructor, for
 * subclasses to read, along with a skin.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtTextView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.TintableGradientBarHorizontal;
import vwg.vw.prerelease.app4entry.model.Skin;

public abstract class SkinnedBinding extends ViewDataBinding {
    public final ExtTextView textView;

    public final FrameLayout containerFrame;

    public final ExtTextView headerText;

    public final ExtTextView footerText;

    public final ScrollView scrollView;

    public final TintableGradientBarHorizontal gradientBar;
    /**
     * Not assigned anywhere in this class; subclasses must set it.
     */
    protected Skin skin;

    /**
     * localFieldCount goes straight to ViewDataBinding as the number of observable slots the
     * subclass uses.
     */
    protected SkinnedBinding(Object bindingComponent, View root, int localFieldCount
            , ExtTextView textView
            , FrameLayout containerFrame
            , ExtTextView headerText
            , ExtTextView footerText
            , ScrollView scrollView
            , TintableGradientBarHorizontal gradientBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
        this.containerFrame = containerFrame;
        this.headerText = headerText;
        this.footerText = footerText;
        this.scrollView = scrollView;
        this.gradientBar = gradientBar;
    }
}
