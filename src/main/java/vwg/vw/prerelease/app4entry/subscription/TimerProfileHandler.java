/*
 * Hands every parsed charging profile list to TimerPresenter.setProfiles, polling at interval 1000
 * with a fresh ETimerProfileParser. publishCurrentState queues a profile collection request
 * through the ActionExecutor.
 */
package vwg.vw.prerelease.app4entry.subscription;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.ETimerProfile;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.json.ETimerProfileParser;
import vwg.vw.prerelease.app4entry.charging.request.ProfileCollectionRequest;

public class TimerProfileHandler extends ListResponseHandler<ETimerProfile> {
    public TimerProfileHandler() {
        super(new ETimerProfileParser(), "/chargingmanager/profiles/", 0, 1000);
    }

    @Override
    public void publishCurrentState() {
        ServiceLocator.get(ActionExecutor.class).submitQueued(ProfileCollectionRequest.create());
    }

    @Override
    public void onEvent(String eventMessage, List<ETimerProfile> profiles) {
        // Null is ignored and empty lists are forwarded, unlike the handlers that keep only the
        // first entry.
        if (profiles != null) {
            ServiceLocator.get(TimerPresenter.class).setProfiles(profiles);
        }
    }
}
