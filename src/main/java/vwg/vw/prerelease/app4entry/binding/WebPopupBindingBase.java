/*
 * Holds the web popup's skin variable and its seven views as public final fields for callers,
 * leaving binding behavior to a subclass. The constructor forwards the binding component, root and
 * local field count to ViewDataBinding and stores each view.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtLinearLayout;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtTextView;
import vwg.vw.prerelease.app4entry.model.Skin;

public abstract class WebPopupBindingBase extends ViewDataBinding {
    // variables
    protected Skin skin;

    // views
    public final ExtTextView POPUPACCEPTBUTTON;
    public final ExtTextView POPUPDESCRIPTION;
    public final android.widget.FrameLayout webViewLayout;
    public final android.widget.LinearLayout bottommenu;
    public final android.widget.ScrollView scrollView;
    public final vwg.vw.prerelease.app4entry.hookipa.ui.views.TintableGradientBarHorizontal statusBarGradientView;
    public final ExtLinearLayout webViewLayout1;


    /**
     * Subclasses must pass views in this order. webViewLayout is a FrameLayout and webViewLayout1
     * an ExtLinearLayout, so the two names are not interchangeable.
     */
    protected WebPopupBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , ExtTextView POPUPACCEPTBUTTON
            , ExtTextView POPUPDESCRIPTION
            , android.widget.FrameLayout webViewLayout
            , android.widget.LinearLayout bottommenu
            , android.widget.ScrollView scrollView
            , vwg.vw.prerelease.app4entry.hookipa.ui.views.TintableGradientBarHorizontal statusBarGradientView
            , ExtLinearLayout webViewLayout1
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.POPUPACCEPTBUTTON = POPUPACCEPTBUTTON;
        this.POPUPDESCRIPTION = POPUPDESCRIPTION;
        this.webViewLayout = webViewLayout;
        this.bottommenu = bottommenu;
        this.scrollView = scrollView;
        this.statusBarGradientView = statusBarGradientView;
        this.webViewLayout1 = webViewLayout1;
    }
}
