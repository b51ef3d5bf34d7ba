/*
 * Adds custom elements, given as JSON in the item's label, to the POI selector layer and returns
 * its handle. The layer is created on first use and cached in LayerValueStore under
 * POI_SELECTOR_LAYER. Later calls reuse it until HidePoiSelectorCommand removes the cached handle.
 * At creation, the cached POI_ALONG_ROUTE_LAYER handle is passed to CreateCustomLayer if there is
 * one, and 0L otherwise.
 */
package vwg.vw.prerelease.app4entry.feature;

import vwg.vw.prerelease.app4entry.cache.LayerValueStore;
import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.command.Command.CommandType;
import vwg.vw.prerelease.app4entry.maplayers.LabeledItem;
import vwg.vw.prerelease.app4entry.maplayers.MapLayerType;

public class PoiSelectorCommand extends Command<LabeledItem, Long> {

    // The selector layer is created relative to the POI-along-route layer when one exists.
    private Long ensureSelectorLayer() {
        LayerValueStore valueStore = LayerValueStore.getInstance();
        Long handle = valueStore.getValue(MapLayerType.POI_SELECTOR_LAYER);
        // This is read on every call but only matters when the selector layer is created; a layer
        // that already exists is not linked again.
        Long poiAlongRouteHandle = LayerValueStore.getInstance().getValue(MapLayerType.POI_ALONG_ROUTE_LAYER);
        if (handle == null) {
            handle = getMapViewer().GetLayers().CreateCustomLayer(poiAlongRouteHandle == null ? 0L : poiAlongRouteHandle);
            LayerValueStore.getInstance().setValue(MapLayerType.POI_SELECTOR_LAYER, handle);
        }
        return handle;
    }

    @Override
    public Long execute(CommandType commandType, LabeledItem poiParams) {
        // Other types throw through unsupported before any layer is created.
        if (commandType != CommandType.SHOW_POI_SELECTOR) {
            unsupported(commandType);
        }
        Long handle = ensureSelectorLayer();
        String json = poiParams.getLabel();
        getMapViewer().GetCustomElements().AddCustomElementsFromJson(handle, json);
        // The caller passes this handle to HidePoiSelectorCommand.ofHandle to remove the layer
        // later.
        return handle;
    }
}
