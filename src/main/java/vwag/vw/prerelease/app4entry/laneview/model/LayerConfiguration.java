/*
 * fromTypedArray reads every layerConfiguration attribute once into fields that have no setters,
 * and it also builds the ArrowGeometry that the arrow getters delegate to. The TypedArray is never
 * recycled here, so the caller keeps it and recycles it after this returns.
 */
package vwag.vw.prerelease.app4entry.laneview.model;

import android.content.res.TypedArray;
import android.graphics.PointF;

import lane.guidance.view.style.attrs.LaneStyleable;
import navigation.lane.guidance.widget.drawing.render.ArrowGeometry;

/**
 * How one layer of a lane (the base layer with all directions, or the active layer with the
 * direction to follow) is drawn: sizes, colour, the arc of a turn and the arrow head. The arrow
 * head's points come from ArrowGeometry; a curved head has a second pair of base points.
 */
public class LayerConfiguration {

    /**
     * Widths and height are whole pixels; strokes, arc and turn values are float pixels.
     */
    private int baseWidth;
    private int markingWidth;
    private int height;
    private int color;
    private float strokeWidth;
    private float markingStrokeWidth;
    private float arcRadius;
    private float arcLength;
    private float arcOffset;
    private float turnRadius;
    private boolean secondaryHead;
    private boolean showStroke;
    private ArrowGeometry arrow;

    /**
     * Reads a layer style (attributes of the layerConfiguration styleable).
     */
    public static LayerConfiguration fromTypedArray(TypedArray attributes) {
        LayerConfiguration configuration = new LayerConfiguration();
        // getDimensionPixelSize converts the dimension to whole pixels; a missing attribute gives
        // 0.
        configuration.baseWidth = attributes.getDimensionPixelSize(LaneStyleable.layerConfigurationBaseWidth, 0);
        configuration.markingWidth = attributes.getDimensionPixelSize(LaneStyleable.layerConfigurationMarkingWidth, 0);
        configuration.height = attributes.getDimensionPixelSize(LaneStyleable.layerConfigurationHeight, 0);
        // A missing colour defaults to opaque white, 0xFFFFFFFF in ARGB.
        configuration.color = attributes.getColor(LaneStyleable.layerConfigurationColor, 0xFFFFFFFF);
        // Stroke widths default to 1 pixel.
        configuration.strokeWidth = attributes.getDimension(LaneStyleable.layerConfigurationStrokeWidth, 1);
        configuration.markingStrokeWidth = attributes.getDimension(LaneStyleable.layerConfigurationMarkingStrokeWidth, 1);
        configuration.arcRadius = attributes.getDimension(LaneStyleable.layerConfigurationArcRadius, 0);
        configuration.arcLength = attributes.getDimension(LaneStyleable.layerConfigurationArcLength, 0);
        configuration.arcOffset = attributes.getDimension(LaneStyleable.layerConfigurationArcOffset, 0);
        configuration.turnRadius = attributes.getDimension(LaneStyleable.layerConfigurationTurnRadius, 0);
        // secondaryHead is both stored and passed to ArrowGeometry, so hasSecondaryHead and the
        // arrow's shape always agree.
        configuration.secondaryHead = attributes.getBoolean(LaneStyleable.layerConfigurationSecondaryHead, false);
        configuration.showStroke = attributes.getBoolean(LaneStyleable.layerConfigurationShowStroke, false);
        // The argument order is angle, height, width, slope, ratio, with defaults 0, 0, 1, 1 and
        // 0; only the height is a dimension in pixels, and the others are plain floats.
        configuration.arrow = new ArrowGeometry(configuration.secondaryHead,
                attributes.getFloat(LaneStyleable.layerConfigurationArrowAngle, 0),
                attributes.getDimension(LaneStyleable.layerConfigurationArrowHeight, 0),
                attributes.getFloat(LaneStyleable.layerConfigurationArrowWidth, 1),
                attributes.getFloat(LaneStyleable.layerConfigurationArrowSlope, 1),
                attributes.getFloat(LaneStyleable.layerConfigurationArrowRatio, 0));
        return configuration;
    }

    public int getBaseWidth() {
        return baseWidth;
    }

    /**
     * Extra width on the right for the lane marking; none for marking type 0.
     */
    public int getMarkingWidth(int markingType) {
        // For example, with markingWidth 6, type 3 gives 6 and type 0 gives 0; a negative, hidden
        // type still gives 6.
        return markingType == 0 ? 0 : markingWidth;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Bottom centre of the lane, where its centre line starts.
     */
    public PointF getCenter() {
        // Float division keeps half pixels, so baseWidth 41 and height 100 give (20.5, 100); each
        // call returns a new PointF, so callers may change it.
        return new PointF(baseWidth / 2f, height);
    }

    public int getColor() {
        return color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getMarkingStrokeWidth() {
        return markingStrokeWidth;
    }

    public float getArcRadius() {
        return arcRadius;
    }

    public float getArcLength() {
        return arcLength;
    }

    public float getArcOffset() {
        return arcOffset;
    }

    public float getTurnRadius() {
        return turnRadius;
    }

    public boolean hasSecondaryHead() {
        return secondaryHead;
    }

    public boolean showStroke() {
        return showStroke;
    }

    /**
     * Base, left, right and tip map to ArrowGeometry's bottom, left, right and top points.
     */
    public PointF getArrowBase() {
        return arrow.getBottomPoint();
    }

    public PointF getArrowLeft() {
        return arrow.getLeftPoint();
    }

    public PointF getArrowRight() {
        return arrow.getRightPoint();
    }

    public PointF getArrowTip() {
        return arrow.getTopPoint();
    }

    /**
     * The two tip getters return ArrowGeometry's left and right base points, the second pair that
     * a curved head uses.
     */
    public PointF getArrowLeftTip() {
        return arrow.getLeftBasePoint();
    }

    public PointF getArrowRightTip() {
        return arrow.getRightBasePoint();
    }
}
