/*
 * Simulates e-mobility data on the energy presenter: recovered-energy samples, stepping through
 * flow states, battery level states and charging modes, plus random charge limits. start() seeds a
 * 30-point recovered-energy history when no stats are stored, installs the callback on the
 * injected UiHandler and posts one message for each code 1 to 6. Each handled code runs its action
 * and reposts the same code with a fixed delay, so six independent loops share one handler.
 * setTimer must be called before start(). The started flag limits this to one run per process.
 */
package vwg.vw.prerelease.app4entry.mock;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.EnergyPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.eflow.AggregatedRecoveredEnergy;
import vwg.vw.prerelease.app4entry.model.eflow.BatteryLevelState;
import vwg.vw.prerelease.app4entry.model.eflow.ChargingMode;
import vwg.vw.prerelease.app4entry.model.eflow.EFlowState;
import vwg.vw.prerelease.app4entry.model.hybrid.EnergyFlow;
import vwg.vw.prerelease.app4entry.scheduler.UiHandler;

public class EFlowSimulator
{
	private static EnergyPresenter controller;
	private static UiHandler timer;
	private static boolean started;

	/**
	 * Indexed 0..29 by createAggregatedEnergy, so the array needs at least 30 entries.
	 */
	private static final int[] energyValues = { 123, 134, 101, 98, 67, 56, 98, 45, 12, 15, 143, 104, 10, 70, 37, 16, 38, 48, 120, 115, 13, 144, 11, 92, 57, 36, 58, 45, 32, 15 };
	private static Random random = new Random();

	private static UiHandler.MessageCallback listener = new UiHandler.MessageCallback()
	{
		@Override
		public void handleMessage(int what, int arg1, int arg2, Object obj)
		{
			// Code to action and repost delay: 1 recovered energy every 5 s, 2 flow state every 5
			// s, 3 battery level every 7 s, 4 charging mode every 15 s, 5 unit check every 15 s, 6
			// charge limit every 3 s.
			switch (what) {
				case 1:
					// nextInt(30) + 1 gives a sample in 1..30.
					final int sample = random.nextInt(30) + 1;
					controller.addRecoveredEnergy(sample);
					scheduleRecoveredEnergy();
					break;

				case 2:
					advanceEnergyFlowState();
					scheduleStateRefresh();
					break;

				case 3:
					advanceBatteryLevelState();
					scheduleBatteryLevelAdvance();
					break;

				case 4:
					advanceChargingMode();
					scheduleChargingModeAdvance();
					break;

				case 5:
					checkDistanceUnit();
					scheduleDistanceUnitCheck(15000);
					break;
				case 6:
					triggerRandomLevel();
					scheduleRandomLevel();
			}
		}
	};

	private static void advanceEnergyFlowState()
	{
		final EFlowState[] states = EFlowState.values();
		final EFlowState current = controller.getEFlowState();

		// Defaulting to the first constant makes the cycle wrap: if the current state is the last
		// one, or matches none at all (null included), the loop leaves this value. With constants
		// A, B and C, A goes to B and C goes back to A.
		EFlowState newState = states[0];

		// The current flow is read and passed back unchanged, so only the state moves.
		EnergyFlow flow = controller.getEnergyFlow();
		for (int i = 0; i < states.length; i++) {
			if (current == states[i] && i < states.length - 1) {
				newState = states[i + 1];
				break;
			}
		}
		controller.setEFlowState(newState, flow);
	}

	static void triggerRandomLevel()
	{
		setRandomBatteryLevel();
	}

	static void scheduleStateRefresh()
	{
		scheduleEnergyFlowAdvance();
	}

