/*
 * Shows and edits one charging-location profile held in a TimerProfileEditViewModel scoped to the
 * parent fragment, so sub-pages opened from here edit the same state. Checkbox taps send the
 * inverted checked state to the view model, and LiveData observers registered in onActivityCreated
 * redraw the checkboxes, groups, headline and save button. Leaving by the back image, system back
 * or a host tab action goes through confirmLeave, which stores the next step in pendingAction.
 * That step runs at once, after a leave-without-saving choice, or when the view model reports
 * finished after a save or delete. While saving, an activity-scoped FlagViewModel flag is set; it
 * is cleared on completion, on failure or in onDestroy.
 */
package vwg.vw.prerelease.app4entry.charging.location.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.emanager.BaseStackFragment;
import vwg.vw.prerelease.app4entry.emanager.ModeTabsFragment;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.fragments.MainBaseFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.SkinViewStyler;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.CheckableImageView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaLoadingView;
import vwg.vw.prerelease.app4entry.popup2.GenericPopupJ;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.timer.viewmodel.FlagViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TimerProfileEditViewModel;

public class ChargingLocationDetailsFragment extends MainBaseFragment {

	/**
	 * Failure step, run by onSaveComplete when the view model reports an error; only the delete
	 * path sets it.
	 */
	interface DoneCallback {

		void run();
	}

	/**
	 * Next step after a leave decision or a finished save or delete; it is held in pendingAction.
	 */
	interface Action {

		void run();
	}

	/**
	 * Bundle keys written by newInstance and read back in onCreateView.
	 */
	private static final String TIMER_PROFILE_ID = "eTimerProfileId";

	private static final String TIMER_RECYCLER_VIEW_POSITION = "eTimerRecyclerPosition";

	private Skin skin;

	View firstDivider;

	View secondDivider;

	View thirdDivider;

	View fourthDivider;

	private CheckableImageView chargingCheckbox;

	private CheckableImageView airConditioningCheckbox;

	private CheckableImageView offPeakCheckbox;

	private Group offPeakGroup;

	private Group chargingGroup;

	/**
	 * Grandparent fragment; it holds this page's action guard only while the page is resumed.
	 */
	private ModeTabsFragment host;

	private TextView headline;

	private String profileId;

	private TimerProfileEditViewModel viewModel;

	/**
	 * Mirrors the view model's has-changes state and decides whether leaving asks the user first.
	 */
	private boolean isDirty;

	private Button saveButton;

	/**
	 * Run by onSyncComplete when the view model reports finished; set by confirmLeave, saveThen
	 * and the delete path, and cleared by a failed save that has no callback.
	 */
	private Action pendingAction;

	/**
	 * Set only before a delete; when set, an error runs it instead of dropping pendingAction.
	 */
	private DoneCallback pendingCallback;

	/**
	 * Scoped to the activity, so the flag it sets is shared beyond this fragment.
	 */
	private FlagViewModel syncViewModel;

	/**
	 * True while the view model reports saving; confirmLeave then does not run its action itself
	 * and leaves it to onSyncComplete.
	 */
	private boolean isSyncing;

	private View syncGroup;

	private SkinViewStyler themeHelper;

	private HookipaLoadingView loadingView;

	private ImageView deleteImageView;

	/**
	 * Stays 0 when there are no arguments; position 0 hides the delete icon unless mock mode is
	 * on.
	 */
	private int recyclerPosition;

	private AppSettings settings;

	public ChargingLocationDetailsFragment() {
		// required empty public constructor
	}

	public static ChargingLocationDetailsFragment newInstance() {
		return new ChargingLocationDetailsFragment();
	}

