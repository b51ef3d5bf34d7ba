/*
 * Loads the charging profiles into the shared TimerPresenter, from the parsed response in onAfter
 * and from the sample profile set in onPostExecute, each replacing the presenter's whole list;
 * construction goes through create().
 */
package vwg.vw.prerelease.app4entry.charging.request;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.json.ETimerProfileParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.mock.TimerSampleData;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;

public class ProfileCollectionRequest extends CollectionRequest<ETimerProfile> {

    private ProfileCollectionRequest(String path, ModelParser<ETimerProfile> parser) {
        super(path, parser);
    }

    public static ProfileCollectionRequest create() {
        return new ProfileCollectionRequest("/chargingmanager/profiles/", new ETimerProfileParser());
    }

    @Override public void onPostExecute() {
        TimerPresenter presenter = ServiceLocator.get(TimerPresenter.class);
        // populate with mock data set
        List<ETimerProfile> profiles = TimerSampleData.copyProfiles();
        // Only a size mismatch triggers the swap, so 2 held against 2 samples keeps the
        // presenter's profiles even if their contents differ.
        if (presenter.getProfiles().size() != profiles.size()) {
            presenter.setProfiles(profiles);
        }
    }

    @Override public void onAfter() {
        super.onAfter();
        List<ETimerProfile> items = getItems();
        // Null items leave the presenter unchanged; an empty list is still passed to setProfiles.
        if (items!=null) {            
            ServiceLocator.get(TimerPresenter.class).setProfiles(items);
        }
    }
}