	/*
		Sample points one minute apart; those after the 21st lie a further 30 minutes back
	 */
	private static List<AggregatedRecoveredEnergy> createAggregatedEnergy()
	{
		List<AggregatedRecoveredEnergy> energy = new ArrayList<>();

		// One shared base time keeps every offset relative to the same instant.
		final Date now = new Date();

		for (int i = 0; i < 30; i++) {

			final AggregatedRecoveredEnergy sample;
			if (i > 20) {
				// For i = 21 the stamp is now minus 21 min minus 30 min, so 51 min back. i = 20
				// sits 20 min back, which leaves a gap between the two groups. The int products
				// peak at 29*60000 + 1800000 = 3540000 ms, well inside int range, before the long
				// subtraction.
				sample = new AggregatedRecoveredEnergy(EFlowSimulator.energyValues[i], now.getTime() - i * 60 * 1000 - 60 * 30 * 1000);
			}
			else {
				sample = new AggregatedRecoveredEnergy(EFlowSimulator.energyValues[i], now.getTime() - i * 60 * 1000);
			}
			energy.add(sample);
		}
		return energy;
	}

	private static void scheduleRandomLevel()
	{
		timer.sendMessageDelayed(6, 3000);
	}

	private static void scheduleBatteryLevelAdvance()
	{
		timer.sendMessageDelayed(3, 7000);
	}

	private static void scheduleChargingModeAdvance()
	{
		timer.sendMessageDelayed(4, 15000);
	}

	private static void scheduleDistanceUnitCheck(int delay)
	{
		timer.sendMessageDelayed(5, delay);
	}

	private static void scheduleEnergyFlowAdvance()
	{
		timer.sendMessageDelayed(2, 5000);
	}

	private static void scheduleRecoveredEnergy()
	{
		timer.sendMessageDelayed(1, 5000);
	}

	public static void setTimer(UiHandler someTimer)
	{
		EFlowSimulator.timer = someTimer;
	}

	/**
	 * Starts the simulation
	 */
	public static void start()
	{
		if (started) return;
		started = true;

		controller = ServiceLocator.get(EnergyPresenter.class);
		final AppSettings mockSettings = ServiceLocator.get(AppSettings.class);
		// Seeds history only when no energy stats are stored.
		if(mockSettings.getEnergyStats() == null) {
			controller.setHistory(createAggregatedEnergy());
		}

		timer.setCallback(listener);

		// Each schedule call posts the first message of its loop. The distance check first fires
		// after 20 s, then repeats every 15 s.
		scheduleRecoveredEnergy();
		scheduleEnergyFlowAdvance();
		scheduleBatteryLevelAdvance();
		scheduleChargingModeAdvance();
		scheduleDistanceUnitCheck(20000);
		scheduleRandomLevel();
	}

	private static void advanceBatteryLevelState()
	{
		final BatteryLevelState[] values = BatteryLevelState.values();
		final BatteryLevelState current = controller.getBatteryLevel();

		BatteryLevelState newState = values[0];

		for (int i = 0; i < values.length; i++) {
			if (current == values[i] && i < values.length - 1) {
				newState = values[i + 1];
				break;
			}
		}
		controller.setBatteryLevel(newState);
	}

	private static void setRandomBatteryLevel()
	{
		// nextInt(101) yields 0..100 inclusive.
		final int randomLimit = new Random().nextInt(101);
		controller.setChargeLimit(randomLimit);
	}

	private static void advanceChargingMode()
	{
		final ChargingMode[] values = ChargingMode.values();
		// Same wrap-around stepping as advanceEnergyFlowState: the last mode, or an unmatched one,
		// goes back to values()[0].
		final ChargingMode current = controller.getChargingMode();

		ChargingMode newMode = values[0];
		for (int i = 0; i < values.length; i++) {
			if (current == values[i] && i < values.length - 1) {
				newMode = values[i + 1];
				break;
			}
		}
		controller.setChargingMode(newMode);
	}

	// Reads the range and unit; the computed values are not applied
	private static void checkDistanceUnit()
	{
		final int range = controller.getRange() - 1;

		final int rangeToSet;
		if (range != 0) {
			rangeToSet = controller.getRange();
		}

		Unit nuUnit = controller.getUnit();
		if (nuUnit == Unit.KM) {
			nuUnit = Unit.MILES_LONG;
		}
		else {
			nuUnit = Unit.KM;
		}
	}
}
