/*
 * Shows one timer's departure time, days, location profile and charge, climate and repeat icons,
 * and lets the user open editor screens for them and save. onCreateView reads the timer id from
 * the arguments. onActivityCreated loads that timer into a TimerEditViewModel scoped to the parent
 * fragment, so the editor screens change the same state, and mirrors its live data into the views.
 * The conflict flag sets `editing`, and every way out goes through guardLeave while this screen is
 * resumed: the back arrow, the activity's touch interceptor and the mode tabs' action guard. The
 * saving flag drives the sync indicator and an activity-wide FlagViewModel, and a successful save
 * runs the stored pendingAction.
 */
package vwg.vw.prerelease.app4entry.timer.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.time.TimeUtils;
import vwg.vw.prerelease.app4entry.popup2.GenericPopupJ;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment.BackPressHandler;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment.ButtonListener;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment.DialogBuilder;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment.DialogController;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.fragments.MainBaseFragment;
import vwg.vw.prerelease.app4entry.emanager.ModeTabsFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.FlagViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TimerEditViewModel;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaLoadingView;
import vwg.vw.prerelease.app4entry.model.Skin;

public class TimerDetailsFragment extends MainBaseFragment {

    /**
     * A deferred step, usually leaving the screen, kept in pendingAction until it can run: at
     * once, from the leave dialog's leave button, or when saveSuccess turns true.
     */
    interface PendingAction {
        void run();
    }

    // the id of the current timer
    private String timerId;

    // view model for current timer (shared between parent and subfragments)
    private TimerEditViewModel viewModel;

    // the view model to control the sync view
    private FlagViewModel syncViewModel;

    // mark that we are currently syncing
    private boolean syncing;

    // the view for the headline
    private TextView headlineView;

    // the view for the datetime of our timer (hh)
    private TextView departureHourView;

    // the view for the datetime of our timer (mm)
    private TextView departureMinuteView;

    // the view for the days of our timer
    private TextView departureDaysView;

    // the view for the location of our timer
    private TextView locationView;

    // marks "should charge"
    private ImageView chargeIconView;

    // marks "should climate"
    private ImageView climateIconView;

    // marks that this one is repeated
    private ImageView repeatIconView;

    // view to provide sync-feedback for "timer" sending
    private View syncGroup;

    // view to provide sync-feedback for "timer" sending
    private HookipaLoadingView syncLoadingView;

    // component to navigate between modes
    private ModeTabsFragment navigator;

    // indicates that we are currently editing the timer
    private boolean editing;

    // Contains the pending action which should performed after saving a timer
    private PendingAction pendingAction;

    /**
     * Row dividers: onCreateView gives the first one the skin's secondary color and the other
     * three the skin's solid background.
     */
    private View firstDivider;

    private View secondDivider;

    private View thirdDivider;

    private View fourthDivider;

    /**
     * Shown only while the conflict flag marks the timer as edited, and hidden while a save is in
     * progress.
     */
    private Button saveButton;

