/*
 * Inflates the aux phone library layout and adds no behavior of its own; newInstance only
 * constructs it.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;

public class AuxPhoneLibraryFragment extends BaseFragment {

    public static AuxPhoneLibraryFragment newInstance() {
        return new AuxPhoneLibraryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.hookipa_aux_phone_library_fragment, container, false);
    }
}
