/*
 * Inflates one fixed layout and holds no state or listeners, so newInstance only creates the
 * fragment and takes no arguments.
 */
package vwg.vw.prerelease.app4entry.timer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.fragments.MainBaseFragment;

public class TimerNoConnectionFragment extends MainBaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hookipa_e_timer_no_connection_fragment, container, false);
    }

    public static TimerNoConnectionFragment newInstance() {
        return new TimerNoConnectionFragment();
    }
}
