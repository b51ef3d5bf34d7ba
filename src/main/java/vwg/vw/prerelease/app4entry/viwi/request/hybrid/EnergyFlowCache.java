/*
 * Fetches the energy flow from "/hybrid/energyflows/" and, after the action, gives the first
 * parsed flow to EnergyPresenter. In mock mode the EFlowSimulator is started in place of a result.
 */
package vwg.vw.prerelease.app4entry.viwi.request.hybrid;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.EnergyPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.json.EnergyFlowParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.model.hybrid.EnergyFlow;
import vwg.vw.prerelease.app4entry.mock.EFlowSimulator;

/**
 * Requests an {@link EnergyFlow} object.
 */
public class EnergyFlowCache extends JsonAction<EnergyFlow> {

    /**
     * Passes true as JsonAction's third constructor argument, as ButtonCache and RotaryPushCache
     * also do.
     */
    private EnergyFlowCache(final String uri, final ModelParser<EnergyFlow> parser) {
        super(uri, parser, true);
    }

    public static EnergyFlowCache create() {
        return new EnergyFlowCache("/hybrid/energyflows/", new EnergyFlowParser());
    }

    /**
     * In mock mode, starts the EFlowSimulator in place of a result.
     */
    @Override
    public void onPostExecute() {
        EFlowSimulator.start();
    }

    @Override
    public void onAfter() {
        final List<EnergyFlow> items = getItems();

        // Skips a null list, an empty list and a null first element; elements after the first are
        // ignored.
        if (items != null && !items.isEmpty() && items.get(0) != null) {
            ServiceLocator.get(EnergyPresenter.class).updateEnergyFlow(items.get(0));
        }
    }
}
