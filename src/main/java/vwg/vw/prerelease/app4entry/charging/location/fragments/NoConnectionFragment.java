/*
 * Shows a static layout with no state, listeners or view model; onCreateView only inflates it
 * without attaching it, leaving attachment to the fragment manager, and newInstance just calls the
 * constructor.
 */
package vwg.vw.prerelease.app4entry.charging.location.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;

public class NoConnectionFragment extends BaseFragment {
    public static NoConnectionFragment newInstance() {
        return new NoConnectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hookipa_charging_location_no_connection_fragment, container, false);
    }
}
