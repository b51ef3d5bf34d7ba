/*
 * Treats a single View as a one-element rotatory handler. The first step in either direction
 * activates the view and is consumed, and later steps are declined so a containing group moves on.
 * While the view is activated, select runs the callback if one was given and otherwise the view's
 * click listener. A given selection drawable is applied by ActivatedBackgroundHelper as the view's
 * activated background.
 */
package vwg.vw.prerelease.app4entry.hookipa.core.inputhandling;

import android.graphics.drawable.Drawable;
import android.view.View;

import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.view.ActivatedBackgroundHelper;

public class ViewInputHandler implements RotatoryInputHandler {
    private final View view;

    private boolean activated;
    private final ViewCallback callback;

    public ViewInputHandler(View view, Drawable selection) {
        this(view, selection, null);
    }

    public ViewInputHandler(View view, Drawable selection, ViewCallback callback) {
        this.view = view;
        if (selection != null) {
            new ActivatedBackgroundHelper().applyActivatedBackground(view, selection);
        }
        this.callback = callback;
    }

    /**
     * Returning false when already activated is what passes the next step to the following entry
     * in a group.
     */
    private boolean activate() {
        if (activated) {
            return false;
        }
        activated = true;
        view.setActivated(true);
        return true;
    }

    @Override
    public boolean next() {
        return activate();
    }

    @Override
    public boolean previous() {
        return activate();
    }

    @Override
    public void select() {
        if (activated) {
            if (callback != null) {
                callback.onAction();
            } else {
                view.callOnClick();
            }
        }
    }

    @Override
    public void clear() {
        // Deactivating resets the view, so the next step activates it and is consumed again.
        activated = false;
        view.setActivated(false);
    }

    public interface ViewCallback {
        void onAction();
    }
}
