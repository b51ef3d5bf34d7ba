package vwg.vw.prerelease.app4entry.scheduler;

/**
 * Interface for late initialization of services.
 */
public interface Initializable {
    /**
     * Called after construction, once the service's dependencies are available.
     */
    void init();
}
