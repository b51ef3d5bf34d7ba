/*
 * Fetches the announcement list from "/radio/announcements/" with an AnnouncementParser, and in
 * onAfter puts the resulting items into the shared AnnouncementService.
 */
package vwg.vw.prerelease.app4entry.viwi.action.announcement;

import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.AnnouncementService;
import vwg.vw.prerelease.app4entry.json.AnnouncementParser;
import vwg.vw.prerelease.app4entry.model.radio.Announcement;

/**
 * This action will fetch the announcements.
 *
 * @see Announcement
 */
public class FetchAnnouncementsAction extends JsonAction<Announcement> {

	public FetchAnnouncementsAction() {
		super("/radio/announcements/", new AnnouncementParser());
	}

	/**
	 * Hands whatever getItems returns to the service, replacing its previous announcements.
	 */
	@Override
	public void onAfter() {
		ServiceLocator.get(AnnouncementService.class).setAnnouncements(getItems());
	}

}
