/*
 * Holds typed references to every view of the dialog layout, plus the skin variable, for the
 * concrete binding. Each view field is final and set once in the constructor, from arguments the
 * subclass casts out of its bindings array. Nothing here reads or changes the views afterwards.
 * mSkin is left to the subclass, whose setter stores it and whose binding pass applies it to
 * gradientBar.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import io.alterac.blurkit.BlurLayout;

import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtLinearLayout;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtSpace;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtTextView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.TintableGradientBarHorizontal;
import vwg.vw.prerelease.app4entry.model.Skin;

/**
 * Abstract base binding for the dialog layout.
 * @see DialogBinding
 */
public abstract class DialogBindingBase extends ViewDataBinding {
    /**
     * Filled from slots 23 and 20, looked up by the POPUP_SUB_TEXT and POPUP_TEXT ids.
     */
    public final ExtTextView popUpSubText;
    public final ExtTextView popUpText;
    public final ExtSpace bottomSpace;
    public final ExtLinearLayout buttonContainer;
    public final FrameLayout customViewContainer;
    public final View dialogBackground;
    public final BlurLayout blurOverlay;
    public final View clickOverlay;
    public final Button firstNormalButton;
    public final Button heroButton;
    public final Guideline messageBottomGuideline;
    public final TextView messageTextView;
    /**
     * Filled from slot 2 (dialog_root_layout), which differs from gradientBarContainer in slot 0.
     */
    public final ConstraintLayout rootLayout;
    public final TextView scrollableMessageTextView;
    public final Button secondNormalButton;
    public final Guideline statusBarGuideline;
    public final View tabBarGuide;
    public final TextView titleTextView;
    public final ExtSpace iconUpperSpace;
    public final ImageView popUpIcon;
    public final ScrollView scrollView;
    public final ScrollView subScrollView;
    public final ExtSpace subUpperSpace;
    public final RelativeLayout textContainer;
    /**
     * The only view the binding pass updates from the skin; the other fields are left as they were
     * inflated.
     */
    public final TintableGradientBarHorizontal gradientBar;
    /**
     * Filled from slot 0, which has no entry in DialogBinding's id table.
     */
    public final FrameLayout gradientBarContainer;
    public final ExtSpace upperSpace;
    /**
     * Null until setSkin is called, and the first binding pass runs with it still null.
     */
    protected Skin mSkin;

    /**
     * The argument order is fixed and must match the casts in DialogBinding's constructor.
     * Swapping two parameters of the same type, such as the three Buttons, the two ScrollViews or
     * the four ExtSpaces, would still compile but would bind the wrong views.
     */
    protected DialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                ExtTextView popUpSubText,
                                ExtTextView popUpText,
                                ExtSpace bottomSpace,
                                ExtLinearLayout buttonContainer,
                                FrameLayout customViewContainer,
                                View dialogBackground,
                                BlurLayout blurOverlay,
                                View clickOverlay,
                                Button firstNormalButton,
                                Button heroButton,
                                Guideline messageBottomGuideline,
                                TextView messageTextView,
                                ConstraintLayout rootLayout,
                                TextView scrollableMessageTextView,
                                Button secondNormalButton,
                                Guideline statusBarGuideline,
                                View tabBarGuide,
                                TextView titleTextView,
                                ExtSpace iconUpperSpace,
                                ImageView popUpIcon,
                                ScrollView scrollView,
                                ScrollView subScrollView,
                                ExtSpace subUpperSpace,
                                RelativeLayout textContainer,
                                TintableGradientBarHorizontal gradientBar,
                                FrameLayout gradientBarContainer,
                                ExtSpace upperSpace) {
        // _localFieldCount sizes the superclass's table of observed fields; DialogBinding passes 0
        // because it observes none.
        super(_bindingComponent, _root, _localFieldCount);
        this.popUpSubText = popUpSubText;
        this.popUpText = popUpText;
        this.bottomSpace = bottomSpace;
        this.buttonContainer = buttonContainer;
        this.customViewContainer = customViewContainer;
        this.dialogBackground = dialogBackground;
        this.blurOverlay = blurOverlay;
        this.clickOverlay = clickOverlay;
        this.firstNormalButton = firstNormalButton;
        this.heroButton = heroButton;
        this.messageBottomGuideline = messageBottomGuideline;
        this.messageTextView = messageTextView;
        this.rootLayout = rootLayout;
        this.scrollableMessageTextView = scrollableMessageTextView;
        this.secondNormalButton = secondNormalButton;
        this.statusBarGuideline = statusBarGuideline;
        this.tabBarGuide = tabBarGuide;
        this.titleTextView = titleTextView;
        this.iconUpperSpace = iconUpperSpace;
        this.popUpIcon = popUpIcon;
        this.scrollView = scrollView;
        this.subScrollView = subScrollView;
        this.subUpperSpace = subUpperSpace;
        this.textContainer = textContainer;
        this.gradientBar = gradientBar;
        this.gradientBarContainer = gradientBarContainer;
        this.upperSpace = upperSpace;
    }

}
