/*
 * Owns an offscreen ARGB_8888 bitmap with a Canvas bound to it, for subclasses to draw into and
 * for callers to read through getBitmap. resize must run before drawing, because the canvas has no
 * bitmap until then, and it reallocates only when the size differs; release unbinds the canvas
 * again, and getBitmap returns null in both of those states.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.view.View;

public class CachedCanvas {
    private Bitmap bitmap;
    private final boolean cached;
    private final Canvas canvas = new Canvas();
    private View view;

    public CachedCanvas(boolean cached) {
        this(cached, null);
    }

    public CachedCanvas(boolean cached, View view) {
        this.cached = cached;
        this.view = view;
    }

    /**
     * The old bitmap is recycled before it is replaced, so a bitmap obtained earlier from
     * getBitmap must not be drawn after a size change.
     */
    private void allocateBitmap(int width, int height) {
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }
        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.canvas.setBitmap(this.bitmap);
    }

    protected void clearCanvas() {
        this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    protected Canvas getCanvas() {
        return this.canvas;
    }

    protected boolean isCached() {
        return this.cached;
    }

    public void release() {
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
            this.canvas.setBitmap(null);
        }
    }

    public void resize(int width, int height) {
        if (this.bitmap == null || this.bitmap.getWidth() != width || this.bitmap.getHeight() != height) {
            allocateBitmap(width, height);
        }
    }
}
