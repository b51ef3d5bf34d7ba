/*
 * Edits one timer profile together with the preferred charging time of its power provider, and
 * saves the result. loadProfile or createProfile must run first: they set profile and
 * powerProvider and fill EditState through refreshState, and the setters, buildProfile and
 * buildPowerProvider read those values. Each setter writes one LiveData and recomputes hasChanges
 * by building candidate copies from the state and comparing them with the loaded ones. save
 * submits one operation to the OperationRegistry. A new profile is created first, then the
 * completion handler swaps in the created profile and queues the update, so creating takes two
 * operations.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Arrays;
import java.util.List;

import vwg.vw.prerelease.app4entry.charging.request.ProfileDeleteRequest;
import vwg.vw.prerelease.app4entry.charging.request.PowerProviderPostRequest;
import vwg.vw.prerelease.app4entry.charging.request.ProfileUpdateRequest;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.ActionQueue;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ETimerPresenter;
import vwg.vw.prerelease.app4entry.control.Operation;
import vwg.vw.prerelease.app4entry.control.OperationRegistry;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.data.SingleLiveEvent;
import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.model.DefaultValues;
import vwg.vw.prerelease.app4entry.model.ETimer;
import vwg.vw.prerelease.app4entry.model.ETimerPowerProvider;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;
import vwg.vw.prerelease.app4entry.time.TimeUtils;

public class TimerProfileEditViewModel extends ViewModel {
	/**
	 * Allowed max current values; both tables must stay sorted ascending because they are searched
	 * with Arrays.binarySearch.
	 */
	private static final int[] LEVELS_STANDARD = new int[] { 5, 10, 13, 16 };
	private static final int[] LEVELS_EXTENDED = new int[] { 5, 10, 13, 32 };
	/**
	 * Provider taken from the repository when the view model is built; buildProfile falls back to
	 * it when the preferred time is not in use, and hasPowerProviderChanged compares against its
	 * id.
	 */
	private final ETimerPowerProvider initialProvider;
	private ETimerProfile profile;
	private ETimerPowerProvider powerProvider;
	private boolean creating;
	private String errorMessage;
	/**
	 * Registry id of the save operation in flight; 0 means none, which lets enqueueOperation
	 * submit a new one.
	 */
	private int saveOperationId;
	public final EditState state;
	private final TimerPresenter timerRepository;

	/**
	 * Holds every editable field as LiveData, exposed through read-only LiveData getters, except
	 * finished and error, which are SingleLiveEvent values for one-off outcomes.
	 */
	public static class EditState {
		private final MutableLiveData<String> name = new MutableLiveData<>();
		private final MutableLiveData<String> secondaryName = new MutableLiveData<>();
		private final MutableLiveData<Boolean> charge = new MutableLiveData<>();
		private final MutableLiveData<Boolean> climate = new MutableLiveData<>();
		private final MutableLiveData<Boolean> hasChanges = new MutableLiveData<>();
		private final MutableLiveData<Boolean> providerChanged = new MutableLiveData<>();
		private final MutableLiveData<Integer> startHour = new MutableLiveData<>();
		private final MutableLiveData<Integer> startMinute = new MutableLiveData<>();
		private final MutableLiveData<Integer> endHour = new MutableLiveData<>();
		private final MutableLiveData<Integer> endMinute = new MutableLiveData<>();
		private final MutableLiveData<Integer> targetLevel = new MutableLiveData<>();
		private final MutableLiveData<Integer> maxCurrent = new MutableLiveData<>();
		private final MutableLiveData<Boolean> saving = new MutableLiveData<>();
		private final SingleLiveEvent<Boolean> finished = new SingleLiveEvent<>();
		private final SingleLiveEvent<Boolean> error = new SingleLiveEvent<>();

		public SingleLiveEvent<Boolean> getError() {
			return this.error;
		}

		public LiveData<Boolean> getSaving() {
			return this.saving;
		}

		public SingleLiveEvent<Boolean> getFinished() {
			return this.finished;
		}

		public LiveData<Boolean> getHasChanges() {
			return this.hasChanges;
		}

		public LiveData<Integer> getMaxCurrent() {
			return this.maxCurrent;
		}

		public LiveData<Integer> getTargetLevel() {
			return this.targetLevel;
		}

		public LiveData<Integer> getStartHour() {
			return this.startHour;
		}

		public LiveData<Integer> getStartMinute() {
			return this.startMinute;
		}

		public LiveData<Boolean> getProviderChanged() {
			return this.providerChanged;
		}

		public LiveData<Integer> getEndHour() {
			return this.endHour;
		}

		public LiveData<Integer> getEndMinute() {
			return this.endMinute;
		}

		public LiveData<Boolean> getCharge() {
			return this.charge;
		}

		public LiveData<Boolean> getClimate() {
			return this.climate;
		}

		public LiveData<String> getName() {
			return this.name;
		}
	}

	/**
	 * True only when the profile names a provider id that is non-empty, not
	 * DefaultValues.UNKNOWN_ID, and different from the initial provider's id; refreshState turns
	 * this into the providerChanged flag.
	 */
	private boolean hasPowerProviderChanged() {
		return !TextUtils.isEmpty(this.profile.powerProviderId) &&
				!this.profile.powerProviderId.equals(DefaultValues.UNKNOWN_ID) &&
				!this.profile.powerProviderId.equals(this.initialProvider.id);
	}
	/**
	 * Created in the constructor and attached to each save operation before submission, so
	 * completion reaches onOperationDone.
	 */
	@SuppressLint("LogNotTimber")
	private final Operation.OperationListener operationListener;

	private void onLongOperationStateChanged(Operation operation) {
		String message = "onLongOperationStateChanged: " + operation;
		onOperationDone(operation);
	}

	/**
	 * Copies the loaded profile and provider into the state; every value that buildProfile and
	 * buildPowerProvider unbox is set here.
	 */
	private void refreshState() {
		this.state.secondaryName.setValue(this.profile.id);
		this.state.name.setValue(this.profile.name);
		this.state.charge.setValue(this.profile.operations.contains(ETimerProfile.Operation.CHARGE));
		this.state.climate.setValue(this.profile.operations.contains(ETimerProfile.Operation.CLIMATE));
		this.state.providerChanged.setValue(hasPowerProviderChanged());
		this.state.startHour.setValue(this.powerProvider.preferredTimeStart.hour);
		this.state.startMinute.setValue(this.powerProvider.preferredTimeStart.minute);
		this.state.endHour.setValue(this.powerProvider.preferredTimeEnd.hour);
		this.state.endMinute.setValue(this.powerProvider.preferredTimeEnd.minute);
		this.state.targetLevel.setValue(this.profile.targetLevel);
		// A max current of 0 or Integer.MAX_VALUE is shown as the highest level of the active
		// table, for example 16 with the standard levels.
		if (this.profile.maxCurrent == 0 || this.profile.maxCurrent == Integer.MAX_VALUE) {
			this.state.maxCurrent.setValue(getMaxLevel());
		} else {
			this.state.maxCurrent.setValue(this.profile.maxCurrent);
		}
	}

	private void queueSave() {
		Operation saveOperation;
		ETimerProfile newProfile = buildProfile();

		// A profile not yet created is submitted as an ETimerPresenter operation carrying only the
		// name; the field edits are saved by the operation queued once it finishes.
		if (this.creating) {
			saveOperation = new ETimerPresenter(newProfile.name);
		} else {
			// For an existing profile, the profile update and the provider schedule post run as
			// one queued operation, each pairing the loaded values with the edited ones.
			ActionQueue aq = new ActionQueue(ServiceLocator.get(ActionExecutor.class));
			aq.enqueue(new ProfileUpdateRequest(this.profile, newProfile));
			aq.enqueue(new PowerProviderPostRequest(this.powerProvider, buildPowerProvider()));
			saveOperation = aq;
		}
		enqueueOperation(saveOperation);
	}

	@SuppressLint("LogNotTimber")
	private void enqueueOperation(Operation saveOperation) {
		Operation activeOp = null;
		// If the stored id still resolves to an operation in the registry, the new operation is
		// not submitted.
		if (this.saveOperationId != 0) {
			activeOp = ServiceLocator.get(OperationRegistry.class).getOperation(this.saveOperationId);
		}
		if (activeOp == null) {
			// The listener is attached before submission, and the returned id is the one
			// onOperationDone later removes.
			saveOperation.addListener(this.operationListener);
			this.saveOperationId = ServiceLocator.get(OperationRegistry.class).submitOperation(saveOperation);
		} else {
			String message = "Profile save operation already exist: " + activeOp;
		}
	}

	private void updateHasChanges() {
		// Counts as changed when either the profile or the provider's schedule differs from what
		// the state would build now.
		this.state.hasChanges.setValue(!this.profile.isSameAs(buildProfile()) || !this.powerProvider.isSameSchedule(buildPowerProvider()));
	}

	public static int getMaxLevel() {
		int[] levels = getLevels();
		return levels[levels.length - 1];
	}

	/**
	 * Returns -1 for any value not in the table.
	 */
	public static int findLevelIndex(int[] levels, int value) {
		// binarySearch returns a negative insertion point for absent values, which becomes -1;
		// with the standard table, 12 yields -1 and 13 yields 2.
		int index = Arrays.binarySearch(levels, value);
		return index < 0 ? -1 : index;
	}

	public static int[] getLevels() {
		// The tables differ only in their top level, 32 instead of 16, so getMaxLevel depends on
		// isEvRangeEnabled at the moment of the call.
		if (ServiceLocator.get(CarDataManager.class).isEvRangeEnabled()) {
			return LEVELS_EXTENDED;
		}
		return LEVELS_STANDARD;
	}

	public static int getMinLevel() {
		return getLevels()[0];
	}

	private ETimerPowerProvider getOrDefaultProvider() {
		// During construction initialProvider is not yet assigned and reads null, so the
		// constructor stores the repository's provider; after that the stored one is returned.
		if (this.initialProvider == null) {
			return this.timerRepository.getPowerProvider();
		}
		return this.initialProvider;
	}

	private ETimerPowerProvider buildPowerProvider() {
		// Only the preferred start and end times differ from the loaded provider; the four Integer
		// values are unboxed and must already be set.
		ETimerPowerProvider result = this.powerProvider.copy();
		result.preferredTimeStart = new TimeUtils.TimeOfDay(this.state.startHour.getValue(), this.state.startMinute.getValue());
		result.preferredTimeEnd = new TimeUtils.TimeOfDay(this.state.endHour.getValue(), this.state.endMinute.getValue());
		return result;
	}

	private ETimerProfile buildProfile() {
		ETimerProfile result = this.profile.copy();
		result.name = this.state.name.getValue();
		// setValue with a boolean autoboxes to the cached Boolean.TRUE, so the identity check
		// matches a true flag and treats null as false.
		if (this.state.charge.getValue() == Boolean.TRUE) {
			result.operations.add(ETimerProfile.Operation.CHARGE);
		} else {
			result.operations.remove(ETimerProfile.Operation.CHARGE);
		}
		if (this.state.climate.getValue() == Boolean.TRUE) {
			result.operations.add(ETimerProfile.Operation.CLIMATE);
		} else {
			result.operations.remove(ETimerProfile.Operation.CLIMATE);
		}
		result.targetLevel = this.state.targetLevel.getValue();
		result.maxCurrent = this.state.maxCurrent.getValue();
		// With the preferred time in use the edited provider is attached, otherwise the initial
		// one, and the id is taken from whichever was chosen.
		result.powerProvider = this.state.providerChanged.getValue() == Boolean.TRUE ? buildPowerProvider() : getOrDefaultProvider();
		result.powerProviderId = result.powerProvider.id;
		return result;
	}

	@SuppressLint("LogNotTimber")
	private void onOperationDone(Operation operation) {
		// Only the DONE state is handled; any other state leaves everything unchanged.
		switch (operation.getState()) {
			case DONE:
				if (operation.getError() != null) {
					String message = "Error while saving profile: " + operation.getError();
					this.errorMessage = operation.getError().toString();
					this.state.saving.setValue(Boolean.FALSE);
					// hasChanges is recomputed because save cleared it, so the view can offer
					// saving again.
					this.state.error.setValue(Boolean.TRUE);
					updateHasChanges();
				} else {
					// Success of the create step: creating is reset so queueSave now builds the
					// update queue, and saveOperationId is zeroed so enqueueOperation accepts it.
					// The method then returns before the registry removal below.
					if (operation instanceof ETimerPresenter) {
						this.creating = false;
						this.saveOperationId = 0;
						this.profile = ((ETimerPresenter) operation).getSelectedProfile();
						this.powerProvider = this.timerRepository.findProviderForProfile(this.profile);
						queueSave();
						return;
					}
					this.state.saving.setValue(Boolean.FALSE);
					this.state.finished.setValue(Boolean.TRUE);
				}
				// Reached after an error or a finished update; the completed operation leaves the
				// registry and the id is freed for the next save.
				ServiceLocator.get(OperationRegistry.class).removeOperation(this.saveOperationId);
				this.saveOperationId = 0;
			default:
		}
	}

	public void increaseMaxCurrent() {
		if (this.state.maxCurrent.getValue() != null) {
			int currentMaxLevel = this.state.maxCurrent.getValue().intValue();
			if (currentMaxLevel < getMaxLevel()) {
				int[] levels = getLevels();
				int foundIndex = Arrays.binarySearch(levels, currentMaxLevel);
				// A found value steps to the next index, and an absent value's insertion point is
				// already the next larger level. Standard table: 10 at index 1 goes to 13, and 12
				// gives -3, so -(-3) - 1 = 2, also 13. The guard below the top level keeps the
				// index in range.
				int newMaxLevelIndex = foundIndex < 0 ? -foundIndex - 1 : foundIndex + 1;
				setMaxCurrent(levels[newMaxLevelIndex]);
			}
		}
	}

	public boolean isProfileInUse() {
		// Any timer referencing the profile id counts as use, and deleteProfile then does nothing.
		List<ETimer> timers = ServiceLocator.get(TimerPresenter.class).getTimersForProfile(this.profile.id);
		return timers.size() > 0;
	}

	public void setTargetLevel(int target) {
		this.state.targetLevel.setValue(target);
		updateHasChanges();
	}

	public void setMaxCurrent(int maxCurrent) {
		this.state.maxCurrent.setValue(maxCurrent);
		updateHasChanges();
	}

	public void setStartHour(int startHour) {
		this.state.startHour.setValue(startHour);
		updateHasChanges();
	}

	public void setStartMinute(int startMinute) {
		this.state.startMinute.setValue(startMinute);
		updateHasChanges();
	}

	public void setUsePreferredTime(boolean usePreferredTime) {
		this.state.providerChanged.setValue(usePreferredTime);
		updateHasChanges();
	}

	public void setEndHour(int endHour) {
		this.state.endHour.setValue(endHour);
		updateHasChanges();
	}

	public void setEndMinute(int endMinute) {
		this.state.endMinute.setValue(endMinute);
		updateHasChanges();
	}

	public void setName(String name) {
		this.state.name.setValue(name);
		updateHasChanges();
	}

	public void setCharge(boolean charge) {
		this.state.charge.setValue(charge);
		updateHasChanges();
	}

	public void setClimate(boolean climate) {
		this.state.climate.setValue(climate);
		updateHasChanges();
	}

	public void save() {
		// Repeated calls are ignored while a save is running; onOperationDone clears saving again.
		if (this.state.saving.getValue() != null) {
			Boolean saving = this.state.saving.getValue();
			if (saving != null && saving.booleanValue()) {
				return;
			}
		}
		this.state.saving.setValue(Boolean.TRUE);
		// hasChanges is cleared up front so the view stops offering save while the operation runs.
		this.state.hasChanges.setValue(Boolean.FALSE);
		queueSave();
	}

	public void loadProfile(String profileId) {
		this.creating = false;
		// findProviderForProfile needs the profile found here, so these two lines must stay in
		// this order.
		this.profile = this.timerRepository.findProfileById(profileId);
		this.powerProvider = this.timerRepository.findProviderForProfile(this.profile);
		this.state.hasChanges.setValue(Boolean.FALSE);
		refreshState();
	}

	public void createProfile(String profileName) {
		this.creating = true;
		this.profile = ETimerProfile.createNamed(profileName);
		this.powerProvider = this.timerRepository.getPowerProvider();
		this.profile.powerProvider = this.powerProvider.copy();
		refreshState();
		// Unlike loadProfile, hasChanges is computed instead of cleared, comparing the freshly
		// filled state with the new profile.
		updateHasChanges();
	}

	public void decreaseTargetLevel() {
		if (this.state.targetLevel.getValue() != null) {
			int target = this.state.targetLevel.getValue().intValue();
			// Steps down by 10 while the target is above 0, for example 30 to 20.
			if (target > 0) {
				setTargetLevel(target - 10);
			}
		}
	}

	public TimerProfileEditViewModel() {
		this.state = new EditState();
		this.operationListener = operation -> onLongOperationStateChanged(operation);
		this.timerRepository = ServiceLocator.get(TimerPresenter.class);
		// Runs after timerRepository is assigned, because getOrDefaultProvider reads it.
		this.initialProvider = getOrDefaultProvider();
	}

	public void decreaseMaxCurrent() {
		if (this.state.maxCurrent.getValue() != null) {
			int currentMaxLevel = this.state.maxCurrent.getValue().intValue();
			if (currentMaxLevel > getMinLevel()) {
				int[] levels = getLevels();
				int foundIndex = Arrays.binarySearch(levels, currentMaxLevel);
				// Mirrors increaseMaxCurrent: an absent value's insertion point minus one is the
				// next smaller level, so 12 in the standard table gives -3, then 2 - 1 = 1, which
				// is 10. The guard above the lowest level keeps the index at 0 or more.
				int newMaxLevelIndex = (foundIndex < 0 ? -foundIndex - 1 : foundIndex) - 1;
				setMaxCurrent(levels[newMaxLevelIndex]);
			}
		}
	}

	public void deleteProfile() {
		// The delete request is sent only when no timer uses the profile; otherwise no request is
		// made and no event is raised.
		if (!isProfileInUse()) {
			ActionExecutor actionExecutor = ServiceLocator.get(ActionExecutor.class);
			HttpAction deleteAction = new ProfileDeleteRequest(this.profile);
			deleteAction.setListener(new HttpAction.ActionListener() {
				@Override
				public void onSuccess(HttpAction action) {
					// The listener writes LiveData with setValue, so the executor has to report on
					// the main thread.
					TimerProfileEditViewModel.this.state.finished.setValue(Boolean.TRUE);
				}

				@Override
				public void onError(HttpAction action, AppException exception) {
					TimerProfileEditViewModel.this.errorMessage = exception.getMessage();
					TimerProfileEditViewModel.this.state.error.setValue(Boolean.TRUE);
				}
			});
			actionExecutor.submitQueued(deleteAction);
		}
	}

	public String getName() {
		return this.state.name.getValue();
	}

	public void increaseTargetLevel() {
		if (this.state.targetLevel.getValue() != null) {
			int target = this.state.targetLevel.getValue().intValue();
			// Steps up by 10 while the target is below 100, so 90 becomes 100 and stops there.
			if (target < 100) {
				setTargetLevel(target + 10);
			}
		}
	}
}
