/*
 * Supplies charging screen state as LiveData: whether charging is possible, the charge limit
 * level, the energy flow state and the timers sorted by date. The constructor reads current values
 * from the located EnergyPresenter and TimerPresenter through the init methods. It then registers
 * for both services' callbacks, which overwrite the matching LiveData, and onCleared removes those
 * listeners again. Callbacks not tied to these values have empty bodies.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Date;
import java.util.List;
import java.util.SortedMap;

import vwg.vw.prerelease.app4entry.control.EnergyPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.model.ETimer;
import vwg.vw.prerelease.app4entry.model.ETimerPowerProvider;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;
import vwg.vw.prerelease.app4entry.model.Plug;
import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.eflow.BatteryLevelState;
import vwg.vw.prerelease.app4entry.model.eflow.ChargingMode;
import vwg.vw.prerelease.app4entry.model.eflow.EFlowState;
import vwg.vw.prerelease.app4entry.model.hybrid.EnergyFlow;

public class ChargingViewModel extends ViewModel implements
        EnergyPresenter.EnergyListener, TimerPresenter.TimerListener
{
	private EnergyPresenter vehicleService;
	private TimerPresenter timerService;

	private MutableLiveData<Integer> level;
	private MutableLiveData<Boolean> chargingEnabled;
	/**
	 * Keyed and ordered by Date, exactly as returned by TimerPresenter.getTimersByDate.
	 */
	private MutableLiveData<SortedMap<Date, ETimer>> timers;
	private MutableLiveData<EFlowState> energyFlow;

	public ChargingViewModel()
	{
		vehicleService = ServiceLocator.get(EnergyPresenter.class);
		timerService = ServiceLocator.get(TimerPresenter.class);

		// The init calls must run before registerListeners, because the callbacks write into
		// LiveData that these calls create.
		initChargingStatus();
		initEnergyFlow();
		initLevel();
		initTimers();
		registerListeners();
	}

	private void initEnergyFlow()
	{
		// Fields start null, so the constructor's call always creates the LiveData; a repeated
		// call would only refresh the value.
		if (energyFlow == null)
		{
			energyFlow = new MutableLiveData<>();
		}
		energyFlow.setValue(vehicleService.getEFlowState());
	}

	private void initLevel()
	{
		if (level == null)
		{
			level = new MutableLiveData<>();
		}
		level.setValue(vehicleService.getChargeLimit());
	}

	private void initChargingStatus()
	{
		if (chargingEnabled == null)
		{
			chargingEnabled = new MutableLiveData<>();
		}
		ChargingMode chargingMode = vehicleService.getChargingMode();
		Plug plug = vehicleService.getPlug();
		// Charging counts as enabled when the mode is anything other than NOT_CONNECTED or the
		// plug is PLUGGED; either condition alone suffices.
		chargingEnabled.setValue(
				chargingMode != ChargingMode.NOT_CONNECTED || plug == Plug.PLUGGED);
	}

	private void initTimers()
	{
		if (timers == null)
		{
			timers = new MutableLiveData<>();
		}
		timers.setValue(timerService.getTimersByDate());
	}

	private void registerListeners()
	{
		vehicleService.addListener(this);
		timerService.addListener(this);
	}

	private void unregisterListeners()
	{
		vehicleService.removeListener(this);
		timerService.removeListener(this);
	}

	@Override
	protected void onCleared()
	{
		unregisterListeners();
		super.onCleared();
	}

	public LiveData<EFlowState> getEnergyFlow()
	{
		return energyFlow;
	}

	public LiveData<Integer> getLevel()
	{
		return level;
	}

	public LiveData<SortedMap<Date, ETimer>> getTimers()
	{
		return timers;
	}

	public LiveData<Boolean> getChargingEnabled()
	{
		return chargingEnabled;
	}

	//
	// EnergyListener
	//

	@Override
	public void onPlugChanged(Plug plug)
	{
		// Each of these two callbacks overwrites chargingEnabled from its own input only, so the
		// latest plug or mode event decides the value, unlike the combined check at startup.
		chargingEnabled.setValue(plug == Plug.PLUGGED);
	}

	@Override
	public void onChargingModeChanged(ChargingMode chargingMode)
	{
		chargingEnabled.setValue(chargingMode != ChargingMode.NOT_CONNECTED);
	}

	@Override
	public void onBatteryLevelChanged(BatteryLevelState batteryState)
	{
	}

	@Override
	public void onRangeChanged(int range, Unit unit)
	{
	}

	@Override
	public void onRecoveredChanged(int recuperated)
	{
	}

	@Override
	public void onHistoryValueChanged(int historyValue)
	{
	}

	@Override
	public void onChargeLimitChanged(int percent)
	{
		level.setValue(percent);
	}

	@Override
	public void onEFlowChanged(EFlowState eflowState, EnergyFlow energyFlow)
	{
		this.energyFlow.setValue(eflowState);
	}

	//
	// TimerListener
	//

	@Override
	public void onProfileSubsetChanged(List<ETimerProfile> profiles)
	{
	}

	@Override
	public void onPowerProvidersChanged(List<ETimerPowerProvider> powerProviders)
	{
	}

	@Override
	public void onTimersChanged(List<ETimer> timerList)
	{
		// Ignores the passed list and re-reads the date-sorted map from the service, keeping the
		// same shape that initTimers produces.
		this.timers.setValue(timerService.getTimersByDate());
	}

	@Override
	public void onProfilesChanged(List<ETimerProfile> profiles)
	{
	}
}
