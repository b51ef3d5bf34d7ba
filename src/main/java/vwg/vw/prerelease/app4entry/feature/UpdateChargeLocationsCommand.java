/*
 * Replaces charge-point custom elements from a JSON array. For each entry it releases the element
 * named by its "locationHandler" field, removes that field, and queues the entry for re-adding.
 * All queued entries are then added in one batch to the shared custom layer, which is looked up or
 * created through LayerValueStore. The new handles are returned at the input indexes their entries
 * came from.
 */
package vwg.vw.prerelease.app4entry.feature;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.cache.LayerValueStore;
import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.model2.JsonPayload;
import vwg.vw.prerelease.app4entry.maplayers.MapLayerType;

public class UpdateChargeLocationsCommand extends Command<JsonPayload, Long[]> {

  @Override
  public Long[] execute(CommandType commandType, JsonPayload params) {
    if (commandType != CommandType.UPDATE_WE_CHARGE_LOCATIONS) unsupported(commandType);
    final JSONArray updateChargePoints = params.getJson();
    final JSONArray chargingPointsDto = new JSONArray();
    final int[] positions = new int[updateChargePoints.length()];
    // i walks the input, while added counts entries that parsed cleanly and indexes positions.
    int i = 0, added = 0;
    for (; i < updateChargePoints.length(); i++) {
      try {
        JSONObject chargePoint = updateChargePoints.getJSONObject(i);
        final long locationHandle = chargePoint.getLong("locationHandler");
        // The field is removed so the JSON passed to AddCustomElementsFromJson no longer carries
        // the old handle.
        chargePoint.remove("locationHandler");
        getMapViewer().GetCustomElements().ReleaseCustomElement(locationHandle);
        chargingPointsDto.put(chargePoint);
        positions[added++] = i;
      } catch (JSONException e) {
        e.printStackTrace();
        // an entry with a JSON exception is not added; positions maps each added
        // element back to its index in the input so return indexes stay aligned.
      }
    }
    Long layerHandle = getOrCreateCustomLayer();
    final String json = chargingPointsDto.toString();
    final long[] handles = getMapViewer().GetCustomElements().AddCustomElementsFromJson(layerHandle, json);
    // Size runs up to the input index of the last returned handle; e.g. four entries with entry 1
    // failing gives positions [0,2,3], so three handles give size 3+1=4.
    final int size = handles.length == 0 ? 0 : positions[handles.length - 1] + 1;
    // The array has at least two slots, and slots for skipped entries stay null.
    Long[] handles2 = new Long[Math.max(2, size)];
    for (i = 0; i < handles.length; i++) {
      handles2[positions[i]] = handles[i];
    }
    return handles2;
  }

  Long getOrCreateCustomLayer() {
    Long layerHandle = LayerValueStore.getInstance().getValue(MapLayerType.CUSTOM_LAYER_HANDLE);
    if (layerHandle == null) {
      layerHandle = getMapViewer().GetLayers().CreateCustomLayer(0);
      LayerValueStore.getInstance().setValue(MapLayerType.CUSTOM_LAYER_HANDLE, layerHandle);
    }
    return layerHandle;
  }
}
