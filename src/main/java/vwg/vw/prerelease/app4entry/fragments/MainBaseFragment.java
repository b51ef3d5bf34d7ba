package vwg.vw.prerelease.app4entry.fragments;

import android.os.Bundle;

/**
 * Base for sub-menu screens; sets the sub-menu background each time onActivityCreated runs.
 */
public abstract class MainBaseFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getMainActivity().setContextBackgroundSubMenu();
    }
}
