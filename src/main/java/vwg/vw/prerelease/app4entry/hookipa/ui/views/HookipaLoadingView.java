/*
 * Spins an inflated image endlessly as a loading indicator, with the image tintable through
 * setColorFilter. The rotation starts at construction. It is started or cancelled again on every
 * visibility change.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.utils.CubicEaseInOutInterpolator;

public class HookipaLoadingView extends ConstraintLayout {

    private ObjectAnimator rotationAnimator;
    private ImageView loadingImage;

    public HookipaLoadingView(Context context) {
        super(context);
        init();
    }

    public HookipaLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HookipaLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ViewGroup.inflate(getContext(), R.layout.hookipa_loading_view, this);

        loadingImage = findViewById(R.id.hookipa_loading_view_image);
        // The initial 0-to-0 values are replaced by setFloatValues below, so each cycle rotates
        // from 1 to 180 degrees.
        rotationAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0, 0);
        rotationAnimator.setInterpolator(new CubicEaseInOutInterpolator());
        rotationAnimator.setFloatValues(1, 180);
        // Repeats forever with the default restart mode, so after each 500 ms cycle the image
        // jumps back to 1 degree.
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setDuration(500).start();
    }

    public void setColorFilter(int color) {
        loadingImage.setColorFilter(color);
    }

    @Override
    public void setVisibility(int visibility) {
        // Only VISIBLE runs the animation; INVISIBLE and GONE both cancel it, so nothing animates
        // while hidden.
        if (visibility == View.VISIBLE) {
            rotationAnimator.start();
        } else {
            rotationAnimator.cancel();
        }
        super.setVisibility(visibility);
    }
}
