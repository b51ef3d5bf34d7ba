/*
 * LinearLayout whose width, height and padding can be set as percentages of the screen. Minimum
 * sizes can be set as percentages of the parent's measured size, which a one-shot global layout
 * listener reads once the view is attached. Width can instead be left unconstrained, or both sides
 * can be forced to the larger measured spec. When a shadow is enabled, every dispatchDraw renders
 * the children into an offscreen bitmap and builds a fresh shadow from it. The shadow is drawn
 * first and the children on top, so the shadow follows every change in the children.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;

import de.volkswagen.mapsandmore.R;


public class ExtLinearLayout extends LinearLayout {
    /**
     * Screen size in pixels, from the default display, or from the display metrics in edit mode.
     * It is the base for the percentage sizes and padding.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Parent's measured size, captured by layoutListener and used for the minimum percentages. It
     * stays 0 until captured, except in edit mode.
     */
    private int targetWidth;
    private int targetHeight;
    /**
     * A default of -100 means unset. Any value of zero or less is ignored, and a value above 100
     * makes onMeasure throw.
     */
    private float widthPercent;
    private float heightPercent;
    private float minHeightPercent;
    private float minWidthPercent;
    /**
     * When true, width is measured UNSPECIFIED and replaces every width rule.
     */
    private boolean wrapContentWidth;
    /**
     * When true, both specs become whichever of width and height is larger, which gives a square.
     */
    private boolean matchLargerDimension;
    private DropShadowRenderer shadowRenderer;
    private boolean longShadowEnabled;
    private boolean dropShadowEnabled;
    private Rect clipRect = new Rect();
    private Bitmap shadowBitmap = null;
    private Bitmap contentBitmap = null;
    private Canvas contentCanvas = null;
    /**
     * Set only when a minimum percentage is positive, when the view is attached.
     */
    private View parentView;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
        public void onGlobalLayout() {
            // The listener removes itself first, so the parent's size is read only once.
            // requestLayout then remeasures with that size.
            ExtLinearLayout.this.parentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            ExtLinearLayout extLinearLayout = ExtLinearLayout.this;
            extLinearLayout.targetHeight = extLinearLayout.parentView.getMeasuredHeight();
            ExtLinearLayout extLinearLayout2 = ExtLinearLayout.this;
            extLinearLayout2.targetWidth = extLinearLayout2.parentView.getMeasuredWidth();
            ExtLinearLayout.this.requestLayout();
        }
    };

    public ExtLinearLayout(Context context) {
        this(context, null);
    }

    public ExtLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, context);
    }

    private void readAttributes(AttributeSet attrs, Context context) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.extLinearLayoutAttrs);
        this.heightPercent = a.getFloat(9, -100.0f);
        this.widthPercent = a.getFloat(14, -100.0f);
        float paddingLeftPercent = a.getFloat(11, 0.0f);
        float paddingTopPercent = a.getFloat(13, 0.0f);
        float paddingRightPercent = a.getFloat(12, 0.0f);
        float paddingBottomPercent = a.getFloat(10, 0.0f);
        this.minHeightPercent = a.getFloat(15, -100.0f);
        this.minWidthPercent = a.getFloat(16, -100.0f);
        this.wrapContentWidth = a.getBoolean(5, false);
        this.matchLargerDimension = a.getBoolean(6, false);
        this.shadowRenderer = new DropShadowRenderer(getContext().getApplicationContext());
        this.longShadowEnabled = a.getBoolean(7, false);
        // Shadow configuration is skipped in edit mode.
        if (!isInEditMode() && isLongShadowEnabled()) {
            DropShadowRenderer.ShadowStyle style = this.shadowRenderer.getShadowStyle();
            style.setColor(getResources().getColor(R.color.C01_ALPHA45));
            if (a.hasValue(8)) {
                style.setSizeRatio(a.getFloat(8, 0.0f));
            }
        }
        this.dropShadowEnabled = a.getBoolean(0, false);
        if (!isInEditMode() && this.dropShadowEnabled) {
            this.shadowRenderer.getShadowLayout().setColor(a.getInt(1, getResources().getColor(R.color.C01))).setOffsetX((int) a.getDimension(2, 0.0f)).setOffsetY((int) a.getDimension(3, 0.0f)).setRadius((int) a.getDimension(4, 0.0f));
        }
        a.recycle();
        if (!isInEditMode()) {
            // Uses the window service's default display to get the screen size.
            WindowManager wm = (WindowManager) context.getSystemService("window");
            Display display = wm.getDefaultDisplay();
            this.screenWidth = display.getWidth();
            this.screenHeight = display.getHeight();
        } else {
            this.screenWidth = getResources().getDisplayMetrics().widthPixels;
            this.screenHeight = getResources().getDisplayMetrics().heightPixels;
            // In edit mode the targets take the screen size, so the minimum percentages still work
            // without the parent listener.
            this.targetHeight = this.screenHeight;
            this.targetWidth = this.screenWidth;
        }
        // Runs after the screen size is known, because the padding is derived from it.
        applyPercentPadding(paddingLeftPercent, paddingTopPercent, paddingRightPercent, paddingBottomPercent);
        // Clears the ViewGroup default of skipping its own drawing.
        setWillNotDraw(false);
    }

    private boolean isLongShadowEnabled() {
        return this.longShadowEnabled && getResources().getInteger(R.integer.long_shadows_enabled) > 0;
    }

    private void applyPercentPadding(float paddingLeftPercent, float paddingTopPercent, float paddingRightPercent, float paddingBottomPercent) {
        // Example: 5% of a 1080 px wide screen gives 54 px, with the cast truncating. Zero or
        // negative keeps the current padding.
        int paddingLeft = paddingLeftPercent > 0.0f ? (int) ((this.screenWidth * paddingLeftPercent) / 100.0f) : getPaddingLeft();
        int paddingTop = paddingTopPercent > 0.0f ? (int) ((this.screenHeight * paddingTopPercent) / 100.0f) : getPaddingTop();
        int paddingRight = paddingRightPercent > 0.0f ? (int) ((this.screenWidth * paddingRightPercent) / 100.0f) : getPaddingRight();
        int paddingBottom = paddingBottomPercent > 0.0f ? (int) ((this.screenHeight * paddingBottomPercent) / 100.0f) : getPaddingBottom();
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override // android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerParentListener();
    }

    private void registerParentListener() {
        // The parent listener is registered only when a minimum percentage is positive and the
        // view has a parent.
        if (this.minHeightPercent > 0.0f || this.minWidthPercent > 0.0f) {
            this.parentView = (View) getParent();
            View view = this.parentView;
            if (view != null) {
                view.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
            }
        }
    }

    private void unregisterParentListener() {
        View view = this.parentView;
        if (view != null) {
            // parentView stays set after removal. The listener may already have removed itself.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        }
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseBitmaps();
        unregisterParentListener();
    }

    @Override // android.widget.LinearLayout, android.view.View
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        releaseBitmaps();
    }

    @Override // android.view.View
    public void invalidate() {
        releaseBitmaps();
        super.invalidate();
    }

    @Override // android.widget.LinearLayout, android.view.View, android.view.ViewGroup
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Releases the cached bitmaps when the laid-out size no longer matches them, so the next
        // draw allocates at the new size.
        if (!hasContentSize(r - l, b - t)) {
            releaseBitmaps();
        }
    }

    @Override // android.view.View, android.view.ViewGroup
    protected void dispatchDraw(Canvas canvas) {
        // The content bitmap is reused but erased, and the old shadow is recycled each time, so
        // each frame renders a new shadow from the current children.
        if (!isInEditMode() && (isLongShadowEnabled() || this.dropShadowEnabled)) {
            if (this.contentBitmap == null) {
                createContentBitmap(canvas);
            }
            this.contentBitmap.eraseColor(0);
            recycleShadow();
            super.dispatchDraw(this.contentCanvas);
            drawShadowed(canvas);
            return;
        }
        super.dispatchDraw(canvas);
    }

    private void createContentBitmap(Canvas canvas) {
        // Sized to the canvas given to dispatchDraw.
        this.contentBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        this.contentCanvas = new Canvas(this.contentBitmap);
    }

    private boolean hasContentSize(int width, int height) {
        Bitmap bitmap = this.contentBitmap;
        return bitmap != null && bitmap.getWidth() == width && this.contentBitmap.getHeight() == height;
    }

    private void drawShadowed(Canvas canvas) {
        ensureShadowBitmap();
        canvas.getClipBounds(this.clipRect);
        canvas.drawBitmap(this.shadowBitmap, (Rect) null, this.clipRect, (Paint) null);
        canvas.drawBitmap(this.contentBitmap, 0.0f, 0.0f, (Paint) null);
    }

    private void releaseBitmaps(){
        recycleContent();
        recycleShadow();
    }

    private void recycleContent(){
        contentCanvas = null;
        if(contentBitmap != null){
            contentBitmap.recycle();
            contentBitmap = null;
        }
    }

    private void recycleShadow(){
        if(shadowBitmap != null){
            shadowBitmap.recycle();
            shadowBitmap = null;
        }
    }

    private void ensureShadowBitmap(){
        if(shadowBitmap == null){
            shadowBitmap = shadowRenderer.setSourceBitmap(contentBitmap).render();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int targetHeightSpec;
        int targetWidthSpec;
        // Checked on every measure; a percentage above 100 throws.
        if (this.heightPercent > 100.0f || this.widthPercent > 100.0f) {
            throw new RuntimeException("invalid attribute value");
        }
        if (this.heightPercent > 0.0f) {
            // For example, 50% of a 1920 px screen height fixes the height at 960 px.
            int height = Math.round((this.screenHeight * this.heightPercent) / 100.0f);
            setMinimumHeight(height);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        if (this.minHeightPercent > 0.0f) {
            // Applied after heightPercent, so it wins when both are set. For example, 50% of an
            // 800 px parent gives exactly 400 px; before the parent size is captured, targetHeight
            // is 0 and so is the result.
            int height2 = Math.round((this.targetHeight * this.minHeightPercent) / 100.0f);
            setMinimumHeight(height2);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height2, MeasureSpec.EXACTLY);
        }
        if (this.widthPercent > 0.0f) {
            int width = Math.round((this.screenWidth * this.widthPercent) / 100.0f);
            setMinimumWidth(width);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        if (this.minWidthPercent > 0.0f) {
            // Applied after widthPercent and based on the captured parent width, in the same way
            // as the minimum height.
            int width2 = Math.round((this.targetWidth * this.minWidthPercent) / 100.0f);
            setMinimumWidth(width2);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width2, MeasureSpec.EXACTLY);
        }
        // This overrides any width set above.
        if (this.wrapContentWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        if (this.matchLargerDimension) {
            // Example: width 600 and height 400 make both specs the 600 width spec. When the sizes
            // are equal, the height spec is used.
            if (MeasureSpec.getSize(widthMeasureSpec) > MeasureSpec.getSize(heightMeasureSpec)) {
                targetHeightSpec = widthMeasureSpec;
                targetWidthSpec = targetHeightSpec;
            } else {
                targetHeightSpec = heightMeasureSpec;
                targetWidthSpec = targetHeightSpec;
            }
        } else {
            targetWidthSpec = widthMeasureSpec;
            targetHeightSpec = heightMeasureSpec;
        }
        super.onMeasure(targetWidthSpec, targetHeightSpec);
    }

    public int getExpectedHeight() {
        // Computed from the screen height without measuring. Otherwise it is the last measured
        // height, which is 0 before the first measure.
        if (this.heightPercent > 0.0f) {
            return Math.round((this.screenHeight * this.heightPercent) / 100.0f);
        }
        return getMeasuredHeight();
    }

    public void setPercentageHeight(float heightPercent) {
        this.heightPercent = heightPercent;
        // requestLayout remeasures with the new percentage, and invalidate also drops the cached
        // shadow bitmaps.
        requestLayout();
        invalidate();
    }

    public void setPercentageWidth(float widthPercent) {
        this.widthPercent = widthPercent;
        requestLayout();
        invalidate();
    }
}
