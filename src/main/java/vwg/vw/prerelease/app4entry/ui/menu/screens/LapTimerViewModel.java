/*
 * Exposes the audio mixer presenter's x/y position as LiveData and passes position changes from
 * the UI back to it. The LiveData is seeded from the presenter's current values, and
 * onPositionChanged keeps it current. A positioners request is queued through the action executor
 * at construction.
 */
package vwg.vw.prerelease.app4entry.ui.menu.screens;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import vwg.vw.prerelease.app4entry.request.mixer.AudioPositionersRequest;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.AudioMixerPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;

public class LapTimerViewModel extends ViewModel implements AudioMixerPresenter.PositionListener {

    private AudioMixerPresenter presenter;
    private MutableLiveData<Pair<Integer, Integer>> positionLiveData;

    public LapTimerViewModel() {
        positionLiveData = new MutableLiveData<>();
        presenter = ServiceLocator.get(AudioMixerPresenter.class);
        // Seeded before the listener is set so observers have a value even if no callback ever
        // arrives.
        positionLiveData.setValue(new Pair<>(getPositionX(), getPositionY()));
        presenter.setPositionListener(this);
        ActionExecutor executor = ServiceLocator.get(ActionExecutor.class);
        executor.submitQueued(AudioPositionersRequest.create());
    }

    @Override
    public void onPositionChanged(int x, int y) {
        positionLiveData.setValue(new Pair<>(x, y));
    }

    public int getPositionX() {
        return presenter.getPositionX();
    }

    public LiveData<Pair<Integer, Integer>> getPositionLiveData() {
        return positionLiveData;
    }

    public int getPositionY() {
        return presenter.getPositionY();
    }

    public boolean hasFader() {
        return presenter.hasFader();
    }

    public void setPosition(int x, int y) {
        // Leaves positionLiveData alone; it only changes when the presenter calls
        // onPositionChanged.
        presenter.setPosition(x, y);
    }
}
