/*
 * Keeps a tab index across re-creation: currentPosition is written under a fixed key on save and
 * read back in the restoreState hook that BaseFragment calls from onCreate.
 */
package vwg.vw.prerelease.app4entry.fragments;

import android.os.Bundle;

import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaTabLayout;

public abstract class TabPageFragment extends MainBaseFragment {

    protected HookipaTabLayout tabLayout;
    protected int currentPosition;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("CURRENT_POSITION_KEY", currentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        currentPosition = savedInstanceState.getInt("CURRENT_POSITION_KEY");
        super.restoreState(savedInstanceState);
    }

}
