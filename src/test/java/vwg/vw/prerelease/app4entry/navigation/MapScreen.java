package vwg.vw.prerelease.app4entry.navigation;

import android.widget.FrameLayout;

import com.obsatro.mapviewer2.MapViewer;
import com.obsatro.mapviewer2.MapViewer2Wrapper;

import org.robolectric.Robolectric;

import vwg.vw.prerelease.app4entry.control.MapControls;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.map.view.MapPresenter;
import vwg.vw.prerelease.app4entry.map.view.NavKitLifecycleManager;
import vwg.vw.prerelease.app4entry.map.view.NavigationControl;

/**
 * The map as the navigation screen opens it: a presenter on the screen's map container attached to the map controls
 * (NavigationMapFragment.onStart), made ready by the engine's connection and the renderer's first frame, which the
 * renderer's GL thread would draw.
 */
public class MapScreen {
    public final Recorder callbacks = new Recorder();
    public final MapPresenter presenter;
    public final MapControls controls;
    public final FrameLayout container;

    public MapScreen(EngineHost host) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).get();
        container = new FrameLayout(activity);
        presenter = new MapPresenter(container, activity);
        presenter.setNavigationCallbacks(callbacks.of(NavigationControl.NavigationCallbacks.class));
        controls = ServiceLocator.get(MapControls.class);
        controls.setMapOverlay(presenter);
        NavKitLifecycleManager.getInstance().setCurrentActivity(activity);
        host.startScreen();
        MapViewer2Wrapper renderer = ((MapViewer) container.getChildAt(0)).getInterface();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 800, 400);
        host.pump();
        renderer.onDrawFrame(null);
        host.pump();
    }

    /** Closes the map as the screen does when it stops. */
    public void close() {
        presenter.destroyMap();
    }
}
