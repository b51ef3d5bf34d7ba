/*
 * Forwards the first parsed energy flow entry to EnergyPresenter, polling the energy flow resource
 * with delay 0 and interval 100. publishCurrentState queues an EnergyFlowCache request through the
 * ActionExecutor.
 */
package vwg.vw.prerelease.app4entry.subscription;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.hybrid.EnergyFlow;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.EnergyPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.EnergyFlowParser;
import vwg.vw.prerelease.app4entry.viwi.request.hybrid.EnergyFlowCache;

public class EnergyFlowHandler extends ListResponseHandler<EnergyFlow> {
    public EnergyFlowHandler(EnergyFlowParser parser) {
        super(new EnergyFlowParser(), "/hybrid/energyflows/", 0, 100);
    }

    @Override
    public void publishCurrentState() {
        ServiceLocator.get(ActionExecutor.class).submitQueued(EnergyFlowCache.create());
    }

    @Override
    public void onEvent(String eventMessage, List<EnergyFlow> energyFlow) {
        // Null or empty lists are ignored, and only index 0 reaches the presenter.
        if (energyFlow != null && !energyFlow.isEmpty()) {
            ServiceLocator.get(EnergyPresenter.class).updateEnergyFlow(energyFlow.get(0));
        }
    }
}