	/**
	 * Values go into the arguments Bundle, which Android keeps when it re-creates the fragment.
	 */
	public static ChargingLocationDetailsFragment newInstance(String profileId, int recyclerPosition) {
		final ChargingLocationDetailsFragment fragment = newInstance();
		final Bundle arguments = new Bundle();

		arguments.putString(TIMER_PROFILE_ID, profileId);
		arguments.putInt(TIMER_RECYCLER_VIEW_POSITION, recyclerPosition);

		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	@SuppressLint("RestrictedApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without arguments the fragment edits a new profile, because a null profileId makes onActivityCreated
		// call createProfile instead of loadProfile.
		final Bundle arguments = getArguments();
		if (arguments == null) {
			profileId = null;
		}
		else {
			profileId = arguments.getString(TIMER_PROFILE_ID);
			recyclerPosition = arguments.getInt(TIMER_RECYCLER_VIEW_POSITION);
		}

		skin = getMainActivity().getSkin();

		final View view = inflater.inflate(R.layout.hookipa_charging_location_details_fragment, container, false);

		themeHelper = getMainActivity().getUiUtils();

		settings = ServiceLocator.get(AppSettings.class);

		headline = view.findViewById(R.id.headline);

		final ImageView backImage = view.findViewById(R.id.back_image);

		final View editClickableArea = view.findViewById(R.id.editClickableArea);

		firstDivider = view.findViewById(R.id.first_divider);
		secondDivider = view.findViewById(R.id.second_divider);
		thirdDivider = view.findViewById(R.id.third_divider);
		fourthDivider = view.findViewById(R.id.fourth_divider);

		chargingCheckbox = view.findViewById(R.id.charging_checkbox);
		airConditioningCheckbox = view.findViewById(R.id.air_conditioning_checkbox);
		offPeakCheckbox = view.findViewById(R.id.off_peak_checkbox);
		offPeakGroup = view.findViewById(R.id.off_peak_group);
		chargingGroup = view.findViewById(R.id.charging_group);

		loadingView = view.findViewById(R.id.timer_details_sync_loading_view);

		final View chargingClickableArea = view.findViewById(R.id.charging_clickable_area);
		final View offPeakClickableArea = view.findViewById(R.id.off_peak_clickable_area);

		syncGroup = view.findViewById(R.id.details_sync_group);

		final int baseColor = getMainActivity().getSkin().getBaseColor();

		themeHelper.setBackgroundSecondaryColor(firstDivider, skin);
		themeHelper.setBackgroundSolid(secondDivider, skin);
		themeHelper.setBackgroundSolid(thirdDivider, skin);
		themeHelper.setBackgroundSolid(fourthDivider, skin);

		// The skin styling above runs first, and each divider's background is then replaced by a
		// subtle shade of the base color, so these later calls decide the final color.
		final int subtleColor = GradientFactory.getSubtleColor(baseColor);
		firstDivider.setBackgroundColor(subtleColor);
		secondDivider.setBackgroundColor(subtleColor);
		thirdDivider.setBackgroundColor(subtleColor);
		fourthDivider.setBackgroundColor(subtleColor);

		bindSaveButton(view);
		bindDeleteButton(view);

		// The casts require this page to sit in a BaseFragment that itself sits in a
		// ModeTabsFragment; any other nesting throws ClassCastException.
		host = (ModeTabsFragment)((BaseFragment)requireParentFragment()).requireParentFragment();

		loadingView.setColorFilter(baseColor);

		// && binds tighter than ||, so the icon is hidden for a new profile, or for position 0
		// unless mock mode is on. Example: id set, position 0, mock off gives hidden; with mock on
		// the icon stays visible.
		if (profileId == null || recyclerPosition == 0 && !settings.isMockMode()) {
			deleteImageView.setVisibility(View.GONE);
		}

		// These first images use the layout's default checked states; the observers redraw them
		// once values arrive.
		themeHelper.setCheckboxImage(chargingCheckbox, skin, chargingCheckbox.isChecked(), baseColor);
		themeHelper.setCheckboxImage(airConditioningCheckbox, skin, airConditioningCheckbox.isChecked(), baseColor);
		themeHelper.setCheckboxImage(offPeakCheckbox, skin, offPeakCheckbox.isChecked(), baseColor);

		backImage.setOnClickListener(this::onBackClick);
		chargingCheckbox.setOnClickListener(this::onChargingClick);
		airConditioningCheckbox.setOnClickListener(this::onAirConditioningClick);
		offPeakCheckbox.setOnClickListener(this::onOffPeakClick);
		chargingClickableArea.setOnClickListener(this::onChargingAreaClick);
		offPeakClickableArea.setOnClickListener(this::onOffPeakAreaClick);
		editClickableArea.setOnClickListener(this::handleEditAreaClick);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clears the shared flag so that a save interrupted by destruction does not leave it set.
		setSyncing(false);
	}

	@Override
	public void onPause() {
		super.onPause();

		((BaseActivity)requireActivity()).setTouchInterceptor(null);
		// This undoes the pair installed in onResume, so only the resumed page intercepts back
		// presses and host actions.
		host.setActionGuard(null);
	}

	@Override
	public void onResume() {
		super.onResume();

		((BaseActivity)requireActivity()).setTouchInterceptor(this::handleBackPress);
		// The host passes its action to onSaveRequest, which may ask to save or stay before
		// running it.
		host.setActionGuard(this::onSaveRequest);
	}

	public void save() {
		saveThen(null);
	}

	/**
	 * Sub-pages above this one are popped first. With changes, the action, or a pop when it is
	 * null, waits until the view model reports finished; without changes it runs at once, or the
	 * page is popped.
	 */
	public void saveThen(Action action) {
		popToThisFragment();

		if (isDirty) {
			pendingAction = (action == null) ? this::onSyncDone : action;
			viewModel.save();
		}
		else {
			if (action != null) {
				action.run();
			}
			else {
				popBackStack();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final int baseColor = getMainActivity().getSkin().getBaseColor();

		syncViewModel = ViewModelProviders.of(getMainActivity()).get(FlagViewModel.class);

		// Scoped to the parent fragment, so the max-charge and name sub-pages get the same
		// instance and their edits show up here.
		viewModel = ViewModelProviders.of(requireParentFragment()).get(TimerProfileEditViewModel.class);
		// A null profileId starts a new profile, with the headline string passed to createProfile.
		if (profileId == null) {
			viewModel.createProfile(getResources().getString(R.string.CONTEXT_E_TIMER_B_TEXT_LOCATION_HEADLINE));
		}
		else {
			viewModel.loadProfile(profileId);
		}

		// All observers use getViewLifecycleOwner() as lifecycle owner, so callbacks stop once the view is gone and
		// the view fields are no longer touched.
		viewModel.state.getName().observe(getViewLifecycleOwner(), this::setHeadline);
		viewModel.state.getCharge().observe(getViewLifecycleOwner(), (value) -> setChargingChecked(baseColor, value));
		viewModel.state.getClimate().observe(getViewLifecycleOwner(), (value) -> updateAirConditioningCheckbox(baseColor, value));
		viewModel.state.getProviderChanged().observe(getViewLifecycleOwner(), (value) -> updateOffPeakCheckbox(baseColor, value));
		viewModel.state.getHasChanges().observe(getViewLifecycleOwner(), this::onDirtyChanged);
		viewModel.state.getSaving().observe(getViewLifecycleOwner(), this::onSyncingChanged);
		// Finished runs the pending action and error runs the failure path; see onSyncComplete and
		// onSaveComplete.
		viewModel.state.getFinished().observe(getViewLifecycleOwner(), this::onSyncComplete);
		viewModel.state.getError().observe(getViewLifecycleOwner(), this::onSaveComplete);
	}

	/**
	 * Null values are ignored. The charging group is visible only while the box is checked.
	 */
	private void setChargingChecked(int color, Boolean value) {
		if (value != null) {
			chargingCheckbox.setChecked(value);

			chargingGroup.setVisibility((chargingCheckbox.isChecked()) ? View.VISIBLE : View.GONE);
			themeHelper.setCheckboxImage(chargingCheckbox, skin, chargingCheckbox.isChecked(), color);
		}
	}

	private void updateAirConditioningCheckbox(int color, Boolean value) {
		if (value != null) {
			airConditioningCheckbox.setChecked(value);

			themeHelper.setCheckboxImage(airConditioningCheckbox, skin, airConditioningCheckbox.isChecked(), color);
		}
	}

	private void updateOffPeakCheckbox(int color, Boolean value) {
		if (value != null) {
			offPeakCheckbox.setChecked(value);

			offPeakGroup.setVisibility((offPeakCheckbox.isChecked()) ? View.VISIBLE : View.GONE);
			themeHelper.setCheckboxImage(offPeakCheckbox, skin, offPeakCheckbox.isChecked(), color);
		}
	}

	private void setHeadline(String value) {
		headline.setText(value);
	}

	private void onBackClick(View view) {
		confirmLeave(this::onBackClickConfirmed);
	}

	/**
	 * The checkbox is not toggled here: the view model receives the inverted state and the
	 * observer then updates the box. Clearing the delete icon's focus restarts its two-click
	 * delete.
	 */
	private void onChargingClick(View view) {
		deleteImageView.clearFocus();
		viewModel.setCharge(!chargingCheckbox.isChecked());
	}

	private void onAirConditioningClick(View view) {
		deleteImageView.clearFocus();
		viewModel.setClimate(!airConditioningCheckbox.isChecked());
	}

	private void onOffPeakClick(View view) {
		deleteImageView.clearFocus();
		viewModel.setUsePreferredTime(!offPeakCheckbox.isChecked());
	}

	/**
	 * Each area opens a sub-page in the parent stack fragment; edits come back through the shared
	 * view model.
	 */
	private void onChargingAreaClick(View view) {
		((BaseStackFragment)requireParentFragment()).showHomeFragment();
	}

	private void onOffPeakAreaClick(View view) {
		((BaseStackFragment)requireParentFragment()).showQuinaryFragment();
	}

	private void handleEditAreaClick(View view) {
		((BaseStackFragment)requireParentFragment()).showSecondaryFragment();
	}

	private void onBackClickConfirmed()
	{
		popBackStack();
	}

	private void onBackRequested() {
		popBackStack();
	}

	/**
	 * Always returns true; the page is popped only through confirmLeave.
	 */
	private boolean handleBackPress() {
		confirmLeave(this::onBackRequested);
		return true;
	}

	/**
	 * The host's action becomes the pending action, so it runs after the user decides or after a
	 * save finishes.
	 */
	private void onSaveRequest(ModeTabsFragment.Action action) {
		confirmLeave(action::run);
	}

	private void onSyncDone() {
		popBackStack();
	}

	private void onDeleteDone() {
		popBackStack();
	}

	/**
	 * OK only closes the popup, and the page stays open with its state.
	 */
	private void showDeleteFailedPopup() {
		final HookipaDialogFragment.DialogBuilder dialogBuilder =
			new HookipaDialogFragment.DialogBuilder(getMainActivity());

		dialogBuilder
			.setMessage(R.string.POPUP_CONTEXT_ETIMER_DELETING_FAILED)
			.setErrorIconVisible(true)
			.setTabBarVisible(true)
			.setSecondButton(R.string.CONTEXT_NAVIGATION_BTN_OK, new HookipaDialogFragment.ButtonListener() {
				@Override
				public void onClick(HookipaDialogFragment.DialogController dialogController) {
					dialogController.close();
				}
			});

		final TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);

		// handle only one request at a time
		if (!taskQueue.contains(GenericPopupJ.class)) {
			taskQueue.enqueue(new GenericPopupJ(dialogBuilder));
		}
	}

	/**
	 * The action is stored before the check so every path can reach it: Save runs it after the
	 * view model finishes, Leave runs it at once, and Stay closes the dialog without running it.
	 * Without changes it runs now, unless a save is still in progress; then onSyncComplete runs it
	 * once saving ends.
	 */
	private void confirmLeave(Action action) {
		pendingAction = action;

		if (isDirty) {
			final MainActivity activity = getMainActivity();

			final HookipaDialogFragment.DialogBuilder dialogBuilder =
				new HookipaDialogFragment.DialogBuilder(activity);

			dialogBuilder
				.setTitleRes(R.string.CONTEXT_E_TIMER_POPUP_LEAVE_HEADLINE)
				.setMessage(R.string.CONTEXT_E_TIMER_POPUP_LEAVE_SAVE_CHANGES)
				.setTabBarVisible(true)
				.setSecondButton(R.string.CONTEXT_E_TIMER_POPUP_LEAVE_BTN_SAVE,
					dialogController -> {
						saveAndLeave(dialogController);
					})
				.setFirstButton(R.string.CONTEXT_E_TIMER_POPUP_LEAVE_BTN_STAY,
					dialogController -> {
						dialogController.close();
					})
				.setHeroButton(R.string.CONTEXT_E_TIMER_POPUP_LEAVE_BTN_LEAVE,
					dialogController -> {
						leaveWithoutSaving(dialogController);
					})
				.setBackPressHandler(
					dialogController -> {
						// System back on the dialog closes it like Stay.
						dialogController.close();
						return true;
					});

			final TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);

			// handle only one request at a time
			if (!taskQueue.contains(GenericPopupJ.class)) {
				taskQueue.enqueue(new GenericPopupJ(dialogBuilder));
			}
		}
		else {
			if (!isSyncing) {
				action.run();
			}
		}
	}

	private void showDeleteDialog(final View v) {
		if (viewModel.isProfileInUse()) {
			// profile is in use: it cannot be removed
			final HookipaDialogFragment.DialogBuilder dialogBuilder =
				new HookipaDialogFragment.DialogBuilder(getMainActivity());

			dialogBuilder
				.setTitleRes(R.string.CONTEXT_E_LOCATION_POPUP_DENIED_REMOVAL_HEADLINE)
				.setMessage(R.string.CONTEXT_E_LOCATION_POPUP_DENIED_REMOVAL_TEXT)
				.setTabBarVisible(true)
				.setSecondButton(R.string.CONTEXT_E_TIMER_POPUP_DENIED_REMOVAL_BTN_OK, dialogController -> {
					dialogController.close();
				});

			final TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);

			// handle only one request at a time
			if (!taskQueue.contains(GenericPopupJ.class)) {
				taskQueue.enqueue(new GenericPopupJ(dialogBuilder));
			}
		}
		else {
			// the first click focuses the delete icon, a click into the focused icon deletes the profile
			deleteImageView.setFocusableInTouchMode(true);

			if (deleteImageView.hasFocus()) {
				// Success pops the page through onSyncComplete; failure shows a popup through
				// onSaveComplete.
				pendingAction = this::onDeleteDone;
				pendingCallback = this::showDeleteFailedPopup;
				viewModel.deleteProfile();
			}
			else {
				deleteImageView.requestFocus();
			}
		}
	}

