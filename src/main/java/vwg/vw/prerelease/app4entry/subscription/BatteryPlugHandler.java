/*
 * Keeps the energy presenter's plug value in step with the battery plug resource, which is polled
 * with initial delay 0 and interval 1000. onEvent forwards only the plug field of the first parsed
 * entry. publishCurrentState submits a queued collection request through the ActionExecutor.
 */
package vwg.vw.prerelease.app4entry.subscription;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.BatteryPlug;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.EnergyPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.BatteryPlugParser;
import vwg.vw.prerelease.app4entry.charging.request.BatteryPlugCollectionRequest;

public class BatteryPlugHandler extends ListResponseHandler<BatteryPlug> {
    private static final String[] fieldNames = {"plug"};

    public BatteryPlugHandler() {
        super(new BatteryPlugParser(), "/chargingmanager/batteryPlugs/", 0, 1000);
    }

    @Override
    public String[] getFieldNames() {
        return fieldNames;
    }

    @Override
    public void publishCurrentState() {
        ServiceLocator.get(ActionExecutor.class).submitQueued(BatteryPlugCollectionRequest.create());
    }

    @Override
    public void onEvent(String event, List<BatteryPlug> plugs) {
        // Null or empty lists leave the presenter untouched, and entries after the first are
        // ignored.
        if (plugs != null && !plugs.isEmpty()) {
            ServiceLocator.get(EnergyPresenter.class).setPlug(plugs.get(0).plug);
        }
    }
}
