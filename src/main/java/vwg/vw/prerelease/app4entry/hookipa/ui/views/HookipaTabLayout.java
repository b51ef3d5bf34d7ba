/*
 * Vertical tab layout built on the shared tab base class. onMeasure splits the height evenly among
 * tabCount tabs and sizes the indicator and overlay to one tab. The enter and exit animators move
 * views to that tab's Y position. Tab icons read from styled attributes in setupAttributes are
 * applied as each tab is set up, and setTabImage can replace an icon later by index 0 to 3.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import de.volkswagen.mapsandmore.R;


/**
 * Hookipa Tab layout for vertical tab button layout
 */
public class HookipaTabLayout extends HookipaBaseTabLayout {

    /**
     * Height of one tab in pixels; zero until the first measure.
     */
    private int tabHeight;
    private Drawable firstTabIcon;
    private Drawable secondTabIcon;
    private Drawable thirdTabIcon;
    private Drawable fourthTabIcon;

    public HookipaTabLayout(Context context) {
        // Every constructor chains to the three-argument one, so base class setup runs once,
        // through it.
        this(context, null);
    }

    public HookipaTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HookipaTabLayout(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
    }

    private int getTabHeight() {
        return tabHeight;
    }

    @Override
    protected ObjectAnimator createEnterAnimator(int tabIndex, View view) {
        // Top edge of the tab's slot: a 100 px tab height puts tab index 3 at Y 300.
        return ObjectAnimator.ofFloat(view, "Y", getTabHeight() * tabIndex);
    }

    @Override
    protected ObjectAnimator createExitAnimator(int tabIndex, View view) {
        return ObjectAnimator.ofFloat(view, "Y", getTabHeight() * tabIndex);
    }

    @Override
    protected View inflateLayout() {
        return ViewGroup.inflate(getContext(), R.layout.hookipa_tab_layout, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer division: 410 px over 4 tabs gives 102 px each, leaving 2 px unused. tabCount
        // must not be zero.
        this.tabHeight = MeasureSpec.getSize(heightMeasureSpec) / tabCount;

        indicatorView.getLayoutParams().height = this.tabHeight;
        indicatorOverlay.getLayoutParams().height = this.tabHeight;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTabImage(int tab, int imageRid) {
        // The drawable is loaded before the index is checked, so an unknown index still loads it.
        Drawable drawableImage = getResources().getDrawable(imageRid);
        View tabButton = null;
        switch (tab) {
            case 0:
                tabButton = firstTab;
                break;
            case 1:
                tabButton = secondTab;
                break;
            case 2:
                tabButton = thirdTab;
                break;
            case 3:
                tabButton = fourthTab;
                break;
            // Any index outside 0 to 3 returns without changing any tab.
            default:
                getClass().getName();
                return;
        }
        ((ImageButton)tabButton).setImageDrawable(drawableImage);
    }

    @Override
    protected void setUpFirstTab(View v) {
        // Base setup runs first, then the icon read in setupAttributes replaces the button's
        // image, and a null icon clears it. Each tab view must be an ImageButton or the cast
        // throws.
        super.setUpFirstTab(v);
        ((ImageButton) v).setImageDrawable(this.firstTabIcon);
    }

    @Override
    protected void setUpFourthTab(View v) {
        super.setUpFourthTab(v);
        ((ImageButton) v).setImageDrawable(this.fourthTabIcon);
    }

    @Override
    protected void setUpSecondTab(View v) {
        super.setUpSecondTab(v);
        ((ImageButton) v).setImageDrawable(this.secondTabIcon);
    }

    @Override
    protected void setUpThirdTab(View v) {
        super.setUpThirdTab(v);
        ((ImageButton) v).setImageDrawable(this.thirdTabIcon);
    }

    @Override
    protected void setupAttributes(AttributeSet attrs) {
        super.setupAttributes(attrs);
        // Theme-aware attribute lookup with no default style attribute or style resource.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ATTR_IDS_084, 0, 0);

        try {
            // The indices map to tabs out of sequence: 0 first, 2 second, 3 third, 1 fourth. This
            // relies on the index order of the styleable.
            this.firstTabIcon = a.getDrawable(0);
            this.secondTabIcon = a.getDrawable(2);
            this.thirdTabIcon = a.getDrawable(3);
            this.fourthTabIcon = a.getDrawable(1);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading a drawable throws.
            a.recycle();
        }
    }
}
