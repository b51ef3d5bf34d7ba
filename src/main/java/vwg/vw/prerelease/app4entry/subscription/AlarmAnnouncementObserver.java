/*
 * Subscribes to an announcement path the same way as its traffic parent, but passes each non-null
 * parsed announcement to AnnouncementService as an alarm.
 */
package vwg.vw.prerelease.app4entry.subscription;

import vwg.vw.prerelease.app4entry.control.AnnouncementService;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.radio.Announcement;

public class AlarmAnnouncementObserver extends TrafficAnnouncementSubscription {

	public AlarmAnnouncementObserver(String path) {
		super(path);
	}
	
    // copy/paste from super
	@Override
	public String[] getFieldNames() {
		// Builds a new array on each call, with the same four fields as the parent returns.
		return new String[] {"type", "active", "enabled", "station"};
	}

    // handles the announcement as an alarm only, the traffic handling of super is not invoked
    @Override
    public void onEvent(String eventName, Announcement announcement) {
        String message = "onEvent() called with: eventName = [" + eventName + "], announcement = [" + announcement + "]";
        // The parent's parseResponse turns a payload it cannot parse into null, and such events
        // are dropped here.
        if (announcement == null) {
            return;
        }
        // Unlike the parent, this does not add the announcement to the service's announcement
        // list.
        ServiceLocator.get(AnnouncementService.class).handleAnnouncement(announcement, Announcement.Type.ALARM);
    }
}
