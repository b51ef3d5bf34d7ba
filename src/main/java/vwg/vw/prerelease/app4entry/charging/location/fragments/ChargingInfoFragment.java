/*
 * Shows a charging summary page with the target charge level and maximum current, taken from the
 * parent's shared edit state, and links to other pages in the parent stack. onCreateView binds the
 * views and click handlers. onActivityCreated then attaches observers that write into the text
 * views, so it depends on onCreateView having run first. Every click casts the parent to
 * BaseStackFragment and calls one of its navigation methods.
 */
package vwg.vw.prerelease.app4entry.charging.location.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.fragments.MainBaseFragment;
import vwg.vw.prerelease.app4entry.emanager.BaseStackFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TimerProfileEditViewModel;

public class ChargingInfoFragment extends MainBaseFragment {
    private TextView chargeValueText;
    private TextView currentValueText;
    /**
     * The divider views are package-private and are styled from the skin once, in onCreateView.
     */
    View firstDivider;
    View secondDivider;
    View thirdDivider;

    public static ChargingInfoFragment newInstance() {
        return new ChargingInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hookipa_charging_location_charging_fragment, container, false);

        chargeValueText = root.findViewById(R.id.chargeValue);
        currentValueText = root.findViewById(R.id.currentValue);

        firstDivider = root.findViewById(R.id.first_divider);
        secondDivider = root.findViewById(R.id.second_divider);
        thirdDivider = root.findViewById(R.id.third_divider);

        View backImage = root.findViewById(R.id.backImage);

        // The first divider gets the skin's primary background; the other two use the solid style.
        getMainActivity().getUiUtils().setBackgroundPrimary(firstDivider, getMainActivity().getSkin());
        getMainActivity().getUiUtils().setBackgroundSolid(secondDivider, getMainActivity().getSkin());
        getMainActivity().getUiUtils().setBackgroundSolid(thirdDivider, getMainActivity().getSkin());

        View chargeClickableArea = root.findViewById(R.id.chargeClickableArea);
        View currentClickableArea = root.findViewById(R.id.currentClickableArea);

        // Tapping the charge row opens the parent's tertiary page; the cast throws
        // ClassCastException if the parent is not a BaseStackFragment.
        chargeClickableArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseStackFragment) requireParentFragment()).showTertiaryFragment();
            }
        });

        // Tapping the current row opens the parent's quaternary page in the same way.
        currentClickableArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseStackFragment) requireParentFragment()).showQuaternaryFragment();
            }
        });

        // The back image pops the top page from the parent's stack.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseStackFragment) requireParentFragment()).popFragment();
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to the parent requireParentFragment(), so this page shares edit state with the
        // parent's other pages. Scoping it to this fragment would give it an empty, separate
        // state.
        TimerProfileEditViewModel editViewModel = ViewModelProviders.of(requireParentFragment()).get(TimerProfileEditViewModel.class);
        editViewModel.state.getTargetLevel().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A null level is skipped and the previous text stays; for example, 80 becomes
                // "80" followed by the CONTEXT_E_LOCATIONS_TEXT_MAXIMUM_CHARGE_PERCENTAGE string.
                if (integer != null) {
                    String percentage = integer.toString() + getString(R.string.CONTEXT_E_LOCATIONS_TEXT_MAXIMUM_CHARGE_PERCENTAGE);
                    chargeValueText.setText(percentage);
                }
            }
        });

        editViewModel.state.getMaxCurrent().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The same null rule applies here; a maximum current of 16 is shown as "16"
                // followed by the string of Unit.AMPERE.
                if (integer != null) {
                    String amperage = integer.toString() + getString(Unit.AMPERE.getStringId());
                    currentValueText.setText(amperage);
                }
            }
        });
    }
}
