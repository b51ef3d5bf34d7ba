/*
 * Supplies sample charging timers, timer profiles and power providers, kept in static lists that
 * live for the whole process. Timers are filled on the first getTimers call. Profiles and
 * providers are built on first access by the create or copy methods. createProfile and
 * createPowerProvider append new entries, with ids derived from the list size, to those shared
 * lists. The copy methods return new list objects that still hold the same element objects.
 * getTimers returns the stored list itself.
 */
package vwg.vw.prerelease.app4entry.mock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import vwg.vw.prerelease.app4entry.time.TimeUtils;
import vwg.vw.prerelease.app4entry.model.ETimer;
import vwg.vw.prerelease.app4entry.model.ETimerPowerProvider;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;
import vwg.vw.prerelease.app4entry.model.Unit;

public class TimerSampleData
{
	/**
	 * Null until first needed, unlike timers, which starts as an empty list.
	 */
	private static List<ETimerProfile> profiles;
	private static List<ETimerPowerProvider> powerProviders;
	private static List<ETimer> timers = new ArrayList<>();

	private static void addSampleTimers()
	{
		// The size check stops duplicate samples on repeated calls. If a caller empties the list
		// returned by getTimers, the next call refills it with the three samples.
		if (timers.size() != 0) {
			return;
		}
		final ETimer timer011 = new ETimer();
		timer011.id = "id1";
		timer011.name = "Timer 1";
		// parseDate returns null when parsing fails, so a planning date can be null.
		timer011.timerPlanningDate = parseDate("01.06.2017");
		timer011.timerPlanningDay = new HashSet<>();
		timer011.timerPlanningDay.add(2);
		timer011.timerTime = new TimeUtils.TimeOfDay(12, 0);
		timer011.isRepeat = false;
		timer011.isActive = true;
		timer011.profileId = "profile_id_1";

		final ETimer timer012 = new ETimer();
		timer012.id = "id2";
		timer012.name = "Timer 2";
		timer012.timerPlanningDate = parseDate("26.05.2017");
		timer012.timerPlanningDay = new HashSet<>();
		timer012.timerPlanningDay.add(4);
		timer012.timerTime = new TimeUtils.TimeOfDay(10, 0);
		timer012.isRepeat = false;
		timer012.isActive = true;
		timer012.profileId = "profile_id_2";

		final ETimer timer013 = new ETimer();
		timer013.id = "id3";
		timer013.name = "Timer 3";
		timer013.timerPlanningDate = parseDate("23.05.2017");
		timer013.timerPlanningDay = new HashSet<>();
		timer013.timerPlanningDay.add(1);
		timer013.timerPlanningDay.add(2);
		timer013.timerPlanningDay.add(4);
		timer013.timerTime = new TimeUtils.TimeOfDay(5, 30);
		timer013.isRepeat = true;
		timer013.isActive = true;
		timer013.profileId = "profile_id_3";

		timers.add(timer011);
		timers.add(timer012);
		timers.add(timer013);
	}

	public static ETimerPowerProvider createPowerProvider()
	{
		if (powerProviders == null) {
			powerProviders = getPowerProviders();
		}
		final ETimerPowerProvider powerProvider = new ETimerPowerProvider();
		// The id comes only from the current list size. With the seven sample providers, the first
		// created provider gets "id8" and the next "id9". Nothing checks these ids against
		// existing ones.
		powerProvider.id = "id" + (powerProviders.size() + 1);
		powerProviders.add(powerProvider);
		return powerProvider;
	}

	public static ETimerProfile createProfile()
	{
		// The provider list is built first so the createPowerProvider call below sees an
		// initialized list.
		if (powerProviders == null) {
			powerProviders = getPowerProviders();
		}
		if (profiles == null) {
			profiles = getProfiles();
		}
		final ETimerProfile profile = new ETimerProfile();
		profile.id = "id" + (profiles.size() + 1);
		profiles.add(profile);
		// Each new profile also appends one new provider, so one call grows both lists by one. On
		// a first call both new entries get "id8", because each sample list holds seven items.
		createPowerProvider();
		return profile;
	}

