/*
 * Runs a search through OverlayController with this object as callback and publishes each result
 * through one LiveData holder; onCleared detaches the controller.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.search.ItemSource;
import vwg.vw.prerelease.app4entry.timerprofile.OverlayController;

public class SearchViewModel extends BaseListViewModel {
    private final OverlayController searchService;
    private MutableLiveData<ItemSource> results = new MutableLiveData<>();

    public SearchViewModel(Application application) {
        super(application);
        searchService = ServiceLocator.get(OverlayController.class);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        searchService.detach();
    }

    @Override
    public void onStateChanged(ItemSource itemSource) {
        // Uses postValue, so results may come from a background thread.
        results.postValue(itemSource);
    }

    public MutableLiveData<ItemSource> getResults() {
        return results;
    }

    /**
     * Ends any running search and empties the queue before adding the two tasks, so each run
     * starts from the same task set with an empty query.
     */
    public void runSearch() {
        searchService.dispose();
        searchService.clearPending();
        searchService.addQuaternaryTask();
        searchService.addPrimaryTask();
        searchService.start(createItem(""),this);
    }
}
