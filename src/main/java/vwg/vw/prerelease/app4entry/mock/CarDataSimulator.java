/*
 * Feeds random vehicle readings into the car data manager and the energy presenter so the app can
 * run without a real vehicle. start() looks up both services, installs the message callback on the
 * injected UiHandler and posts message 2 with a 20 s delay. Each delivery of message 2 sends one
 * batch of consumption, distance, range and speed values, then posts message 2 again for 15 s
 * later. setTimer must be called before start(), because start and every reschedule use the timer
 * field. All state is static, so the started flag allows only one simulation per process.
 */
package vwg.vw.prerelease.app4entry.mock;

import java.util.Random;

import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.EnergyPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.car.CarDrivingState;
import vwg.vw.prerelease.app4entry.model.car.Consumption;
import vwg.vw.prerelease.app4entry.model.car.Distance;
import vwg.vw.prerelease.app4entry.scheduler.UiHandler;

public class CarDataSimulator
{
	/**
	 * Assigned only in start(), so every send method depends on start() having run first.
	 */
	private static CarDataManager carService;
	private static EnergyPresenter vehicleController;
	private static UiHandler timer;
	private static boolean started;

	private static Random random = new Random();

	private static UiHandler.MessageCallback listener = new UiHandler.MessageCallback()
	{
		@Override
		public void handleMessage(int what, int arg1, int arg2, Object obj)
		{
			// Other message codes are ignored and do not reschedule, so only message 2 keeps the
			// loop alive.
			if (what != 2 ) return;

			sendConsumptions();

			sendSingleConsumption();

			sendDistances();

			sendDistanceUpdate();

			sendRangeLimits();

			sendDrivingState();

			// Reposting after the batch keeps a single chain of messages: start posts once, and
			// each handled message posts exactly one successor.
			scheduleTask(15000);
		}
	};

	/**
	 * Package-level entry for a one-off distance push outside the 15 s cycle; it needs start() to
	 * have assigned carService first.
	 */
	static void triggerDistanceUpdate()
	{
		sendDistanceUpdate();
	}

	private static void	sendConsumptions()
	{
		final Consumption consumptionTotal = new Consumption();
		// nextInt(50) gives 0..49, so adding 1 keeps every consumption in 1..50 and never zero.
		consumptionTotal.value = random.nextInt(50) + 1;
		consumptionTotal.unit = Unit.L_PER_100KM;

		final Consumption consumptionRecent = new Consumption();
		consumptionRecent.value = random.nextInt(50) + 1;
		// The recent value takes its unit from the total so the pair handed to setConsumption
		// always agrees.
		consumptionRecent.unit = consumptionTotal.unit;

		carService.setConsumption(consumptionTotal, consumptionRecent);
	}

	private static void	sendSingleConsumption()
	{
		final Consumption consumption = new Consumption();
		consumption.value = random.nextInt(50) + 1;
		consumption.unit = Unit.L_PER_100KM;

		carService.setInstantConsumption(consumption);
	}

	private static void sendDrivingState()
	{
		final CarDrivingState drivingState1 = new CarDrivingState();
		// Speeds fall in 1..200 for the first state and 1..150 for the second, both in the same
		// unit.
		drivingState1.vehicleSpeed = random.nextInt(200) + 1;
		drivingState1.vehicleSpeedUnit = Unit.KM_PER_H;

		final CarDrivingState drivingState2 = new CarDrivingState();
		drivingState2.vehicleSpeed = random.nextInt(150) + 1;
		drivingState2.vehicleSpeedUnit = drivingState1.vehicleSpeedUnit;

		carService.setDrivingStates(drivingState1, drivingState2);
	}

	private static void sendDistanceUpdate()
	{
		Distance totalDistance = new Distance();
		totalDistance.value = random.nextInt(200) + 1;
		totalDistance.valueUnit = Unit.KM;
		totalDistance.averageVehicleSpeed = random.nextInt(100) + 1;
		totalDistance.averageVehicleSpeedUnit = Unit.KM_PER_H;

		// The range mirrors the distance value only for electric cars, while setDistance below
		// runs in every case.
		if ( carService.isElectric() ) {
			vehicleController.setRange(totalDistance.value, totalDistance.valueUnit);
		}

		carService.setDistance(totalDistance);

	}

	private static void sendRangeLimits()
	{
		// The two limits are drawn independently (1..500 and 1..600), so either one may be the
		// larger.
		int newRangeValue1 = random.nextInt(500) + 1;
		int newRangeValue2 = random.nextInt(600) + 1;
		carService.setRangeValues(newRangeValue1, newRangeValue2);
	}

	private static void sendDistances()
	{
		final Distance resetDistance = new Distance();
		resetDistance.value = random.nextInt(400) + 1;
		resetDistance.valueUnit = Unit.KM;
		resetDistance.averageVehicleSpeed = random.nextInt(200) + 1;
		resetDistance.averageVehicleSpeedUnit = Unit.KM_PER_H;

		final Distance singleTripDistance = new Distance();
		singleTripDistance.value = random.nextInt(500) + 1;
		singleTripDistance.valueUnit = resetDistance.valueUnit;
		singleTripDistance.averageVehicleSpeed = random.nextInt(200) + 1;
		singleTripDistance.averageVehicleSpeedUnit = resetDistance.averageVehicleSpeedUnit;

		carService.setRemainingDistances(resetDistance, singleTripDistance);
	}

	private static void scheduleTask(int millisTotal)
	{
		// Message code 2 here must match the check in the listener, or the loop stops after one
		// round.
		timer.sendMessageDelayed(2, millisTotal);
	}

	public static void setTimer(UiHandler someTimer)
	{
		CarDataSimulator.timer = someTimer;
	}

	/**
	 * Starts the simulation
	 */
	public static void start()
	{
		// A repeated call returns here, so the services are not looked up again and no second
		// message chain starts.
		if (started) return;
		started = true;

		carService = ServiceLocator.get(CarDataManager.class);
		vehicleController = ServiceLocator.get(EnergyPresenter.class);

		timer.setCallback(listener);

		scheduleTask(20000);
	}
}
