/*
 * Turns a list of chart points into one RingRenderer per point, splitting a full circle into equal
 * sectors in list order. The constructor builds the paints from colour resources once, and
 * createRenderers hands the same paint objects to every renderer, together with a state read from
 * each point's "data_type" extra and the point's double value.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.iris;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.display.ArcDrawing;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.ChartPoint;

public class RingBuilder {

    private float height;
    private float width;

    private float innerRadius;
    private float outerRadius;

    private Paint fillPaint;
    private Paint ringPaint;
    private Paint gradientPaint;
    private Paint clearPaint;
    private Paint highlightPaint;

    public RingBuilder(float height, float width, float innerRadius, float outerRadius, Resources resources) {

        this.width = width;
        this.height = height;
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(resources.getColor(R.color.CO3_ALPHA75));

        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(resources.getColor(R.color.C10));

        gradientPaint = new Paint();
        // The radial gradient is centred at (height/2, height/2) with a radius midway between
        // width/2 and height/2; for example, width 200 and height 300 give 100 + 25 = 125. The
        // seven stops pair with the seven colours from gradientColors.
        gradientPaint.setShader(new RadialGradient(height / 2.0f, height / 2.0f, (width / 2.0f) + (height / 2.0f - width / 2.0f) / 2.0f, gradientColors(resources), new float[]{0f, 0.4955f , 0.5564f, 0.5828f, 0.864f, 0.9684f, 1.0f}, Shader.TileMode.CLAMP));

        highlightPaint = new Paint();
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(resources.getColor(R.color.C06_ALPHA25));

        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAntiAlias(true);
        // Stroking with CLEAR mode erases the pixels under a 3-unit stroke, converted by
        // ArcDrawing.toPixels, instead of painting them.
        clearPaint.setStrokeWidth(ArcDrawing.toPixels(3));
    }

    private int[] gradientColors(Resources resources) {
        return new int[] {
                resources.getColor(R.color.G21_0),
                resources.getColor(R.color.G21_49),
                resources.getColor(R.color.G21_55),
                resources.getColor(R.color.G21_58),
                resources.getColor(R.color.G21_86),
                resources.getColor(R.color.G21_96),
                resources.getColor(R.color.G21_100),
        };
    }

    private RingRenderer.RingState stateOf(ChartPoint point) {
        // Type 1 maps to ACTIVE and 2 to DISABLED. A 0, a missing key or any other number maps to
        // DEFAULT, because default falls through to case 0.
        int typeKey = point.getExtras().getInt("data_type", 0);
        switch (typeKey) {
            default:
            case 0:
                return RingRenderer.RingState.DEFAULT;
            case 1:
                return RingRenderer.RingState.ACTIVE;
            case 2:
                return RingRenderer.RingState.DISABLED;
        }
    }

    public List<RingRenderer> createRenderers(List<ChartPoint> points) {
        List<RingRenderer> renderers = new ArrayList<RingRenderer>();

        if (points == null || points.isEmpty()) {
            return renderers;
        }

        // Example: four points give 90-degree sectors that start at 270, 360, 450 and 540.
        float sector = 360f / points.size();

        int index = 0;

        for (ChartPoint point : points) {

            // Arguments bind by position: the renderer's startAngle slot gets width/2 minus half
            // the 3-pixel stroke, minSweep and maxSweep get half the radii, strokeStart and
            // strokeSweep get the sector start and width, and the last three paint slots get
            // highlightPaint, clearPaint and gradientPaint.
            RingRenderer renderer = new RingRenderer(stateOf(point), (Double)point.getDoubleValue(), height / 2f, height / 2f, height / 2f + ArcDrawing.toPixels(3) / 2, width / 2f - ArcDrawing.toPixels(3) / 2, innerRadius / 2f,
                    outerRadius / 2f, 270 + index * sector, sector, fillPaint, ringPaint, highlightPaint, clearPaint, gradientPaint);

            // The bitmap is static and shared, so only the first call creates it and later calls
            // do nothing.
            renderer.ensureBitmap(Math.round(height), Math.round(height));

            renderers.add(renderer);
            ++index;
        }

        return renderers;
    }
}
