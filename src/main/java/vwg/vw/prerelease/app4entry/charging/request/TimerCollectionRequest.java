/*
 * Fetches the charging timers with the third constructor flag set and replaces the shared
 * TimerPresenter's timer list, from parsed items in onAfter and from the sample timers in
 * onPostExecute.
 */
package vwg.vw.prerelease.app4entry.charging.request;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.json.ETimerParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.mock.TimerSampleData;
import vwg.vw.prerelease.app4entry.model.ETimer;

public class TimerCollectionRequest extends CollectionRequest<ETimer> {

    /**
     * Package-private, unlike the other collection requests, so code in this package can construct
     * or subclass it directly as well as through create().
     */
    TimerCollectionRequest(String path, ModelParser<ETimer> parser) {
        super(path, parser, true);
    }

    public static TimerCollectionRequest create() {
        return new TimerCollectionRequest("/chargingmanager/timers/", new ETimerParser());
    }

    /**
     * Unlike the profile and provider requests, this calls the base onPostExecute and replaces the
     * timers with no size check.
     */
    @Override public void onPostExecute() {
        // In mock mode the sample timers are pushed; a live response goes through onAfter.
        super.onPostExecute();
        // update mock data set
        ServiceLocator.get(TimerPresenter.class).setTimers(TimerSampleData.getTimers());
    }

    @Override public void onAfter() {
        super.onAfter();
        List<ETimer> timers = getItems();
        // A null list keeps the current timers; an empty one is still passed to setTimers.
        if (timers!=null) {
            ServiceLocator.get(TimerPresenter.class).setTimers(timers);
        }
    }

}