	/**
	 * Unlike saveThen it keeps the action stored by confirmLeave, which onSyncComplete runs once
	 * saving finishes.
	 */
	private void saveAndLeave(HookipaDialogFragment.DialogController controller) {
		popToThisFragment();
		viewModel.save();
		controller.close();
	}

	private void onDeleteFocusChanged(View focused, boolean hasFocus) {
		// highlight the delete icon while it has focus
		deleteImageView.setBackgroundColor(
			hasFocus ?
			getResources().getColor(de.volkswagen.mapsandmore.R.color.C04_7) :
			getResources().getColor(android.R.color.transparent));
	}

	/**
	 * Runs the stored action without saving; the view model's edits are not reverted here.
	 */
	private void leaveWithoutSaving(HookipaDialogFragment.DialogController controller) {
		controller.close();
		popToThisFragment();
		pendingAction.run();
	}

	/**
	 * Pops the parent manager's back stack until the top entry's name equals this class's fully
	 * qualified name, so that sub-pages pushed over this page are removed. This page's entry must
	 * carry that name.
	 */
	private void popToThisFragment() {
		FragmentManager fm = getParentFragmentManager();

		String entryName = "";
		// Starting from the empty name makes the loop read the top entry at least once.
		while (!getClass().getName().equals(entryName)) {
			entryName = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();

			if (!getClass().getName().equals(entryName)) {
				fm.popBackStackImmediate();
			}
		}
	}

