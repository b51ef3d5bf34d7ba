/*
 * Loads the radio band list from /radio/bands/ into the BandPresenter. onAfter gives it the parsed
 * response, while onPostExecute gives it the bands held by BandRepository.
 */
package vwg.vw.prerelease.app4entry.core.request.radio;

import java.util.List;

import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.json.BandParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.control.BandPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.mock.BandRepository;
import vwg.vw.prerelease.app4entry.model.Band;

public class BandListAction extends JsonAction<Band> {

	private BandListAction(String url, ModelParser<Band> converter) {
		// Uses the two-argument JsonAction constructor, unlike the car events, which pass an extra
		// true.
		super(url, converter);
	}

	public static BandListAction create() {
		return new BandListAction("/radio/bands/", new BandParser());
	}

    @Override
    public void onPostExecute() {
        // In mock mode the presenter is fed the bands from BandRepository; a live response goes
        // through onAfter.
        List<Band> bands = BandRepository.getBands();
        ServiceLocator.get(BandPresenter.class).setBands(bands);
    }

	@Override
	public void onAfter() {
		// The parsed list goes to setBands with no null or empty check.
		ServiceLocator.get(BandPresenter.class).setBands(getItems());
	}
}
