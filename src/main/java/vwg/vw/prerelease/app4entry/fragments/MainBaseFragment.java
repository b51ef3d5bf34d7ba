package vwg.vw.prerelease.app4entry.fragments;

import android.os.Bundle;

/**
 * Base for sub-menu screens; sets the sub-menu background each time x0 runs.
 */
public abstract class MainBaseFragment extends BaseFragment {

    @Override
    public void x0(Bundle savedInstanceState) {
        super.x0(savedInstanceState);
        getMainActivity().setSubMenuBackground();
    }
}
