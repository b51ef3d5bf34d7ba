/*
 * Receives fetched text on success, or the exception when loading failed.
 */
package vwg.vw.prerelease.app4entry.callbacks;

public interface TextCallback {
    void onSuccess(String result);
    void onFailure(Exception e);
}
