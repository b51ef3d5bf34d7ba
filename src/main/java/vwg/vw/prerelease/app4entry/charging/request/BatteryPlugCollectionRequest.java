/*
 * Fetches the battery plug collection as a JSON action with the third constructor flag set, and
 * once items are parsed hands the plug value of the first item to the shared EnergyPresenter;
 * instances come only from create().
 */
package vwg.vw.prerelease.app4entry.charging.request;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.EnergyPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.json.BatteryPlugParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.model.BatteryPlug;

public class BatteryPlugCollectionRequest extends JsonAction<BatteryPlug> {

    private BatteryPlugCollectionRequest(String path, ModelParser<BatteryPlug> parser) {
        super(path, parser, true);
    }

    public static BatteryPlugCollectionRequest create() {
        return new BatteryPlugCollectionRequest("/chargingmanager/batteryPlugs/", new BatteryPlugParser());
    }

    @Override public void onAfter() {
        List<BatteryPlug> plugs = getItems();
        // A null or empty result leaves the presenter untouched, and when several plugs come back
        // only index 0 is used.
        if (plugs!=null && !plugs.isEmpty()) {
            ServiceLocator.get(EnergyPresenter.class).setPlug(plugs.get(0).plug);
        }
    }

}
