package vwg.vw.prerelease.app4entry.poi.model;

/**
 * The placeholder and reserve accessors always throw, so callers must not rely on them returning
 * a value.
 */
public class PoiResponse {
    private String id;

    /**
     * The id the POI service gives this result (read from its JSON by Gson).
     */
    public String getId() {
        return id;
    }

    public PoiPlaceholder getPlaceholder() {
        throw new NullPointerException();
    }
    public PoiReserve getReserve() {
        throw new NullPointerException();
    }
}
