/*
 * Builds an EnergyFlow with engine, battery, motion, torque, power-supply and combustion-engine
 * states from one JSON object. Each state key is mapped through its enum's fromValue when present
 * and falls back to NOT_SUPPORTED when absent, so a partial payload still fills every field. The
 * nested battery goes to BatteryParser, and recovered-energy figures are read as plain integers.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.hybrid.Battery;
import vwg.vw.prerelease.app4entry.model.hybrid.BatteryState;
import vwg.vw.prerelease.app4entry.model.hybrid.ElectricEngineState;
import vwg.vw.prerelease.app4entry.model.hybrid.EnergyFlow;
import vwg.vw.prerelease.app4entry.model.hybrid.InternalCombustionEngineState;
import vwg.vw.prerelease.app4entry.model.hybrid.MotionState;
import vwg.vw.prerelease.app4entry.model.hybrid.PowerSupplyState;
import vwg.vw.prerelease.app4entry.model.hybrid.TorqueState;

public class EnergyFlowParser extends BaseJsonParser<EnergyFlow> {

    @Override
    public EnergyFlow parse(JSONObject jsonObject) throws JSONException {
        final EnergyFlow energyFlow = new EnergyFlow();
        // has() is also true for a JSON null, and getString then throws JSONException, so a null
        // state fails the whole parse instead of becoming NOT_SUPPORTED.
        energyFlow.primaryEngine = jsonObject.has("primaryElectricEngine") ? ElectricEngineState.fromValue(jsonObject.getString("primaryElectricEngine")) : ElectricEngineState.NOT_SUPPORTED;
        energyFlow.secondaryEngine = jsonObject.has("secondaryElectricEngine") ? ElectricEngineState.fromValue(jsonObject.getString("secondaryElectricEngine")) : ElectricEngineState.NOT_SUPPORTED;
        // Only an object value is parsed; a missing or non-object battery yields a fresh Battery.
        energyFlow.battery = jsonObject.has("battery") && jsonObject.get("battery") instanceof JSONObject ? BatteryParser.parseBattery(jsonObject.getJSONObject("battery")) : new Battery();
        energyFlow.batteryState = jsonObject.has("batteryState") ? BatteryState.fromValue(jsonObject.getString("batteryState")) : BatteryState.NOT_SUPPORTED;
        energyFlow.motionState = jsonObject.has("motionState") ? MotionState.fromValue(jsonObject.getString("motionState")) : MotionState.NOT_SUPPORTED;
        energyFlow.torqueState = jsonObject.has("torqueState") ? TorqueState.fromValue(jsonObject.getString("torqueState")) : TorqueState.NOT_SUPPORTED;
        // The JSON key is "powerSupply", not "powerSupplyState".
        energyFlow.powerSupplyState = jsonObject.has("powerSupply") ? PowerSupplyState.fromValue(jsonObject.getString("powerSupply")) : PowerSupplyState.NOT_SUPPORTED;
        energyFlow.iceState = jsonObject.has("internalCombustionEngineState") ? InternalCombustionEngineState.fromValue(jsonObject.getString("internalCombustionEngineState")) :
                InternalCombustionEngineState.NOT_SUPPORTED;
        // Missing values become 0, unlike the Integer.MAX_VALUE fallback used by other parsers
        // here.
        energyFlow.recoveredEnergy = jsonObject.optInt("recoveredEnergy");
        energyFlow.recoveredEnergyTimeSpan = jsonObject.optInt("recoveredEnergyTimeSpan");
        return energyFlow;
    }
}
