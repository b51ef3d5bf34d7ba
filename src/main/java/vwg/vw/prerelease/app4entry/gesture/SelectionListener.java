package vwg.vw.prerelease.app4entry.gesture;

import vwg.vw.prerelease.app4entry.model2.RouteState;

/**
 * Listener that manages the selection.
 */
public interface SelectionListener {

    /**
     * Called with the route state that was selected.
     */
    void onSelected(RouteState item);
}
