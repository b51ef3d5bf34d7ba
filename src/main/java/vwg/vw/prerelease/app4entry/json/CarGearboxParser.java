/*
 * Builds a CarGearbox from one JSON object, giving every field a fallback so a sparse object still
 * yields a complete gearbox.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.car.CarGearbox;
import vwg.vw.prerelease.app4entry.model.car.Gear;
import vwg.vw.prerelease.app4entry.model.car.GearTransmissionMode;
import vwg.vw.prerelease.app4entry.model.car.RecuperationLevel;

public class CarGearboxParser extends BaseJsonParser<CarGearbox> {

    @Override
    public CarGearbox parse(JSONObject json) throws JSONException {
        CarGearbox carGearbox = new CarGearbox();
        // optBoolean yields false when the key is absent, so a missing clutch or coasting flag
        // reads as off.
        carGearbox.clutch = json.optBoolean("clutch");
        carGearbox.coastingIsActive = json.optBoolean("coastingIsActive");
        String key = "currentGear";
        // The gear arrives as an integer code mapped by Gear.fromValue; a present but non-numeric
        // value makes getInt throw JSONException.
        carGearbox.currentGear = json.has(key) ? Gear.fromValue(json.getInt(key)) : Gear.UNDEFINED;
        key = "gearTransmissionMode";
        carGearbox.gearTransmissionMode = json.has(key) ? GearTransmissionMode.fromString(json.getString(key)) : GearTransmissionMode.NOT_AVAILABLE;
        key = "recuperationLevel";
        carGearbox.recuperationLevel = json.has(key) ? RecuperationLevel.fromString(json.getString(key)) : RecuperationLevel.NONE;
        return carGearbox;
    }
}
