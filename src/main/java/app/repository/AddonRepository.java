package app.repository;

import java.util.List;

import vwg.vw.app4entry.mapmanager.model.AddonDetails;
import vwg.vw.app4entry.mapmanager.model.MapStatus;

/**
 * Provides access to stored addons.
 */
public interface AddonRepository {

    /**
     * Updates the status of an Addon.
     */
    void updateStatus(AddonDetails addonDetails, MapStatus newStatus);

    /**
     * Either adds a new addon or replaces it (addons are identified by their id).
     */
    void addAddon(AddonDetails addonDetails);

    /**
     * Switch the status of all addons with <i>oldStatus</i> to <i>newStatus</i>.
     */
    void changeStatus(MapStatus oldStatus, MapStatus newStatus);

    /**
     * Returns an inactive addon or null if no addon has status inactive.
     *
     * @return an inactive addon or null
     */
    AddonDetails getInactiveAddon();

    /**
     * Returns an active addon or null if no addon has status active.
     *
     * @return an active addon or null
     */
    AddonDetails getActiveAddon();

    /**
     * Loads addon json and parses all addons contained within.
     */
    void loadAddons();

    /**
     * @return all addons in this repository
     */
    List<AddonDetails> getAllAddons();

    /**
     * @param id the id of the addon to return
     * @return the matching addon or null
     */
    AddonDetails getAddonById(int id);

}
