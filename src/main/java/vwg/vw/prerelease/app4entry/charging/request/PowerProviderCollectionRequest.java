/*
 * Loads the charging power providers into the shared TimerPresenter in two ways: from the parsed
 * response in onAfter, and from the sample data set in onPostExecute. Both paths replace the
 * presenter's whole provider list. It inherits the status and 404 tolerance of CollectionRequest
 * and is built only through create().
 */
package vwg.vw.prerelease.app4entry.charging.request;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.json.ETimerPowerProviderParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.mock.TimerSampleData;
import vwg.vw.prerelease.app4entry.model.ETimerPowerProvider;

public class PowerProviderCollectionRequest extends CollectionRequest<ETimerPowerProvider> {

    private PowerProviderCollectionRequest(String path, ModelParser<ETimerPowerProvider> parser) {
        super(path, parser);
    }

    public static PowerProviderCollectionRequest create() {
        return new PowerProviderCollectionRequest("/chargingmanager/providers/", new ETimerPowerProviderParser());
    }

    @Override public void onPostExecute() {
        TimerPresenter presenter = ServiceLocator.get(TimerPresenter.class);
        // populate mock data set
        List<ETimerPowerProvider> providers = TimerSampleData.copyPowerProviders();
        // The sample list is pushed only when its size differs from the presenter's. For example,
        // 3 held against 3 samples leaves the presenter as is, while 0 held against 3 samples
        // replaces it.
        if (presenter.getPowerProviders().size() != providers.size()) {
            presenter.setPowerProviders(providers);
        }
    }

    @Override public void onAfter() {
        super.onAfter();
        List<ETimerPowerProvider> items = getItems();
        // A null item list leaves the presenter as is; an empty list is still passed to
        // setPowerProviders.
        if (items!=null) {
            ServiceLocator.get(TimerPresenter.class).setPowerProviders(items);
        }
    }
}
