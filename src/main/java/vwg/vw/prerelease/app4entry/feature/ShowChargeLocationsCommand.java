/*
 * Adds custom map elements built from a JSON payload to a shared custom layer. It returns that
 * layer's handle together with the new element handles. The layer handle is cached in
 * LayerValueStore under CUSTOM_LAYER_HANDLE, so later calls reuse the same layer.
 */
package vwg.vw.prerelease.app4entry.feature;

import android.util.Pair;

import vwg.vw.prerelease.app4entry.cache.LayerValueStore;
import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.model2.JsonPayload;
import vwg.vw.prerelease.app4entry.maplayers.MapLayerType;

public class ShowChargeLocationsCommand extends Command<JsonPayload, Pair<Long, Long[]>> {

  @Override
  public Pair<Long, Long[]> execute(CommandType commandType, JsonPayload params) {
    if (commandType != CommandType.SHOW_WE_CHARGE_LOCATIONS) unsupported(commandType);
    Long layerHandle = getOrCreateCustomLayer();
    final String json = params.toString();
    final long[] handles = getMapViewer().GetCustomElements().AddCustomElementsFromJson(layerHandle, json);
    // The native long[] is boxed one by one because Pair needs an object array.
    Long[] boxedHandles = new Long[handles.length];
    for (int i = 0; i < handles.length; i++) {
      boxedHandles[i] = handles[i];
    }
    return new Pair<>(layerHandle, boxedHandles);
  }

  Long getOrCreateCustomLayer() {
    Long layerHandle = LayerValueStore.getInstance().getValue(MapLayerType.CUSTOM_LAYER_HANDLE);
    // Only the first call, with no stored value, creates the layer; it stores the handle so later
    // calls find it.
    if (layerHandle == null) {
      layerHandle = getMapViewer().GetLayers().CreateCustomLayer(0);
      LayerValueStore.getInstance().setValue(MapLayerType.CUSTOM_LAYER_HANDLE, layerHandle);
    }
    return layerHandle;
  }
}