    /**
     * The id is stored under the same key that onCreateView reads back; a fragment created without
     * these arguments throws there.
     */
    public static TimerDetailsFragment newInstance(String timerId) {
        TimerDetailsFragment fragment = new TimerDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("timer_id_extras", timerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * popBackStackImmediate runs synchronously, so the back stack has already changed when this
     * returns; all the leave paths end here.
     */
    private void popBackStack() {
        FragmentManager fragmentManager = getParentFragmentManager();
        fragmentManager.popBackStackImmediate();
    }

    /**
     * Reads the topmost back stack entry and pops exactly one entry only when its name differs
     * from this class's name, so that an editor screen pushed on top is closed before saving; when
     * this screen is already on top, nothing is popped.
     */
    private void popIfNotSelf() {
        FragmentManager fragmentManager = getParentFragmentManager();
        if (!fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName().equals(this.getClass().getName())) {
            popBackStack();
        }
    }

    /**
     * Styles the button with the current skin and routes clicks to onSaveClicked, the same entry
     * point the overview screen uses when it locks.
     */
    private void setupSaveButton(@NonNull final View view) {
        saveButton = (Button) view.findViewById(R.id.timer_details_save_button);
        Skin skin = getMainActivity().getSkin();
        getMainActivity().getUiUtils().applyButtonStyle(saveButton, skin, true);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked();
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle extras = getArguments();
        // The timer id is required because onActivityCreated passes it to loadTimer.
        if (extras == null) throw new IllegalArgumentException("no timer id passed for fragment");
        timerId = extras.getString("timer_id_extras");

        View view = inflater.inflate(R.layout.hookipa_e_timer_details_fragment, container, false);

        setupSaveButton(view);

        headlineView = (TextView) view.findViewById(R.id.timer_details_headline);
        departureHourView = (TextView) view.findViewById(R.id.timer_details_departure_time_hh);
        departureMinuteView = (TextView) view.findViewById(R.id.timer_details_departure_time_mm);
        departureDaysView = (TextView) view.findViewById(R.id.timer_details_departure_days_value);
        locationView = (TextView) view.findViewById(R.id.timer_details_location_value);
        chargeIconView = (ImageView) view.findViewById(R.id.timer_details_location_charge);
        climateIconView = (ImageView) view.findViewById(R.id.timer_details_location_climate);
        repeatIconView = (ImageView) view.findViewById(R.id.timer_details_departure_days_repeat);
        syncLoadingView = (HookipaLoadingView) view.findViewById(R.id.timer_details_sync_loading_view);
        syncGroup = view.findViewById(R.id.timer_details_sync_group);

        // The charge, climate and repeat icons all get the same tint; whether they show at all is
        // set later by their observers.
        int white60 = ContextCompat.getColor(requireContext(), R.color.C03_WHITE_60);

        ImageViewCompat.setImageTintList(chargeIconView, ColorStateList.valueOf(white60));
        ImageViewCompat.setImageTintList(climateIconView, ColorStateList.valueOf(white60));
        ImageViewCompat.setImageTintList(repeatIconView, ColorStateList.valueOf(white60));

        View backButton = view.findViewById(R.id.e_timer_details_back_image);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow goes through guardLeave, so edits that have not been saved bring
                // up the leave dialog instead of being dropped.
                guardLeave(new PendingAction() {
                    @Override
                    public void run() {
                        popBackStack();
                    }
                });
            }
        });

        firstDivider = view.findViewById(R.id.timer_details_first_divider);
        secondDivider = view.findViewById(R.id.timer_details_second_divider);
        thirdDivider = view.findViewById(R.id.timer_details_third_divider);
        fourthDivider = view.findViewById(R.id.timer_details_fourth_divider);

        getMainActivity().getUiUtils().setBackgroundSecondaryColor(firstDivider, getMainActivity().getSkin());
        getMainActivity().getUiUtils().setBackgroundSolid(secondDivider, getMainActivity().getSkin());
        getMainActivity().getUiUtils().setBackgroundSolid(thirdDivider, getMainActivity().getSkin());
        getMainActivity().getUiUtils().setBackgroundSolid(fourthDivider, getMainActivity().getSkin());

