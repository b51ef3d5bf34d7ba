/*
 * Stand-in for com.idunnololz.widgets.AnimatedExpandableListView (a small GitHub widget that no
 * registry serves): the base of the app's CustomAnimatedExpandableListView. A plain
 * ExpandableListView that expands and collapses groups without animation.
 */
package com.idunnololz.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class AnimatedExpandableListView extends ExpandableListView {
    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
