/*
 * Route-selection tab button that shows an icon and a label and can switch into a loading state
 * with a spinning image. The constructor inflates its layout, reads the label and both icons from
 * XML attributes, and prepares an endless rotation animator. setSelected swaps the icon and the
 * label weight, while setLoading swaps the label text and replaces the icon with the spinner. The
 * stored label and icons are kept separate from what is on screen, so leaving the loading or
 * selection state can restore them.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.CubicEaseInOutInterpolator;

public class NavigationRouteSelectionButton extends FrameLayout {

    private final ImageView iconView;
    private final ImageView loadingView;
    private final TextView labelView;

    private Drawable selectedIcon;
    private Drawable unselectedIcon;

    private String label;
    private boolean loading = false;

    private final ObjectAnimator rotationAnimator;

    public NavigationRouteSelectionButton(final Context context) {
        // Chains to the three-argument constructor so every construction runs the single setup
        // path below.
        this (context, null);
    }

    public NavigationRouteSelectionButton(final Context context,
                                          final AttributeSet attrs) {
        this (context, attrs, 0);
    }

    public NavigationRouteSelectionButton(final Context context,
                                          final AttributeSet attrs,
                                          final int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.hookipa_navigation_route_selection_top_button,
                this, true);
        this.iconView = (ImageView) view.findViewById(R.id.routeselectionIcon);
        this.labelView = (TextView) view.findViewById(R.id.routeselectionText);
        this.loadingView = (ImageView) view.findViewById(R.id.loadingAnim);


        setClickable(true);
        setFocusable(true);

        // Index 0 is the unselected icon, 1 the label and 2 the selected icon; the order must
        // match R.styleable.routeSelectionButtonAttrs.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.routeSelectionButtonAttrs);
        try {
            CharSequence label = typedArray.getText(1);
            Drawable unselectedIcon = typedArray.getDrawable(0);
            Drawable selectedIcon = typedArray.getDrawable(2);
            // A missing label attribute yields null, which setLabel turns into a hidden label
            // view.
            setLabel(label != null
                    ? label.toString()
                    : null);
            setIcons(unselectedIcon, selectedIcon);
        } finally {
            typedArray.recycle();
        }

        // Rotates the spinner from 1 to 180 degrees every 500 ms with an ease-in-out curve,
        // repeating without end (-1 is ValueAnimator.INFINITE). The initial 0,0 values are
        // replaced by setFloatValues.
        this.rotationAnimator = ObjectAnimator.ofFloat(this.loadingView, "rotation",0, 0);
        this.rotationAnimator.setInterpolator(new CubicEaseInOutInterpolator());
        this.rotationAnimator.setFloatValues(1f, 180f);
        this.rotationAnimator.setRepeatCount(-1);
        this.rotationAnimator.setDuration(500L);
    }

    public void setIcons(final Drawable unselectedIcon,
                         final Drawable selectedIcon) {

        this.unselectedIcon = unselectedIcon;
        this.selectedIcon = selectedIcon;

        // Chooses the icon matching the current selection so that new icons show at once.
        if (isSelected()) {
            this.iconView.setImageDrawable(selectedIcon);
        } else {
            this.iconView.setImageDrawable(unselectedIcon);
        }
    }

    public void setLabel(final int label) {
        setLabel(getResources().getString(label));
    }

    public void setLabel(final String label) {
        this.label = label;
        // Visibility follows the new label even while loading, but the text is written only when
        // not loading. setLoading(false) later shows the new text.
        this.labelView.setVisibility(label == null
                ? View.GONE
                : View.VISIBLE);
        if(!this.loading) {
                this.labelView.setText(this.label);
        }
    }

    public void setLoading(final boolean loading) {
        this.loading = loading;
        if (loading) {
            // The loading text and its size take over the label's place on screen, while
            // this.label keeps the real label so it can be restored.
            this.labelView.setText(getResources().getString(R.string.CONTEXT_NAVIGATION_TEXT_LOADING));
            this.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(
                            R.dimen.Text_Please_Wait));
            this.iconView.setVisibility(INVISIBLE);
            this.loadingView.setVisibility(VISIBLE);
            this.rotationAnimator.start();
        } else {
            this.labelView.setText(this.label);
            this.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(
                            R.dimen.Text_Small_Size));
            this.loadingView.setVisibility(INVISIBLE);
            this.iconView.setVisibility(VISIBLE);
            // end() jumps the animator to its final value and stops it.
            this.rotationAnimator.end();
        }
    }

    @Override
    public void setSelected(final boolean selected) {
        super.setSelected(selected);

        if (selected) {
            // Casts the label's context to BaseActivity, so the button must sit in a BaseActivity
            // or a ClassCastException follows. Bold marks the selected route.
            this.labelView.setTypeface(((BaseActivity) this.labelView.getContext()).getUiUtils().createAppTypeface(),
                    Typeface.BOLD);
            this.iconView.setImageDrawable(selectedIcon);
        } else {
            this.labelView.setTypeface(((BaseActivity) this.labelView.getContext()).getUiUtils().createAppTypeface(),
                    Typeface.NORMAL);
            this.iconView.setImageDrawable(unselectedIcon);
        }
    }
}
