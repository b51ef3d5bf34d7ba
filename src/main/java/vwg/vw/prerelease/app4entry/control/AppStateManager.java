/*
 * Holds the app's single connection state and broadcasts each change to registered listeners. It
 * also offers a static check for active guidance. setState ignores a transition to the current
 * state; otherwise it keeps the previous value and notifies every listener with the previous and
 * current states. The CopyOnWriteArraySet lets a listener add or remove itself during a
 * notification. disconnect queues a MainScreenEvent, clears the initializer's last error, switches
 * to OFFLINE, and then marks initialization COMPLETED, in that order.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import vwg.vw.prerelease.app4entry.core.action.MainScreenEvent;

public class AppStateManager {

	// <editor-fold defaultstate="collapsed" desc="states & records">
	public enum AppState {
		NOT_INITIALIZED,
		ONLINE,
		OFFLINE,
		AWAITING_PIN,
		RECONNECTING
	}

	/**
	 * A service missing from the ServiceLocator counts as inactive. Guidance is active if the POI
	 * navigator is navigating or the map has tilt enabled.
	 */
	public static boolean isBackgroundGuidanceActive() {
		PoiNavigator poiNavigator = ServiceLocator.get(PoiNavigator.class);
		boolean bgNavActive = false;
		if (poiNavigator != null) {
			bgNavActive = poiNavigator.isNavigating();
		}
		MapControls mapControls = ServiceLocator.get(MapControls.class);
		boolean guidanceActiveOnMap = false;
		if (mapControls != null) {
			guidanceActiveOnMap = mapControls.isTiltEnabled();

		}
		return bgNavActive || guidanceActiveOnMap;
	}

	public interface AppStateListener {

		void onStateChanged(AppState previous, AppState current);
	}

	/**
	 * isInitialized stays false until the first setState to any other state.
	 */
	private AppState state = AppStateManager.AppState.NOT_INITIALIZED;

	private final Set<AppStateManager.AppStateListener> listeners = new CopyOnWriteArraySet<>();

	public AppState getState() {
		return state;
	}

	public void addListener(AppStateManager.AppStateListener listener) {
		listeners.add(listener);
	}

	/**
	 * Tests the state passed in, not the stored one.
	 */
	public boolean isOnlineState(AppState appState) {
		return appState == AppState.ONLINE;
	}

	public void disconnect() {
		ServiceLocator.get(ActionExecutor.class).submitQueued(new MainScreenEvent());

		AppInitializer initializer = ServiceLocator.get(AppInitializer.class);
		initializer.clearLastError();

		// Listeners see OFFLINE before the initializer reports COMPLETED.
		setState(AppState.OFFLINE);
		initializer.setState(AppInitializer.InitState.COMPLETED);
	}

	public boolean isInitialized() {
		return AppState.NOT_INITIALIZED != state;
	}

	public boolean isOffline() {
		return AppState.OFFLINE == state;
	}

	public boolean isOnline() {
		return AppState.ONLINE == state;
	}

	public boolean isReconnecting() {
		return AppState.RECONNECTING == state;
	}

	public void removeListener(AppStateManager.AppStateListener listener) {
		listeners.remove(listener);
	}

	public void setState(AppState state) {
		// A call with the same state returns before any listener runs, so listeners see only real
		// transitions.
		if (this.state == state) {
			String format = String.format("application state change ignored, already in that state: %s", state);
			return;
		}
		String format = String.format("application state changed %s->%s", this.state, state);

		AppState previous = this.state;
		// The field is updated before the callbacks, so a listener calling getState already sees
		// the new state.
		this.state = state;
		for (AppStateListener listener : listeners) {
			listener.onStateChanged(previous, state);
		}
	}

	// </editor-fold>

}
