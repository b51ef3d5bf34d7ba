/*
 * Turns map-viewer connection and surface callbacks into one ready/released signal for a
 * CameraListener. Each callback sets its flag under the lock and then calls publishState, which
 * pushes the combined value into a subject. Subscribers see only changes, and the constructor's
 * listener receives them on the given scheduler. dispose detaches both observers, ends that
 * subscription and clears both flags.
 */
package vwg.vw.prerelease.app4entry.mapbridge;

import com.obsatro.mapviewer2.IMapViewer2RendererObserver;
import com.obsatro.mapviewer2.MapViewer;
import com.obsatro.mapviewer2.mapviewer.CMapViewer2;
import com.obsatro.mapviewer2.mapviewer.IMapViewer2ConnectionObserver;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

import vwg.vw.prerelease.app4entry.gesture.CameraListener;

public class MapViewerBridge extends IMapViewer2ConnectionObserver
	implements IMapViewer2RendererObserver {
	
	private final Object lock = new Object();
	private volatile boolean connected = false;
	/**
	 * Created with no initial value, so nothing is emitted until the first callback publishes.
	 * After that, each new subscriber gets the latest value at once.
	 */
	private BehaviorSubject<Boolean> stateSubject = BehaviorSubject.create();
	private volatile boolean surfaceReady = false;
	private final Subscription subscription;
	
	public MapViewerBridge(final CameraListener listener, Scheduler scheduler) {
		if(listener == null) {
			throw new IllegalArgumentException("listener is null");
		}
		
		MapViewer.addConnectionObserver(this);
		MapViewer.addRendererEventsObserver(this);
		subscription = getStateObservable()
					   .observeOn(scheduler)
					   .subscribe(new Action1<Boolean>() {
						   @Override
						   public void call(Boolean aBoolean) {
							   if(aBoolean) {
								   listener.onMapReady();
							   } else {
								   listener.onMapReleased();
							   }
						   }
					   });
		
	}
	
	// The map is ready only while connected to NavKit and the surface has been set up
	private void publishState() {
		boolean newValue;
		// Both flags are read and the value published under the lock, so the values reach the
		// subject in the order the flags changed.
		synchronized(lock) {
			newValue = connected && surfaceReady;
			stateSubject.onNext(newValue);
		}
	}

	@Override
	public void OnMapViewer2ConnectedToNavKit(CMapViewer2 inMapViewerInstance) {
		synchronized(lock) {
			connected = true;
		}
		publishState();
	}
	
	@Override
	public void OnMapViewer2ConnectionToNavKitLost(CMapViewer2 inMapViewerInstance) {
		synchronized(lock) {
			connected = false;
		}
		publishState();
	}
	
	public Observable<Boolean> getStateObservable() {
		// distinctUntilChanged drops repeats per subscriber. For example, a connect with no
		// surface yet publishes false, and a later surface change publishes true. A second surface
		// change publishes true again and is dropped.
		return stateSubject.distinctUntilChanged().asObservable();
	}
	
	public void dispose() {
		MapViewer.removeConnectionObserver(this);
		MapViewer.removeRendererEventsObserver(this);
		subscription.unsubscribe();
		synchronized(lock) {
			connected = false;
			surfaceReady = false;
		}
		publishState();
		
	}

	@Override
	public void onDrawFrameCalled() {
	
	}
	
	@Override
	public void onSurfaceChangedCalled() {
		synchronized(lock) {
			// Only this callback and dispose write surfaceReady, and a lost connection leaves it
			// true. A reconnect alone therefore publishes true again.
			surfaceReady = true;
		}
		publishState();
	}
	
	@Override
	public void onSurfaceCreatedCalled() {

	}
}
