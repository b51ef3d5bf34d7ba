/*
 * Expandable list that, after setOnlyOneGroupExpanded(true), refuses new group expand or collapse
 * listeners by throwing IllegalStateException. Listeners must therefore be set before the flag is
 * turned on. The flag is read only by these two setters.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.idunnololz.widgets.AnimatedExpandableListView;

public class CustomAnimatedExpandableListView extends AnimatedExpandableListView {
    /**
     * Read only by the listener setters; false by default, so listeners can be set freely until it
     * is enabled.
     */
    private boolean onlyOneGroupExpanded;

    public CustomAnimatedExpandableListView(Context context) {
        super(context);
    }

    public CustomAnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAnimatedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override // android.widget.ExpandableListView
    public void setOnGroupExpandListener(ExpandableListView.OnGroupExpandListener onGroupExpandListener) {
        // Once the flag is set, any later call throws, including a call that passes null.
        if (this.onlyOneGroupExpanded) {
            throw new IllegalStateException();
        }
        super.setOnGroupExpandListener(onGroupExpandListener);
    }

    @Override // android.widget.ExpandableListView
    public void setOnGroupCollapseListener(ExpandableListView.OnGroupCollapseListener onGroupCollapseListener) {
        if (this.onlyOneGroupExpanded) {
            throw new IllegalStateException();
        }
        super.setOnGroupCollapseListener(onGroupCollapseListener);
    }

    public void setOnlyOneGroupExpanded(boolean onlyOneGroupExpanded) {
        this.onlyOneGroupExpanded = onlyOneGroupExpanded;
    }
}
