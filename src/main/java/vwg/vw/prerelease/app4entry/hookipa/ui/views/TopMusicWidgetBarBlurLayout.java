/*
 * BlurLayout from the blurkit library with only its two constructors, so layouts can refer to this
 * bar by its own type. All blurring comes from BlurLayout.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import io.alterac.blurkit.BlurLayout;

/**
 * The blurred bar at the top of the music widget, above TopMusicWidgetBarRoundedImageView.
 */
public class TopMusicWidgetBarBlurLayout extends BlurLayout {

    public TopMusicWidgetBarBlurLayout(Context context) {
        super(context);
    }

    public TopMusicWidgetBarBlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
