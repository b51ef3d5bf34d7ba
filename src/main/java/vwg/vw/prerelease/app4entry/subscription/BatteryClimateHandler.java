/*
 * Watches battery climate entries and turns noteworthy states into queued popup tasks. Polled
 * entries are parsed into a list by the inherited list parser, and onEvent filters each entry's
 * state through shouldNotify. Each state that passes becomes a ClimateState that is enqueued on
 * the shared TaskQueue unless the queue already contains one. publishCurrentState is empty, so
 * nothing is pushed when the current state is requested.
 */
package vwg.vw.prerelease.app4entry.subscription;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.BatteryClimate;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.json.BatteryClimateParser;
import vwg.vw.prerelease.app4entry.popup.ClimateState;

public class BatteryClimateHandler extends ListResponseHandler<BatteryClimate> {
    public BatteryClimateHandler() {
        super(new BatteryClimateParser(), "/chargingmanager/batteryClimates/", 0, 100);
    }

    @Override
    public String[] getFieldNames() {
        return new String[]{"state"};
    }

    @Override
    public void publishCurrentState() {
    }

    /**
     * Returns true for every state except IDLE, RUNNING, COMPLETED and ABORTED_IGNITION_ON. A null
     * state also returns true, because none of the == checks match it.
     */
    private boolean shouldNotify(BatteryClimate.State state) {
        if (state == BatteryClimate.State.IDLE || state == BatteryClimate.State.RUNNING || state == BatteryClimate.State.COMPLETED) {
            return false;
        }
        return state != BatteryClimate.State.ABORTED_IGNITION_ON;
    }

    @Override
    public void onEvent(String event, List<BatteryClimate> climates) {
        if (climates != null) {
            for (BatteryClimate climate : climates) {
                String message = "onEvent() received climate with state " + climate.state;
                if (shouldNotify(climate.state)) {
                    ClimateState climateState = new ClimateState(climate.state);
                    TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);
                    // The return leaves onEvent entirely, so once a queued match is found,
                    // climates later in the list are not examined.
                    if (taskQueue.contains(climateState)) {
                        String errorMessage = "BatteryClimateNotification with state " + climate.state + " already in notifications! Don't send a new one.";
                        return;
                    }
                    taskQueue.enqueue(climateState);
                }
            }
        }
    }
}
