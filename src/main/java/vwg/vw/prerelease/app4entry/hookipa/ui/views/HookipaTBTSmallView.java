/*
 * Combines a g-force indicator and a stigma view from an inflated layout, passing g-force values,
 * recommendations, scores and reduce values on to them. On each draw the g-force indicator is
 * resized to 125% of the stigma view's measured size, so it follows the stigma view's size.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.iris.GForceView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.iris.StigmaView;
import vwg.vw.prerelease.app4entry.model.bluetrainer.BlueTrainerRecommendation;

public class HookipaTBTSmallView extends ConstraintLayout {

    private GForceView gForceIndicator;
    private StigmaView stigmaView;

    public HookipaTBTSmallView(Context context) {
        super(context);
        init();
    }

    public HookipaTBTSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HookipaTBTSmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ViewGroup.inflate(getContext(), R.layout.hookipa_tbt_small_view, this);

        // Edit mode skips the child lookup and leaves both fields null. onDraw checks the same
        // flag, but the setters do not.
        if (!isInEditMode()) {
            gForceIndicator = findViewById(R.id.gForceIndicator);
            stigmaView = findViewById(R.id.stigma);
        }

        // A ViewGroup skips onDraw by default; clearing this flag makes onDraw run so that the
        // resizing there happens.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isInEditMode()) {
            ViewGroup.LayoutParams layoutParams = gForceIndicator.getLayoutParams();
            // A stigma view measured at 80 by 80 px gives an indicator of 100 by 100 px. Setting
            // layout params requests a new layout, so the size shows on a following pass.
            layoutParams.height = Math.round(stigmaView.getMeasuredHeight() * 1.25f);
            layoutParams.width = Math.round(stigmaView.getMeasuredWidth() * 1.25f);
            gForceIndicator.setLayoutParams(layoutParams);
        }

        super.onDraw(canvas);
    }

    public void setGForceIndicator(float value) {
        gForceIndicator.setValue(value);
    }

    public void setRecommendation(BlueTrainerRecommendation bt, int distValue, int secValue) {
        stigmaView.setRecommendation(bt, distValue, secValue);
    }

    public void setScore(int score) {
        stigmaView.setScore(score);
    }

    public void setValueToReduce(float value) {
        stigmaView.setValueToReduce(value);
    }
}
