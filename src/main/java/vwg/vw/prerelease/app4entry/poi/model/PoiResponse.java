package vwg.vw.prerelease.app4entry.poi.model;

/**
 * Both accessors always throw, so callers must not rely on them returning a value.
 */
public class PoiResponse {
    public PoiPlaceholder getPlaceholder() {
        throw new NullPointerException();
    }
    public PoiReserve getReserve() {
        throw new NullPointerException();
    }
}
