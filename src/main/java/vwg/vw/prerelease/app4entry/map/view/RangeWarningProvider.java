package vwg.vw.prerelease.app4entry.map.view;

import android.util.Log;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.SetListener;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.popup.ERangeWarningPopup;
import vwg.vw.prerelease.app4entry.popup.ResourcePopup;
import vwg.vw.prerelease.app4entry.gesture.SubscriptionListener;
import vwg.vw.prerelease.app4entry.providers.OutOfRangeProvider;
import vwg.vw.prerelease.app4entry.settings3.BooleanSettingTask;

/**
 * Provider that shows warnings when position is outside of the range
 */
public class RangeWarningProvider {

    private static final String TAG = "j";

    private final ReferenceReflectionContext reflectionContext;
    private OutOfRangeProvider rangeSubscription;

    public RangeWarningProvider(ReferenceReflectionContext reflectionContext) {
        this.reflectionContext = reflectionContext;
    }

    /**
     * This deduplicates through the queue, so the same popup is shown only once while it is
     * pending. It relies on ERangeWarningPopup equality as TaskQueue.contains defines it.
     */
    private void showWarningOnce(TaskQueue taskQueue, ResourcePopup popup) {
        boolean isAlreadyInQueue = taskQueue.contains(popup);
        if (!isAlreadyInQueue) {
            taskQueue.enqueue(popup);
        }
    }

    /**
     * A null argument means no information for that target and leaves its state unchanged. Both
     * warnings default to enabled.
     */
    void onRangeChanged(Boolean isHomeOutOfRange, Boolean isDestOutOfRange) {
        Log.i(TAG, "homeOutOfRange = " + isHomeOutOfRange + ", destinationOutOfRange = " + isDestOutOfRange);

        AppSettings appSettings = ServiceLocator.get(AppSettings.class);

        boolean isDestEnabled = appSettings.getFlag("warning_range_destination_enabled", true);
        boolean isHomeEnabled = appSettings.getFlag("warning_range_home_enabled", true);

        boolean isHomeAlreadyDisplayed = appSettings.getFlag("warning_range_home_already_displayed", false);

        TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);

        // The null check comes first, so the Boolean is not unboxed while it is null.
        if (isDestOutOfRange != null && isDestEnabled && isDestOutOfRange) {
            showWarningOnce(taskQueue, new ERangeWarningPopup(true));
        }
        if (isHomeOutOfRange != null) {
            // Show the home warning only if it was not displayed already
            if (isHomeEnabled && isHomeOutOfRange && !isHomeAlreadyDisplayed) {
                showWarningOnce(taskQueue, new ERangeWarningPopup(false));
            }
            // The flag is only cleared here, so the home warning can reappear only after the
            // position is reported back in range.
            if (!isHomeOutOfRange) {
                // Reset this value to show the popup again only after a roundtrip into range
                appSettings.store("warning_range_home_already_displayed", false);
            }
        }
    }

    public void subscribe(boolean subscribe, SetListener listener) {
        new BooleanSettingTask(reflectionContext.getReflectionListenerRegistry(), subscribe, listener);
    }

    /**
     * Start to listen to range updates from the NavKitCore
     */
    public void start() {
        // When both warnings are disabled, an existing subscription is left running, because stop
        // is not reached.
        AppSettings appSettings = ServiceLocator.get(AppSettings.class);

        boolean isDestEnabled = appSettings.getFlag("warning_range_destination_enabled", true);
        boolean isHomeEnabled = appSettings.getFlag("warning_range_home_enabled", true);

        // When both Home- and Destination-Warning are off: no listeners
        if (!isDestEnabled && !isHomeEnabled) {
            return;
        }

        // stop existing providers
        stop();

        // create a new range listener
        SubscriptionListener listener = new SubscriptionListener() {

            @Override
            public Subscription subscribeToState(Boolean isHomeOutOfRange, Boolean isDestOutOfRange) {
                AppStateManager appStateManager = ServiceLocator.get(AppStateManager.class);
                // While offline the subscription is dropped, and updates stop until start is
                // called again.
                if (!appStateManager.isOnline()) {
                    return Subscription.UNSUBSCRIBE;
                }

                onRangeChanged(isHomeOutOfRange, isDestOutOfRange);

                return Subscription.SUBSCRIBE;
            }

            @Override
            public void onFail(String errorMessage) {
                Log.d(TAG, "SubscribeRangeWarningProvider failed + " + errorMessage);
            }
        };

        rangeSubscription = new OutOfRangeProvider(reflectionContext.getReflectionListenerRegistry(), listener);
    }

    public void stop() {
        if (rangeSubscription == null) {
            return;
        }
        rangeSubscription.unsubscribe();
        rangeSubscription = null;
    }
}
