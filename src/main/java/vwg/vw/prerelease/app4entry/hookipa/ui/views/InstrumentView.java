/*
 * Base for instrument widgets that links a start/stop update cycle to window attachment and shares
 * the icon and spacer legend layout. onAttachedToWindow calls startUpdating and
 * onDetachedFromWindow calls stopUpdating. Both methods are empty here, so subclasses supply the
 * actual work. setStartUpdatingOnAttachedToWindow(false) switches this pairing off.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import de.volkswagen.mapsandmore.R;

/**
 * Base class for all instrument views
 */
public abstract class InstrumentView extends FrameLayout {

    /**
     * Read on both attach and detach, so change it only while the view is detached, or a start can
     * happen without its matching stop.
     */
    private boolean updatesOnAttach = true;

    public InstrumentView(Context context) {
        super(context);
    }

    public InstrumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstrumentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract String getTypeUid();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (updatesOnAttach) {
            startUpdating();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // stopUpdating runs before super so that subclass teardown happens while the view is still
        // attached.
        if (updatesOnAttach) {
            stopUpdating();
        }
        super.onDetachedFromWindow();
    }

    public void startUpdating() {}

    public void stopUpdating() {}

    public void setIconImageVisibility(int iconVisibility,
                                               ImageView iconImage,
                                               Space spacer) {
        // Only VISIBLE and GONE are handled; any other value, such as View.INVISIBLE, leaves both
        // the icon and the spacer unchanged.
        if(iconVisibility == View.VISIBLE) {
            iconImage.setVisibility(iconVisibility);
            // A height of 0 plus a weight makes the spacer take a share of the vertical space,
            // with the weight read from an integer resource. The weight only takes effect when the
            // spacer's parent is a LinearLayout.
            spacer.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    0,
                    getResources().getInteger(R.integer.instrument_legend_spacer_100_percent)));
        }

        if(iconVisibility == View.GONE) {
            iconImage.setVisibility(iconVisibility);
            spacer.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    0,
                    getResources().getInteger(R.integer.instrument_legend_spacer_percentage)));
        }
    }

    public void setStartUpdatingOnAttachedToWindow(boolean updatesOnAttach) {
        this.updatesOnAttach = updatesOnAttach;
    }
}
