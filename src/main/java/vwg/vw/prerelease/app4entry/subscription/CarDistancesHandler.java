/*
 * Builds one CarDistances value from the distances resource and spreads it over three
 * CarDataManager setters. parseResponse walks the JSON array and routes each entry by its "period"
 * field to parseShortTerm or parseLongTerm. Each of these runs the same three parsers (average
 * speed, trip distance, time) and fills the matching ST or LT fields. The handler is built with
 * only a uri, so its timing comes from BaseSubscription. publishCurrentState queues a distances
 * event.
 */
package vwg.vw.prerelease.app4entry.subscription;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.car.CarDistances;
import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.CarDrivingStateParser;
import vwg.vw.prerelease.app4entry.json.DistanceParser;
import vwg.vw.prerelease.app4entry.json.TimeParser;
import vwg.vw.prerelease.app4entry.core.request.car.CarDistancesEvent;

public class CarDistancesHandler extends BaseSubscription<CarDistances> {
    /**
     * Held as a field and shared by parseShortTerm and parseLongTerm, so one instance parses every
     * entry on every poll.
     */
    private final DistanceParser tripDistanceParser = new DistanceParser();
    private final CarDrivingStateParser avgSpeedParser = new CarDrivingStateParser();

    public CarDistancesHandler() {
        super("/car/distances/");
    }

    /**
     * Fills the three long-term fields from one entry. A JSONException from the parsers becomes an
     * AppException with VIWI_INVALID_RESPONSE, the same error parseResponse raises.
     */
    private void parseLongTerm(CarDistances carDistances, JSONObject obj) {
        try {
            // keeps the JSONException handler valid around the parser calls
            if (false) {
                throw (JSONException) null;
            }
            carDistances.avgSpeedLT = avgSpeedParser.parse(obj);
            carDistances.tripDistanceLT = tripDistanceParser.parse(obj);
            carDistances.timeLT = TimeParser.parseTime(obj);
        } catch (JSONException e) {
            throw new AppException(AppException.ErrorCode.VIWI_INVALID_RESPONSE, e);
        }
    }

    /**
     * Mirrors parseLongTerm but writes the ST fields. The two must read the same three values, so
     * both periods stay comparable in CarDataManager.
     */
    private void parseShortTerm(CarDistances carDistances, JSONObject obj) {
        try {
            // keeps the JSONException handler valid around the parser calls
            if (false) {
                throw (JSONException) null;
            }
            carDistances.avgSpeedST = avgSpeedParser.parse(obj);
            carDistances.tripDistanceST = tripDistanceParser.parse(obj);
            carDistances.timeST = TimeParser.parseTime(obj);
        } catch (JSONException e) {
            throw new AppException(AppException.ErrorCode.VIWI_INVALID_RESPONSE, e);
        }
    }

    @Override
    public void publishCurrentState() {
        ServiceLocator.get(ActionExecutor.class).submitQueued(new CarDistancesEvent());
    }

    @Override
    public void onEvent(String eventMessage, CarDistances distances) {
        if (distances != null) {
            // Each setter takes the short-term value first and the long-term value second. A
            // period missing from the response arrives as that field's initial value.
            ServiceLocator.get(CarDataManager.class).setDrivingStates(distances.avgSpeedST, distances.avgSpeedLT);
            ServiceLocator.get(CarDataManager.class).setRemainingDistances(distances.tripDistanceST, distances.tripDistanceLT);
            ServiceLocator.get(CarDataManager.class).setRangeValues(distances.timeST, distances.timeLT);
        }
    }

    @Override
    public CarDistances parseResponse(String queryId, String json) {
        try {
            CarDistances carDistances = new CarDistances();
            JSONArray array = new JSONArray(json);
            // Entries whose period is neither "short" nor "long", or absent (read as ""), are
            // skipped, and a repeated period overwrites earlier results. Example:
            // [{period:"long"},{period:"short"},{period:"long"}] ends with the LT fields taken
            // from the third entry.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = (JSONObject) array.get(i);
                if (obj.optString("period").equals("short")) {
                    parseShortTerm(carDistances, obj);
                } else if (obj.optString("period").equals("long")) {
                    parseLongTerm(carDistances, obj);
                }
            }
            return carDistances;
        } catch (JSONException e) {
            throw new AppException(AppException.ErrorCode.VIWI_INVALID_RESPONSE, e);
        }
    }
}
