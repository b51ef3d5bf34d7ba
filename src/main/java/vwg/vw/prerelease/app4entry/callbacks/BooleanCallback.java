/*
 * Receives a single true or false outcome, as from UpdateAllTask.
 */
package vwg.vw.prerelease.app4entry.callbacks;

public interface BooleanCallback {
    void onResult(boolean result);
}
