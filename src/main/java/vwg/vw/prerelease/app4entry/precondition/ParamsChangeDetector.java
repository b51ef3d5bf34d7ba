package vwg.vw.prerelease.app4entry.precondition;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.map.view.RoutePlanningParams;

/**
 * Checks if the RoutePlanningParams changed between calls.
 */
public class ParamsChangeDetector {

    /**
     * Null until storeParams is called; paramsChanged throws a NullPointerException before that.
     */
    RoutePlanningParams lastParams;

    public boolean paramsChanged(AppSettings appSettings) {
        RoutePlanningParams params = RoutePlanningParams.fromSettings(appSettings);
        // Compares by RoutePlanningParams.equals, so the result depends on how that class defines
        // equality.
        boolean paramsChanged = !lastParams.equals(params);
        return paramsChanged;
    }

    /**
     * Store params. Subsequent calls to paramsChanged compare against
     * the last set of params stored.
     *
     * @param appSettings params to store
     */
    public void storeParams(AppSettings appSettings) {
        String message = " storeInitialParams, previous value was " + lastParams;
        lastParams = RoutePlanningParams.fromSettings(appSettings);
    }
}
