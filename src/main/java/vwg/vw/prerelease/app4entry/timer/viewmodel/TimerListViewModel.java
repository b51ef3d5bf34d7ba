/*
 * Mirrors the timer list held by TimerPresenter in LiveData. The constructor seeds it with the
 * current timers and registers as a listener, onTimersChanged replaces the list, and onCleared
 * unregisters. Profile and power-provider callbacks do nothing here.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.model.ETimer;
import vwg.vw.prerelease.app4entry.model.ETimerPowerProvider;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;

public class TimerListViewModel extends ViewModel implements TimerPresenter.TimerListener {

	MutableLiveData<List<ETimer>> timers;
	TimerPresenter timerRepository;

	public TimerListViewModel() {
		timerRepository = ServiceLocator.get(TimerPresenter.class);

		timers = new MutableLiveData<>();
		timers.setValue(timerRepository.getTimers());

		registerListener();
	}

	private void registerListener() {
		timerRepository.addListener(this);
	}

	private void unregisterListener() {
		timerRepository.removeListener(this);
	}

	@Override
	protected void onCleared() {
		unregisterListener();
		super.onCleared();
	}

	public MutableLiveData<List<ETimer>> getTimers() {
		return timers;
	}

	/**
	 * Uses setValue, so the presenter must deliver this on the main thread.
	 */
	@Override
	public void onTimersChanged(List<ETimer> timers) {
		this.timers.setValue(timers);
	}


	/**
	 * No action; only timer changes update this view model.
	 */
	@Override
	public void onProfilesChanged(List<ETimerProfile> profiles) {
	}

	@Override
	public void onProfileSubsetChanged(List<ETimerProfile> profiles) {
	}

	@Override
	public void onPowerProvidersChanged(List<ETimerPowerProvider> providers) {
	}
}
