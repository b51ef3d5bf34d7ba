/*
 * A LinearLayout that reads its lane-guidance settings once, when it is inflated with attributes:
 * an integer threshold, plus two optional style references that each become a LayerConfiguration,
 * one for the base layer and one for the active layer. applyAttributes does all the reading and is
 * called only from the two constructors that take attributes; the getters just return the results.
 * When built with the context-only constructor, nothing is read, so the threshold stays 0 and both
 * configurations stay null.
 */
package vwag.vw.prerelease.app4entry.laneview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import lane.guidance.view.style.attrs.LaneStyleable;

import vwag.vw.prerelease.app4entry.laneview.model.LayerConfiguration;

public class LaneGuidanceGroup extends LinearLayout {

    private int threshold;
    private LayerConfiguration activeLayerConfiguration;
    private LayerConfiguration baseLayerConfiguration;

    public LaneGuidanceGroup(Context context) {
        super(context);
    }

    public LaneGuidanceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public LaneGuidanceGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, LaneStyleable.laneGuidanceGroup, 0, 0);

        // The default -1 is what remains when the XML does not set a threshold.
        threshold = styledAttributes.getInteger(LaneStyleable.laneGuidanceGroupThreshold, -1);

        TypedArray baseAttributes = null;
        // A missing style reference yields -1, and that layer's configuration stays null. The
        // active layer below follows the same rule.
        int baseLayerStyle = styledAttributes.getResourceId(LaneStyleable.laneGuidanceGroupBaseLayer, -1);
        if (baseLayerStyle != -1) {
            baseAttributes = context.getTheme().obtainStyledAttributes(baseLayerStyle, LaneStyleable.layerConfiguration);
        }

        TypedArray activeLayerAttributes = null;
        int activeLayerStyle = styledAttributes.getResourceId(LaneStyleable.laneGuidanceGroupActiveLayer, -1);
        if (activeLayerStyle != -1) {
            activeLayerAttributes = context.getTheme().obtainStyledAttributes(activeLayerStyle, LaneStyleable.layerConfiguration);
        }

        // Both resource ids have already been read, so the outer array can be recycled before the
        // nested arrays are parsed.
        styledAttributes.recycle();

        if (baseAttributes != null) {
            // fromTypedArray has to finish reading before the recycle call that follows, because a
            // recycled TypedArray must not be read again.
            baseLayerConfiguration = LayerConfiguration.fromTypedArray(baseAttributes);
            baseAttributes.recycle();
        }
        if (activeLayerAttributes != null) {
            activeLayerConfiguration = LayerConfiguration.fromTypedArray(activeLayerAttributes);
            activeLayerAttributes.recycle();
        }
    }

    public LayerConfiguration getActiveLayerConfiguration() {
        return activeLayerConfiguration;
    }

    public LayerConfiguration getBaseLayerConfiguration() {
        return baseLayerConfiguration;
    }

    public int getThreshold() {
        return threshold;
    }
}
