/*
 * Template for tab bars. The constructor reads tabCount and lets the subclass inflate its layout.
 * It then finds the six views, hides the tabs beyond tabCount and wires click handlers through the
 * overridable setUp hooks. selectedTab holds the selection. setSelectedTab flags the matching tab
 * view, then runs the subclass's enter animator on the indicator and its exit animator on the
 * overlay. onSizeChanged replays the current selection without animation after each resize.
 * setColor tints only the indicator.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import de.volkswagen.mapsandmore.R;

/**
 * Base of the tab bars: up to four tab views and an indicator (with its overlay) that the
 * subclass's animators move onto the selected tab. The subclass inflates the layout, which holds
 * the views tab_first to tab_fourth, tab_indicator and tab_indicator_overlay; the attribute
 * tabCount says how many tabs are shown. A click hands a Tab to the listener, which selects it
 * with Tab.select(); without a listener the click selects the tab at once.
 */
public abstract class HookipaBaseTabLayout extends FrameLayout {

    public interface Tab {
        void select();
    }

    public interface OnTabClickListener {
        void onTabClick(int index, Tab tab);
    }

    protected View firstTab;
    protected View secondTab;
    protected View thirdTab;
    protected View fourthTab;
    protected View indicatorView;
    protected View indicatorOverlay;
    protected int tabCount = 4;
    protected OnTabClickListener onTabClickListener;
    /**
     * Index last passed to setSelectedTab, replayed after resizes. It starts at 0, which matches
     * the first tab being flagged in the constructor.
     */
    private int selectedTab;

    public HookipaBaseTabLayout(Context context) {
        this(context, null);
    }

    public HookipaBaseTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HookipaBaseTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read first because the hiding loop and the setUp calls below depend on
        // tabCount.
        setupAttributes(attrs);
        // Called from the constructor, so field initialisers in the subclass have not run yet when
        // inflateLayout executes.
        View root = inflateLayout();
        firstTab = root.findViewById(R.id.tab_first);
        secondTab = root.findViewById(R.id.tab_second);
        thirdTab = root.findViewById(R.id.tab_third);
        fourthTab = root.findViewById(R.id.tab_fourth);
        indicatorView = root.findViewById(R.id.tab_indicator);
        indicatorOverlay = root.findViewById(R.id.tab_indicator_overlay);
        View[] tabs = {firstTab, secondTab, thirdTab, fourthTab};
        // Tabs from index tabCount onward are hidden. For example, tabCount 2 hides the third and
        // fourth tabs, and tabCount 0 hides all four.
        for (int i = tabCount; i < tabs.length; i++) {
            tabs[i].setVisibility(GONE);
        }
        if (tabCount > 0) {
            setUpFirstTab(firstTab);
        }
        if (tabCount > 1) {
            setUpSecondTab(secondTab);
        }
        if (tabCount > 2) {
            setUpThirdTab(thirdTab);
        }
        if (tabCount > 3) {
            setUpFourthTab(fourthTab);
        }
        // Only flags the first tab. The indicator is positioned later, by onSizeChanged.
        firstTab.setSelected(true);
    }

    /**
     * Animator that moves the indicator onto the tab. setSelectedTab may set its duration to zero.
     */
    protected abstract ObjectAnimator createEnterAnimator(int tabIndex, View view);

    protected abstract ObjectAnimator createExitAnimator(int tabIndex, View view);

    protected abstract View inflateLayout();

    protected void setupAttributes(AttributeSet attrs) {
        // When the attribute is missing, the field default of four tabs stays. Recycling in
        // finally returns the TypedArray even if reading throws.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HookipaBaseTabLayout);
        try {
            tabCount = a.getInt(R.styleable.HookipaBaseTabLayout_tabCount, tabCount);
        } finally {
            a.recycle();
        }
    }

    protected void setUpFirstTab(View v) {
        setupTab(0, v);
    }

    protected void setUpSecondTab(View v) {
        setupTab(1, v);
    }

    protected void setUpThirdTab(View v) {
        setupTab(2, v);
    }

    protected void setUpFourthTab(View v) {
        setupTab(3, v);
    }

    /**
     * Each click builds a Tab that defers the selection, so a listener decides whether and when
     * select runs. The selection then always animates.
     */
    protected void setupTab(final int tabIndex, View view) {
        view.setOnClickListener(v -> {
            Tab tab = () -> setSelectedTab(tabIndex, true);
            if (onTabClickListener != null) {
                onTabClickListener.onTabClick(tabIndex, tab);
            } else {
                tab.select();
            }
        });
        // Every tab that is set up is made visible, whatever visibility the layout gave it.
        view.setVisibility(VISIBLE);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    /**
     * Marks the tab selected and moves the indicator onto it, animated or at once.
     */
    public void setSelectedTab(int tabIndex, boolean animate) {
        selectedTab = tabIndex;
        View[] tabs = {firstTab, secondTab, thirdTab, fourthTab};
        // All four views are updated even when tabCount is smaller, so the flag is cleared on
        // hidden tabs too.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tabIndex);
        }
        ObjectAnimator enter = createEnterAnimator(tabIndex, indicatorView);
        ObjectAnimator exit = createExitAnimator(tabIndex, indicatorOverlay);
        // With zero duration the animators jump to their end values. This is used for placement
        // after a resize.
        if (!animate) {
            enter.setDuration(0);
            exit.setDuration(0);
        }
        enter.start();
        exit.start();
    }

    /** A tab selected before the bar had its size gets its indicator once the size is known. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so it runs after the current layout pass instead of inside onSizeChanged.
        post(() -> setSelectedTab(selectedTab, false));
    }

    public void setColor(int color) {
        // SRC_ATOP keeps the drawable's shape and alpha while replacing its colour. The overlay is
        // left untinted.
        if (indicatorView.getBackground() != null) {
            indicatorView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
