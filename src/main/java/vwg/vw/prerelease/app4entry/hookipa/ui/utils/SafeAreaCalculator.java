package vwg.vw.prerelease.app4entry.hookipa.ui.utils;

import android.view.View;

import vwg.vw.prerelease.app4entry.model.navigation.SafeArea;
import vwg.vw.prerelease.app4entry.platformglue.SafeAreaImpl;

public class SafeAreaCalculator {
    /**
     * Calculates the safe area inside the root view, leaving room for the toolbar,
     * the park info and the bottom bar.
     *
     *  /-----------------------------\
     * |  /----------------\         |
     * | |                  |        |
     * |  \----------------/         |
     * |                             |
     *  \---------------------------/
     *
     * @return the calculated safe area
     */
    public static SafeArea createSafeArea(View root, View toolBar, View parkInfo, View bottomBar) {
        // margin left and right is percentage
        final float leftPercentage = 0.14f;
        final float rightPercentage = 0.14f;

        int leftEdge = (int) ((float) root.getMeasuredWidth() * leftPercentage);
        // With no park-info view, 1 pixel is subtracted instead of 0.
        float availableWidth = root.getMeasuredWidth() - (parkInfo != null ? parkInfo.getMeasuredWidth() : 1);
        // The right margin is 14% of the remaining width, not of the root. For example, root 1000
        // with park info 200 gives a right edge of 688.
        int rightEdge = (int) (availableWidth - rightPercentage * availableWidth);

        // A 40-pixel gap is added below the toolbar, and the same gap is kept above the bottom
        // bar.
        int topEdge = (toolBar != null ? toolBar.getMeasuredHeight() : 0) + 40;
        int bottomEdge = root.getMeasuredHeight() - (bottomBar != null ? bottomBar.getMeasuredHeight() : 0) - 40;

        return new SafeAreaImpl(leftEdge, topEdge, rightEdge, bottomEdge);
    }
}
