/*
 * Pairs along-route POI details from the parent type with a PoiResponse result that is exposed
 * only through a getter.
 */
package vwg.vw.prerelease.app4entry.poi.model;

import com.obsatro.reflectioncontext.interaction.datacontainers.PoiAlongRouteDetails;

public class PoiAlongRouteItem extends PoiAlongRouteDetails {
    private PoiResponse result;

    public PoiResponse getResult() {
        return result;
    }

    /**
     * The protected no-argument constructor passes null to the parent constructor.
     */
    protected PoiAlongRouteItem() {
        super(null);
    }
}
