/*
 * Releases a custom layer and forgets its cached handle. The next CustomPoiCommand call therefore
 * creates a new layer instead of adding to the released one. The released layer is the handle
 * given in the params, not the cached value, so the caller must pass the handle that
 * CustomPoiCommand returned.
 */
package vwg.vw.prerelease.app4entry.feature;

import vwg.vw.prerelease.app4entry.cache.LayerValueStore;
import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.command.Command.CommandType;
import vwg.vw.prerelease.app4entry.command.CommandParams;
import vwg.vw.prerelease.app4entry.command.CommandResult;
import vwg.vw.prerelease.app4entry.maplayers.MapLayerType;

public class HideCustomPoiCommand extends Command<HideCustomPoiCommand.CustomLayerParams, CommandResult> {

    /**
     * The constructor is private, so instances come only from of().
     */
    public static class CustomLayerParams implements CommandParams {
        private final long handle;

        private CustomLayerParams(long handle) {
            this.handle = handle;
        }

        public static CustomLayerParams of(long handle) {
            return new CustomLayerParams(handle);
        }
    }

    @Override
    public CommandResult execute(CommandType commandType, CustomLayerParams customLayerParams) {
        if (commandType != CommandType.HIDE_CUSTOM_POI) {
            unsupported(commandType);
        }
        
        // The cache entry is removed first, so it is gone even if the release call below throws.
        LayerValueStore.getInstance().removeValue(MapLayerType.CUSTOM_LAYER_HANDLE);

        getMapViewer().GetLayers().ReleaseCustomLayer(customLayerParams.handle);

        return CommandResult.EMPTY;
    }

}
