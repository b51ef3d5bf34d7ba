package vwg.vw.prerelease.app4entry.drivingstate;

/**
 * A task to be dispatched some time shortly, without caring when.
 */
public abstract class RecommendationTask {

    /**
     * Task which is executed on a background thread.
     */
    public void execute () {
    }

    /**
     * Task result receiver, run on the UI thread.
     */
    public void onFinished () {
    }
}
