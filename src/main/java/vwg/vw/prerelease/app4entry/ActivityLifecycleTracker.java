/*
 * Turns per-activity lifecycle callbacks into app-level start, resume, pause and stop events for
 * one listener. It does this by counting started and resumed activities. The first start, when
 * startedCount goes from 0 to 1, reports onAppStarted, and the stop of the last started activity
 * reports onAppStopped. That stop is preceded by onAppPaused when the last pause left nothing
 * resumed. The paused flag is set by a pause and cleared by the next resume or stop, so switching
 * from activity A to B (A paused, then B resumed) is not reported as the app resuming.
 */
package vwg.vw.prerelease.app4entry;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private ActivityLifecycleListener listener;
    private int startedCount;
    private int resumedCount;
    /**
     * True between an activity's pause and the following resume or stop of any activity.
     */
    private boolean paused;

    public ActivityLifecycleTracker(ActivityLifecycleListener listener) {

        this.listener = listener;
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.paused = true;
        // Can reach 0 while other activities are still started but not resumed.
        resumedCount--;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // first resumed activity that does not follow a pause of another one
        if (resumedCount == 0 && !paused) {
            if (listener != null) {
                listener.onAppResumed();
            }
        }

        paused = false;
        resumedCount++;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount == 0) {
            if (listener != null) {
                listener.onAppStarted();
            }
        }

        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // the last started activity stops: the app goes to the background
        if (startedCount == 1) {
            if (listener != null) {
                // Example: the last activity pauses (resumedCount 0, paused true) and then stops
                // with startedCount 1, so paused and then stopped are both reported.
                if (paused && resumedCount == 0) {
                    listener.onAppPaused();
                }

                listener.onAppStopped();
            }
        }

        // Cleared after every stop, so a later resume with resumedCount 0 is again treated as the
        // app coming back.
        paused = false;
        startedCount--;
    }

    public interface ActivityLifecycleListener {
        void onAppStarted();
        void onAppPaused();
        void onAppStopped();
        void onAppResumed();
    }
}
