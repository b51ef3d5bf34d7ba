package vwg.vw.prerelease.app4entry.popup.criteria;

import java.util.Objects;

import vwg.vw.prerelease.app4entry.popup.BaseEvent;

/**
 * Event for an announcement on the queue: the time text it shows and the uri of its resource.
 */
public abstract class BaseCriteria extends BaseEvent {
    public final String timeString;
    public final String uri;

    protected BaseCriteria(String timeString, String uri) {
        this.timeString = timeString;
        this.uri = uri;
    }

    @Override
    public int hashCode() {
        return Objects.hash(timeString, uri);
    }
}
