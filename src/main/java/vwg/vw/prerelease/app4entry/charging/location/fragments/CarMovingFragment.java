/*
 * Shows a page with no inputs or listeners, which ChargingContainerFragment puts in its container
 * while the speed is valid.
 */
package vwg.vw.prerelease.app4entry.charging.location.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.fragments.MainBaseFragment;

public class CarMovingFragment extends MainBaseFragment {

    public static CarMovingFragment newInstance() {
        return new CarMovingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflater from attaching the view, because the fragment manager
        // adds it to container.
        View root = inflater.inflate(R.layout.hookipa_charging_location_car_moving_fragment, container, false);
        return root;
    }
}
