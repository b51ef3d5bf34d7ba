/*
 * Receives initializer state changes and progress reported as a count out of a total.
 */
package vwg.vw.prerelease.app4entry.control;

public interface ViewCallback {
    void onStateChanged(AppInitializer init, AppInitializer.InitState newState);
    void onProgress(int progress, int total);
}
