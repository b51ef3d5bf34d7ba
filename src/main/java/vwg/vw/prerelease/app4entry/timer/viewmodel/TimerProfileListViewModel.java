/*
 * Publishes the active subset of timer profiles from TimerPresenter as LiveData, along with
 * whether that subset has reached ten entries. The constructor loads the subset and the count,
 * then listens for profile changes. onCleared detaches the listener again.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.model.ETimer;
import vwg.vw.prerelease.app4entry.model.ETimerPowerProvider;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;

public class TimerProfileListViewModel extends ViewModel implements
        TimerPresenter.TimerListener
{
	private final TimerPresenter timerService;
	private final MutableLiveData<List<ETimerProfile>> profiles = new MutableLiveData<>();
	private final MutableLiveData<Boolean> hasTenProfiles = new MutableLiveData<>();

	public TimerProfileListViewModel()
	{
		timerService = ServiceLocator.get(TimerPresenter.class);
		List<ETimerProfile> activeProfileList = timerService.getProfileSubset();
		profiles.setValue(activeProfileList);
		updateCount(activeProfileList);

		registerListener();
	}

	private void updateCount(List<ETimerProfile> activeProfileList)
	{
		// True at ten or more profiles, so 10 gives true and 9 gives false.
		hasTenProfiles.setValue(activeProfileList.size() >= 10);
	}

	private void registerListener()
	{
		timerService.addListener(this);
	}

	private void unregisterListener()
	{
		timerService.removeListener(this);
	}

	@Override
	protected void onCleared()
	{
		unregisterListener();
		super.onCleared();
	}

	public LiveData<List<ETimerProfile>> getProfiles()
	{
		return profiles;
	}

	public LiveData<Boolean> getHasTenProfiles()
	{
		return hasTenProfiles;
	}

	//
	// TimerListener
	//

	@Override
	public void onTimersChanged(List<ETimer> timers)
	{
	}

	@Override
	public void onProfilesChanged(List<ETimerProfile> profiles)
	{
		// Re-reads the subset from the service instead of using the full list passed in. The count
		// flag is left unchanged here; only the constructor and onProfileSubsetChanged update it.
		List<ETimerProfile> activeProfileList = timerService.getProfileSubset();
		this.profiles.setValue(activeProfileList);
	}

	@Override
	public void onProfileSubsetChanged(List<ETimerProfile> activeProfileList)
	{
		// Uses the passed subset directly and refreshes the count alongside it.
		this.profiles.setValue(activeProfileList);
		updateCount(activeProfileList);
	}

	@Override
	public void onPowerProvidersChanged(List<ETimerPowerProvider> profiles)
	{
	}
}
