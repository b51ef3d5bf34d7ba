/*
 * Common type of the app states; getStateName gives the tag that StateTypeAdapter uses to pick the
 * concrete class.
 */
package vwg.vw.prerelease.app4entry.state;

import vwg.vw.prerelease.app4entry.maplayers.PreferenceStore;

public interface AppState extends PreferenceStore {

    String getStateName();

}
