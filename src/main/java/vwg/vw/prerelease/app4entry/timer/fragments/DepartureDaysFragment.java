/*
 * Lets the user mark weekdays and a repeat flag for a timer held in the TimerEditViewModel of the
 * parent fragment. Day buttons map their view id to a Calendar day constant and call toggleDay;
 * the repeat label and a cover view call toggleRepeat. A tap changes nothing on screen directly.
 * The planningDays observer rebuilds selectedDays and restyles all seven buttons, and the repeat
 * observer sets the switch, its thumb colour and its text. onCreateView must bind the views before
 * onActivityCreated registers those observers.
 */
package vwg.vw.prerelease.app4entry.timer.fragments;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;

import java.util.Calendar;
import java.util.HashSet;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.display.FontLoader;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TimerEditViewModel;
import vwg.vw.prerelease.app4entry.model.Skin;

public class DepartureDaysFragment extends BaseFragment {

    private Button mondayButton;
    private Button tuesdayButton;
    private Button wednesdayButton;
    private Button thursdayButton;
    private Button fridayButton;
    private Button saturdayButton;
    private Button sundayButton;
    private Switch repeatSwitch;
    private TextView repeatTextView;
    private TimerEditViewModel viewModel;

    /**
     * Mirrors the planning days, keyed by Calendar.SUNDAY through Calendar.SATURDAY. updateDays
     * rewrites all seven entries on each change, and get() returns false for any key that was
     * never put.
     */
    private SparseBooleanArray selectedDays = new SparseBooleanArray();

    /**
     * Passes 1 for a selected day and 0 otherwise as the second argument of
     * FontLoader.getTextTypeface, so the font follows selectedDays and must be read after
     * updateDays has filled it.
     */
    private Typeface getDayTypeface(int day) {
        return FontLoader.getTextTypeface(getContext(), selectedDays.get(day) ? 1 : 0);
    }

    /**
     * An explicit false is written for every day, not just the new ones, so days that have left
     * the set since the last update are deselected.
     */
    private void clearSelectedDays() {
        selectedDays.put(Calendar.SUNDAY, false);
        selectedDays.put(Calendar.MONDAY, false);
        selectedDays.put(Calendar.TUESDAY, false);
        selectedDays.put(Calendar.WEDNESDAY, false);
        selectedDays.put(Calendar.THURSDAY, false);
        selectedDays.put(Calendar.FRIDAY, false);
        selectedDays.put(Calendar.SATURDAY, false);
    }

    /**
     * The switch itself gets no click listener. Taps reach the view model only through the label
     * or the cover, and the checked state changes only when the repeat observer reacts.
     */
    private void onRepeatClicked(View view) {
        viewModel.toggleRepeat();
    }

    private void onRepeatCoverClicked(View view) {
        viewModel.toggleRepeat();
    }

    public static DepartureDaysFragment newInstance() {
        return new DepartureDaysFragment();
    }

    private void setupDivider(View container) {
        int dividerColor = GradientFactory.getSubtleColor(getMainActivity().getSkin().getBaseColor());
        View divider = container.findViewById(R.id.divider);
        divider.setBackgroundColor(dividerColor);
    }

    /**
     * The switch's context is cast to BaseActivity to reach getUiUtils(), so the layout must be
     * inflated in such an activity.
     */
    private void setupRepeatSwitch(View container, Skin skin) {
        repeatSwitch = container.findViewById(R.id.repeatSwitch);
        repeatTextView = container.findViewById(R.id.repeatTextView);
        ((BaseActivity) repeatSwitch.getContext()).getUiUtils().styleSwitchThumbAndTrack(repeatSwitch, skin, getResources());
        View cover = container.findViewById(R.id.repeatSwitchCover);
        repeatTextView.setOnClickListener(v -> onRepeatClicked(v));
        cover.setOnClickListener(v -> onRepeatCoverClicked(v));
    }

