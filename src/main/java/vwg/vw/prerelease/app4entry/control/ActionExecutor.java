/*
 * Contract for handing HttpAction objects to an executor in two modes, plus cancellation.
 */
package vwg.vw.prerelease.app4entry.control;

import vwg.vw.prerelease.app4entry.core.action.HttpAction;

public interface ActionExecutor {
    void submitNow(HttpAction action);

    void submitQueued(HttpAction action);

    void cancelAll();
}
