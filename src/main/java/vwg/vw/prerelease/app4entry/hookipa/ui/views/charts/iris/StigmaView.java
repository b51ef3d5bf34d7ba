/*
 * Draws a circle filled with a diagonal linear gradient whose two colours move from a base colour
 * towards the gradient colours as the score rises, with an icon for the current recommendation at
 * its centre and gear numbers for gear shifts. Every size is derived from the shorter screen side:
 * onMeasure turns it into the radius and builds the gradient paint, and setScore rebuilds the
 * shader once that paint exists. setRecommendation keeps the old recommendation and may arm a
 * pending fade, which onDraw starts and redraws until the animator ends.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.iris;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.display.FontLoader;
import vwg.vw.prerelease.app4entry.model.bluetrainer.BlueTrainerRecommendation;

/**
 * Displays a circle filled with a linear gradient whose colours follow a score ranging from 0 to 100.
 * The gradient colours are linked to the score.
 */
public class StigmaView extends View {

    private static final String TAG = StigmaView.class
            .getSimpleName();

    /**
     * Percentage of the shorter screen side, after the reduction, that the circle's diameter
     * takes. It is read from the first StigmaView styleable attribute and is -100 when that
     * attribute is absent.
     */
    private float scale;
    /**
     * Shorter of the display width and height in pixels; scaleToScreen expresses all text sizes
     * and offsets as percentages of it.
     */
    private int screenSize;
    private int reduction;
    private int score;

    private int colorStart;
    private int colorEnd;

    private int baseColor;

    private Paint gradientPaint;
    private TextPaint titlePaint;
    private TextPaint subtitlePaint;

    private ValueAnimator animator;

    /**
     * The recommendation shown now; lastRecommendation and the previous gear strings hold what
     * fades out during the animation.
     */
    private BlueTrainerRecommendation recommendation;
    private BlueTrainerRecommendation lastRecommendation;
    private String gearFrom;
    private String gearTo;
    private String previousGearFrom;
    private String previousGearTo;
    private Paint currentPaint;
    private Paint previousPaint;

    private boolean animationPending;
    private boolean animating;

    private Bitmap ecoIcon;
    private Bitmap shiftIcon;
    private Bitmap foresightIcon;
    private Bitmap tempoIcon;
    /**
     * Circle radius in pixels, set in onMeasure; the circle and every icon are centred at (radius,
     * radius).
     */
    private float radius;

    public StigmaView(Context context) {
        super(context);
        // All three constructors set the same starting state: no recommendation, empty gear
        // strings and no animation.
        recommendation = BlueTrainerRecommendation.NO_RECOMMENDATION;
        gearFrom = "";
        gearTo = "";
        previousGearFrom = "";
        previousGearTo = "";
        animationPending = false;
        animating = false;
        currentPaint = new Paint();
        previousPaint = new Paint();

        initialize(context, null);
    }

    public StigmaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recommendation = BlueTrainerRecommendation.NO_RECOMMENDATION;
        gearFrom = "";
        gearTo = "";
        previousGearFrom = "";
        previousGearTo = "";
        animationPending = false;
        animating = false;
        currentPaint = new Paint();
        previousPaint = new Paint();

