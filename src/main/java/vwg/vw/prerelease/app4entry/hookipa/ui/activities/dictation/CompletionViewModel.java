/*
 * Turns the AppInitializer reaching COMPLETED into a completed event for the UI. The view model
 * registers itself as a listener in its constructor and removes itself in onCleared. Other states
 * and progress callbacks raise no event.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.activities.dictation;

import androidx.lifecycle.ViewModel;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import vwg.vw.prerelease.app4entry.data.SingleLiveEvent;
import vwg.vw.prerelease.app4entry.control.AppInitializer;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.ViewCallback;

public class CompletionViewModel extends ViewModel implements ViewCallback {

    private AppInitializer playbackController;
    private SingleLiveEvent<Boolean> completed;

    public CompletionViewModel() {
        completed = new SingleLiveEvent<>();
        playbackController = ServiceLocator.get(AppInitializer.class);
        playbackController.addListener(this);
    }

    private boolean isMockModeEnabled() {
        return ServiceLocator.get(AppSettings.class).isMockMode();
    }

    @Override
    public void onStateChanged(AppInitializer controller, AppInitializer.InitState state) {
        // Only the COMPLETED state matters; every other state is ignored here.
        if (state == AppInitializer.InitState.COMPLETED) {

            // In mock mode the event is held back for two seconds, timed on the io scheduler and
            // delivered on the main thread.
            if (isMockModeEnabled()) {
                Observable.timer(2, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ignored -> onDelayElapsed(ignored));
            } else {
                // Outside mock mode the event is set at once, inside the state callback.
                completed.setValue(true);
            }
        }
    }

    /**
     * Observable.timer emits a single 0L after the delay; the value itself is not used.
     */
    private void onDelayElapsed(Long ignored) {
        completed.setValue(true);
    }

    @Override
    public void onProgress(int current, int total) {
        String log = String.format("onProgress %d/%d", current, total);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // This removal pairs with the addListener in the constructor, so the initializer stops
        // calling back into a cleared view model.
        playbackController.removeListener(this);
    }

    public SingleLiveEvent<Boolean> getCompleted() {
        return completed;
    }
}
