/*
 * Runs the app's startup data sync and reports its outcome through a callback. The constructor
 * fills two fixed lists: 19 startup actions and 3 deferred actions. reset() submits every startup
 * action to the ActionExecutor. Outside mock mode, each submitted action is also tracked in
 * pendingActions, and its completion listener drives the rest: it removes the action, updates the
 * progress tracker, may launch the deferred actions, and finishes the sync once the set is empty.
 * A connection-loss listener is registered only after a sync has finished, so later disconnects
 * also reach the callback as failures.
 */
package vwg.vw.prerelease.app4entry.sync;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.core.action.NoOpAction;
import vwg.vw.prerelease.app4entry.core.request.car.CarConsumptionsEvent;
import vwg.vw.prerelease.app4entry.core.request.car.CarDistancesEvent;
import vwg.vw.prerelease.app4entry.core.request.car.CarEngineEvent;
import vwg.vw.prerelease.app4entry.core.request.car.CarGearboxEvent;
import vwg.vw.prerelease.app4entry.core.request.car.CarInfoEvent;
import vwg.vw.prerelease.app4entry.charging.request.PowerProviderCollectionRequest;
import vwg.vw.prerelease.app4entry.charging.request.ProfileCollectionRequest;
import vwg.vw.prerelease.app4entry.charging.request.TimerCollectionRequest;
import vwg.vw.prerelease.app4entry.viwi.request.mechanicalinput.ButtonCache;
import vwg.vw.prerelease.app4entry.viwi.request.mechanicalinput.RotaryPushCache;
import vwg.vw.prerelease.app4entry.request.mixer.AudioOutputsRequest;
import vwg.vw.prerelease.app4entry.request.mixer.AudioPositionersRequest;
import vwg.vw.prerelease.app4entry.request.mixer.AudioSourcesRequest;
import vwg.vw.prerelease.app4entry.request.mixer.CreateAudioSourceRequest;
import vwg.vw.prerelease.app4entry.core.request.radio.BandListAction;
import vwg.vw.prerelease.app4entry.request.playback.MediaCollectionCache;
import vwg.vw.prerelease.app4entry.request.playback.MediaRendererCache;
import vwg.vw.prerelease.app4entry.request.playback.SourceCache;
import vwg.vw.prerelease.app4entry.viwi.action.radio.FetchPresetsAction;
import vwg.vw.prerelease.app4entry.viwi.action.radio.FetchStationsAction;
import vwg.vw.prerelease.app4entry.tuner.TunerStore;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.ActiveSourceController;
import vwg.vw.prerelease.app4entry.control.AnnouncementService;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ContactListManager;
import vwg.vw.prerelease.app4entry.control.MediaCollectionLoader;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.ViwiConnectionManager;
import vwg.vw.prerelease.app4entry.control.WeightedProgress;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSourceType;

public class ActionSyncManager {
    private static final String LOG_TAG = "a";
    /**
     * Read once when the object is built. When true, actions are only submitted, never tracked in
     * pendingActions, so completion is decided inside reset() itself.
     */
    private final boolean directMode = ServiceLocator.get(AppSettings.class).isMockMode();
    /**
     * A set, so removal reports whether the action was still outstanding; callbacks for actions
     * already removed or cleared are ignored.
     */
    private Set<HttpAction> pendingActions = new HashSet<>();
    private List<HttpAction> startupActions = new ArrayList<>();
    private List<HttpAction> deferredActions = new ArrayList<>();
    private SyncCallback callback;
    private WeightedProgress tracker;
    /**
     * True once the deferred actions have been launched in the current sync round; reset() clears
     * it.
     */
    private boolean synced;
    /**
     * Holds the first error seen in a round; checkPendingDone() uses it to choose between success
     * and failure.
     */
    private AppException syncError;
    private ViwiConnectionManager.ViwiConnectionListener connectionListener = new ViwiConnectionManager.ViwiConnectionListener() {
        // A dropped connection records a connection error, reports failure straight away without
        // waiting for pending actions, and stops alarms.
        @Override
        public void onConnectionLost(ViwiConnectionManager manager) {
            ActionSyncManager.this.syncError = new AppException(AppException.ErrorCode.VIWI_CONNECTION_ERROR);
            ActionSyncManager.this.callback.onFailure(ActionSyncManager.this.syncError);
            ServiceLocator.get(AnnouncementService.class).stopAlarms();
        }

        @Override
        public void onVinKnown(ViwiConnectionManager manager) {
        }
    };

