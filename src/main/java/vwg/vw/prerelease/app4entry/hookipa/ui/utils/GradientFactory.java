/*
 * Builds Android drawables, shaders, color lists and bitmaps from a base color by setting its
 * alpha to fixed fractions. Most helpers create a GradientFactory with a color array and matching
 * stop positions, optionally set corner radii or orientation, and call build. build returns a
 * PaintDrawable whose shader is made by createLinearShader whenever the drawable is sized. The
 * StateListDrawable helpers combine such drawables per view state and add the catch-all empty
 * state last. Other helpers use GradientDrawable, RadialGradient or a Canvas directly.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Pair;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

/** Factory for creating gradient drawables with various colors and styles. */
public class GradientFactory {
    /**
     * Gradient colors, paired index for index with positions; LinearGradient needs both arrays to
     * have the same length, so each helper builds them together.
     */
    private int[] colors;
    /**
     * Stops as fractions 0 to 1 along the gradient line, for example {0, 0.03, 0.95, 1}.
     */
    private float[] positions;
    /**
     * Read each time a shader is created, not at build time, so the default TOP_BOTTOM or a later
     * withOrientation call applies on the next resize.
     */
    private GradientDrawable.Orientation orientation;
    /**
     * Eight values as x/y pairs for the top-left, top-right, bottom-right and bottom-left corners,
     * all zero unless withCornerRadii replaces them.
     */
    private float[] cornerRadii;
    /**
     * Shared by every drawable this instance builds; it calls back into createLinearShader, so it
     * sees the instance's current fields.
     */
    private ShapeDrawable.ShaderFactory shaderFactory;