    /**
     * Each button gets the skin-based week background and a handler that toggles the matching day
     * in the view model; the button's selected state is left to updateDays.
     */
    private void setupDayButton(Button button) {
        getMainActivity().getUiUtils().setWeekButtonBackground(button, getMainActivity().getSkin());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int day;
                // Any id not listed here, including saturdayButton, falls to the default and
                // toggles Saturday, so a new day button needs its own case.
                switch (v.getId()) {
                    case R.id.mondayButton:
                        day = Calendar.MONDAY;
                        break;
                    case R.id.tuesdayButton:
                        day = Calendar.TUESDAY;
                        break;
                    case R.id.wednesdayButton:
                        day = Calendar.WEDNESDAY;
                        break;
                    case R.id.thursdayButton:
                        day = Calendar.THURSDAY;
                        break;
                    case R.id.fridayButton:
                        day = Calendar.FRIDAY;
                        break;
                    case R.id.sundayButton:
                        day = Calendar.SUNDAY;
                        break;
                    default:
                        day = Calendar.SATURDAY;
                        break;
                }
                viewModel.toggleDay(day);
            }
        });
    }

    private void bindViews(View container) {
        mondayButton = container.findViewById(R.id.mondayButton);
        tuesdayButton = container.findViewById(R.id.tuesdayButton);
        wednesdayButton = container.findViewById(R.id.wednesdayButton);
        thursdayButton = container.findViewById(R.id.thursdayButton);
        fridayButton = container.findViewById(R.id.fridayButton);
        saturdayButton = container.findViewById(R.id.saturdayButton);
        sundayButton = container.findViewById(R.id.sundayButton);
        setupDayButton(mondayButton);
        setupDayButton(tuesdayButton);
        setupDayButton(wednesdayButton);
        setupDayButton(thursdayButton);
        setupDayButton(fridayButton);
        setupDayButton(saturdayButton);
        setupDayButton(sundayButton);
    }

    /**
     * A null set is ignored and leaves the buttons as they were. For {Calendar.MONDAY,
     * Calendar.WEDNESDAY}, the map is first cleared and then those two keys are set. Only the
     * Monday and Wednesday buttons end up selected, get the selected typeface, and are styled by
     * onButtonStateUpdated from the same map.
     */
    private void updateDays(HashSet<Integer> days) {
        if (days != null) {
            clearSelectedDays();
            // Values outside the seven Calendar day constants are stored but read by no button.
            for (final int day : days) {
                selectedDays.put(day, true);
            }
            sundayButton.setSelected(selectedDays.get(Calendar.SUNDAY));
            mondayButton.setSelected(selectedDays.get(Calendar.MONDAY));
            tuesdayButton.setSelected(selectedDays.get(Calendar.TUESDAY));
            wednesdayButton.setSelected(selectedDays.get(Calendar.WEDNESDAY));
            thursdayButton.setSelected(selectedDays.get(Calendar.THURSDAY));
            fridayButton.setSelected(selectedDays.get(Calendar.FRIDAY));
            saturdayButton.setSelected(selectedDays.get(Calendar.SATURDAY));
            sundayButton.setTypeface(getDayTypeface(Calendar.SUNDAY));
            mondayButton.setTypeface(getDayTypeface(Calendar.MONDAY));
            tuesdayButton.setTypeface(getDayTypeface(Calendar.TUESDAY));
            wednesdayButton.setTypeface(getDayTypeface(Calendar.WEDNESDAY));
            thursdayButton.setTypeface(getDayTypeface(Calendar.THURSDAY));
            fridayButton.setTypeface(getDayTypeface(Calendar.FRIDAY));
            saturdayButton.setTypeface(getDayTypeface(Calendar.SATURDAY));
            // Styling runs last, after every selectedDays entry is final, because each call
            // receives the whole map.
            getMainActivity().getUiUtils().onButtonStateUpdated(sundayButton, selectedDays, Calendar.SUNDAY);
            getMainActivity().getUiUtils().onButtonStateUpdated(mondayButton, selectedDays, Calendar.MONDAY);
            getMainActivity().getUiUtils().onButtonStateUpdated(tuesdayButton, selectedDays, Calendar.TUESDAY);
            getMainActivity().getUiUtils().onButtonStateUpdated(wednesdayButton, selectedDays, Calendar.WEDNESDAY);
            getMainActivity().getUiUtils().onButtonStateUpdated(thursdayButton, selectedDays, Calendar.THURSDAY);
            getMainActivity().getUiUtils().onButtonStateUpdated(fridayButton, selectedDays, Calendar.FRIDAY);
            getMainActivity().getUiUtils().onButtonStateUpdated(saturdayButton, selectedDays, Calendar.SATURDAY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.hookipa_e_timer_details_departure_days_fragment, container, false);
        bindViews(ret);
        setupDivider(ret);
        setupRepeatSwitch(ret, getMainActivity().getSkin());
        View backButton = ret.findViewById(R.id.e_timer_details_back_image);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops through the parent fragment manager immediately, rather than through
                // BaseStackFragment.popFragment.
                getParentFragmentManager().popBackStackImmediate();
            }
        });
        return ret;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is the same instance that other screens get by making this call with the same
        // parent, so the planning days survive popping this screen.
        viewModel = ViewModelProviders.of(requireParentFragment()).get(TimerEditViewModel.class);
        viewModel.state.getPlanningDays().observe(getViewLifecycleOwner(), new Observer<HashSet<Integer>>() {
            @Override
            public void onChanged(HashSet<Integer> daysSet) {
                updateDays(daysSet);
            }
        });

        viewModel.state.getRepeat().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean repeat) {
                // A null value leaves the switch unchanged. The thumb colour is recomputed with
                // getSwitchColor after setChecked, so it comes from the switch in its new state,
                // and the text shows the yes or no string to match.
                if (repeat != null) {
                    repeatSwitch.setChecked(repeat);
                    repeatSwitch.getThumbDrawable().setColorFilter(getMainActivity().getUiUtils().getSwitchColor(getMainActivity().getSkin(), repeatSwitch), PorterDuff.Mode.SRC_IN);
                    repeatSwitch.setText(getText(repeat ? R.string.CONTEXT_E_TIMER_SETUP_TEXT_REPEAT_YES : R.string.CONTEXT_E_TIMER_SETUP_TEXT_REPEAT_NO));
                }
            }
        });
    }
}
