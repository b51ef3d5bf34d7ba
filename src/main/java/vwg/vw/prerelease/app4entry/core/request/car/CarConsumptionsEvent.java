/*
 * GETs /car/consumptions/ and parses the body itself. When status is "ok", each entry of "data" is
 * sorted by its name into the current, short-term or long-term consumption. onAfter then gives the
 * short- and long-term values to CarDataManager together, and the current value on its own.
 */
package vwg.vw.prerelease.app4entry.core.request.car;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.json.ConsumptionParser;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.car.Consumption;

public class CarConsumptionsEvent extends HttpAction {

	private Consumption current, shortTerm, longTerm;

	@Override
	protected void onResponse(HttpResponse resp, String entityData) {
		super.onResponse(resp, entityData);
		try {
			JSONObject json = new JSONObject(entityData);
			String status = json.getString("status");

			// One parser instance serves all three kinds of entry.
			ConsumptionParser converter = new ConsumptionParser();

			// A status other than "ok" fails the action with an AppException; malformed JSON does
			// the same, with a different code.
			if ("ok".equals(status)) {
				JSONArray jsData = json.getJSONArray("data");

				for (int i = 0; i < jsData.length(); i++) {
					JSONObject jsItem = (JSONObject) jsData.get(i);
					// Names other than the three known ones are skipped. A later entry with the
					// same name overwrites an earlier one, and a kind that never appears stays
					// null when onAfter passes it on.
					if (jsItem.optString("name").equals("current"))
						current = converter.parse(jsItem);
					else if (jsItem.optString("name").equals("shortterm"))
						shortTerm = converter.parse(jsItem);
					else if (jsItem.optString("name").equals("longterm"))
						longTerm = converter.parse(jsItem);
				}
			} else {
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
		return URI.create("/car/consumptions/");
	}

	@Override
	public void onAfter() {
		super.onAfter();
		ServiceLocator.get(CarDataManager.class).setConsumption(shortTerm, longTerm);
		ServiceLocator.get(CarDataManager.class).setInstantConsumption(current);
	}
}