	private static List<ETimerPowerProvider> getPowerProviders()
	{
		List<ETimerPowerProvider> providerList = new ArrayList<>();

		ETimerPowerProvider provider1 = new ETimerPowerProvider();
		provider1.name = "Provider 0";
		provider1.id = "provider_id_0";
		provider1.preferredTimeStart = new TimeUtils.TimeOfDay(20, 0);
		// This window ends at an earlier clock time than it starts, so it runs past midnight. Code
		// that reads these windows has to handle that case.
		provider1.preferredTimeEnd = new TimeUtils.TimeOfDay(4, 0);
		providerList.add(provider1);

		ETimerPowerProvider provider2 = new ETimerPowerProvider();
		provider2.name = "Provider 1";
		provider2.id = "provider_id_1";
		provider2.preferredTimeStart = new TimeUtils.TimeOfDay(20, 0);
		provider2.preferredTimeEnd = new TimeUtils.TimeOfDay(5, 0);
		providerList.add(provider2);

		ETimerPowerProvider provider3 = new ETimerPowerProvider();
		provider3.name = "Provider 2";
		provider3.id = "provider_id_2";
		provider3.preferredTimeStart = new TimeUtils.TimeOfDay(3, 0);
		provider3.preferredTimeEnd = new TimeUtils.TimeOfDay(9, 0);
		providerList.add(provider3);

		ETimerPowerProvider provider4 = new ETimerPowerProvider();
		provider4.name = "Provider 3";
		provider4.id = "provider_id_3";
		// Providers 3 to 6 share this identical window and differ only in name and id.
		provider4.preferredTimeStart = new TimeUtils.TimeOfDay(14, 56);
		provider4.preferredTimeEnd = new TimeUtils.TimeOfDay(23, 5);
		providerList.add(provider4);

		ETimerPowerProvider provider5 = new ETimerPowerProvider();
		provider5.name = "Provider 4";
		provider5.id = "provider_id_4";
		provider5.preferredTimeStart = new TimeUtils.TimeOfDay(14, 56);
		provider5.preferredTimeEnd = new TimeUtils.TimeOfDay(23, 5);
		providerList.add(provider5);

		ETimerPowerProvider provider6 = new ETimerPowerProvider();
		provider6.name = "Provider 5";
		provider6.id = "provider_id_5";
		provider6.preferredTimeStart = new TimeUtils.TimeOfDay(14, 56);
		provider6.preferredTimeEnd = new TimeUtils.TimeOfDay(23, 5);
		providerList.add(provider6);

		ETimerPowerProvider provider7 = new ETimerPowerProvider();
		provider7.name = "Provider 6";
		provider7.id = "provider_id_6";
		provider7.preferredTimeStart = new TimeUtils.TimeOfDay(14, 56);
		provider7.preferredTimeEnd = new TimeUtils.TimeOfDay(23, 5);
		providerList.add(provider7);

		return providerList;
	}