        initialize(context, attrs);
    }

    public StigmaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recommendation = BlueTrainerRecommendation.NO_RECOMMENDATION;
        gearFrom = "";
        gearTo = "";
        previousGearFrom = "";
        previousGearTo = "";
        animationPending = false;
        animating = false;
        currentPaint = new Paint();
        previousPaint = new Paint();

        initialize(context, attrs);
    }

    /**
     * Blends each RGB channel separately; Color.rgb always yields an opaque colour, so any alpha
     * is dropped.
     */
    private int blendColor(int value, int colorA, int colorB) {
        return Color.rgb(
                interpolate(value, Color.red(colorA), Color.red(colorB)),
                interpolate(value, Color.green(colorA), Color.green(colorB)),
                interpolate(value, Color.blue(colorA), Color.blue(colorB)));
    }

    private int interpolate(int value, int colorA, int colorB) {
        // Equals colorA + (colorB − colorA) × value / 100. For example, value 50 between channels
        // 0 and 200 gives 20 × 5 + 0 = 100; value 0 gives colorA and value 100 gives colorB.
        return Math.round((colorB - colorA) / 10.0f * (value / 10.0f) + colorA);
    }

    private void drawGearShift(Canvas canvas, Paint paint, String fromGear, String toGear) {

        /** Icon **/
        canvas.drawBitmap(shiftIcon,
                radius - shiftIcon.getWidth() / 2,
                radius - shiftIcon.getHeight() / 2,
                paint);

        /** GearFrom text **/
        final float xFrom = radius - scaleToScreen(9.59f);
        // Offsets are percentages of the shorter screen side, so the from-gear sits left of the
        // centre and slightly below it.
        final float yFrom = radius + scaleToScreen(4.41f);

        // The text paints are separate from the fade paint, so the fade alpha is copied over to
        // fade the numbers together with the icon.
        titlePaint.setAlpha(paint.getAlpha());
        canvas.drawText(fromGear, xFrom, yFrom, titlePaint);

        /** GearTo text **/
        final float xTo = radius;
        final float yTo = radius + scaleToScreen(4.47f);

        subtitlePaint.setAlpha(paint.getAlpha());
        canvas.drawText(toGear, xTo, yTo, subtitlePaint);
    }

    private void drawForesight(Canvas canvas, Paint paint) {
        canvas.drawBitmap(foresightIcon,
                radius - foresightIcon.getWidth() / 2,
                radius - foresightIcon.getHeight() / 2,
                paint);
    }

    private void drawEco(Canvas canvas, Paint paint) {
        canvas.drawBitmap(ecoIcon,
                radius - ecoIcon.getWidth() / 2,
                radius - ecoIcon.getHeight() / 2,
                paint);
    }

    private void drawRecommendation(Canvas canvas, BlueTrainerRecommendation recommendation, Paint paint, String gearFrom, String gearTo) {
        // NO_RECOMMENDATION and any other value without a case draw nothing.
        switch (recommendation) {
            case GEAR_SHIFT:
                drawGearShift(canvas, paint, gearFrom, gearTo);
                break;
            case DEFENSIVE_DRIVING:
                drawForesight(canvas, paint);
                break;
            case ECO:
                drawEco(canvas, paint);
                break;
            case SPEED:
                drawSpeed(canvas, paint);
                break;
        }
    }

    private void drawSpeed(Canvas canvas, Paint paint) {
        canvas.drawBitmap(tempoIcon,
                radius - tempoIcon.getWidth() / 2,
                radius - tempoIcon.getHeight() / 2,
                paint);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StigmaView);
        scale = typedArray.getFloat(0, -100);
        typedArray.recycle();

        if (!isInEditMode()) {
            Display display = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            screenSize = display.getWidth() > display.getHeight() ? display.getHeight() : display.getWidth();
        } else {
            // For the 'Graphical Layout' editor
            screenSize = getResources().getDisplayMetrics().widthPixels > getResources()
                    .getDisplayMetrics().heightPixels ? getResources().getDisplayMetrics().heightPixels : getResources()
                    .getDisplayMetrics().widthPixels;
        }

        colorStart = getResources().getColor(R.color.G22_0);
        colorEnd = getResources().getColor(R.color.G22_100);
        baseColor = getResources().getColor(R.color.C11);

        /** Text **/
        titlePaint = new TextPaint();
        titlePaint.setColor(getResources().getColor(R.color.C03));
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(scaleToScreen(10.0f));

        if (!isInEditMode()) {
            titlePaint.setTypeface(FontLoader.getTextTypeface(context, Typeface.NORMAL));
        }

        // The subtitle copies the title paint's colour, antialiasing and typeface and changes only
        // the size.
        subtitlePaint = new TextPaint(titlePaint);
        subtitlePaint.setTextSize(scaleToScreen(14.06f));

        /** Icons **/
        ecoIcon = BitmapFactory.decodeResource(getResources(), R.drawable.context_tbt_lb_iris_eco);
        shiftIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.context_tbt_lb_iris_shift);
        foresightIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.context_tbt_lb_iris_foresight);

        tempoIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.context_tbt_lb_iris_tempo);

        /** Animation **/
        animator = new ValueAnimator();
        animator.setDuration(150L);
        // Alpha runs from 0 to 255 over 150 ms. No update listener is attached, so onDraw polls
        // the animated value and schedules its own next frame.
        animator.setFloatValues(0, 255);
    }

    private void restartAnimation() {
        animationPending = false;
        animating = true;
        animator.start();
    }

    protected float scaleToScreen(float sizeRelativeToScreen) {
        // Example: a 480-pixel shorter side and an argument of 10 give 48 pixels; the result is
        // rounded to whole pixels.
        return Math.round(screenSize * sizeRelativeToScreen / 100f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animationPending) {
            restartAnimation();
        }

        animating = animator.isRunning();

        canvas.drawCircle(radius, radius, radius, gradientPaint);

        final BlueTrainerRecommendation currentRecommendation = recommendation;

        if (animating) {
            // Example: an animated value of 100 draws the new content at alpha 100 and the old
            // content at 155, so the two alphas always sum to 255.
            currentPaint.setAlpha(Math.round(((float) animator.getAnimatedValue())));
            previousPaint.setAlpha(255 - currentPaint.getAlpha());

            drawRecommendation(canvas, lastRecommendation, previousPaint, previousGearFrom, previousGearTo);
        } else {
            currentPaint.setAlpha(255);
            previousPaint.setAlpha(0);
        }
        drawRecommendation(canvas, currentRecommendation, currentPaint, gearFrom, gearTo);

        if (animating) {
            // Requesting the next frame keeps the fade advancing until the animator reports that
            // it has stopped.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: screenSize 480, reduction 80 and scale 50 give (480 − 80) × 50 / 100 / 2 = 100,
        // which is a 200-pixel diameter.
        radius = (screenSize - reduction) * scale / 100f / 2;

        // The gradient needs the radius, so it is built on the first measure, and setScore then
        // reapplies any score stored earlier.
        if (gradientPaint == null) {
            gradientPaint = new Paint();
            gradientPaint.setStyle(Paint.Style.FILL);
            gradientPaint.setShader(
                    new LinearGradient(0, 0, 2.0f * radius, 2.0f * radius, colorStart, colorEnd,
                            Shader.TileMode.CLAMP));

            setScore(score);
        }

        final int diameterInPixels = Math.round(2.0f * radius);
        setMinimumHeight(diameterInPixels);
        setMinimumWidth(diameterInPixels);

        // Both dimensions are forced to exactly the diameter, whatever size the parent offers.
        int size = MeasureSpec.makeMeasureSpec(diameterInPixels, MeasureSpec.EXACTLY);
        super.onMeasure(size, size);
    }

    public void setRecommendation(BlueTrainerRecommendation recommendation, int gearFrom, int gearTo) {
        String.format("setRecommendation current:%s new:%s gears:%s->%s this.gears:%s-%s", this
                .recommendation, recommendation, gearFrom, gearTo, this.gearFrom, this.gearTo);

        // A gear shift always passes this check, because its gears may change; any other
        // recommendation passes only when it differs from the current one.
        if (recommendation == BlueTrainerRecommendation.GEAR_SHIFT || this.recommendation != recommendation) {
            if (recommendation == BlueTrainerRecommendation.GEAR_SHIFT && this.recommendation == recommendation) {
                // The same gear shift with unchanged gear numbers is ignored.
                if (this.gearFrom.contentEquals(String.valueOf(gearFrom)) && this.gearTo.contentEquals(String.valueOf(gearTo))) {
                    return;
                }
            }

            // A change into a gear shift, or between gears, switches at once without a cross-fade.
            if (recommendation != BlueTrainerRecommendation.GEAR_SHIFT) {
                animationPending = true;
            }
            lastRecommendation = this.recommendation;
            previousGearFrom = this.gearFrom;
            previousGearTo = this.gearTo;

            this.recommendation = recommendation;
            this.gearFrom = String.valueOf(gearFrom);
            this.gearTo = String.valueOf(gearTo);

            // postInvalidate lets this method be called from a thread other than the UI thread.
            postInvalidate();
        }
    }

    public void setScore(int score) {
        this.score = score;
        // Score 0 gives baseColor at both ends, a flat fill, and score 100 gives colorStart and
        // colorEnd.
        final int centerColor = blendColor(score, baseColor, colorStart);
        final int endColor = blendColor(score, baseColor, colorEnd);

        // Before the first measure only the score is stored, and onMeasure applies it later.
        if (gradientPaint != null) {
            gradientPaint
                    .setShader(new LinearGradient(0, 0, 2.0f * radius, 2.0f * radius, centerColor
                            , endColor, Shader.TileMode.CLAMP));
        }
    }

    public void setValueToReduce(float valueToReduce) {
        // Takes effect only at the next onMeasure; nothing here requests a new layout.
        reduction = Math.round(valueToReduce);
    }
}
