/*
 * Loads radio stations from /radio/stations/ into StationStore. publishCurrentState queues a fetch
 * of all stations, and events either trigger a follow-up fetch or store the received list.
 */
package vwg.vw.prerelease.app4entry.subscription;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.StationStore;
import vwg.vw.prerelease.app4entry.json.StationParser;
import vwg.vw.prerelease.app4entry.viwi.action.radio.FetchStationsAction;
import vwg.vw.prerelease.app4entry.model.Station;

public class StationsSubscription extends ListResponseHandler<Station> {

	private static final String PATH = "/radio/stations/";
	private static final String[] FIELD_NAMES = new String[] { "band", "freq",
			"pi", "rq", "ecc", "digital" };
	/**
	 * Requests up to 3000 stations per page, starting at offset 0.
	 */
	private static final int PAGE_SIZE = 3000;

	public StationsSubscription() {
		this(new StationParser());
	}

	public StationsSubscription(StationParser parser) {
		super(parser, PATH, 0, PAGE_SIZE);
	}

	@Override
	public String[] getFieldNames() {
		return FIELD_NAMES;
	}

	@Override
	public void publishCurrentState() {
		FetchStationsAction action = FetchStationsAction.createAll();
		ActionExecutor executor = ServiceLocator
				.get(ActionExecutor.class);
		executor.submitQueued(action);
	}

	@Override
	public void onEvent(String subpath, List<Station> stations) {
		if (stations != null) {
			// A list of exactly 100 stations is not stored; instead a follow-up fetch built from
			// those stations is queued. Any other size, for example 0, 99 or 101, goes straight to
			// StationStore.setStations. This threshold is a fixed 100 and does not depend on
			// PAGE_SIZE, which is 3000.
			if (stations.size() == 100) {
				
				FetchStationsAction action = FetchStationsAction
						.createWithStations(stations);
				ActionExecutor executor = ServiceLocator
						.get(ActionExecutor.class);
				executor.submitQueued(action);
				
			} else {
				ServiceLocator.get(StationStore.class).setStations(stations);
			}
		}
	}
}
