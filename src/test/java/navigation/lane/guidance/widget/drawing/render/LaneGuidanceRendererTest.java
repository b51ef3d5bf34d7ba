/*
 * Builds a LaneGuidanceGroup from attributes that name the threshold and the base and active layer
 * styles, renders three lanes through LaneGuidanceRenderer, and checks the child views' widths
 * against the group's base layer configuration. Each child is then laid out and drawn into a
 * bitmap of its own size, so an error while drawing fails the test. A later guidance with one lane
 * leaves the three views in place, and clear removes them all.
 */
package navigation.lane.guidance.widget.drawing.render;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import de.volkswagen.mapsandmore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vwag.vw.prerelease.app4entry.laneview.model.Lane;
import vwag.vw.prerelease.app4entry.laneview.model.LaneGuidance;
import vwag.vw.prerelease.app4entry.laneview.view.LaneGuidanceGroup;

/**
 * Lane arrows: one view per lane, sized by the layer styles, drawn; too few lanes leave the last
 * guidance in place.
 */
@RunWith(RobolectricTestRunner.class)
public class LaneGuidanceRendererTest {

    @Test
    public void eachLaneGetsAViewSizedByItsStyleAndIsDrawn() {
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.laneThreshold, "2")
                .addAttribute(R.attr.laneBaseLayer, "@style/LaneGuidanceBaseLayer")
                .addAttribute(R.attr.laneActiveLayer, "@style/LaneGuidanceActiveLayer")
                .build();
        LaneGuidanceGroup group = new LaneGuidanceGroup(RuntimeEnvironment.getApplication(), attributes);
        LaneGuidanceRenderer renderer = new LaneGuidanceRenderer(group);
        // Read from the group after construction, so the expected widths follow the styles rather
        // than numbers fixed in the test.
        int baseWidth = group.getBaseLayerConfiguration().getBaseWidth();
        int markingWidth = group.getBaseLayerConfiguration().getMarkingWidth(1);

        LaneGuidance guidance = new LaneGuidance();
        // left or straight, follow left; straight, dashed divider; straight and slight right
        guidance.addLane(new Lane(7, 0, 64 | 1, 64, 0));
        guidance.addLane(new Lane(7, 1, 1, 0, 1));
        guidance.addLane(new Lane(7, 2, 1 | 2, 2, 3));
        renderer.render(guidance);

        assertEquals(3, group.getChildCount());
        assertEquals(baseWidth, group.getChildAt(0).getLayoutParams().width);
        // The second lane is wider than the first by the marking width for index 1.
        assertEquals(baseWidth + markingWidth, group.getChildAt(1).getLayoutParams().width);
        for (int i = 0; i < group.getChildCount(); i++) {
            View lane = group.getChildAt(i);
            Bitmap bitmap = Bitmap.createBitmap(lane.getLayoutParams().width, lane.getLayoutParams().height, Bitmap.Config.ARGB_8888);
            // Laying out first gives the view the bitmap's bounds to draw into.
            lane.layout(0, 0, bitmap.getWidth(), bitmap.getHeight());
            lane.draw(new Canvas(bitmap));
        }

        LaneGuidance single = new LaneGuidance();
        single.addLane(new Lane(8, 0, 1, 1, 0));
        renderer.render(single);
        // A guidance with a single lane doesn't replace the three views already shown.
        assertEquals(3, group.getChildCount());

        renderer.clear();
        assertEquals(0, group.getChildCount());
    }
}
