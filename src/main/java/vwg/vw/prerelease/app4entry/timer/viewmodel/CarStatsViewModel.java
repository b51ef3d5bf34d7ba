/*
 * Exposes live driving statistics for a stats screen as LiveData: range, instant and alternative
 * consumption, alternative distance and a level figure. The constructor seeds values from the
 * located EnergyPresenter and CarDataManager, registers itself as their listener, then fills the
 * alternative values. Callbacks from CarDataManager's display, and for electric cars from
 * EnergyPresenter, push new values into the same LiveData. The useAltUnits flag decides which
 * value of each incoming pair is shown. onCleared detaches both listeners, and formatTime
 * separately builds a styled time string from a value split by TimeUtils.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;

import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.EnergyPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.time.TimeUtils;
import vwg.vw.prerelease.app4entry.model.Plug;
import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.car.CarDrivingState;
import vwg.vw.prerelease.app4entry.model.car.Consumption;
import vwg.vw.prerelease.app4entry.model.car.Distance;
import vwg.vw.prerelease.app4entry.model.eflow.BatteryLevelState;
import vwg.vw.prerelease.app4entry.model.eflow.ChargingMode;
import vwg.vw.prerelease.app4entry.model.eflow.EFlowState;
import vwg.vw.prerelease.app4entry.model.hybrid.EnergyFlow;

public class CarStatsViewModel extends ViewModel implements
        EnergyPresenter.EnergyListener, CarDataManager.DisplayListener
{
	private EnergyPresenter carData;
	private CarDataManager chargingData;

	private MutableLiveData<Distance> distance = new MutableLiveData<>();
	private MutableLiveData<Consumption> consumption = new MutableLiveData<>();
	private MutableLiveData<Consumption> altConsumption = new MutableLiveData<>();
	private MutableLiveData<Distance> altDistance = new MutableLiveData<>();
	private MutableLiveData<Integer> level = new MutableLiveData<>();
	/**
	 * Starts with no value, so until setUseAltUnits is called every == Boolean.TRUE check fails
	 * and the first value of each pair is used (trip consumption, remaining distance, range value
	 * A).
	 */
	private MutableLiveData<Boolean> useAltUnits = new MutableLiveData<>();

	public CarStatsViewModel()
	{
		carData = ServiceLocator.get(EnergyPresenter.class);
		chargingData = ServiceLocator.get(CarDataManager.class);
		// Seeds instant consumption and range from the services' current values so observers see
		// data before any callback arrives.
		consumption.setValue(chargingData.getInstantConsumption());
		distance.setValue(new Distance(carData.getRange(), carData.getUnit()));

		registerListeners();
		refreshValues();
	}

	/**
	 * Accepts strictly positive values below Integer.MAX_VALUE; 0, negatives and MAX_VALUE make
	 * formatTime show the placeholder string instead.
	 */
	private boolean isValidValue(int value)
	{
		return value > 0 && value < Integer.MAX_VALUE;
	}

	private void refreshValues()
	{
		// Compares by reference against the Boolean.TRUE constant, so a null flag counts as false.
		if (useAltUnits.getValue() == Boolean.TRUE)
		{
			altConsumption.setValue(chargingData.getCurrentConsumption());
			altDistance.setValue(chargingData.getMaxDistance());
			level.setValue(chargingData.getRangeValueB());
		}
		else
		{
			altConsumption.setValue(chargingData.getTripConsumption());
			altDistance.setValue(chargingData.getRemainingDistance());
			level.setValue(chargingData.getRangeValueA());
		}

		// Re-sets the flag to its own value so observers of useAltUnits are notified again after
		// the dependent values have changed.
		useAltUnits.setValue(useAltUnits.getValue());
	}

	private void registerListeners()
	{
		chargingData.setDisplay(this);
		// Only electric cars get the EnergyPresenter listener, so otherwise range updates reach
		// distance only through showDistance.
		if (ServiceLocator.get(CarDataManager.class).isElectric())
		{
			carData.addListener(this);
		}
	}

	private void unregisterListeners()
	{
		chargingData.setDisplay(null);
		carData.removeListener(this);
	}

	@Override
	protected void onCleared()
	{
		unregisterListeners();
		super.onCleared();
	}

	public LiveData<Distance> getDistance()
	{
		return distance;
	}

	public LiveData<Distance> getAltDistance()
	{
		return altDistance;
	}

	public LiveData<Consumption> getConsumption()
	{
		return consumption;
	}

	public LiveData<Consumption> getAltConsumption()
	{
		return altConsumption;
	}

	public LiveData<Integer> getLevel()
	{
		return level;
	}

	public LiveData<Boolean> getUseAltUnits()
	{
		return useAltUnits;
	}

	public void setUseAltUnits(boolean value)
	{
		// The flag is stored first because refreshValues reads it to pick which CarDataManager
		// getters to use.
		useAltUnits.setValue(value);
		refreshValues();
	}

	//
	// EnergyListener
	//

	@Override
	public void onPlugChanged(Plug plug)
	{
	}

	@Override
	public void onChargingModeChanged(ChargingMode chargingMode)
	{
	}

	@Override
	public void onBatteryLevelChanged(BatteryLevelState batteryState)
	{
	}

	@Override
	public void onRangeChanged(int range, Unit unit)
	{
		distance.setValue(new Distance(range, unit));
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
	}

	@Override
	public void onEFlowChanged(EFlowState eflowState, EnergyFlow energyFlow)
	{
	}

	//
	// DisplayListener
	//

	@Override
	public void showDrivingStates(CarDrivingState drivingState1, CarDrivingState drivingState2)
	{
	}

	@Override
	public void showInstantConsumption(Consumption consumption)
	{
		this.consumption.setValue(consumption);
	}

	@Override
	public void showConsumption(Consumption consumption, Consumption fullConsumption)
	{
		// Picks fullConsumption in alternative mode and consumption otherwise; showDistances and
		// showRange follow the same choice between their first and second arguments.
		if (useAltUnits.getValue() == Boolean.TRUE)
		{
			altConsumption.setValue(fullConsumption);
		}
		else
		{
			altConsumption.setValue(consumption);
		}
	}

	@Override
	public void showDistance(Distance distance)
	{
		this.distance.setValue(distance);
	}

	@Override
	public void showDistances(Distance distance1, Distance distance2)
	{
		if (useAltUnits.getValue() == Boolean.TRUE)
		{
			altDistance.setValue(distance2);
		}
		else
		{
			altDistance.setValue(distance1);
		}
	}

	@Override
	public void showRange(int range1, int range2)
	{
		if (useAltUnits.getValue() == Boolean.TRUE)
		{
			level.setValue(range2);
		}
		else
		{
			level.setValue(range1);
		}
	}

	public SpannableStringBuilder formatTime(
			Context ctx, int value, int defaultStringId, int stringId, int hoursId, Typeface font, int fontId)
	{
		// Hours and remainder both fall back to the same placeholder string when the value is
		// invalid.
		String hours
				= isValidValue(value)
				? String.valueOf(TimeUtils.toMinutes(value))
				: ctx.getString(defaultStringId);

		String units = ctx.getString(hoursId);

		String remainder
				= isValidValue(value)
				? String.valueOf(TimeUtils.toRemainderSeconds(value))
				: ctx.getString(defaultStringId);

		// Pads a one-character remainder to two, e.g. 5 becomes 05.
		if (remainder.length() == 1)
		{
			remainder = "0" + remainder;
		}

		// The span offsets assume the formatted string begins with hours immediately followed by
		// units, and the span covers the units plus two further characters. With hours "12" and
		// units "h" it runs from 2 to 5.
		int startUnits = hours.length();
		int endUnits = startUnits + units.length() + 2;
		SpannableStringBuilder sb = new SpannableStringBuilder(ctx.getString(
				stringId,  hours, units, remainder));
		sb.setSpan(new CalligraphyTypefaceSpan(font), startUnits, endUnits,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// getDimensionPixelSize yields pixels, so the size span is created with dip set to false.
		sb.setSpan(new AbsoluteSizeSpan(ctx.getResources().getDimensionPixelSize(fontId), false), startUnits, endUnits,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return sb;
	}
}
