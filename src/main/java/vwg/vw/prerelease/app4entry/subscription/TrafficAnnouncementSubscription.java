/*
 * Handles traffic announcements at one path. parseResponse turns a payload it cannot parse into
 * null instead of an exception, and onEvent drops nulls. Every other announcement goes to
 * AnnouncementService, both to be handled as TRAFFIC and to be added to its list. Equality and the
 * hash code depend only on the class and the path, so two instances for the same path count as one
 * in sets or maps.
 */
package vwg.vw.prerelease.app4entry.subscription;

import java.util.Objects;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.control.AnnouncementService;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.AnnouncementParser;
import vwg.vw.prerelease.app4entry.model.radio.Announcement;

public class TrafficAnnouncementSubscription extends
		JsonParsingRequest<Announcement> {

	public TrafficAnnouncementSubscription(String path) {
		super(new AnnouncementParser(), path);
	}

	@Override
	public int getOffset() {
		// The offset is pinned to 0 whatever default the two-argument parent constructor sets.
		return 0;
	}

	@Override
	public String[] getFieldNames() {
		return new String[] { "type", "active", "enabled", "station" };
	}

	@Override
	public boolean equals(Object object) {
		if (this == object)
			return true;
		// Comparing getClass means an AlarmAnnouncementObserver is never equal to a traffic
		// subscription, even when both use the same path.
		if (object == null || getClass() != object.getClass())
			return false;
		TrafficAnnouncementSubscription that = (TrafficAnnouncementSubscription) object;
		return Objects.equals(getPath(), that.getPath());
	}

	@Override
	public void publishCurrentState() {
	}

	@Override
	public int hashCode() {
		// Hashes only the path, which keeps it consistent with equals.
		return Objects.hash(getPath());
	}

	@Override
	public void onEvent(String eventName, Announcement announcement) {
		// A null announcement is not passed to the service; the event name is not checked for
		// null.
		String message = "onEvent() called with: eventName = [" + eventName + "], announcement = [" + announcement + "]";
		if (announcement == null) {
			return;
		}
        AnnouncementService announcementService = ServiceLocator.get(AnnouncementService.class);
        // The announcement is handled as traffic before it is added to the list.
        announcementService.handleAnnouncement(announcement, Announcement.Type.TRAFFIC);
        // also add the received announcement to the announcement list
        announcementService.addAnnouncement(announcement);
	}

    @Override
    public Announcement parseResponse(String subpath, String jsonString) {
        Announcement announcement = null;
        try {
            // An AppException from the parent becomes null, which onEvent then ignores; any other
            // exception still propagates.
            announcement = super.parseResponse(subpath, jsonString);
        } catch (AppException e) {
            // a response that cannot be parsed yields null
        }
        return announcement;
    }
}
