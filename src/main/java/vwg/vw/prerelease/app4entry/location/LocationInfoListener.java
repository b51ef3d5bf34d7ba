/*
 * Receives the Poi built by a location task; null if no valid row arrived.
 */
package vwg.vw.prerelease.app4entry.location;

import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;

import vwg.vw.prerelease.app4entry.model2.Poi;

public interface LocationInfoListener extends BaseListener {
    void onLocationResult(Poi poi);
}
