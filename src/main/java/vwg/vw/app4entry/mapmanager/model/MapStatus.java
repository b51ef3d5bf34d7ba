package vwg.vw.app4entry.mapmanager.model;

/**
 * Status values stored in the repository and shown per map. The service moves a map to DOWNLOADING
 * or DOWNLOADING_OUTDATED while it loads, and to INACTIVE or DOWNLOADABLE when it ends.
 */
public enum MapStatus {
    /**
     * status if the map is marked as active in the repository.
     */
    ACTIVE,
    /**
     * status, if there is a map on the file system of the android device but it is not marked as active in the repository
     */
    INACTIVE,
    /**
     * status if the map is marked as outdated in the repository.
     * This status is only visible as long as the map is outdated and not active
     */
    OUTDATED,
    /**
     * status if the download of the map is in progress.
     */
    DOWNLOADING,
    /**
     * status if the map is not marked as active in the repository, ie there is no map on the file system.
     */
    DOWNLOADABLE,
    /**
     * status if the map is stopped downloading but not cancelled.
     */
    PAUSED,
    /**
     * status if the map is outdated and active
     */
    ACTIVE_OUTDATED,
    /**
     * status if the map is outdated and being downloaded
     */
    DOWNLOADING_OUTDATED,
    /**
     * status if the map is outdated and paused
     */
    PAUSED_OUTDATED
}
