/*
 * Draws a given divider drawable after each RecyclerView child except the last, shortened by
 * fractional insets of the available length. onDraw does nothing until a layout manager is
 * attached. After that it draws horizontal lines at child bottoms for orientation 1 and vertical
 * lines at child right edges for orientation 0. Both passes clip to the parent's padding when
 * clipToPadding is set, and both add the child's translation so dividers follow animated items.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public class SeparatorDecoration extends DividerItemDecoration {
    private Rect bounds = new Rect();
    /**
     * Drawn by this class's own passes; its intrinsic width or height sets the line thickness.
     */
    private Drawable divider;
    private final float insetEnd;
    /**
     * Fractions of the available length, not pixels.
     */
    private final float insetStart;
    private int orientation;

    public SeparatorDecoration(Context context, int orientation, float insetStart, float insetEnd, Drawable divider) {
        super(context, orientation);
        this.insetStart = insetStart;
        this.insetEnd = insetEnd;
        this.divider = divider;
        setOrientation(orientation);
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int top;
        int bottom;
        canvas.save();
        int right;
        int count;
        int i;
        View child;
        int left;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }
        // The last child gets no divider
        count = parent.getChildCount() - 1;
        i = 0;
        // With no children, count is −1 and nothing is drawn.
        while (i < count) {
            child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, this.bounds);
            // The divider's right edge sits on the child's decorated right bound, shifted by its
            // horizontal translation, and the divider extends left by the drawable's intrinsic
            // width.
            right = this.bounds.right + Math.round(child.getTranslationX());
            left = right - this.divider.getIntrinsicWidth();
            float height = bottom - top;
            // The top is height × insetStart and the bottom is bottom − height × insetStart; for
            // example, a height of 200 with insetStart 0.1 gives 20 to bottom − 20.
            this.divider.setBounds(left, (int) (height * this.insetStart), right, bottom - (int) (height * this.insetStart));
            this.divider.draw(canvas);
            i++;
        }
        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int left;
        int right;
        canvas.save();
        int top;
        int bottom;
        int count;
        int i;
        View child;
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }
        // The last child gets no divider
        count = parent.getChildCount() - 1;
        i = 0;
        while (i < count) {
            child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, this.bounds);
            // The divider sits on the child's decorated bottom bound plus its vertical translation
            // and extends up by the drawable's intrinsic height.
            bottom = this.bounds.bottom + Math.round(child.getTranslationY());
            top = bottom - this.divider.getIntrinsicHeight();
            float width = right - left;
            // The start inset is measured from x = 0 and the end inset from right; for example, a
            // width of 1000 with insets 0.1 and 0.05 and no padding gives 100 to 950.
            this.divider.setBounds((int) (this.insetStart * width), top, right - (int) (width * this.insetEnd), bottom);
            this.divider.draw(canvas);
            i++;
        }
        canvas.restore();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (this.orientation == 1) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // Only 0 and 1 are accepted; other values throw without changing the stored orientation.
        if (orientation == 0 || orientation == 1) {
            this.orientation = orientation;
            return;
        }
        throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
    }
}
