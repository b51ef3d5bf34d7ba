/*
 * Handles battery-charge updates from "/chargingmanager/batteryCharges/", parsed by
 * BatteryChargeParser, and hands each received list to the TimerPresenter. The current state is
 * not fetched here; it is requested by queuing a separate BatteryChargeCache action.
 */
package vwg.vw.prerelease.app4entry.viwi.action.event;

import java.util.List;

import vwg.vw.prerelease.app4entry.viwi.request.hybrid.BatteryChargeCache;
import vwg.vw.prerelease.app4entry.json.BatteryChargeParser;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.subscription.ListResponseHandler;
import vwg.vw.prerelease.app4entry.model.hybrid.BatteryCharge;

/**
 * This action will fetch the battery charges.
 * 
 * @see BatteryCharge
 */
public class FetchBatteryChargesAction extends ListResponseHandler<BatteryCharge> {
    
    public FetchBatteryChargesAction() {
        super(new BatteryChargeParser(), "/chargingmanager/batteryCharges/", 0, 100);
    }
    
    @Override
    public String[] getFieldNames() {
        return new String[] { "state" };
    }
    
    /**
     * A new BatteryChargeCache is created on every call and queued on the ActionExecutor, so no
     * two calls share a cache instance.
     */
    @Override
    public void publishCurrentState() {
        BatteryChargeCache batteryChargeCache = new BatteryChargeCache();
        ServiceLocator.get(ActionExecutor.class).submitQueued(batteryChargeCache);
    }
    
    @Override
    public void onEvent(String baseUri, List<BatteryCharge> items) {
        String message = "Received battery charges: " + items;
        // A null list is dropped, while an empty list is still forwarded to the presenter.
        if (items != null) {
            ServiceLocator.get(TimerPresenter.class).onChargesReceived(items);
        }
    }
}
