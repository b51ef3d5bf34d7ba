/*
 * Backs a place search list: it starts and refreshes searches through an OverlayController and
 * publishes each result set from an ItemSource into LiveData. Result conversion and map-point
 * forwarding run on a single-thread executor, so they happen one at a time in submission order and
 * use postValue rather than setValue. The stopped flag is set by stop and cleared by startSearch,
 * and it keeps refresh from restarting work after stop. onCleared detaches the controller and
 * shuts the executor down.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.search.ItemSource;
import vwg.vw.prerelease.app4entry.search.SearchItem;
import vwg.vw.prerelease.app4entry.timerprofile.MapPointForwarder;
import vwg.vw.prerelease.app4entry.timerprofile.OverlayController;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;

public class PlacesViewModel extends BaseListViewModel {
	private MutableLiveData<List<? extends SearchItem>> results;
	private MutableLiveData<Boolean> searching;
	private boolean stopped = false;
	private OverlayController searchController;
	private MapPointForwarder mapPointStore;
	private ExecutorService executor;

	public PlacesViewModel(Application application) {
		super(application);
		searchController = ServiceLocator.get(OverlayController.class);
		this.results = new MutableLiveData<>();
		this.searching = new MutableLiveData<>();
		this.mapPointStore = ServiceLocator.get(MapPointForwarder.class);
		this.executor = Executors.newSingleThreadExecutor();
	}

	private void publishResults(ItemSource from) {
		List<? extends SearchItem> newResults = toList(from);
		this.results.postValue(newResults);
		// An empty result set schedules refresh on the main looper, which starts a secondary task
		// unless the search has been stopped.
		if (newResults.size() == 0) {
			new Handler(Looper.getMainLooper()).post(this::refresh);
		}
	}

	private void selectPoint(MapPoint mp) {
		this.mapPointStore.sendMapPoint(mp);
		this.searching.postValue(Boolean.TRUE);
	}

	/**
	 * Called with each source state; the conversion is moved off the caller's thread onto the
	 * executor.
	 */
	@Override
	public void onStateChanged(ItemSource is) {
		this.executor.submit(() -> publishResults(is));
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		this.searchController.detach();
		this.executor.shutdown();
	}

	public void stop() {
		this.stopped = true;
		this.searchController.dispose();
		this.searchController.clearPending();
	}

	public LiveData<List<? extends SearchItem>> getResults() {
		return this.results;
	}

	public LiveData<Boolean> getSearching() {
		return this.searching;
	}

	public void refresh() {
		if (!this.stopped) {
			this.searchController.dispose();
			this.searchController.clearPending();
			this.searchController.addSecondaryTask();
		}
	}

	/**
	 * Clears running and pending controller work before starting again with an empty query.
	 */
	public void startSearch() {
		this.stopped = false;
		this.searchController.dispose();
		this.searchController.clearPending();
		this.searchController.addTertiaryTask();
		this.searchController.start(createItem(""), this);
	}

	public void searchFor(String query) {
		this.searchController.start(createItem(query), this);
	}

	/**
	 * Forwarding the point and setting searching to true both happen on the executor thread, after
	 * any result publication already queued there.
	 */
	public void selectOnMap(MapPoint mp) {
		this.executor.submit(() -> selectPoint(mp));
	}
}
