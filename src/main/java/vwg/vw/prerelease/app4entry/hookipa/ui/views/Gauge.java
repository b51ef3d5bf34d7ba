/*
 * Holds a dial's value, range and arc and turns the value into needleOffset for drawing code to
 * use. The setters store their field and invalidate. onDraw recomputes needleOffset on every
 * frame, either from currentValue directly or from the DampedValue when smooth movement is on.
 * While the DampedValue has not settled, onDraw asks for another frame.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the analog instruments: the value range, the arc from startAngle to endAngle (degrees)
 * and needleOffset, the needle's angle past startAngle for the shown value. With smooth movement
 * the shown value follows the current value through a DampedValue, one step per frame.
 */
public class Gauge extends View {
    protected int minValue;
    protected int maxValue = 100;
    protected int startAngle;
    protected int endAngle = 360;
    protected float needleOffset;

    /**
     * The target value. The needle shows it directly unless smooth movement is on and an
     * interpolator is attached.
     */
    private int currentValue;
    private boolean smoothMovementEnabled;
    private DampedValue interpolator;

    public Gauge(Context context) {
        super(context);
    }

    public Gauge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Gauge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMin(int min) {
        minValue = min;
        refresh();
    }

    public void setMax(int max) {
        maxValue = max;
        refresh();
    }

    public void setCurrent(int value) {
        currentValue = value;
        // The interpolator's target follows the value even while smooth movement is off, so
        // switching it on starts toward the right value.
        if (interpolator != null) {
            interpolator.setTarget(value);
        }
        refresh();
    }

    public void setArcStartAngle(int angle) {
        startAngle = angle;
        refresh();
    }

    public void setArcEndAngle(int angle) {
        endAngle = angle;
        refresh();
    }

    public void setSmoothMovementEnabled(boolean enabled) {
        smoothMovementEnabled = enabled;
    }

    /**
     * Value and target both start at currentValue, so attaching an interpolator causes no jump.
     */
    public void setSmoothMovementInterpolator(DampedValue interpolator) {
        this.interpolator = interpolator;
        interpolator.setValue(currentValue);
        interpolator.setTarget(currentValue);
    }

    /**
     * Puts the needle on the current value at once, without movement.
     */
    protected void setupGauge() {
        if (interpolator != null) {
            interpolator.setValue(currentValue);
        }
        needleOffset = offsetFor(currentValue);
        refresh();
    }

    public void refresh() {
        invalidate();
    }

    private float offsetFor(float value) {
        // An empty range would divide by zero, so the needle stays at startAngle.
        if (maxValue == minValue) {
            return 0;
        }
        // Linear mapping. For example, range 0 to 200 on an arc from 0 to 270 puts value 50 at
        // 50*270/200 = 67.5 degrees. Values outside the range land beyond the arc ends.
        return (value - minValue) * (endAngle - startAngle) / (maxValue - minValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float value = currentValue;
        if (smoothMovementEnabled && interpolator != null) {
            // Each draw moves one step. postInvalidateOnAnimation schedules the next frame until
            // the value settles.
            value = interpolator.updateValue();
            if (!interpolator.isSettled()) {
                postInvalidateOnAnimation();
            }
        }
        needleOffset = offsetFor(value);
    }
}
