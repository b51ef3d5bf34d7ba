/*
 * Converts engine data from CarDataManager into three LiveData values a view can observe: engine
 * speed, a coolant temperature shaped like a gauge reading, and the temperature unit. The
 * constructor fills all three from the active engine and then registers as an engine listener, and
 * onCleared unregisters it. Each update passes the raw coolant reading through a piecewise curve
 * chosen by unit and by whether the manager reports the coolant as rising. It then rounds the
 * result to the nearest multiple of 5.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.car.CarEngine;

public class EngineTemperatureViewModel extends ViewModel implements CarDataManager.EngineListener {
	private CarDataManager carEngine;
	private MutableLiveData<Integer> engineSpeed;
	private MutableLiveData<Integer> temperature;
	private MutableLiveData<Unit> temperatureUnit;

	public EngineTemperatureViewModel() {
		this.carEngine = ServiceLocator.get(CarDataManager.class);
		updateFromEngine(this.carEngine.getActiveEngine());
		observeEngine();
	}

	/**
	 * Each post method creates its LiveData on first use; the constructor's initial update runs
	 * all three, so the getters return non-null objects afterwards.
	 */
	private void postEngineSpeed(int newEngineSpeed) {
		if (this.engineSpeed == null) {
			this.engineSpeed = new MutableLiveData<>();
		}
		this.engineSpeed.setValue(Integer.valueOf(newEngineSpeed));
	}

	private void postUnit(Unit unit) {
		if (this.temperatureUnit == null) {
			this.temperatureUnit = new MutableLiveData<>();
		}
		this.temperatureUnit.setValue(unit);
	}

	private void postTemperature(int newTemperature) {
		if (this.temperature == null) {
			this.temperature = new MutableLiveData<>();
		}
		this.temperature.setValue(Integer.valueOf(newTemperature));
	}

	private void observeEngine() {
		this.carEngine.addEngineListener(this);
	}

	private void stopObserving() {
		this.carEngine.removeEngineListener(this);
	}

	private void updateFromEngine(CarEngine engine) {
		float coolantTemperature = engine.coolantTemperature;
		Unit newUnit = engine.coolantTemperatureUnit;
		// The rising flag is read from the manager, not from the engine passed in.
		int newTemperature = toDisplayTemperature(coolantTemperature, newUnit, this.carEngine.isCoolantRising());
		postUnit(newUnit);
		postTemperature(newTemperature);
		postEngineSpeed(engine.engineSpeed);
	}

	@Override
	protected void onCleared() {
		stopObserving();
		super.onCleared();
	}

	public MutableLiveData<Integer> getEngineSpeed() {
		return this.engineSpeed;
	}

	public MutableLiveData<Integer> getTemperature() {
		return this.temperature;
	}

	public MutableLiveData<Unit> getTemperatureUnit() {
		return this.temperatureUnit;
	}

	/**
	 * Updates go through setValue, so engine callbacks have to arrive on the main thread.
	 */
	@Override
	public void onEngineChanged(CarEngine newEngine) {
		updateFromEngine(newEngine);
	}

	// Maps the raw coolant reading onto the value shown by the gauge, piece by piece.
	private float fuzzyCelsius(float car_actual, boolean rising) {
		// Example: 60 maps to 60 * 1.6 - 30 = 66, and anything above 75 up to 107 shows 90.
		// Between 120 and 124 the direction decides: 122 rising gives 122 * 2 - 124 = 120, while
		// 122 not rising holds at 125. Above 124 the reading passes through unchanged.
		if (car_actual <= 50.0f) {
			return car_actual;
		}
		if (car_actual <= 75.0f) {
			return (float) (car_actual * 1.600000023841858 - 30.0);
		}
		if (car_actual <= 107.0f) {
			return 90.0f;
		}
		if (car_actual <= 120.0f || (rising && car_actual < 124.0f)) {
			return (car_actual * 2.0f) - 124.0f;
		}
		if (!rising && car_actual <= 124.0f) {
			return 125.0f;
		}
		return car_actual;
	}

	private float fuzzyFahrenheit(float car_actual, boolean rising) {
		if (car_actual <= 122.0f) {
			return car_actual;
		}
		// Same shape as the Celsius curve with Fahrenheit bounds; for example 150 gives 150 * 1.6
		// - 73.2 = 166.8.
		if (car_actual <= 167.0f) {
			return (float) (car_actual * 1.6 - 73.2);
		}
		if (car_actual <= 225.0f) {
			return 195.0f;
		}
		if (car_actual <= 248.0f || (rising && car_actual < 255.0f)) {
			return (float) (car_actual * 2.0 - 255.2);
		}
		if (!rising && car_actual <= 255.0f) {
			return 257.0f;
		}
		return car_actual;
	}

	/**
	 * Any unit other than FAHRENHEIT is treated as Celsius, and the int cast truncates toward
	 * zero, so 166.8 becomes 166.
	 */
	protected int fuzzyTemperature(float value, Unit unit, boolean rising) {
		switch (unit) {
			case FAHRENHEIT:
				return (int) fuzzyFahrenheit(value, rising);
			default:
				return (int) fuzzyCelsius(value, rising);
		}
	}

	/**
	 * Dividing as double lets Math.round round to the nearest step instead of truncating: 166 / 5
	 * = 33.2 rounds to 33, giving 165, while 68 / 5 = 13.6 rounds to 14, giving 70.
	 */
	private int roundToMultiple(int value, int multiple) {
		return (int) Math.round(value / ((double) multiple)) * multiple;
	}

	protected int toDisplayTemperature(float coolantTemperature, Unit coolantTemperatureUnit, boolean rising) {
		// A reading equal to Float.MAX_VALUE skips the curve and the rounding and is passed on as
		// Integer.MAX_VALUE.
		if (coolantTemperature == Float.MAX_VALUE) {
			return Integer.MAX_VALUE;
		}
		int fuzzyValue = fuzzyTemperature(coolantTemperature, coolantTemperatureUnit, rising);
		int roudedValue = roundToMultiple(fuzzyValue, 5);
		String.format("received value is %f, fuzzyValue is %d, rounded: %d", Float.valueOf(coolantTemperature),
				Integer.valueOf(fuzzyValue), Integer.valueOf(roudedValue));
		return roudedValue;
	}
}
