/*
 * Reads id, uri and vehicle type into a CarInfo; every key is optional, so a missing id or uri
 * becomes an empty string.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.car.CarInfo;

public class CarInfoParser extends BaseJsonParser<CarInfo> {

    @Override
    public CarInfo parse(JSONObject jsonObject) {
        final CarInfo carInfo = new CarInfo();
        carInfo.id = jsonObject.optString("id");
        carInfo.uri = jsonObject.optString("uri");
        // A missing type passes "" to fromString.
        carInfo.vehicleType = CarInfo.Type.fromString(jsonObject.optString("vehicleType"));
        return carInfo;
    }
}
