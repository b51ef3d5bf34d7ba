package vwg.vw.prerelease.app4entry.feature;

import vwg.vw.prerelease.app4entry.cache.LayerValueStore;
import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.command.Command.CommandType;
import vwg.vw.prerelease.app4entry.maplayers.LabeledItem;
import vwg.vw.prerelease.app4entry.maplayers.MapLayerType;

/**
 * Adds custom map elements, given as JSON in the item's label, to one shared custom layer. The
 * layer is created lazily and its handle is cached in LayerValueStore under CUSTOM_LAYER_HANDLE.
 * Later calls add to the same layer until HideCustomPoiCommand removes the cached handle.
 */
public class CustomPoiCommand extends Command<LabeledItem, Long> {

    @Override
    public Long execute(CommandType commandType, LabeledItem poiParams) {
        if (commandType != CommandType.SHOW_CUSTOM_POI) {
            unsupported(commandType);
        }
        Long handle = ensureCustomLayer();
        String json = poiParams.getLabel();
        getMapViewer().GetCustomElements().AddCustomElementsFromJson(handle, json);
        // The caller needs this handle to build HideCustomPoiCommand.CustomLayerParams.
        return handle;
    }

    /**
     * Creates the layer only when no handle is cached, so repeated SHOW_CUSTOM_POI calls reuse one
     * layer. The argument 0L differs from PoiSelectorCommand, which passes another layer's handle
     * when one exists.
     */
    Long ensureCustomLayer() {
        LayerValueStore valueStore = LayerValueStore.getInstance();
        Long handle = valueStore.getValue(MapLayerType.CUSTOM_LAYER_HANDLE);
        if (handle == null) {
            handle = getMapViewer().GetLayers().CreateCustomLayer(0L);
            LayerValueStore.getInstance().setValue(MapLayerType.CUSTOM_LAYER_HANDLE, handle);
        }
        return handle;
    }
}
