/*
 * Reads a consumption value rounded to one decimal place, plus its unit, into a Consumption.
 */
package vwg.vw.prerelease.app4entry.json;

import java.math.BigDecimal;

import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.car.Consumption;

public class ConsumptionParser extends BaseJsonParser<Consumption> {

    @Override
    public Consumption parse(JSONObject jsonObject) {
        final Consumption consumption = new Consumption();
        double value = jsonObject.optDouble("value", Float.MAX_VALUE);
        // Going through String.valueOf rounds the short decimal text rather than the double's
        // binary expansion, so 0.15 becomes 0.2 half-up instead of 0.1; a missing value is rounded
        // from Float.MAX_VALUE.
        consumption.value = new BigDecimal(String.valueOf(value)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        consumption.unit = Unit.fromKey(jsonObject.optString("unit", Unit.UNDEFINED.name()));
        return consumption;
    }
}
