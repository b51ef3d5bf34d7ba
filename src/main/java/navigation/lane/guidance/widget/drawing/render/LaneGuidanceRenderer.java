/*
 * Rebuilds a group's lane views from a lane guidance model. render() skips null input and guidance
 * with fewer lanes than the group's threshold, and in both cases leaves the previous views on
 * screen. Otherwise it removes every view and adds one LaneView per lane in list order, each built
 * with the group's base and active layer configurations, then invalidates the group to redraw it.
 */
package navigation.lane.guidance.widget.drawing.render;

import java.util.List;

import vwag.vw.prerelease.app4entry.laneview.model.Lane;
import vwag.vw.prerelease.app4entry.laneview.model.LaneGuidance;
import vwag.vw.prerelease.app4entry.laneview.model.LayerConfiguration;
import vwag.vw.prerelease.app4entry.laneview.view.LaneGuidanceGroup;
import vwag.vw.prerelease.app4entry.laneview.view.LaneView;

public class LaneGuidanceRenderer
{

    private LaneGuidanceGroup guidanceGroup;

    public LaneGuidanceRenderer(LaneGuidanceGroup guidanceGroup)
    {
        this.guidanceGroup = guidanceGroup;
    }

    public void clear()
    {
        this.guidanceGroup.removeAllViews();
    }

    public void render(LaneGuidance laneGuidance)
    {
        if (laneGuidance == null)
            return;

        // The lane count drives the loop, so the lane list must hold at least this many entries or
        // get(i) throws.
        final int laneCount = laneGuidance.getLaneCount();
        if (laneCount < guidanceGroup.getThreshold())
            return;
        guidanceGroup.removeAllViews();

        final LayerConfiguration currentConfiguration = this.guidanceGroup.getActiveLayerConfiguration();
        final LayerConfiguration comparisonConfiguration = this.guidanceGroup.getBaseLayerConfiguration();

        final List<Lane> lanes = laneGuidance.getLanes();

        for (int i = 0; i < laneCount; ++i)
        {
            final LaneView laneView = new LaneView(guidanceGroup.getContext(), lanes.get(i), comparisonConfiguration, currentConfiguration);
            // Adding at index i keeps views in the same order as the lanes list, left to right as
            // the group lays them out.
            guidanceGroup.addView(laneView, i);
        }
        guidanceGroup.invalidate();
    }
}
