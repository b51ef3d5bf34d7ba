/*
 * Puts bottom spacing under every item and right spacing after every item except the adapter's
 * last one.
 */
package vwg.vw.prerelease.app4entry.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LastItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int rightSpacing;
    private final int bottomSpacing;

    public LastItemSpacingDecoration(int rightSpacing, int bottomSpacing) {
        this.rightSpacing = rightSpacing;
        this.bottomSpacing = bottomSpacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        outRect.bottom = bottomSpacing;
        // Requires an adapter on the parent; with 5 items, position 4 gets no right spacing.
        if (position != parent.getAdapter().getItemCount() - 1) {
            outRect.right = rightSpacing;
        }
    }
}
