package vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Class used to prevent the dispatchSetActivated() from being called to its children.
 */
public class NonDispatchActivatedConstraintLayout extends ConstraintLayout {

    public NonDispatchActivatedConstraintLayout(Context context) {
        super(context);
    }

    public NonDispatchActivatedConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NonDispatchActivatedConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children keep their own activated state because the super call is skipped, so activating
     * this layout does not activate them. Only this view's own state changes.
     */
    @Override
    public void dispatchSetActivated(boolean activated) {
        //prevent dispatchSetActivated from being called to its children
    }
}
