/*
 * Reads and writes the traffic-announcement switch through AnnouncementService. Writes go through
 * the generic setter with the TRAFFIC type, and reads go through the traffic-specific getter.
 */
package vwg.vw.prerelease.app4entry.ui.menu.screens;

import androidx.lifecycle.ViewModel;

import vwg.vw.prerelease.app4entry.control.AnnouncementService;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.radio.Announcement;

public class TrafficAnnouncementViewModel extends ViewModel {
    private AnnouncementService settings = ServiceLocator.get(AnnouncementService.class);
    public boolean isTrafficAnnouncementEnabled() {
        return settings.isTrafficEnabled();
    }
    public void setTrafficAnnouncement(boolean enabled) {
        settings.setAnnouncementEnabled(Announcement.Type.TRAFFIC, enabled);
    }
}
