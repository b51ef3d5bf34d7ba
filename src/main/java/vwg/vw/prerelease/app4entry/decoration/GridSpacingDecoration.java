/*
 * Gives every grid cell right spacing and bottom spacing. It leaves out the bottom spacing on the
 * last row unless includeEdge is set; the last row is worked out once from the item count given at
 * construction.
 */
package vwg.vw.prerelease.app4entry.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int spanCount;
    private final int rowCount;
    private final boolean includeEdge;

    public GridSpacingDecoration(int spacing, int spanCount, int itemCount, boolean includeEdge) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        // Fixed at construction: 10 items over 4 columns gives ceil(2.5) = 3 rows, so positions
        // from 8 on form the last row.
        rowCount = (int) Math.ceil((double)itemCount / spanCount);
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        if (position >= (rowCount - 1) * spanCount && !includeEdge) {
            // no bottom spacing for the last row unless edges are included
        } else {
            outRect.bottom = spacing;
        }
        outRect.right = spacing;
    }
}
