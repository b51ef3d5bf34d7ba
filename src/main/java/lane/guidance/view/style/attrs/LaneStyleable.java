/*
 * Gathers the generated R.styleable arrays and indexes under shorter names. An array goes to
 * obtainStyledAttributes, and each index picks one attribute out of the TypedArray that call
 * returns.
 */
package lane.guidance.view.style.attrs;

import de.volkswagen.mapsandmore.R;

/**
 * The styleable attributes of the lane guidance views: the group (threshold and the styles of its
 * two layers) and the style of one layer.
 */
public final class LaneStyleable {

    /**
     * The index constants below are positions within this array and only mean something with a
     * TypedArray obtained from it.
     */
    public static final int[] laneGuidanceGroup = R.styleable.laneGuidanceGroup;
    public static final int laneGuidanceGroupThreshold = R.styleable.laneGuidanceGroup_laneThreshold;
    public static final int laneGuidanceGroupBaseLayer = R.styleable.laneGuidanceGroup_laneBaseLayer;
    public static final int laneGuidanceGroupActiveLayer = R.styleable.laneGuidanceGroup_laneActiveLayer;

    /**
     * LayerConfiguration.fromTypedArray expects a TypedArray obtained with this array and reads
     * every index below.
     */
    public static final int[] layerConfiguration = R.styleable.layerConfiguration;
    /**
     * Base width, marking width and height are read as whole pixels; the other sizes are read as
     * float dimensions.
     */
    public static final int layerConfigurationBaseWidth = R.styleable.layerConfiguration_laneBaseWidth;
    public static final int layerConfigurationMarkingWidth = R.styleable.layerConfiguration_laneMarkingWidth;
    public static final int layerConfigurationHeight = R.styleable.layerConfiguration_laneHeight;
    public static final int layerConfigurationColor = R.styleable.layerConfiguration_laneColor;
    public static final int layerConfigurationStrokeWidth = R.styleable.layerConfiguration_laneStrokeWidth;
    public static final int layerConfigurationMarkingStrokeWidth = R.styleable.layerConfiguration_laneMarkingStrokeWidth;
    public static final int layerConfigurationArcRadius = R.styleable.layerConfiguration_laneArcRadius;
    public static final int layerConfigurationArcLength = R.styleable.layerConfiguration_laneArcLength;
    public static final int layerConfigurationArcOffset = R.styleable.layerConfiguration_laneArcOffset;
    public static final int layerConfigurationTurnRadius = R.styleable.layerConfiguration_laneTurnRadius;
    public static final int layerConfigurationSecondaryHead = R.styleable.layerConfiguration_laneSecondaryHead;
    public static final int layerConfigurationShowStroke = R.styleable.layerConfiguration_laneShowStroke;
    /**
     * LayerConfiguration reads the arrow height as a dimension but the arrow width, slope, ratio
     * and angle as plain floats, so only the height scales with density.
     */
    public static final int layerConfigurationArrowHeight = R.styleable.layerConfiguration_laneArrowHeight;
    public static final int layerConfigurationArrowWidth = R.styleable.layerConfiguration_laneArrowWidth;
    public static final int layerConfigurationArrowSlope = R.styleable.layerConfiguration_laneArrowSlope;
    public static final int layerConfigurationArrowRatio = R.styleable.layerConfiguration_laneArrowRatio;
    public static final int layerConfigurationArrowAngle = R.styleable.layerConfiguration_laneArrowAngle;

    /**
     * No instances; only the constants are used.
     */
    private LaneStyleable() {
    }
}