	private static List<ETimerProfile> getProfiles()
	{
		List<ETimerProfile> timerProfiles = new ArrayList<>();

		final ETimerProfile profile1 = new ETimerProfile();
		profile1.id = "defautl_profile_position";
		profile1.name = "Default profile";
		timerProfiles.add(profile1);

		// Fields set below cover the minimum, target, climate and provider settings. The later
		// profiles set only a few fields and leave the rest at their defaults.
		final ETimerProfile profile2 = new ETimerProfile();

		profile2.name = "Location 1";
		profile2.id = "profile_id_1";
		profile2.targetDuration = 50;
		profile2.operations.add(ETimerProfile.Operation.CHARGE);
		profile2.operations.add(ETimerProfile.Operation.CLIMATE);
		profile2.minLevel = 20;
		profile2.minRange = 120;
		profile2.maxCurrent = 5;
		profile2.minType = ETimerProfile.MinType.RANGE;
		profile2.rangeUnit = Unit.KM;

		profile2.targetLevel = 80;
		profile2.targetRange = 240;
		profile2.targetingType = ETimerProfile.TargetingType.RANGE;
		profile2.temperature = 15;
		profile2.temperatureHoldingTimeBattery = 30;
		profile2.temperatureHoldingTimePlug = 100;
		profile2.temperatureLeadTime = 80;
		profile2.temperatureUnit = Unit.CELSIUS;

		profile2.powerProviderId = "provider_id_1";
		profile2.operations.add(ETimerProfile.Operation.CLIMATE);

		timerProfiles.add(profile2);

		final ETimerProfile profile3 = new ETimerProfile();
		profile3.id = "profile_id_2";
		profile3.name = "Location 2";
		profile3.targetDuration = 50;
		profile3.operations.add(ETimerProfile.Operation.CHARGE);
		profile3.minLevel = 30;
		profile3.minRange = 100;
		profile3.maxCurrent = 30;
		profile3.minType = ETimerProfile.MinType.LEVEL;
		profile3.rangeUnit = Unit.MILES;
		profile3.targetLevel = 50;
		profile3.targetRange = 240;
		profile3.targetingType = ETimerProfile.TargetingType.LEVEL;
		profile3.temperature = 100;
		profile3.temperatureHoldingTimeBattery = 30;
		profile3.temperatureHoldingTimePlug = 100;
		profile3.temperatureLeadTime = 80;
		profile3.temperatureUnit = Unit.KELVIN;
		profile3.powerProviderId = "provider_id_2";

		timerProfiles.add(profile3);

		final ETimerProfile profile4 = new ETimerProfile();
		profile4.id = "profile_id_3";
		profile4.name = "Location 3";
		profile4.maxCurrent = 5;
		profile4.targetLevel = 50;
		profile4.operations.add(ETimerProfile.Operation.CLIMATE);

		timerProfiles.add(profile4);

		final ETimerProfile profile5 = new ETimerProfile();
		profile5.id = "profile_id_4";
		profile5.name = "Location 4 test very large string should ellipsize";
		profile5.maxCurrent = 5;
		profile5.targetLevel = 50;

		timerProfiles.add(profile5);

		final ETimerProfile profile6 = new ETimerProfile();
		profile6.id = "profile_id_5";
		profile6.name = "Location 5 very large string with icons should ellipsize ";
		profile6.maxCurrent = 5;
		profile6.targetLevel = 50;
		profile6.operations.add(ETimerProfile.Operation.CLIMATE);
		profile6.operations.add(ETimerProfile.Operation.CHARGE);

		timerProfiles.add(profile6);

		final ETimerProfile profile7 = new ETimerProfile();
		profile7.id = "profile_id_6";
		profile7.name = "Location 6 medium sized ";
		profile7.maxCurrent = 5;
		profile7.targetLevel = 50;
		profile7.operations.add(ETimerProfile.Operation.CLIMATE);
		profile7.operations.add(ETimerProfile.Operation.CHARGE);

		timerProfiles.add(profile7);
		return timerProfiles;
	}

	public static List<ETimer> getTimers()
	{
		addSampleTimers();
		// Callers get the stored list itself, so any change they make persists for later getTimers
		// calls.
		return timers;
	}

	public static List<ETimerPowerProvider> copyPowerProviders()
	{
		if (powerProviders == null) {
			powerProviders = getPowerProviders();
		}
		// Adding to or removing from the returned copy leaves the stored list alone, but edits to
		// the provider objects inside it are shared.
		return new ArrayList<>(powerProviders);
	}

	public static List<ETimerProfile> copyProfiles()
	{
		if (profiles == null) {
			profiles = getProfiles();
		}
		// Same copying rule as copyPowerProviders: the list is new, but the profile objects in it
		// are the stored ones.
		return new ArrayList<>(profiles);
	}

	private static Calendar parseDate(String date)
	{
		try {
			// Calendar.getInstance uses the default time zone and locale. setTime then replaces
			// its current time with the parsed day at midnight.
			final Calendar timerPlanningDate = Calendar.getInstance();
			timerPlanningDate.setTime(new SimpleDateFormat("dd.MM.yy", Locale.getDefault()).parse(date));
			return timerPlanningDate;
		}
		catch (ParseException e) {
			return null;
		}
	}
}
