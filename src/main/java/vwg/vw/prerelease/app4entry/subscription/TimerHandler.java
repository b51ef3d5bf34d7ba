/*
 * Mirrors the charging timers resource into TimerPresenter. The injected ETimerParser turns each
 * array element into an ETimer, and the whole list goes to setTimers. publishCurrentState queues a
 * timer collection request.
 */
package vwg.vw.prerelease.app4entry.subscription;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.ETimer;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.json.ETimerParser;
import vwg.vw.prerelease.app4entry.charging.request.TimerCollectionRequest;

public class TimerHandler extends ListResponseHandler<ETimer> {
    public TimerHandler(ETimerParser mapper) {
        super(mapper, "/chargingmanager/timers/", 0, 100);
    }

    @Override
    public void publishCurrentState() {
        ServiceLocator.get(ActionExecutor.class).submitQueued(TimerCollectionRequest.create());
    }

    @Override
    public void onEvent(String event, List<ETimer> timers) {
        // Only null is skipped, and an empty list is forwarded as it is.
        if (timers != null) {
            ServiceLocator.get(TimerPresenter.class).setTimers(timers);
        }
    }
}