        View departureTimeClick = view.findViewById(R.id.timer_details_departure_time_clickable_area);
        departureTimeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each clickable area asks the parent, which must be a TimerContainerFragment or
                // the cast throws ClassCastException, to push an editor screen that shares the
                // same view model.
                TimerContainerFragment fragment = (TimerContainerFragment) requireParentFragment();
                fragment.addDepartureTimeFragment();
            }
        });

        View departureDaysClick = view.findViewById(R.id.timer_details_departure_days_clickable_area);
        departureDaysClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimerContainerFragment fragment = (TimerContainerFragment) requireParentFragment();
                fragment.addDaysFragment();
            }
        });

        View locationClick = view.findViewById(R.id.timer_details_location_clickable_area);
        locationClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimerContainerFragment fragment = (TimerContainerFragment) requireParentFragment();
                fragment.addWeekdayTimerFragment();
            }
        });

        int baseColor = getMainActivity().getSkin().getBaseColor();
        syncLoadingView.setColorFilter(baseColor);

        // The grandparent must be the ModeTabsFragment; it is kept so that onResume and onPause
        // can install and remove the tab action guard.
        navigator = (ModeTabsFragment) ((BaseFragment) requireParentFragment()).requireParentFragment();

        return view;
    }

    //---------------------------------------------------------------------------------------------
    // ---- The following part are helpers for setup & teardown ----
    //---------------------------------------------------------------------------------------------

    @Override
    public void onDestroy() {
        // Clears the activity-wide sync flag so it does not stay set if this screen is destroyed
        // in the middle of a save.
        super.onDestroy();
        // on teardown, clear the sync flag
        setSyncing(false);
    }

    /**
     * Reads the current name, hour and minute and builds the headline; for example, hour 7 and
     * minute 5 give "07:05". Locale.ENGLISH keeps the digits the same whatever the device locale.
     * The name, hour and minute observers all call this method, because the headline depends on
     * all three values.
     */
    private void updateHeadline() {
        String name = viewModel.state.getProfileName().getValue();
        String time = String.format(Locale.ENGLISH, "%02d:%02d", viewModel.state.getHour().getValue(), viewModel.state.getMinute().getValue());
        headlineView.setText(getString(R.string.CONTEXT_E_TIMER_TIMER_NAME_HEADLINE, name, time));
    }

    //---------------------------------------------------------------------------------------------
    // ---- The following part handles user interactions with the fragments ----
    //---------------------------------------------------------------------------------------------

    public void onSaveClicked() {
        // The flag is read before popIfNotSelf so that the decision follows the state at the
        // moment of the click. When edited, the pop of this screen is deferred until the
        // saveSuccess observer runs pendingAction; otherwise the screen leaves at once.
        boolean wasEditing = editing;
        popIfNotSelf();
        if (wasEditing) {
            pendingAction = new PendingAction() {
                @Override
                public void run() {
                    popBackStack();
                }
            };
            viewModel.saveTimer();
        } else {
            popBackStack();
        }
    }

    // back behavior should be specific for the fragment
    private boolean handleBackPressed() {
        guardLeave(new PendingAction() {
            @Override
            public void run() {
                popBackStack();
            }
        });
        return true;
    }

    /**
     * The action is stored first so that the leave button or a later saveSuccess can run it. When
     * edited, a save/stay/leave dialog is queued, and only if no GenericPopupJ is already queued,
     * so repeated presses do not stack dialogs. When not edited and not syncing, the action runs
     * at once; when not edited but syncing, nothing runs here and the stored action waits for
     * saveSuccess.
     */
    private void guardLeave(PendingAction action) {
        pendingAction = action;
        if (editing) {
            MainActivity activity = getMainActivity();
            final DialogBuilder builder = new DialogBuilder(activity);
            builder.setTitleRes(R.string.CONTEXT_E_TIMER_POPUP_LEAVE_HEADLINE)
                    .setMessage(R.string.CONTEXT_E_TIMER_POPUP_LEAVE_SAVE_CHANGES)
                    .setTabBarVisible(true)
                    .setSecondButton(R.string.CONTEXT_E_TIMER_POPUP_LEAVE_BTN_SAVE, new ButtonListener() {
                        @Override
                        public void onClick(DialogController controller) {
                            // Closes any editor screen and starts the save; the action stored
                            // above runs only when saveSuccess reports true.
                            popIfNotSelf();
                            viewModel.saveTimer();
                            controller.close();
                        }
                    })
                    .setFirstButton(R.string.CONTEXT_E_TIMER_POPUP_LEAVE_BTN_STAY, new ButtonListener() {
                        @Override
                        public void onClick(DialogController controller) {
                            controller.close();
                        }
                    })
                    .setHeroButton(R.string.CONTEXT_E_TIMER_POPUP_LEAVE_BTN_LEAVE, new ButtonListener() {
                        @Override
                        public void onClick(DialogController controller) {
                            controller.close();
                            // Leave runs the stored action without saving, so the edits are
                            // dropped.
                            pendingAction.run();
                        }
                    })
                    .setBackPressHandler(new BackPressHandler() {
                        @Override
                        public boolean onBackPress(DialogController controller) {
                            // The dialog's back press acts like stay: it closes the dialog without
                            // running the action.
                            controller.close();
                            return true;
                        }
                    });

            TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);
            if (!taskQueue.contains(GenericPopupJ.class)) {
                taskQueue.enqueue(new GenericPopupJ(builder));
            }
        } else if (!syncing) {
            action.run();
        }
    }

    @Override
    public void onPause() {
        // Removes the back interceptor and the tab guard so a paused screen no longer blocks back
        // presses or tab changes; onResume installs them again.
        super.onPause();
        ((BaseActivity) requireActivity()).setTouchInterceptor(null);
        navigator.setActionGuard(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) requireActivity()).setTouchInterceptor(this::handleBackPressed);
        navigator.setActionGuard(this::runNavigation);
    }

    /**
     * Wraps a tab switch in guardLeave so it waits for the leave dialog or for a save to finish,
     * the same as leaving by back.
     */
    private void runNavigation(ModeTabsFragment.Action action) {
        guardLeave(() -> {
            action.run();
        });
    }

    //---------------------------------------------------------------------------------------------
    // ---- The following part updates the UI from the view model live data ----
    //---------------------------------------------------------------------------------------------

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The sync flag is scoped to the activity, so screens outside this fragment can see it,
        // while the timer state is scoped to the parent and shared with the editor screens.
        syncViewModel = ViewModelProviders.of(getMainActivity()).get(FlagViewModel.class);

        viewModel = ViewModelProviders.of(requireParentFragment()).get(TimerEditViewModel.class);
        viewModel.loadTimer(timerId);

        viewModel.state.getProfileName().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The profile name fills both the location row and the headline.
                locationView.setText(s);
                updateHeadline();
            }
        });
        viewModel.state.getHour().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                departureHourView.setText(String.format(Locale.ENGLISH, "%02d", integer));
                updateHeadline();
            }
        });
        viewModel.state.getMinute().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                departureMinuteView.setText(String.format(Locale.ENGLISH, "%02d", integer));
                updateHeadline();
            }
        });
        viewModel.state.getRepeat().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Null counts as false, so an icon shows only for an explicit true; the same rule
                // holds for the charge and climate icons.
                repeatIconView.setVisibility((aBoolean != null && aBoolean) ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.state.getChargeEnabled().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                chargeIconView.setVisibility((aBoolean != null && aBoolean) ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.state.getClimateEnabled().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                climateIconView.setVisibility((aBoolean != null && aBoolean) ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.state.getPlanningDays().observe(getViewLifecycleOwner(), new Observer<HashSet<Integer>>() {
            @Override
            public void onChanged(HashSet<Integer> factors) {
                // A null or empty set yields null, which leaves the days row empty.
                departureDaysView.setText(formatWeekdays(factors));
            }
        });
        viewModel.state.getSaving().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Comparing with Boolean.TRUE maps null to false. While saving, the sync group
                // replaces the save button, and guardLeave will not run actions directly.
                syncing = (Boolean.TRUE == aBoolean);
                setSyncing(syncing);
                syncGroup.setVisibility(syncing ? View.VISIBLE : View.GONE);
                saveButton.setVisibility(syncing ? View.GONE : View.VISIBLE);
            }

        });
        viewModel.state.getConflict().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                editing = (Boolean.TRUE == aBoolean);
                // This observer and the saving observer both set the save button's visibility, so
                // whichever fires last decides it.
                saveButton.setVisibility(editing ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.state.getSaveSuccess().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Runs the deferred action, normally popping this screen, only once a save has
                // reported success.
                if (Boolean.TRUE == aBoolean && pendingAction != null) {
                    pendingAction.run();
                }
            }
        });
        viewModel.state.getSaveError().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (Boolean.TRUE == aBoolean) {
                    // The message text comes from the view model's last error; the popup has only
                    // an OK button and uses the same queue check as the leave dialog.
                    String errorResponse = viewModel.getError();
                    final DialogBuilder builder = new DialogBuilder(getMainActivity());
                    builder.setTitleRes(R.string.toreplace_CONTEXT_E_TIMER_ERROR_POPUP_TITLE)
                            .setMessageText(errorResponse)
                            .setTabBarVisible(true)
                            .setSecondButton(R.string.CONTEXT_NAVIGATION_BTN_OK, new ButtonListener() {
                                @Override
                                public void onClick(DialogController controller) {
                                    controller.close();
                                }
                            });


                    TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);
                    if (!taskQueue.contains(GenericPopupJ.class)) {
                        taskQueue.enqueue(new GenericPopupJ(builder));
                    }
                }
            }
        });
    }


    /**
     * Copies the set into a list and sorts it, so the output order does not depend on HashSet
     * iteration. Each day number is mapped to a string resource through TimeUtils.dayNameResId and
     * joined with ", "; for example, {3, 1} becomes the name for 1, then ", ", then the name for
     * 3.
     */
    private String formatWeekdays(HashSet<Integer> factors) {
        if (factors == null || factors.isEmpty()) return null;

        List<Integer> list = new ArrayList<>(factors);
        Collections.sort(list);

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < list.size(); i++) {
            builder.append(getString(TimeUtils.dayNameResId(list.get(i))));
            if (i + 1 != list.size()) builder.append(", ");
        }

        return builder.toString();
    }

    /**
     * Turns the boolean into a set or clear call on the activity-wide flag view model.
     */
    private void setSyncing(boolean sync) {
        if (sync) {
            syncViewModel.setFlag();
        } else {
            syncViewModel.clearFlag();
        }
    }

}
