/*
 * Passes the full list of charging power providers to TimerPresenter on each event, polling at
 * interval 1000. The no-argument constructor delegates with a fresh ETimerPowerProviderParser, so
 * both constructors end at the same resource and timing. publishCurrentState queues a provider
 * collection request.
 */
package vwg.vw.prerelease.app4entry.subscription;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.ETimerPowerProvider;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.json.ETimerPowerProviderParser;
import vwg.vw.prerelease.app4entry.charging.request.PowerProviderCollectionRequest;

public class TimerPowerProviderHandler extends ListResponseHandler<ETimerPowerProvider> {
    public TimerPowerProviderHandler() {
        this(new ETimerPowerProviderParser());
    }

    public TimerPowerProviderHandler(ETimerPowerProviderParser parser) {
        super(parser, "/chargingmanager/providers/", 0, 1000);
    }

    @Override
    public void publishCurrentState() {
        ServiceLocator.get(ActionExecutor.class).submitQueued(PowerProviderCollectionRequest.create());
    }

    @Override
    public void onEvent(String eventMessage, List<ETimerPowerProvider> providers) {
        // Only a null list is skipped, and an empty list still reaches setPowerProviders.
        if (providers != null) {
            ServiceLocator.get(TimerPresenter.class).setPowerProviders(providers);
        }
    }
}
