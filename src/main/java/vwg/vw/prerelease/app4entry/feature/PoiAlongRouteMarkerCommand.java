/*
 * Adds or removes one point-of-interest marker on the map viewer. execute routes SHOW to addPoi,
 * which fetches or lazily creates a custom layer whose handle is cached in LayerValueStore,
 * converts the details' coordinates and adds the POI there. HIDE releases the element by the
 * handle the caller kept from SHOW.
 */
package vwg.vw.prerelease.app4entry.feature;

import com.obsatro.mapviewer2.mapviewer.TiMapViewer2WorldCoordinates;
import com.obsatro.reflectioncontext.interaction.datacontainers.PoiAlongRouteDetails;

import vwg.vw.prerelease.app4entry.cache.LayerValueStore;
import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.command.CommandParams;
import vwg.vw.prerelease.app4entry.maplayers.MapLayerType;

/**
 * One command both shows and hides a single POI along a route: SHOW needs params built with
 * ofDetails and returns the new element handle, and HIDE needs params built with ofHandle and
 * returns null.
 */
public class PoiAlongRouteMarkerCommand extends Command<PoiAlongRouteMarkerCommand.PoiAlongRouteParams, Long> {

  public static class PoiAlongRouteParams implements CommandParams {
    public final PoiAlongRouteDetails details;
    public final Long elementHandle;

    /**
     * The constructor is private so that callers go through ofDetails or ofHandle, which leave
     * exactly one of the two fields null.
     */
    private PoiAlongRouteParams(PoiAlongRouteDetails details, Long elementHandle) {
      this.details = details;
      this.elementHandle = elementHandle;
    }
  }

  public static PoiAlongRouteMarkerCommand.PoiAlongRouteParams ofDetails(PoiAlongRouteDetails details) {
    return new PoiAlongRouteParams(details, null);
  }

  public static PoiAlongRouteMarkerCommand.PoiAlongRouteParams ofHandle(Long handle) {
    return new PoiAlongRouteParams(null, handle);
  }

  /**
   * Copies latitude and longitude unchanged in micro-degrees, with no unit conversion; details and
   * its coordinates must be non-null.
   */
  private TiMapViewer2WorldCoordinates toWorldCoordinates(PoiAlongRouteDetails details) {
    TiMapViewer2WorldCoordinates worldCoords = new TiMapViewer2WorldCoordinates();
    worldCoords.setLatitudeMicroDegrees(details.getCoordinates().latitudeMicroDegrees);
    worldCoords.setLongitudeMicroDegrees(details.getCoordinates().longitudeMicroDegrees);
    return worldCoords;
  }

  /**
   * Uses only params.elementHandle; details is ignored on this path.
   */
  private void releaseElement(PoiAlongRouteParams params) {
    try {
      // Any exception from the release is printed and swallowed, so hiding an element that was
      // already released does not abort the caller.
      getMapViewer().GetCustomElements().ReleaseCustomElement(params.elementHandle);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the handle the map viewer assigns to the new POI; callers must keep it to hide the POI
   * later through ofHandle.
   */
  private Long addPoi(PoiAlongRouteParams params) {
    // Called on every SHOW but creates a layer only the first time; later POIs go onto the same
    // cached layer.
    Long handler = getOrCreatePoiLayer();
    final TiMapViewer2WorldCoordinates worldCoordinates = toWorldCoordinates(params.details);
    // The POI goes on its own cached layer, separate from the charge-location custom layer, and is
    // drawn with the category value taken from the details.
    return getMapViewer().GetCustomElements().AddCustomPoi(handler, worldCoordinates, params.details.getCategoryValue());
  }

  @Override
  public Long execute(CommandType commandType, PoiAlongRouteParams params) {

    // The command type, not the shape of params, picks the branch, so params must match the type
    // chosen.
    switch (commandType) {
      case SHOW_POI_ALONG_ROUTE:
        return addPoi(params);
      case HIDE_POI_ALONG_ROUTE:
        releaseElement(params);
        return null;
      default:
        // unsupported is expected to throw; if it returns, the method falls through and returns
        // null.
        unsupported(commandType);
    }
    return null;
  }

  /**
   * Package-private lazy lookup: LayerValueStore is checked first, and a custom layer is created
   * and stored only on a miss, so the store decides how long the handle is reused.
   */
  Long getOrCreatePoiLayer() {
    Long layerHandle = LayerValueStore.getInstance().getValue(MapLayerType.POI_ALONG_ROUTE_LAYER);
    if (layerHandle == null) {
      layerHandle = getMapViewer().GetLayers().CreateCustomLayer(0);
      // Stored right after creation, so the next call finds it and does not create a second layer.
      LayerValueStore.getInstance().setValue(MapLayerType.POI_ALONG_ROUTE_LAYER, layerHandle);
    }
    return layerHandle;
  }
}
