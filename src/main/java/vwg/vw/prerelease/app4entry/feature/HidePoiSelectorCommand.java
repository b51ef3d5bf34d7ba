/*
 * Releases the POI selector layer and removes its cached handle under POI_SELECTOR_LAYER. The next
 * PoiSelectorCommand call then creates a new layer. The handle to release comes from the params,
 * which the caller builds with ofHandle from the value that PoiSelectorCommand returned.
 */
package vwg.vw.prerelease.app4entry.feature;

import vwg.vw.prerelease.app4entry.cache.LayerValueStore;
import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.command.Command.CommandType;
import vwg.vw.prerelease.app4entry.command.CommandParams;
import vwg.vw.prerelease.app4entry.command.CommandResult;
import vwg.vw.prerelease.app4entry.maplayers.MapLayerType;

public class HidePoiSelectorCommand extends Command<HidePoiSelectorCommand.PoiSelectorParams, CommandResult> {

    /**
     * This is the only way to build the params, because their constructor is private.
     */
    public static HidePoiSelectorCommand.PoiSelectorParams ofHandle(long layerHandle) {
        return new HidePoiSelectorCommand.PoiSelectorParams(layerHandle);
    }

    @Override
    public CommandResult execute(CommandType commandType, HidePoiSelectorCommand.PoiSelectorParams customLayerParams) {
        if (commandType != CommandType.HIDE_POI_SELECTOR) {
            unsupported(commandType);
        }

        // The cache entry is dropped before the release, so it is cleared even if the release
        // throws.
        LayerValueStore.getInstance().removeValue(MapLayerType.POI_SELECTOR_LAYER);

        getMapViewer().GetLayers().ReleaseCustomLayer(customLayerParams.handle);

        return CommandResult.EMPTY;
    }

    public static class PoiSelectorParams implements CommandParams {
        private final long handle;

        private PoiSelectorParams(long handle) {
            this.handle = handle;
        }
    }
}
