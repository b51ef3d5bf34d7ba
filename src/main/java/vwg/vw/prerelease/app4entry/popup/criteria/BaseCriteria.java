/*
 * Abstract event base that holds a final station name and uri, set once through the protected
 * constructor.
 */
package vwg.vw.prerelease.app4entry.popup.criteria;

import java.util.Objects;

import vwg.vw.prerelease.app4entry.popup.BaseEvent;

/**
 * Event for an announcement on the queue: the station name it shows and the uri of its resource.
 */
public abstract class BaseCriteria extends BaseEvent {
    public final String stationName;
    public final String uri;

    protected BaseCriteria(String stationName, String uri) {
        this.stationName = stationName;
        this.uri = uri;
    }

    @Override
    public int hashCode() {
        // Hashes both fields; AlarmCriteria replaces this with a constant hash.
        return Objects.hash(stationName, uri);
    }
}
