/*
 * GETs /car/distances/ and parses the body itself. When status is "ok", each "data" entry whose
 * period is "short" or "long" fills that period's driving state, distance and range. All three
 * parsers read the same JSON object for a period. onAfter then passes each short/long pair to
 * CarDataManager.
 */
package vwg.vw.prerelease.app4entry.core.request.car;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.json.CarDrivingStateParser;
import vwg.vw.prerelease.app4entry.json.DistanceParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.json.TimeParser;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.car.CarDrivingState;
import vwg.vw.prerelease.app4entry.model.car.Distance;

public class CarDistancesEvent extends HttpAction {

	private CarDrivingState shortDrivingState, longDrivingState;
	private Distance shortDistance, longDistance;
	/**
	 * Ranges come from TimeParser.parseTime; a period missing from the response leaves its range
	 * at 0 and its objects null.
	 */
	private int shortRange, longRange;

	/**
	 * Each instance has its own parsers, and both periods reuse them.
	 */
	private final ModelParser<Distance> distanceParser = new DistanceParser();
	private final ModelParser<CarDrivingState> drivingStateParser = new CarDrivingStateParser();

	private void parseLongPeriod(JSONObject jsPeriod) {
		try {
			longDrivingState = drivingStateParser.parse(jsPeriod);
			longDistance = distanceParser.parse(jsPeriod);
            longRange = TimeParser.parseTime(jsPeriod);
		} catch (JSONException e) {
			// Parser failures become the same AppException code as a malformed body, so callers
			// see one error for either case.
			throw new AppException(AppException.ErrorCode.VIWI_INVALID_RESPONSE, e);
		}
	}

	private void parseShortPeriod(JSONObject jsPeriod) {
		try {
			//fill shortDrivingState
			shortDrivingState = drivingStateParser.parse(jsPeriod);
			shortDistance = distanceParser.parse(jsPeriod);
			shortRange = TimeParser.parseTime(jsPeriod);
		} catch (JSONException e) {
			throw new AppException(AppException.ErrorCode.VIWI_INVALID_RESPONSE, e);
		}
	}

	@Override
	protected void onResponse(HttpResponse resp, String entityData) {
		super.onResponse(resp, entityData);
		try {
			JSONObject json = new JSONObject(entityData);
			String status = json.getString("status");

			if ("ok".equals(status)) {
				JSONArray jsData = json.getJSONArray("data");

				for (int i = 0; i < jsData.length(); i++) {
					JSONObject jsItem = (JSONObject) jsData.get(i);
					// Any other or missing period value is skipped; if a period appears twice, the
					// later entry wins.
					if (jsItem.optString("period").equals("short"))
						parseShortPeriod(jsItem);
					else if (jsItem.optString("period").equals("long"))
						parseLongPeriod(jsItem);
				}
			} else {
				// A status other than "ok" fails the action with an AppException.
				throw new AppException(AppException.ErrorCode.VIWI_RESPONSE_STATUS_NOT_OK);
			}
		} catch (JSONException e) {
			throw new AppException(AppException.ErrorCode.VIWI_INVALID_RESPONSE, e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	@Override
	protected URI getUri() {
		return URI.create("/car/distances/");
	}

	@Override
	public void onAfter() {
		super.onAfter();
		// All three setters get both periods at once, short first.
		ServiceLocator.get(CarDataManager.class).setDrivingStates(shortDrivingState, longDrivingState);
		ServiceLocator.get(CarDataManager.class).setRemainingDistances(shortDistance, longDistance);
		ServiceLocator.get(CarDataManager.class).setRangeValues(shortRange, longRange);
	}

}
