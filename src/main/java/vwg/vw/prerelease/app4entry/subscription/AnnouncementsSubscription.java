/*
 * Keeps AnnouncementService in step with the /radio/announcements/ resource. publishCurrentState
 * queues a fetch action on the ActionExecutor, and each list event is passed to setAnnouncements.
 */
package vwg.vw.prerelease.app4entry.subscription;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.AnnouncementService;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.AnnouncementParser;
import vwg.vw.prerelease.app4entry.viwi.action.announcement.FetchAnnouncementsAction;
import vwg.vw.prerelease.app4entry.model.radio.Announcement;

public class AnnouncementsSubscription extends ListResponseHandler<Announcement> {

	public AnnouncementsSubscription() {
		// Pages hold up to 100 announcements, starting at offset 0.
		super(new AnnouncementParser(), "/radio/announcements/", 0, 100);
	}

	@Override
	public void publishCurrentState() {
		FetchAnnouncementsAction action = new FetchAnnouncementsAction();
		ActionExecutor executor = ServiceLocator.get(ActionExecutor.class);
		executor.submitQueued(action);
	}

	@Override
	public void onEvent(String subpath, List<Announcement> announcements) {
		// A null list is ignored, but an empty list is still passed to the service.
		if(announcements != null) {
			ServiceLocator.get(AnnouncementService.class).setAnnouncements(announcements);
		}
	}
}
