/*
 * Lays route selection tabs out horizontally on top of the shared tab layout base class. onMeasure
 * splits the width evenly among tabCount tabs and sizes the indicator and overlay to one tab. The
 * enter and exit animators slide views to that tab's X position. A tab click goes to
 * onTabClickListener when one is set, handing it a Tab it can select; otherwise the tab is
 * selected at once.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;

public class HookipaRouteSelectionTabLayout extends HookipaBaseTabLayout {

    /**
     * Width of one tab in pixels, recomputed on every measure. It is zero before the first
     * measure, so animators built earlier target X 0.
     */
    private int tabWidth;

    public HookipaRouteSelectionTabLayout(Context context) {
        super(context);
    }

    public HookipaRouteSelectionTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HookipaRouteSelectionTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ObjectAnimator createEnterAnimator(int tabIndex, View view) {
        // Moves the view to the left edge of the tab's slot: with a 120 px tab width, tab index 2
        // gives X 240. Enter and exit use the same target.
        return ObjectAnimator.ofFloat(view, "X", getTabWidth()*tabIndex);
    }

    @Override
    protected ObjectAnimator createExitAnimator(int tabIndex, View view) {
        return ObjectAnimator.ofFloat(view, "X", getTabWidth()*tabIndex);
    }

    @Override
    protected View inflateLayout() {
        return ViewGroup.inflate(getContext(), R.layout.hookipa_tab_layout_route_selection, this);
    }

    public NavigationRouteSelectionButton getFirstButton() {
        // The cast throws ClassCastException if the inflated tab is not a
        // NavigationRouteSelectionButton.
        return (NavigationRouteSelectionButton) firstTab;
    }

    public NavigationRouteSelectionButton getFourthButton() {
        return (NavigationRouteSelectionButton) fourthTab;
    }

    public NavigationRouteSelectionButton getSecondButton() {
        return (NavigationRouteSelectionButton) secondTab;
    }

    public NavigationRouteSelectionButton getThirdButton() {
        return (NavigationRouteSelectionButton) thirdTab;
    }

    private int getTabWidth() {
        return tabWidth;
    }

    private void onTabClicked(final int tabIndex, View v) {
        // Wraps selection in a Tab so a listener decides whether and when it happens; the tab is
        // selected only when select is called.
        Tab tab = new Tab() {
            @Override
            public void select() {
                selectTab(tabIndex);
            }
        };
        
        if (onTabClickListener != null) {
            onTabClickListener.onTabClick(tabIndex, tab);
        } else {
            // Without a listener a click selects the tab immediately.
            tab.select();
        }
    }

    private void selectTab(int tabIndex) {
        setSelectedTab(tabIndex, true);
    }

    @Override
    protected void setupTab(final int tabIndex, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClicked(tabIndex, v);
            }
        });
        // Every tab passed through here is made visible, whatever visibility the layout gave it.
        view.setVisibility(VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer division: a 500 px width with 4 tabs gives 125 px per tab, and any remainder
        // pixels go unused. tabCount must not be zero.
        this.tabWidth = MeasureSpec.getSize(widthMeasureSpec) / tabCount;

        // Indicator and overlay widths are set before super.onMeasure so they are measured at one
        // tab's width.
        indicatorView.getLayoutParams().width = this.tabWidth;
        indicatorOverlay.getLayoutParams().width = this.tabWidth;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        // SRC_ATOP tints only the drawn pixels of the indicator background and keeps its shape.
        indicatorView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        ((BaseActivity) indicatorOverlay.getContext()).getUiUtils().setFaintBackground(indicatorOverlay, color);
        // Redraws and relayouts so the recoloured indicator and overlay show.
        invalidate();
        requestLayout();
    }
}
