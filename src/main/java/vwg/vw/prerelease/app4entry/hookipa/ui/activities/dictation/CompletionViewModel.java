package vwg.vw.prerelease.app4entry.hookipa.ui.activities.dictation;

import androidx.lifecycle.ViewModel;

import java.util.concurrent.TimeUnit;

import l.m.b.a;

import rx.schedulers.Schedulers;

import vwg.vw.prerelease.app4entry.data.SingleLiveEvent;
import vwg.vw.prerelease.app4entry.control.AppInitializer;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.ViewCallback;

/**
 * Fires a one-shot completed event once the AppInitializer reports COMPLETED.
 */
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
        if (state == AppInitializer.InitState.COMPLETED) {

            // In mock mode the event is held back for two seconds, timed on the io scheduler and
            // delivered on the scheduler from a.c().
            if (isMockModeEnabled()) {
                l.e_2.K(2, TimeUnit.SECONDS)
                    .H(Schedulers.io())
                    .y(a.c())
                    .F(ignored -> onDelayElapsed(ignored));
            } else {
                // Outside mock mode the event is sent at once.
                completed.n(true);
            }
        }
    }

    private void onDelayElapsed(Long ignored) {
        completed.n(true);
    }

    @Override
    public void onProgress(int current, int total) {
        String log = String.format("onProgress %d/%d", current, total);
    }

    @Override
    protected void k1() {
        super.k1();
        // Registered in the constructor; removed here so the initializer does not keep this
        // cleared view model.
        playbackController.removeListener(this);
    }

    public SingleLiveEvent<Boolean> getCompleted() {
        return completed;
    }
}
