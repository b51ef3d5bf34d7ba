/*
 * Callback that HttpAction.onError invokes with the failed action.
 */
package vwg.vw.prerelease.app4entry.core.action;

public interface ActionHandler {

    public void handle(HttpAction action);
}
