/*
 * Turns the consumption resource into one CarConsumptions object holding current, short-term and
 * long-term values, then hands those to CarDataManager. Unlike the list handlers, parseResponse
 * reads the JSON array itself, sorts entries by their "name" field and shares one
 * ConsumptionParser across them. publishCurrentState queues a consumptions event through the
 * ActionExecutor.
 */
package vwg.vw.prerelease.app4entry.subscription;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.car.CarConsumptions;
import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.ConsumptionParser;
import vwg.vw.prerelease.app4entry.core.request.car.CarConsumptionsEvent;

public class CarConsumptionsHandler extends JsonParsingRequest<CarConsumptions> {
    private static final String[] fieldNames = {"value", "unit", "distance"};

    public CarConsumptionsHandler() {
        super(null, "/car/consumptions/", 0, 100);
    }

    @Override
    public String[] getFieldNames() {
        return fieldNames;
    }

    @Override
    public void publishCurrentState() {
        ServiceLocator.get(ActionExecutor.class).submitQueued(new CarConsumptionsEvent());
    }

    @Override
    public void onEvent(String eventMessage, CarConsumptions consumption) {
        if (consumption != null) {
            // The two averages and the instant value go through separate setters. A slot that
            // parseResponse did not fill is passed at its initial value.
            ServiceLocator.get(CarDataManager.class).setConsumption(consumption.avgConsumptionST, consumption.avgConsumptionLT);
            ServiceLocator.get(CarDataManager.class).setInstantConsumption(consumption.currConsumption);
        }
    }

    @Override
    public CarConsumptions parseResponse(String tag, String json) {
        try {
            CarConsumptions carConsumptions = new CarConsumptions();
            JSONArray array = new JSONArray(json);
            ConsumptionParser parser = new ConsumptionParser();
            // Entries whose name is not current, shortterm or longterm are skipped, including
            // entries with no name, which optString reads as "". A repeated name overwrites the
            // earlier entry. Example: [{name:"longterm"},{name:"current"}] fills currConsumption
            // and avgConsumptionLT and leaves avgConsumptionST unset.
            for (int i = 0; i < array.length(); i++) {
                // When an element is not a JSON object, the cast throws ClassCastException rather
                // than JSONException.
                JSONObject obj = (JSONObject) array.get(i);
                if (obj.optString("name").equals("current")) {
                    carConsumptions.currConsumption = parser.parse(obj);
                } else if (obj.optString("name").equals("shortterm")) {
                    carConsumptions.avgConsumptionST = parser.parse(obj);
                } else if (obj.optString("name").equals("longterm")) {
                    carConsumptions.avgConsumptionLT = parser.parse(obj);
                }
            }
            return carConsumptions;
        } catch (JSONException e) {
            throw new AppException(AppException.ErrorCode.VIWI_INVALID_RESPONSE, e);
        }
    }
}
