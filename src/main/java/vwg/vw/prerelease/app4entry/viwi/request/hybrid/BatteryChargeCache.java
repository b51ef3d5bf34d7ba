/*
 * Fetches battery charges from "/chargingmanager/batteryCharges/" and, after the action, passes
 * the parsed list to TimerPresenter. The mock-mode hook is overridden with an empty body, so no
 * sample data is installed.
 */
package vwg.vw.prerelease.app4entry.viwi.request.hybrid;

import org.apache.http.HttpResponse;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.json.BatteryChargeParser;
import vwg.vw.prerelease.app4entry.model.hybrid.BatteryCharge;

/**
 * Requests a list of {@link BatteryCharge}s, to be used by the {@link TimerPresenter}.
 */
public class BatteryChargeCache extends JsonAction<BatteryCharge> {

    public BatteryChargeCache() {
        super("/chargingmanager/batteryCharges/", new BatteryChargeParser());
    }

    @Override
    public void onResponse(HttpResponse response, String json) {
        // Base handling runs first, so getItems reflects this response.
        super.onResponse(response, json);

        String message = "Processing battery charge responses: " + getItems();
    }

    @Override
    public void onPostExecute() {
        // do not mock this action
    }

    @Override
    public void onAfter() {
        // The list is passed without a null or empty check.
        ServiceLocator.get(TimerPresenter.class).onChargesReceived(getItems());
    }
}
