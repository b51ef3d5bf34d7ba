package vwg.vw.prerelease.app4entry.image;

import vwg.vw.prerelease.app4entry.fragments.ThinkBlueFragment;

public class SettingsProvider {
    /**
     * Returns a new fragment instance on every call.
     */
    public static ThinkBlueFragment getSettings() {
        return ThinkBlueFragment.newInstance();
    }
}
