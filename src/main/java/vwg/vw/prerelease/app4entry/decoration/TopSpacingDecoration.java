/*
 * Adds top spacing of ArcDrawing.toPixels(20) to every item from position 4 on; positions 0 to 3
 * get no top offset.
 */
package vwg.vw.prerelease.app4entry.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import vwg.vw.prerelease.app4entry.display.ArcDrawing;

public class TopSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        if (position >= 4) outRect.top = ArcDrawing.toPixels(20);
    }
}
