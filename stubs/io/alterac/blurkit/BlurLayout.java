/*
 * Stand-in for io.alterac.blurkit.BlurLayout (BlurKit), which no registry reachable here serves. A
 * plain FrameLayout: it shows its background and children but blurs nothing behind it, and has no
 * rounded corners.
 */
package io.alterac.blurkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurLayout extends FrameLayout {
    public BlurLayout(Context context) {
        super(context);
    }

    public BlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getCornerRadius() {
        // Always 0, where BlurKit returns the corner radius that was set.
        return 0f;
    }

    /** Nothing is blurred, so there is no blur to start or pause. */
    public void startBlur() {
    }

    public void pauseBlur() {
    }
}
