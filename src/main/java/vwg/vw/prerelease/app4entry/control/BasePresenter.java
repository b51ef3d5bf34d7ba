/*
 * Base for presenters that follow the app's connection and initialization state. The constructor
 * registers each instance with both AppStateManager and AppInitializer. A connection state change
 * calls onActivated when the new state counts as online and resetState otherwise. An
 * initialization change passes to onRunningChanged whether the state is NOT_STARTED. Every hook
 * does nothing here, and subclasses override them.
 */
package vwg.vw.prerelease.app4entry.control;

public class BasePresenter implements AppStateManager.AppStateListener, ViewCallback {

    public BasePresenter() {
        ServiceLocator.get(AppStateManager.class).addListener(this);
        ServiceLocator.get(AppInitializer.class).addListener(this);
    }

    protected void resetState() {
        //DO NOTHING
    }

    protected boolean isNotStarted(AppInitializer.InitState state) {
        return state == AppInitializer.InitState.NOT_STARTED;
    }

    protected boolean hasSubscription(AppStateManager.AppState connectionState) {
        AppStateManager stateManager = ServiceLocator.get(AppStateManager.class);
        return stateManager.isOnlineState(connectionState);
    }

    @Override
    public void onStateChanged(AppInitializer initializer, AppInitializer.InitState state) {
        onRunningChanged(isNotStarted(state));
    }

    protected void onRunningChanged(boolean running) {
        //DO NOTHING
    }

    protected void applyRunning(boolean running) {
        if(running) {
            onActivated();
        } else {
            resetState();
        }
    }

    @Override
    public void onProgress(int progress, int total) {
        //DO NOTHING
    }

    protected void onActivated() {
        //DO NOTHING
    }

    @Override
    public void onStateChanged(AppStateManager.AppState oldState, AppStateManager.AppState newState) {
        applyRunning(hasSubscription(newState));
    }

}