	private void popBackStack() {
		// The pop is immediate, so the stack has changed before the caller continues.
		getParentFragmentManager().popBackStackImmediate();
	}

	private void onSaveClick(View view) {
		save();
	}

	private void onDirtyChanged(Boolean value) {
		// Null counts as false. INVISIBLE keeps the button's space in the layout.
		isDirty = Boolean.TRUE == value;
		saveButton.setVisibility(isDirty ? View.VISIBLE : View.INVISIBLE);
	}

	private void onSyncingChanged(Boolean value) {
		isSyncing = Boolean.TRUE == value;
		setSyncing(isSyncing);

		syncGroup.setVisibility(isSyncing ? View.VISIBLE : View.GONE);
	}

	private void bindDeleteButton(final View view) {
		deleteImageView = view.findViewById(R.id.deleteImageView);
		deleteImageView.setOnClickListener(this::showDeleteDialog);
		deleteImageView.setOnFocusChangeListener(this::onDeleteFocusChanged);
	}

	private void bindSaveButton(final View view) {
		saveButton = view.findViewById(R.id.details_save_button);

		final Skin skin = getMainActivity().getSkin();

		getMainActivity().getUiUtils().applyButtonStyle(saveButton, skin, true);

		saveButton.setOnClickListener(this::onSaveClick);
	}

	/**
	 * Only TRUE runs the action; false or null is ignored. The action is not cleared after it
	 * runs.
	 */
	private void onSyncComplete(Boolean value) {
		if (Boolean.TRUE == value) {
			setSyncing(false);
			if (pendingAction != null) {
				pendingAction.run();
			}
		}
	}

	/**
	 * After a failed save or delete the callback, if set, runs; otherwise the pending action is
	 * dropped and the screen stays open with its edits.
	 */
	private void onSaveComplete(Boolean value) {
		if (Boolean.TRUE == value) {
			setSyncing(false);

			if (pendingCallback != null) {
				pendingCallback.run();
			}
			else {
				pendingAction = null;
			}
		}
	}

	/**
	 * Sets or clears the shared activity flag to match the argument.
	 */
	private void setSyncing(boolean isSyncing) {
		if (isSyncing) {
			syncViewModel.setFlag();
		}
		else {
			syncViewModel.clearFlag();
		}
	}
}