    /**
     * Interface for receiving sync callbacks.
     */
    public interface SyncCallback {
        void onSuccess();

        void onFailure(AppException error);
    }

    /**
     * Only the startup list is rebuilt by the constructor; dispose() clears it, so an instance is
     * not reused after dispose().
     */
    public ActionSyncManager() {
        addStartupActions();
        addDeferredActions();
    }

    public void setCallback(SyncCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts a new sync round. setCallback() and attachTracker() must come first, because both the
     * callback and the tracker are dereferenced without null checks when a round ends.
     */
    public void reset() {
        this.syncError = null;
        this.synced = false;
        // The connection listener stays off while actions run and is registered again by
        // prepareSync() when the round ends.
        unregisterListener();
        runStartupActions();
        ServiceLocator.get(AnnouncementService.class);
        ServiceLocator.get(ActiveSourceController.class);
        ServiceLocator.get(ContactListManager.class).refresh();
        ServiceLocator.get(MediaCollectionLoader.class).load();
        // In mock mode no listeners were attached, so the deferred step and the completion check
        // run here directly. With pendingActions empty, checkPendingDone() ends the round at once.
        if (this.directMode) {
            runDeferredActions();
            checkPendingDone();
        }
    }

    /**
     * Adds one entry of weight 1 per startup and deferred action, keyed by the action's simple
     * class name, so actions of the same class share one key.
     */
    public void attachTracker(WeightedProgress tracker) {
        this.tracker = tracker;
        for (HttpAction action : this.startupActions) {
            tracker.addEntry(actionName(action), 1);
        }
        for (HttpAction action : this.deferredActions) {
            tracker.addEntry(actionName(action), 1);
        }
    }

    /**
     * Keeps the first error of a round; later errors are dropped.
     */
    private void setErrorIfAbsent(AppException error) {
        if (this.syncError == null) {
            this.syncError = error;
        }
    }

    /**
     * Tracking is attached before the action is queued, so a completion callback can never arrive
     * for an action not yet in pendingActions.
     */
    private void executeAction(HttpAction action) {
        if (!this.directMode) {
            startAction(action);
        }
        ServiceLocator.get(ActionExecutor.class).submitQueued(action);
    }

    private void runDeferredActions() {
        // The synced flag makes deferred actions run at most once per sync, even though each startup
        // success calls this again.
        if (!this.synced && isDeferredReady()) {
            // Set before the loop, so a completion callback fired during the loop cannot start the
            // deferred actions a second time.
            this.synced = true;
            for (HttpAction action : this.deferredActions) {
                executeAction(action);
            }
        }
    }

    private void runStartupActions() {
        for (HttpAction action : this.startupActions) {
            // Every startup action is given 10 attempts before it counts as failed.
            action.setMaxAttempts(10);
            executeAction(action);
        }
    }

    private void registerListener() {
        ServiceLocator.get(ViwiConnectionManager.class).addListener(this.connectionListener);
    }

    private void unregisterListener() {
        ServiceLocator.get(ViwiConnectionManager.class).removeListener(this.connectionListener);
    }

    /**
     * The action joins pendingActions and gets a listener that turns its result into progress,
     * deferred launching and the round's final outcome.
     */
    private void startAction(HttpAction action) {
        this.pendingActions.add(action);
        action.setListener(new HttpAction.ActionListener() {
            @Override
            public void onSuccess(HttpAction completedAction) {
                // Only an action still in the set counts. After a fatal error has cleared the set,
                // later successes change nothing.
                if (ActionSyncManager.this.pendingActions.remove(completedAction)) {
                    ActionSyncManager.this.reportAction(completedAction);
                    // Checks again on each success whether the deferred actions may start. Those
                    // actions then join pendingActions, so the round cannot end before they
                    // finish.
                    ActionSyncManager.this.runDeferredActions();
                    ActionSyncManager.this.checkPendingDone();
                }
            }

            @Override
            public void onError(HttpAction completedAction, AppException ex) {
                String.format("Action execution error:%s ex:%s", completedAction, ex);
                if (ActionSyncManager.this.pendingActions.remove(completedAction)) {
                    // A connection error empties the set and cancels everything queued. The
                    // checkPendingDone() below then finds the set empty and reports failure
                    // immediately. Other errors let the remaining actions run, and the failure is
                    // reported only when the last one completes.
                    if (ActionSyncManager.this.isFatal(ex)) {
                        ActionSyncManager.this.clearPending();
                    }
                    ActionSyncManager.this.setErrorIfAbsent(ex);
                    ActionSyncManager.this.checkPendingDone();
                }
            }
        });
    }

    private String actionName(HttpAction action) {
        return action.getClass().getSimpleName();
    }

    /**
     * The deferred actions start only when the car data manager reports an electric car; otherwise
     * they never run in that round.
     */
    private boolean isDeferredReady() {
        return ServiceLocator.get(CarDataManager.class).isElectric();
    }

    private boolean isFatal(AppException exception) {
        return exception.getCode().isConnectionError();
    }

    private void reportAction(HttpAction action) {
        this.tracker.removeEntry(actionName(action));
    }

    /**
     * Clears tracker entries that no completion listener removed. In mock mode that is every
     * startup entry. If the deferred actions never started, their entries are cleared too, so the
     * tracker can still finish.
     */
    private void reportActions() {
        if (this.directMode) {
            for (HttpAction action : this.startupActions) {
                reportAction(action);
            }
        }
        if (!this.synced) {
            for (HttpAction action : this.deferredActions) {
                reportAction(action);
            }
        }
    }

    /**
     * Failure and success both re-register the connection listener and settle the tracker before
     * the callback runs.
     */
    private void onSyncFailed() {
        String.format("Sync failed ex:%s", this.syncError);
        prepareSync();
        this.callback.onFailure(this.syncError);
    }

    private void onSyncSucceeded() {
        prepareSync();
        this.callback.onSuccess();
    }

    /**
     * Cancels all queued work and drops the startup list. The deferred list is left as it was.
     */
    public void dispose() {
        unregisterListener();
        clearPending();
        this.startupActions.clear();
    }

    private void clearPending() {
        this.pendingActions.clear();
        ServiceLocator.get(ActionExecutor.class).cancelAll();
    }

    /**
     * Does nothing while actions are outstanding. When the set is empty, the recorded error
     * decides whether failure or success is reported. Mock mode checks it once at the end of
     * reset(); otherwise it runs after each counted completion.
     */
    private void checkPendingDone() {
        String message = "Remaining actions to execute: " + this.pendingActions.size();
        if (this.pendingActions.size() == 0) {
            if (this.syncError != null) {
                onSyncFailed();
            } else {
                onSyncSucceeded();
            }
        }
    }

    private void prepareSync() {
        registerListener();
        reportActions();
    }

    /**
     * The order here is the order of submission in runStartupActions(), and the order in which
     * tracker entries are added.
     */
    private void addStartupActions() {
        this.startupActions.add(new NoOpAction());
        this.startupActions.add(CarInfoEvent.create());
        this.startupActions.add(AudioOutputsRequest.create());
        this.startupActions.add(new CreateAudioSourceRequest(AudioSourceType.NAVIGATION));
        this.startupActions.add(AudioSourcesRequest.create());
        this.startupActions.add(SourceCache.create());
        this.startupActions.add(CarEngineEvent.create());
        this.startupActions.add(ButtonCache.create());
        this.startupActions.add(RotaryPushCache.create());
        this.startupActions.add(BandListAction.create());
        this.startupActions.add(FetchStationsAction.createAll());
        this.startupActions.add(TunerStore.create());
        this.startupActions.add(FetchPresetsAction.createPresetList());
        this.startupActions.add(MediaCollectionCache.create());
        this.startupActions.add(MediaRendererCache.create());
        this.startupActions.add(CarGearboxEvent.create());
        this.startupActions.add(new CarConsumptionsEvent());
        this.startupActions.add(new CarDistancesEvent());
        this.startupActions.add(AudioPositionersRequest.create());
    }

    private void addDeferredActions() {
        this.deferredActions.add(PowerProviderCollectionRequest.create());
        this.deferredActions.add(ProfileCollectionRequest.create());
        this.deferredActions.add(TimerCollectionRequest.create());
    }
}
