/*
 * Holds the editable state of one charging timer and saves it: time of day, weekdays, repeat flag
 * and profile. loadTimer must be called first, because it fills TimerEditState from the timer
 * found by TimerPresenter and loads its profile. Every later edit rebuilds a copy through
 * buildTimer and compares it with the loaded timer to set the conflict flag. Single-shot timers
 * also carry a planning date, which the day and repeat toggles move to the next matching weekday.
 * saveTimer posts the built timer as a TimerPostRequest through ActionExecutor and reports
 * progress and outcome through the state's LiveData.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Calendar;
import java.util.HashSet;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.charging.request.TimerPostRequest;
import vwg.vw.prerelease.app4entry.time.TimeUtils;
import vwg.vw.prerelease.app4entry.model.ETimer;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;
import vwg.vw.prerelease.app4entry.data.SingleLiveEvent;

public class TimerEditViewModel extends ViewModel
{
	private String error;
	/**
	 * Public so views can observe it through its getters, while this view model writes to its
	 * private LiveData directly.
	 */
	public TimerEditState state = new TimerEditState();

	private final TimerPresenter timerService;

	private ETimer timer;
	private ETimerProfile profile;

	/**
	 * Null while the timer repeats; for a single-shot timer it holds the next occurrence.
	 */
	private Calendar planningDate;

	public TimerEditViewModel()
	{
		timerService = ServiceLocator.get(TimerPresenter.class);
	}

	public String getError()
	{
		return error;
	}

	public void loadTimer(String id)
	{
		timer = timerService.findTimerById(id);
		state.hour.setValue(timer.timerTime.hour);
		state.minute.setValue(timer.timerTime.minute);
		// The weekdays are copied into a new HashSet, so toggles edit this copy and not the loaded
		// timer's collection.
		state.planningDays.setValue(new HashSet<>(timer.timerPlanningDay));
		state.repeat.setValue(timer.isRepeat);

		planningDate = timer.timerPlanningDate;

		// Loading the profile also computes the conflict flag, so it must come after the state and
		// planningDate are set.
		loadProfile(timer.profileId);
	}

	// sets the chosen time and shifts the date by whole weeks so it lies within the coming week
	private void adjustToNextOccurrence(Calendar instance)
	{
		instance.set(Calendar.HOUR_OF_DAY, state.hour.getValue());
		instance.set(Calendar.MINUTE, state.minute.getValue());

		long chosenInMillis = instance.getTimeInMillis();
		long currentInMillis = Calendar.getInstance().getTimeInMillis();

		final int oneWeekInMillis = 7 * 24 * 3600 * 1000;
		// Counts whole weeks between the chosen time and now, rounded down; 10 days apart gives 1.
		int weekDiffCurrent = (int) (Math.abs(chosenInMillis - currentInMillis) / oneWeekInMillis);
		int weeksToAdd;

		// A past time moves forward one week more than the gap, so 3 days ago becomes 4 days
		// ahead. A time more than a week ahead moves back by the gap, so 10 days ahead becomes 3.
		// A time within the coming week is left as is.
		if (chosenInMillis < currentInMillis)
		{
			weeksToAdd = 1 + weekDiffCurrent;
		}
		else
		{
			Calendar.getInstance().add(Calendar.DAY_OF_YEAR, 7);

			if (chosenInMillis > currentInMillis + oneWeekInMillis)
			{
				weeksToAdd = -weekDiffCurrent;
			}
			else
			{
				return;
			}
		}

		instance.add(Calendar.DAY_OF_YEAR, weeksToAdd * 7);
	}

	private void updateConflict()
	{
		// conflict is true whenever isSameAs reports that the edited copy differs from the loaded
		// timer.
		state.conflict.setValue(!timer.isSameAs(buildTimer()));
	}

	/**
	 * Toggles a day of the week. A repeating timer always keeps at least one day, falling back to the current day.
	 * A single shot timer switches to the chosen day, or to the current day when its day is deselected, and its
	 * planning date is moved accordingly.
	 *
	 * @param dow toggles a day of the week
	 */
	public void toggleDay(int dow)
	{
		// checked is true when the day is not yet selected, so the tap selects it.
		boolean checked = !state.planningDays.getValue().contains(dow);

		if (state.repeat.getValue())
		{
			if (checked)
			{
				state.planningDays.getValue().add(dow);
			}
			else
			{
				state.planningDays.getValue().remove(dow);
			}

			// Days are Calendar.DAY_OF_WEEK numbers, Sunday 1 to Saturday 7.
			if (state.planningDays.getValue().isEmpty())
			{
				int current = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
				state.planningDays.getValue().add(current);
			}
		}
		else
		{
			if (checked)
			{
				state.planningDays.getValue().clear();
				state.planningDays.getValue().add(dow);
				planningDate = Calendar.getInstance();
				int today = planningDate.get(Calendar.DAY_OF_WEEK);
				// Days before today map into next week. With today Wednesday (4) and Monday (2)
				// chosen, offset 9 moves the date 5 days ahead. Choosing today keeps the date, and
				// adjustToNextOccurrence pushes it a week on if the time has passed.
				int offset = dow < today ? dow + 7 : dow;
				planningDate.add(Calendar.DAY_OF_YEAR, offset - today);
				adjustToNextOccurrence(planningDate);
			}
			else
			{
				int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
				// Deselecting today's own day on a single-shot timer changes nothing, so exactly
				// one day stays selected.
				if (today != dow)
				{
					state.planningDays.getValue().remove(dow);
					state.planningDays.getValue().add(today);
					planningDate = Calendar.getInstance();
					adjustToNextOccurrence(planningDate);
				}
			}
		}

		// The set is mutated in place, so setValue with the same instance is what notifies
		// observers.
		state.planningDays.setValue(state.planningDays.getValue());

		updateConflict();
	}

	public void toggleRepeat()
	{
		if (!state.repeat.getValue())
		{
			state.repeat.setValue(true);
			// Switching to repeat drops the planning date and keeps the selected days.
			planningDate = null;
		}
		else
		{
			state.repeat.setValue(false);

			planningDate = Calendar.getInstance();
			int today = planningDate.get(Calendar.DAY_OF_WEEK);
			int earliest = Integer.MAX_VALUE;

			for (int dow : state.planningDays.getValue())
			{
				// Picks the nearest upcoming selected day. With today Thursday (5) and days {2, 6}
				// the offsets are 9 and 6, so Friday, one day ahead, wins. An empty set falls back
				// to today.
				int offset = dow < today ? dow + 7 : dow;
				if (offset < earliest)
				{
					earliest = offset;
				}
			}

			if (earliest == Integer.MAX_VALUE)
				earliest = today;

			planningDate.add(Calendar.DAY_OF_YEAR, earliest - today);
			adjustToNextOccurrence(planningDate);

			// Maps offsets above 7 back to a weekday, so 9 becomes Monday (2); the set then holds
			// only that day.
			int dow = earliest > 7 ? earliest - 7 : earliest;
			state.planningDays.getValue().clear();
			state.planningDays.getValue().add(dow);
			state.planningDays.setValue(state.planningDays.getValue());
		}

		updateConflict();
	}

	public void setHour(int hour)
	{
		state.hour.setValue(hour);
		updateConflict();
	}

	public void setMinute(int minute)
	{
		state.minute.setValue(minute);
		updateConflict();
	}

	private HttpAction.ActionListener createSaveCallback()
	{
		return new HttpAction.ActionListener()
		{
			@Override
			public void onError(HttpAction httpAction, AppException e)
			{
				// The message is kept for getError, and conflict is recomputed because saveTimer
				// cleared it.
				error = e.getMessage();
				state.saving.setValue(Boolean.FALSE);
				state.saveError.setValue(Boolean.TRUE);

				updateConflict();
			}

			@Override
			public void onSuccess(HttpAction action)
			{
				// conflict stays false after a successful save.
				state.saving.setValue(Boolean.FALSE);
				state.saveSuccess.setValue(Boolean.TRUE);
			}
		};
	}

	private ETimer buildTimer()
	{
		// Starts from a copy of the loaded timer and overwrites only the edited fields, so all
		// other fields keep their loaded values.
		ETimer timer = this.timer.copy();
		Boolean repeat = state.repeat.getValue();
		// A missing repeat value is saved as false.
		timer.isRepeat = repeat == null ? Boolean.FALSE : repeat;
		timer.profileId = state.profileId.getValue();
		// The built timer holds the state's own weekday set instance, not a copy.
		timer.timerPlanningDay = state.planningDays.getValue();
		timer.timerTime = new TimeUtils.TimeOfDay(state.hour.getValue(), state.minute.getValue());
		timer.timerPlanningDate = planningDate;

		return timer;
	}

	public void saveTimer()
	{
		// already saving -> ignore
		if (state.saving.getValue() != null && state.saving.getValue())
		{
			return;
		}

		state.saving.setValue(Boolean.TRUE);
		state.conflict.setValue(Boolean.FALSE);

		// create and save timer
		ETimer timer = buildTimer();
		HttpAction action = new TimerPostRequest(timer, false);
		action.setListener(createSaveCallback());

		ActionExecutor cl = ServiceLocator.get(ActionExecutor.class);
		cl.submitQueued(action);
	}

	public void loadProfile(String id)
	{
		profile = timerService.findProfileById(id);
		state.profileId.setValue(profile.id);
		state.profileName.setValue(profile.name);
		// The two flags record whether the profile's operations include CHARGE and CLIMATE.
		state.chargeEnabled.setValue(profile.operations.contains(ETimerProfile.Operation.CHARGE));
		state.climateEnabled.setValue(profile.operations.contains(ETimerProfile.Operation.CLIMATE));

		// Resets conflict before recomputing it against the loaded timer.
		state.conflict.setValue(Boolean.FALSE);
		updateConflict();
	}

	/**
	 * Being an inner class, it lets the view model write its private LiveData, while outside code
	 * sees only read-only getters.
	 */
	public class TimerEditState
	{
		private final MutableLiveData<Integer> hour = new MutableLiveData<>();
		private final MutableLiveData<Integer> minute = new MutableLiveData<>();
		private final MutableLiveData<String> profileName = new MutableLiveData<>();
		private final MutableLiveData<String> profileId = new MutableLiveData<>();
		private final MutableLiveData<HashSet<Integer>> planningDays = new MutableLiveData<>();
		private final MutableLiveData<Boolean> repeat = new MutableLiveData<>();
		private final MutableLiveData<Boolean> chargeEnabled = new MutableLiveData<>();

		private final MutableLiveData<Boolean> climateEnabled = new MutableLiveData<>();
		private final MutableLiveData<Boolean> saving = new MutableLiveData<>();
		/**
		 * The save callback sets saveSuccess and saveError, and it only ever sets them to TRUE.
		 */
		private final SingleLiveEvent<Boolean> saveSuccess = new SingleLiveEvent<>();
		private final SingleLiveEvent<Boolean> saveError = new SingleLiveEvent<>();
		private final MutableLiveData<Boolean> conflict = new MutableLiveData<>();

		public LiveData<Boolean> getConflict()
		{
			return conflict;
		}

		public LiveData<Integer> getHour()
		{
			return hour;
		}

		public LiveData<Integer> getMinute()
		{
			return minute;
		}

		public LiveData<HashSet<Integer>> getPlanningDays()
		{
			return planningDays;
		}

		public LiveData<Boolean> getRepeat()
		{
			return repeat;
		}

		public LiveData<String> getProfileId()
		{
			return profileId;
		}

		public LiveData<Boolean> getChargeEnabled()
		{
			return chargeEnabled;
		}

		public LiveData<Boolean> getClimateEnabled()
		{
			return climateEnabled;
		}

		public LiveData<String> getProfileName()
		{
			return profileName;
		}


		public SingleLiveEvent<Boolean> getSaveError()
		{
			return saveError;
		}

		public LiveData<Boolean> getSaving()
		{
			return saving;
		}

		public SingleLiveEvent<Boolean> getSaveSuccess()
		{
			return saveSuccess;
		}
	}
}
