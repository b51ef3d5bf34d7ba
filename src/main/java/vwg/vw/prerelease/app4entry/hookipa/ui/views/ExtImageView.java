/*
 * ImageView that can draw a drop shadow, a long shadow, or both behind its image, and can size
 * itself through a ViewSizeHelper. On a shadowed draw it paints the image once into an offscreen
 * ARGB_8888 bitmap, has DropShadowRenderer build a shadow bitmap from it, then draws the shadow
 * stretched over the clip bounds with the image on top. Both bitmaps are cached until invalidate,
 * a size change or detach recycles them, so the next draw rebuilds them. The shadow can be limited
 * to the activated state.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.volkswagen.mapsandmore.R;


public class ExtImageView extends ImageView {
    /**
     * When true, shadows are drawn only while the view is activated.
     */
    private boolean activatedOnly;
    private boolean dropShadowEnabled;
    /**
     * When true, right and bottom padding grow to make room for the drop shadow.
     */
    private boolean expandPadding;
    private boolean longShadowEnabled;
    private DropShadowRenderer shadowRenderer;
    private int shadowRadiusPx = 0;
    private int shadowOffsetX = 0;
    private int shadowOffsetY = 0;
    private Rect clipRect = new Rect();
    /**
     * Shadow derived from contentBitmap. Null means it is rendered on the next shadowed draw.
     */
    private Bitmap shadowBitmap = null;
    /**
     * The offscreen image and its canvas are created together and cleared together.
     */
    private Bitmap contentBitmap = null;
    private Canvas contentCanvas = null;
    private final ViewSizeHelper sizer = new ViewSizeHelper(this, R.styleable.extFrameLayoutAttrs, 1, 4, 0);

    public ExtImageView(Context context) {
        this(context, null);
    }

    public ExtImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        readAttributes(context, attrs);
    }

    public ExtImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.sizer.readAttributes(attrs, context);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.extImageViewAttrs);
        // The renderer is created before any shadow settings are read, so the style and layout
        // configured below have an object to apply to.
        this.shadowRenderer = new DropShadowRenderer(getContext().getApplicationContext());
        this.activatedOnly = a.getBoolean(11, false);
        this.longShadowEnabled = a.getBoolean(7, false);
        // A long shadow needs both the attribute and a positive long_shadows_enabled integer
        // resource.
        if (isLongShadowEnabled()) {
            DropShadowRenderer.ShadowStyle style = this.shadowRenderer.getShadowStyle();
            style.setColor(getResources().getColor(R.color.C01_ALPHA45));
            if (a.hasValue(8)) {
                style.setSizeRatio(a.getFloat(8, 0.0f));
            }
        }
        this.dropShadowEnabled = a.getBoolean(0, false);
        if (this.dropShadowEnabled) {
            this.shadowOffsetX = (int) a.getDimension(2, 0.0f);
            this.shadowOffsetY = (int) a.getDimension(3, 0.0f);
            this.shadowRadiusPx = (int) a.getDimension(5, 0.0f);
            // The color falls back to C01 when unset. Offset and radius are also kept in fields
            // because applyShadowPadding needs them.
            this.shadowRenderer.getShadowLayout().setColor(a.getInt(1, getResources().getColor(R.color.C01))).setOffsetX(this.shadowOffsetX).setOffsetY(this.shadowOffsetY).setRadius(this.shadowRadiusPx);
            this.expandPadding = a.getBoolean(4, false);
            applyShadowPadding();
        }
        a.recycle();
    }

    private void createContentBitmap(Canvas canvas) {
        // Sized to the canvas passed to onDraw, not to the view bounds.
        this.contentBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        this.contentCanvas = new Canvas(this.contentBitmap);
    }

    private void applyShadowPadding() {
        if (this.expandPadding) {
            // For example, offset 4 and radius 6 give right padding of at least 10. Existing
            // padding is never reduced, and left and top are untouched.
            setPadding(getPaddingLeft(), getPaddingTop(), Math.max(getPaddingRight(), this.shadowOffsetX + this.shadowRadiusPx), Math.max(getPaddingBottom(), this.shadowOffsetY + this.shadowRadiusPx));
        }
    }

    private void ensureShadowBitmap() {
        if (this.shadowBitmap == null) {
            // Rendered lazily, once for each content bitmap. onDraw creates contentBitmap before
            // this runs.
            this.shadowBitmap = this.shadowRenderer.setSourceBitmap(this.contentBitmap).render();
        }
    }

    private boolean isShadowActive() {
        if (this.activatedOnly) {
            return isActivated();
        }
        return true;
    }

    private boolean isLongShadowEnabled() {
        return this.longShadowEnabled && getResources().getInteger(R.integer.long_shadows_enabled) > 0;
    }

    private void drawShadowed(Canvas canvas) {
        ensureShadowBitmap();
        canvas.getClipBounds(this.clipRect);
        // A null source rect scales the whole shadow into the clip bounds. The content is then
        // drawn unscaled at the origin on top of it.
        canvas.drawBitmap(this.shadowBitmap, (Rect) null, this.clipRect, (Paint) null);
        canvas.drawBitmap(this.contentBitmap, 0.0f, 0.0f, (Paint) null);
    }

    private void releaseBitmaps() {
        recycleContent();
        recycleShadow();
    }

    private void recycleContent() {
        // The canvas reference is dropped first because it draws into the bitmap that is about to
        // be recycled.
        this.contentCanvas = null;
        Bitmap bitmap = this.contentBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            this.contentBitmap = null;
        }
    }

    private void recycleShadow() {
        Bitmap bitmap = this.shadowBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            this.shadowBitmap = null;
        }
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseBitmaps();
    }

    @Override // android.widget.ImageView, android.view.View
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        releaseBitmaps();
    }

    /**
     * Every invalidate drops the cached bitmaps, so a changed drawable or state is painted again
     * instead of reusing the old image.
     */
    @Override // android.view.View
    public void invalidate() {
        releaseBitmaps();
        super.invalidate();
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        // The shadow path needs an active shadow, at least one shadow type, no edit mode, and a
        // non-empty canvas; otherwise the image is drawn normally. The image is painted offscreen
        // only when no cached bitmap exists.
        if (isShadowActive() && ((isLongShadowEnabled() || this.dropShadowEnabled) && !isInEditMode() && canvas.getHeight() > 0 && canvas.getWidth() > 0)) {
            if (this.contentBitmap == null) {
                createContentBitmap(canvas);
                super.onDraw(this.contentCanvas);
            }
            drawShadowed(canvas);
            return;
        }
        super.onDraw(canvas);
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] measureSpecs = this.sizer.resolveMeasureSpecs(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(measureSpecs[0], measureSpecs[1]);
    }

    public int getExpectedHeight() {
        return this.sizer.computeHeight();
    }

    public void setIsSquare(boolean keepAspect) {
        this.sizer.setKeepAspect(keepAspect);
    }

    public void setPercentageWidth(float widthPercent) {
        this.sizer.setWidthPercent(widthPercent);
    }

    public void setPercentageHeight(float heightPercent) {
        this.sizer.setHeightPercent(heightPercent);
    }

    public void setDropShadowDx(float dx) {
        // Each drop-shadow setter turns the drop shadow on, updates the field and the renderer,
        // and recomputes padding. A cached shadow is replaced only after the bitmaps are released,
        // for example by invalidate.
        this.dropShadowEnabled = true;
        this.shadowOffsetX = (int) dx;
        this.shadowRenderer.getShadowLayout().setOffsetX(this.shadowOffsetX);
        applyShadowPadding();
    }

    public void setDropShadowDy(float dy) {
        this.dropShadowEnabled = true;
        this.shadowOffsetY = (int) dy;
        this.shadowRenderer.getShadowLayout().setOffsetY(this.shadowOffsetY);
        applyShadowPadding();
    }

    public void setDropShadowRadius(float radius) {
        this.dropShadowEnabled = true;
        this.shadowRadiusPx = (int) radius;
        this.shadowRenderer.getShadowLayout().setRadius(this.shadowRadiusPx);
        applyShadowPadding();
    }

    public void setDropShadowExpandPadding(boolean expandPadding) {
        this.expandPadding = expandPadding;
        applyShadowPadding();
    }

    public void setDropShadowColor(int color) {
        // Color has no effect on padding, so applyShadowPadding is not called.
        this.dropShadowEnabled = true;
        this.shadowRenderer.getShadowLayout().setColor(color);
    }
}