    /**
     * Both arrays are cloned, so a caller may reuse them for another factory, as
     * buildPressedDrawable does with positions; a null array throws NullPointerException here.
     */
    public GradientFactory(int[] colors, float[] positions) {
        this.colors = colors.clone();
        this.positions = positions.clone();
        this.orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        this.cornerRadii = new float[] {0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
        this.shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return createLinearShader(width, height);
            }
        };
    }

    /**
     * Pressed shows a flat fill at alpha 128, and every other state shows the flat gradient. The
     * pressed entry goes first because a StateListDrawable uses the first state set that matches,
     * and the empty set matches every state.
     */
    public static StateListDrawable createPressedStateDrawable(int color) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_pressed},
                new ColorDrawable(getPressedColor(color)));
        drawable.addState(new int[0], createFlatDrawable(color));
        return drawable;
    }

    /**
     * Fades from alpha 217 (0.85) at the top to 191 (0.75) at the bottom, with square corners.
     */
    public static PaintDrawable createGlossyButtonDrawable(int color) {
        int fadeStart = applyAlpha(color, 0.85F);
        int fadeEnd = applyAlpha(color, 0.75F);
        int[] colors = new int[] {fadeStart, fadeEnd};
        float[] positions = new float[] {0.0F, 1.0F};
        return new GradientFactory(colors, positions)
                .withCornerRadii(new float[] {0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F})
                .build();
    }

    /**
     * Two equal stops give a uniform fill at alpha 204 (0.8), shaped by the given radii.
     */
    public static PaintDrawable createShapedDrawable(int color, float[] radii) {
        int faded = applyAlpha(color, 0.8F);
        int[] colors = new int[] {faded, faded};
        float[] positions = new float[] {0.0F, 1.0F};
        return new GradientFactory(colors, positions)
                .withCornerRadii(radii)
                .build();
    }

    public static StateListDrawable createFlatStateDrawable(int color, float radius) {
        return buildFlatStateDrawable(color, radius);
    }

    /**
     * Both stops carry the same opaque color, so the fill is solid, with every corner rounded by
     * radius; the state list holds only the catch-all entry.
     */
    private static StateListDrawable buildFlatStateDrawable(int color, float radius) {
        int base = applyAlpha(color, 1.0F);
        int[] colors = new int[] {base, base};
        float[] radii = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
        float[] positions = new float[] {1.0F, 1.0F};
        PaintDrawable bg = new GradientFactory(colors, positions)
                .withCornerRadii(radii)
                .build();
        StateListDrawable state = new StateListDrawable();
        state.addState(new int[0], bg);
        return state;
    }

    /**
     * Fades from alpha 128 at the top to fully transparent at the bottom and rounds only the top
     * corners.
     */
    public static StateListDrawable createBorderedDrawable(int color, float radius) {
        return buildGradientStateDrawable(color, radius, new Pair(0.5F, 0.0F), new Pair(0.0F, 1.0F));
    }

    /**
     * Four stops {start, start, end, end} at {0, first, second, 1} give a solid start band up to
     * the first position, a fade, then a solid end band. Only the first four radii, the top-left
     * and top-right corners, are rounded.
     */
    private static StateListDrawable buildGradientStateDrawable(
            int color, float radius, Pair<Float, Float> alphaRange, Pair<Float, Float> positionRange) {
        int start = applyAlpha(color, alphaRange.first.floatValue());
        int end = applyAlpha(color, alphaRange.second.floatValue());
        int[] colors = new int[] {start, start, end, end};
        float[] radii = new float[] {radius, radius, radius, radius, 0.0F, 0.0F, 0.0F, 0.0F};
        float[] positions = new float[] {0.0F, positionRange.first.floatValue(), positionRange.second.floatValue(), 1.0F};
        PaintDrawable bg = new GradientFactory(colors, positions)
                .withCornerRadii(radii)
                .build();
        StateListDrawable state = new StateListDrawable();
        state.addState(new int[0], bg);
        return state;
    }

    /**
     * Returns alpha 153 and alpha 26 versions of the base color for callers that build their own
     * gradient.
     */
    public static int[] createGradientColors(int baseColor) {
        int start = applyAlpha(baseColor, 0.6F);
        int end = applyAlpha(baseColor, 0.1F);
        return new int[] {start, end};
    }

    /**
     * The normal state holds alpha 128 for the top 3 percent, fades to 38 by 95 percent, then
     * stays solid to the bottom.
     */
    public static StateListDrawable createPressedOverlayDrawable(int color) {
        int start = applyAlpha(color, 0.5F);
        int end = applyAlpha(color, 0.15F);
        int[] colors = new int[] {start, start, end, end};
        float[] positions = new float[] {0.0F, 0.03F, 0.95F, 1.0F};
        StateListDrawable state = new StateListDrawable();
        state.addState(new int[] {android.R.attr.state_pressed},
                new ColorDrawable(getPressedColor(color)));
        state.addState(new int[0],
                new GradientFactory(colors, positions).build());
        return state;
    }

    /**
     * Unlike the PaintDrawable helpers this fills one solid color. GradientDrawable expects radii
     * clockwise from top-left, so the bottomRight pair is placed before the bottomLeft pair.
     */
    public static Drawable createRoundedRectDrawable(int color,
                                                     float topLeft,
                                                     float topRight,
                                                     float bottomLeft,
                                                     float bottomRight) {
        GradientDrawable drawable = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE, the shape that uses corner radii.
        drawable.setShape(0);
        drawable.setCornerRadii(new float[] {
                topLeft, topLeft,
                topRight, topRight,
                bottomRight, bottomRight,
                bottomLeft, bottomLeft
        });
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Fixed stops at 1 and 98 percent leave thin solid bands at the top and bottom. alphaRange
     * gives the two alphas, and only the top corners are rounded.
     */
    public static PaintDrawable createPairedGradientDrawable(int color, float radius, Pair<Float, Float> alphaRange) {
        Pair<Float, Float> positionRange = new Pair(0.01F, 0.98F);
        int start = applyAlpha(color, alphaRange.first.floatValue());
        int end = applyAlpha(color, alphaRange.second.floatValue());
        int[] colors = new int[] {start, start, end, end};
        float[] radii = new float[] {radius, radius, radius, radius, 0.0F, 0.0F, 0.0F, 0.0F};
        float[] positions = new float[] {0.0F, positionRange.first.floatValue(), positionRange.second.floatValue(), 1.0F};
        return new GradientFactory(colors, positions)
                .withCornerRadii(radii)
                .build();
    }

    public static PaintDrawable createSoftGradientDrawable(int color, float radius) {
        // Alpha 153 at the top, rising to 204 at the bottom.
        return createPairedGradientDrawable(color, radius, new Pair(0.6F, 0.8F));
    }

    /**
     * Drawn bottom to top: the bottom 28 percent is the dark gray at alpha 204, which fades to
     * fully transparent at the top edge.
     */
    public static PaintDrawable createDarkFadeDrawable() {
        int rgb = Color.rgb(17, 17, 17);
        int start = applyAlpha(rgb, 0.8F);
        int end = applyAlpha(rgb, 0.0F);
        int[] colors = new int[] {start, start, end, end};
        float[] positions = new float[] {0.0F, 0.28F, 1.0F, 1.0F};
        return new GradientFactory(colors, positions)
                .withOrientation(GradientDrawable.Orientation.BOTTOM_TOP)
                .build();
    }

    public static PaintDrawable createFaintDrawable(int color) {
        return createFlatDrawable(color);
    }

    /**
     * Maps the orientation to start and end points inside a width by height box. On a 200 by 100
     * drawable, TOP_BOTTOM runs from (0,0) to (0,100) and TL_BR from (0,0) to (200,100). A null
     * orientation makes the switch throw NullPointerException.
     */
    private Shader createLinearShader(int width, int height) {
        int startX = 0;
        int endX = 0;
        int startY = 0;
        int endY = 0;

        switch (orientation) {
            case TOP_BOTTOM:
                endY = height;
                break;
            case TR_BL:
                startX = width;
                endY = height;
                break;
            case RIGHT_LEFT:
                startX = width;
                break;
            case BR_TL:
                startX = width;
                startY = height;
                break;
            case BOTTOM_TOP:
                startY = height;
                break;
            case BL_TR:
                endX = width;
                startY = height;
                break;
            case LEFT_RIGHT:
                endX = width;
                break;
            case TL_BR:
                endX = width;
                endY = height;
                break;
        }

        // CLAMP repeats the first and last colors outside the stops. LinearGradient throws
        // IllegalArgumentException when the arrays differ in length or hold fewer than two colors.
        return new LinearGradient(startX, startY, endX, endY, colors, positions, Shader.TileMode.CLAMP);
    }

    /**
     * Alphas 166 and 38 over stops at 1 and 98 percent. Only the last radius pair, the bottom-left
     * corner, gets radius, which is widened from int to float.
     */
    public static PaintDrawable createTopRoundedDrawable(int color, int radius) {
        int start = applyAlpha(color, 0.65F);
        int end = applyAlpha(color, 0.15F);
        int[] colors = new int[] {start, start, end, end};
        float[] positions = new float[] {0.0F, 0.01F, 0.98F, 1.0F};

        float[] cornerRadii = new float[8];
        cornerRadii[0] = 0.0F;
        cornerRadii[1] = 0.0F;
        cornerRadii[2] = 0.0F;
        cornerRadii[3] = 0.0F;
        cornerRadii[4] = 0.0F;
        cornerRadii[5] = 0.0F;
        cornerRadii[7] = cornerRadii[6] = radius;

        return new GradientFactory(colors, positions)
                .withCornerRadii(cornerRadii)
                .build();
    }

    public static StateListDrawable createButtonStateDrawable(int color, float radius) {
        return buildPressedDrawable(color, radius);
    }

    public static int getOverlayColor() {
        // -1 is 0xFFFFFFFF, so the result is 0x99FFFFFF, alpha 153.
        return applyAlpha(-1, 0.6F); // white
    }

    /**
     * The checked outline keeps baseColor's own alpha, while the other state sets it to 153.
     * insetX is passed on as the stroke width.
     */
    public static StateListDrawable createCheckableDrawable(float radius, float insetX, int baseColor) {
        StateListDrawable state = new StateListDrawable();
        GradientDrawable checked = createStrokedDrawable(radius, insetX, baseColor);
        GradientDrawable unchecked = createStrokedDrawable(radius, insetX, applyAlpha(baseColor, 0.6F));
        state.addState(new int[] {android.R.attr.state_checked}, checked);
        state.addState(new int[0], unchecked);
        return state;
    }

    /**
     * Black that fades from opaque at the left edge to transparent at the right, built as a
     * GradientDrawable.
     */
    public static GradientDrawable createDividerDrawable(Context ctx) {
        int color = ContextCompat.getColor(ctx, android.R.color.black);
        return createGradientBackground(color, color, 1.0F, 0.0F, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    /**
     * The normal color is used unchanged, with its own alpha kept; only the pressed color is set
     * to alpha 128.
     */
    public static StateListDrawable createColorStateDrawable(int normalColor, int pressedBase) {
        StateListDrawable state = new StateListDrawable();
        state.addState(new int[] {android.R.attr.state_pressed},
                new ColorDrawable(applyAlpha(pressedBase, 0.5F)));
        state.addState(new int[0],
                new ColorDrawable(normalColor));
        return state;
    }

    /**
     * The two colors are spread evenly, and each one's alpha is replaced, not multiplied, by its
     * fraction.
     */
    public static GradientDrawable createGradientBackground(int startColor,
                                                            int endColor,
                                                            float startAlpha,
                                                            float endAlpha,
                                                            GradientDrawable.Orientation orientation) {
        int start = applyAlpha(startColor, startAlpha);
        int end = applyAlpha(endColor, endAlpha);
        return new GradientDrawable(orientation, new int[] {start, end});
    }

    /**
     * Same stops as the normal state of buildPressedDrawable, alpha 77 fading to 26, but as a
     * single drawable with no states.
     */
    public static PaintDrawable createSubtleDrawable(int color, float radius) {
        int start = applyAlpha(color, 0.3F);
        int end = applyAlpha(color, 0.1F);
        int[] colors = new int[] {start, start, end, end};
        float[] positions = new float[] {0.0F, 0.03F, 0.95F, 1.0F};
        float[] radii = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
        return new GradientFactory(colors, positions)
                .withCornerRadii(radii)
                .build();
    }

    /**
     * The normal state fades from alpha 77 to 26 and the pressed state from 153 to 26, both with
     * every corner rounded. Both factories can reuse positions and radii because the constructor
     * and withCornerRadii clone them.
     */
    private static StateListDrawable buildPressedDrawable(int color, float radius) {
        int startA = applyAlpha(color, 0.3F);
        int endA = applyAlpha(color, 0.1F);
        int[] colors = new int[] {startA, startA, endA, endA};
        float[] radii = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
        float[] positions = new float[] {0.0F, 0.03F, 0.95F, 1.0F};

        PaintDrawable normalBG = new GradientFactory(colors, positions)
                .withCornerRadii(radii)
                .build();

        int startB = applyAlpha(color, 0.6F);
        int endB = applyAlpha(color, 0.1F);
        int[] pressedColors = new int[] {startB, startB, endB, endB};
        PaintDrawable pressedBG = new GradientFactory(pressedColors, positions)
                .withCornerRadii(radii)
                .build();

        StateListDrawable result = new StateListDrawable();
        result.addState(new int[] {android.R.attr.state_pressed}, pressedBG);
        result.addState(new int[0], normalBG);
        return result;
    }

    /**
     * Alpha 77 for the top 3 percent, fading to 26 by 95 percent; the corners keep the
     * constructor's zero radii.
     */
    public static PaintDrawable createFlatDrawable(int color) {
        int start = applyAlpha(color, 0.3F);
        int end = applyAlpha(color, 0.1F);
        int[] colors = new int[] {start, start, end, end};
        float[] positions = new float[] {0.0F, 0.03F, 0.95F, 1.0F};
        return new GradientFactory(colors, positions).build();
    }

    public static BitmapDrawable createTintedBitmapDrawable(Resources res,
                                                            BitmapDrawable source,
                                                            int color,
                                                            float startAlpha,
                                                            float endAlpha) {
        // The source bitmap is left as it is; the tinted result is a new bitmap, wrapped with res
        // so it takes that resource density.
        Bitmap tintedBitmap = applyGradientOverlay(source.getBitmap(), color, startAlpha, endAlpha);
        return new BitmapDrawable(res, tintedBitmap);
    }

    /**
     * Copies source into a new ARGB_8888 bitmap, then paints a vertical gradient with SRC_IN,
     * which keeps the gradient's color only where the copy has pixels and scales it by their
     * alpha. The result is the source's shape filled with color, from startAlpha at the top to
     * endAlpha at the bottom, and the source's own colors are lost.
     */
    public static Bitmap applyGradientOverlay(Bitmap source, int color, float startAlpha, float endAlpha) {
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(source, 0.0F, 0.0F, null);

        int start = applyAlpha(color, startAlpha);
        int end = applyAlpha(color, endAlpha);

        Paint gradientPaint = new Paint();
        LinearGradient gradient = new LinearGradient(
                0.0F, 0.0F, 0.0F, height,
                start, end,
                Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
        gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(0.0F, 0.0F, width, height, gradientPaint);
        return output;
    }

    public static ColorStateList createColorStateList(int selectedColor, int defaultColor) {
        // Full alpha makes both colors opaque, whatever alpha they carried.
        return buildColorStateList(selectedColor, defaultColor, 1.0F);
    }

    public static ColorStateList buildColorStateList(int selectedColor, int defaultColor, float alpha) {
        // A negated attribute matches when that state is absent, so the second entry covers every
        // state that is not pressed.
        int[][] states = new int[][] {
                new int[] {android.R.attr.state_pressed},
                new int[] {-android.R.attr.state_pressed}
        };

        int[] colors = new int[] {
                applyAlpha(defaultColor, alpha),
                applyAlpha(selectedColor, alpha)
        };

        return new ColorStateList(states, colors);
    }

    /**
     * Two identical stops give solid fills, and the pressed fill is listed before the catch-all
     * normal fill.
     */
    public static StateListDrawable createSelectorDrawable(int normalColor, int pressedColor, float radius) {
        int[] normalColors = new int[] { normalColor, normalColor };
        int[] pressedColors = new int[] { pressedColor, pressedColor };
        float[] positions = new float[] { 0.0F, 1.0F };
        float[] radii = new float[] {
                radius, radius, radius, radius,
                radius, radius, radius, radius
        };

        PaintDrawable normalBG = new GradientFactory(normalColors, positions)
                .withCornerRadii(radii)
                .build();

        PaintDrawable pressedBG = new GradientFactory(pressedColors, positions)
                .withCornerRadii(radii)
                .build();

        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[] {android.R.attr.state_pressed}, pressedBG);
        selector.addState(new int[0], normalBG);
        return selector;
    }

    public static int getPressedColor(int baseColor) {
        // 0.5 × 255 = 127.5, which rounds to alpha 128.
        return applyAlpha(baseColor, 0.5F);
    }

    public static int getSubtleColor(int baseColor) {
        return applyAlpha(baseColor, 0.3F);
    }

    /**
     * Replaces the color's alpha byte rather than scaling it: applyAlpha(0x80FF0000, 0.5F) stays
     * 0x80FF0000, and applyAlpha(0xFFFF0000, 0.3F) gives 0x4DFF0000, because 76.5 rounds to 77. A
     * fraction outside 0 to 1 gives an alpha outside 0 to 255, which ColorUtils rejects with
     * IllegalArgumentException.
     */
    public static int applyAlpha(int color, float alpha) {
        return ColorUtils.setAlphaComponent(color, Math.round(alpha * 255.0F));
    }

    /**
     * The color is unboxed, so null throws NullPointerException. Alpha 102 holds out to half the
     * radius and fades to 26 at 99 percent, and CLAMP keeps 26 beyond the radius.
     */
    public static RadialGradient createRadialGlow(float cx, float cy, float radius, Integer color) {
        int[] colors = new int[] {
                applyAlpha(color, 0.4F),
                applyAlpha(color, 0.1F)
        };
        float[] positions = new float[] { 0.5F, 0.99F };
        return new RadialGradient(cx, cy, radius, colors, positions, Shader.TileMode.CLAMP);
    }

    public static RadialGradient createVignette(float cx, float cy, float radius, int dim) {
        // The position is the fraction of the radius where the ring starts. For example, radius 100
        // with dim 30 gives 0.7.
        float pos = 1.0F - (float) dim / radius;
        // Transparent inside pos, then a hard step to opaque black, since two stops sit at the
        // same place, fading back to transparent at the rim.
        int[] colors = new int[] { 0, 0xFF000000, 0 };
        float[] positions = new float[] { pos, pos, 1.0F };
        return new RadialGradient(cx, cy, radius, colors, positions, Shader.TileMode.CLAMP);
    }

    /**
     * Solid color with only the bottom-right and bottom-left corners rounded.
     */
    public static PaintDrawable createRoundedFill(int color, float radius) {
        int[] colors = new int[] { color, color };
        float[] positions = new float[] { 0.0F, 1.0F };
        float[] radii = new float[] {
                0.0F, 0.0F, 0.0F, 0.0F,
                radius, radius, radius, radius
        };
        return new GradientFactory(colors, positions)
                .withCornerRadii(radii)
                .build();
    }

    public static Drawable createBitmapDrawable(Resources res,
                                                int drawableId,
                                                int color,
                                                float startAlpha,
                                                float endAlpha) {
        // The cast throws ClassCastException when the resource is not a bitmap drawable, such as a
        // vector or shape drawable.
        BitmapDrawable sourceDrawable = (BitmapDrawable) res.getDrawable(drawableId);
        return createTintedBitmapDrawable(res, sourceDrawable, color, startAlpha, endAlpha);
    }

    public static Drawable createDefaultBitmapDrawable(Resources res, int drawableId, int color) {
        // Uses overlay alpha fractions of 0.4 at the top and 0.9 at the bottom.
        return createBitmapDrawable(res, drawableId, color, 0.4F, 0.9F);
    }

    public static int getHighlightColor(int color) {
        return applyAlpha(color, 0.5F);
    }

    public static PaintDrawable createDefaultRoundedDrawable(int color, float radius) {
        // Equal start and end alphas give a uniform alpha 153 fill with every corner rounded.
        return createInsetDrawable(color, radius, 0.6F, 0.6F);
    }

    /**
     * Solid bands for the first 1 percent and the last 3 percent surround a fade between the two
     * alphas.
     */
    public static PaintDrawable createInsetDrawable(int color, float radius, float alphaStart, float alphaEnd) {
        int start = applyAlpha(color, alphaStart);
        int end = applyAlpha(color, alphaEnd);
        int[] colors = new int[] {start, start, end, end};
        float[] positions = new float[] {0.0F, 0.01F, 0.97F, 1.0F};
        float[] radii = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
        return new GradientFactory(colors, positions)
                .withCornerRadii(radii)
                .build();
    }

    /**
     * Selected is tested first, so a view that is both selected and pressed shows the selected
     * fill. mode 0 makes the stroked outline the fallback state, and any other value uses the fill
     * built from pressedColor.
     */
    public static StateListDrawable createSelectableDrawable(int normalColor,
                                                             int pressedColor,
                                                             int selectedColor,
                                                             int strokeColor,
                                                             float radius,
                                                             float strokeWidth,
                                                             int mode) {
        int[] normalColors = new int[] { normalColor, normalColor };
        int[] pressedColors = new int[] { pressedColor, pressedColor };
        int[] selectedColors = new int[] { selectedColor, selectedColor };
        float[] positions = new float[] { 0.0F, 1.0F };
        float[] radii = new float[] {
                radius, radius, radius, radius,
                radius, radius, radius, radius
        };

        PaintDrawable selectedBG = new GradientFactory(selectedColors, positions)
                .withCornerRadii(radii)
                .build();

        GradientDrawable strokedBG = createStrokedDrawable(radius, strokeWidth, strokeColor);

        PaintDrawable pressedBG = new GradientFactory(pressedColors, positions)
                .withCornerRadii(radii)
                .build();

        PaintDrawable normalBG = new GradientFactory(normalColors, positions)
                .withCornerRadii(radii)
                .build();

        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[] {android.R.attr.state_selected}, selectedBG);
        selector.addState(new int[] {android.R.attr.state_pressed}, normalBG);


        if (mode == 0) {
            selector.addState(new int[0], strokedBG);
        } else {
            selector.addState(new int[0], pressedBG);
        }

        return selector;
    }

    /**
     * Selected views get a solid fill, and every other state shows only the outline.
     */
    public static StateListDrawable createSelectedDrawable(int fillColor,
                                                           int strokeColor,
                                                           float radius,
                                                           float strokeWidth) {
        int[] normalColors = new int[] { fillColor, fillColor };
        float[] positions = new float[] { 0.0F, 1.0F };
        float[] radii = new float[] {
                radius, radius, radius, radius,
                radius, radius, radius, radius
        };

        PaintDrawable selectedBG = new GradientFactory(normalColors, positions)
                .withCornerRadii(radii)
                .build();

        GradientDrawable strokedBG = createStrokedDrawable(radius, strokeWidth, strokeColor);

        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[] {android.R.attr.state_selected}, selectedBG);
        selector.addState(new int[0], strokedBG);
        return selector;
    }

    /**
     * The width is rounded to whole pixels, so 1.5 becomes 2. Only the outline and the corner
     * radius are set; no fill color is given.
     */
    public static GradientDrawable createStrokedDrawable(float radius, float strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(0);
        drawable.setStroke(Math.round(strokeWidth), strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static StateListDrawable createPressedSelector(int color, float radius) {
        return buildPressedDrawable(color, radius);
    }

    /**
     * Clones radii, so later changes by the caller don't reach this factory. build passes the
     * array to PaintDrawable.setCornerRadii, which reads eight values.
     */
    public GradientFactory withCornerRadii(float[] radii) {
        this.cornerRadii = radii.clone();
        return this;
    }

    public GradientFactory withOrientation(GradientDrawable.Orientation orientation) {
        this.orientation = orientation;
        return this;
    }

    /**
     * Each call returns a new PaintDrawable, but all of them share this instance's shader factory,
     * so changing orientation afterwards changes every drawable built here on its next resize. A
     * later withCornerRadii stores a new array and leaves drawables already built as they are.
     */
    public PaintDrawable build() {
        PaintDrawable drawable = new PaintDrawable();
        drawable.setShaderFactory(shaderFactory);
        drawable.setCornerRadii(cornerRadii);
        return drawable;
    }
}
