/*
 * Tracks the car's range values from /car/ranges/. publishCurrentState queues a
 * DistanceRangesMessage, and parseResponse turns the JSON reply into a list of Distance objects.
 * onEvent then sends the first entry to both CarDataManager and EnergyPresenter. This class parses
 * replies itself and accepts either a JSON array or a single JSON object.
 */
package vwg.vw.prerelease.app4entry.subscription;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonParser;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.EnergyPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.DistanceParser;
import vwg.vw.prerelease.app4entry.core.request.car.DistanceRangesMessage;
import vwg.vw.prerelease.app4entry.model.car.Distance;

public class DistanceRangesSubscription extends BaseSubscription<List<Distance>> {

	private static final String PATH = "/car/ranges/";
	private static final String[] FIELD_NAMES = new String[] { "value",
			"valueUnit", "averageVehicleSpeed", "averageVehicleSpeedUnit" };

	public DistanceRangesSubscription() {
		super(PATH, 0, 100);
	}

	@Override
	public String[] getFieldNames() {
		return FIELD_NAMES;
	}

	@Override
	public void publishCurrentState() {
		DistanceRangesMessage message = DistanceRangesMessage.create();
		ActionExecutor executor = ServiceLocator.get(ActionExecutor.class);
		executor.submitQueued(message);
	}

	@Override
	public void onEvent(String subpath, List<Distance> ranges) {
		// Only the first range is used. A null or empty list changes nothing, and entries after
		// the first have no effect.
		if (ranges != null && ranges.isEmpty() == false) {
			final CarDataManager carDataManager = ServiceLocator
					.get(CarDataManager.class);
			carDataManager.setDistance(ranges.get(0));
			final EnergyPresenter energyService = ServiceLocator
					.get(EnergyPresenter.class);
			// The energy presenter receives the value and its unit as separate arguments, both
			// taken from the same first entry.
			energyService.setRange(ranges.get(0).value, ranges.get(0).valueUnit);
		}
	}

	@Override
	public List<Distance> parseResponse(String subpath, String jsonString) {
		// The list starts empty, so JSON that is neither an array nor an object, such as a bare
		// number or string, gives an empty list.
		List<Distance> result = new ArrayList<Distance>();
		try {
			JsonParser jsonParser = new JsonParser();
			DistanceParser parser = new DistanceParser();

			// Gson only decides whether the text is an array or an object; org.json then reads the
			// actual elements.
			if (jsonParser.parse(jsonString).isJsonArray()) {
				JSONArray jsonArray = new JSONArray(jsonString);
				// Every array element must be a JSON object, otherwise getJSONObject throws a
				// JSONException.
				for (int i = 0; i < jsonArray.length(); i++) {
					Distance distance = parser
							.parse(jsonArray.getJSONObject(i));
					result.add(distance);
				}
			} else if (jsonParser.parse(jsonString).isJsonObject()) {
				Distance distance = parser.parse(new JSONObject(
						jsonString));
				result.add(distance);
			}
		} catch (JSONException e) {
			// org.json errors are wrapped in an AppException with VIWI_INVALID_RESPONSE, so
			// callers deal with a single error type.
			throw new AppException(AppException.ErrorCode.VIWI_INVALID_RESPONSE, e);
		}

		return result;
	}
}
