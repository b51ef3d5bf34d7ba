/*
 * Drives app startup through NOT_STARTED, IN_PROGRESS, then COMPLETED or FAILED, and reports
 * weighted progress and every state change to registered ViewCallbacks. startWithErrorHandler
 * starts work only from NOT_STARTED. It sets IN_PROGRESS, creates the startup sequence and a
 * progress tracker with three entries, and registers for Bluetooth changes. A background thread
 * then runs every Initializable and posts back to the main thread, where the prerequisite checks
 * run and the startup sequence is reset with a callback that marks completion. Failures end in
 * notifyFailure, which sets FAILED and calls the StationListener. A later Bluetooth ACTIVE event
 * after a Bluetooth-related error calls onStationAdded.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.scheduler.Initializable;
import vwg.vw.prerelease.app4entry.scheduler.UiHandler;
import vwg.vw.prerelease.app4entry.sync.ActionSyncManager;
import vwg.vw.prerelease.app4entry.time.Factory;
import vwg.vw.prerelease.app4entry.mock.EFlowSimulator;

public class AppInitializer implements BluetoothStateMonitor.BluetoothStateListener {

	private static final String TAG = "a0";

	private WeightedProgress progressTracker;
	private ActionSyncManager startupSequence;
	private List<Initializable> initializers;
	private final Factory<ActionSyncManager> sequenceFactory;
	private UiHandler mainThreadRunner;
	private ViwiLibraryProbe deviceChecker;

	/**
	 * Written only through setState, so every change reaches the listeners; package-private, so
	 * same-package code can read it directly.
	 */
	InitState state = InitState.NOT_STARTED;
	/**
	 * A copy-on-write set lets listeners be added or removed from any thread, even while a
	 * notification loop is iterating.
	 */
	private Set<ViewCallback> listeners = new CopyOnWriteArraySet<>();

	private StationListener errorHandler;
	private AppException lastError;
	/**
	 * Holds the last value from the tracker callback; it is only written when at least one
	 * listener is registered.
	 */
	private int progress;

	public enum InitState {
		NOT_STARTED, IN_PROGRESS, COMPLETED, FAILED
	}

	public AppInitializer(UiHandler runner, Factory<ActionSyncManager> sequenceFactory,
						  List<Initializable> initializers,
						  ViwiLibraryProbe deviceDetector) {
		mainThreadRunner = runner;
		this.initializers = initializers;
		this.sequenceFactory = sequenceFactory;
		this.deviceChecker = deviceDetector;
	}

	/**
	 * Handles failures that happen on the main thread. Unlike postFailure, it stores lastError,
	 * and only a stored error lets a Bluetooth change trigger recovery.
	 */
	private void onInitError(AppException error) {
		String.format("Initialization error: %s", error);
		lastError = error;

		// startupSequence is still null if the exception came before prepareInitialization created
		// it.
		if (startupSequence != null) {
			startupSequence.dispose();
		}

		// Set state and notify error handler
		notifyFailure(error);
	}

	private boolean isSkippingChecks() {
		return ServiceLocator.get(AppSettings.class).isMockMode();
	}

	private void notifyFailure(AppException error) {
		setState(AppInitializer.InitState.FAILED);

		if (errorHandler != null) {
			errorHandler.onStationRemoved(error);
		}
	}

	private void notifyStateListeners() {
		// Notify listeners about current state
		for (ViewCallback listener : listeners) {
			listener.onStateChanged(this, state);
		}
	}

	private void initServices() {
		ServiceLocator.get(AnnouncementPresenter.class);
		ServiceLocator.get(AnnouncementPlayer.class);
	}

	/**
	 * Order matters: the sequence must exist before setupProgressTracking, because runInitSteps
	 * attaches the tracker to it.
	 */
	private void prepareInitialization() {
		progress = 0;

		startupSequence = sequenceFactory.create();

		setupProgressTracking();

		// Add bluetooth state listener for possible error condition
		registerBluetoothListener();

		// Initialize services
		initServices();

		// Start the simulator in mock mode
		if (ServiceLocator.get(AppSettings.class).isMockMode()) {
			EFlowSimulator.start();
		}
	}

	private void setupProgressTracking() {
		progressTracker = new WeightedProgress()
				.setScale(100)
				.setCallback(new WeightedProgress.ProgressCallback() {
					@Override
					public void onProgress(final int value, final int scale) {
						String.format("initialization progress: %d/%d", value, scale);
						for (ViewCallback listener : listeners) {
							// Assigned inside the loop, so with no listeners the field keeps its
							// old value.
							progress = value;
							listener.onProgress(value, scale);
						}

					}
				});

		runInitSteps();
	}

	private void registerBluetoothListener() {
		BluetoothStateMonitor btStateMonitor = ServiceLocator.get(BluetoothStateMonitor.class);
		btStateMonitor.addListener(this);
	}

	/**
	 * IN_PROGRESS is set first, so a repeated startWithErrorHandler call during startup hits the
	 * IN_PROGRESS branch and does nothing.
	 */
	private void startInitialization() {
		setState(InitState.IN_PROGRESS);
		prepareInitialization();
		startBackgroundInit();
	}

	private void verifyBluetoothActive() {
		BluetoothStateMonitor btStateMonitor = ServiceLocator.get(BluetoothStateMonitor.class);
		BluetoothStateMonitor.BluetoothState state = btStateMonitor.getState();
		String.format("Verifying BT active - state: %s", state);

		// Only NOT_ACTIVE fails the check; any other reported state passes.
		if (state == BluetoothStateMonitor.BluetoothState.NOT_ACTIVE) {
			throw new AppException(AppException.ErrorCode.BT_NOT_ENABLED);
		}
	}

	private void verifyDevices() {
		boolean sppAvailable = deviceChecker.isAvailable();
		String.format("Verifying MIB device paired: %s", sppAvailable);

		if (!sppAvailable) {
			throw new AppException(AppException.ErrorCode.SPP_NO_SUPPORTED_BT_DEVICE);
		}

	}

	/**
	 * Adds three entries weighted 1, 5 and 1 (7 in total). AppInit is removed in finishAppInit,
	 * HeavyInitialization after the initializers finish, and AppInitFinalize when the startup
	 * sequence succeeds.
	 */
	private void runInitSteps() {
		// OnMainThread
		progressTracker.addEntry("AppInit", 1);
		startupSequence.attachTracker(progressTracker);

		// InTheBackground
		progressTracker.addEntry("HeavyInitialization", 5);

		// Completed when the startup sequence succeeds
		progressTracker.addEntry("AppInitFinalize", 1);
	}

	private void verifyPrerequisites() {
		// In mock mode, neither Bluetooth nor the paired-device check can fail startup.
		if (isSkippingChecks()) { //in mock mode
			return;
		}
		verifyBluetoothActive();
		verifyDevices();
	}

	// Runs the supplied Runnable on the main application thread
	private void postToMain(Runnable op) {
		mainThreadRunner.post(op);
	}

	private void startBackgroundInit() {
		// Starts a new thread for each start. Only AppException is caught, and it goes to
		// postFailure so that the state change happens on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					initEntries();
					// finishAppInit is queued after initEntries has queued the HeavyInitialization
					// removal, so the main thread sees that removal first.
					finishAppInit();
				} catch (AppException error) {
					postFailure(error);
				}
			}
		}).start();
	}

	/**
	 * Goes straight to notifyFailure, so background failures leave lastError unchanged and do not
	 * dispose the startup sequence.
	 */
	private void postFailure(final AppException error) {
		postToMain(new Runnable() {
			@Override
			public void run() {
				notifyFailure(error);
			}
		});
	}

	private void finishAppInit() {
		// Complete the AppInit step and run the checks on the main thread
		postToMain(new Runnable() {
			@Override
			public void run() {
				// ensure that AppInit is consumed
				try {
					progressTracker.removeEntry("AppInit");
					// Errors from the checks land in onInitError, which records them;
					// BT_NOT_ENABLED or SPP_NO_SUPPORTED_BT_DEVICE can later be cleared by a
					// Bluetooth change.
					verifyPrerequisites();
					startFinalizeSteps();
				} catch (AppException error) {
					onInitError(error);
				}
			}
		});
	}

	private void initEntries() {
		for (Initializable init : initializers) {
			// Initializers run one after another in list order; the first AppException stops the
			// rest.
			init.init();
		}

		// Set progress to mirror the completion of the HeavyInitialization step on main thread
		postToMain(new Runnable() {
			@Override
			public void run() {
				progressTracker.removeEntry("HeavyInitialization");
			}
		});
	}

	private void startFinalizeSteps() {
		// The callback is installed before reset(), so whatever result reset produces reaches it.
		startupSequence.setCallback(new ActionSyncManager.SyncCallback() {
			@Override
			public void onSuccess() {
				progressTracker.removeEntry("AppInitFinalize");
				ServiceLocator.get(AppStateManager.class).setState(AppStateManager.AppState.ONLINE);
				setState(InitState.COMPLETED);
			}

			@Override
			public void onFailure(AppException error) {
				onInitError(error);
			}
		});
		startupSequence.reset();
	}

	private void resumeIfRecoverable(AppException error) {
		// Acts only when initialization is FAILED. It does not change state itself; the handler
		// decides whether to restart.
		if (this.getState() == InitState.FAILED) {

			String.format("Last error has been eliminated, initialization can be resumed - lastError: %s", error);

			if (errorHandler != null) {
				errorHandler.onStationAdded(error);
			}
		}
	}

	public void startWithErrorHandler(StationListener stationListener) {
		// A null argument keeps the previously registered handler.
		if (stationListener != null) {
			errorHandler = stationListener;
		}
		String.format("initialize (currentState:%s) errorHandler:%s", state, errorHandler);
		try {
			switch (state) {
				case NOT_STARTED:
					startInitialization();
					break;

				// For a finished run, the current state is replayed so that newly added listeners
				// learn the outcome.
				case COMPLETED:
				case FAILED:
					notifyStateListeners();
					break;
				case IN_PROGRESS:
				default:
					break;
			}
		} catch (AppException error) {
			onInitError(error);
		}
	}

	public boolean isCompleted() {
		return state == InitState.COMPLETED;
	}

	/**
	 * Returns true while initialization runs, or when it has completed and the app is not OFFLINE.
	 * Example: COMPLETED with OFFLINE gives false, and NOT_STARTED always gives false.
	 */
	public boolean isBusy() {
		AppStateManager appManager = ServiceLocator.get(AppStateManager.class);
		boolean inProgress = state == InitState.IN_PROGRESS;
		boolean appInit = state == InitState.COMPLETED;
		boolean offline = appManager.getState() == AppStateManager.AppState.OFFLINE;
		boolean onlineMode = appInit && !offline;

		String.format("initialization in progress: %s", inProgress);
		String.format("initialization completed: %s", appInit);
		String.format("initialization in offline mode: %s", offline);
		String.format("initialization completed not in offline mode: %s", onlineMode);

		return onlineMode || inProgress;
	}

	public void restart() {
		restartWithHandler(null);
	}

	/**
	 * resetState sets NOT_STARTED first, so the switch in startWithErrorHandler always takes the
	 * start branch.
	 */
	public void restartWithHandler(StationListener stationListener) {
		resetState();
		startWithErrorHandler(stationListener);
	}

	public void removeListener(ViewCallback listener) {
		listeners.remove(listener);
	}

	/**
	 * Listeners are notified synchronously on the calling thread.
	 */
	public void setState(InitState state) {
		this.state = state;
		String.format("initialization state changed to %s", state);
		notifyStateListeners();
	}

	@Override
	public void onStateChanged(BluetoothStateMonitor.BluetoothState btState) {
		AppException error = getLastError();
		String.format("Bluetooth state changed lastError:%s btState:%s", error, btState);

		// Only bluetooth related errors can be resolved by a bluetooth state change
		if (error != null) {
			AppException.ErrorCode errorCode = error.getCode();

			// Only these two codes are treated as recoverable, and only a transition to ACTIVE
			// triggers recovery.
			boolean lastErrorMightBeRestored = (
					errorCode == AppException.ErrorCode.BT_NOT_ENABLED ||
							errorCode == AppException.ErrorCode.SPP_NO_SUPPORTED_BT_DEVICE);
			boolean actionIsDone = btState == BluetoothStateMonitor.BluetoothState.ACTIVE;

			if (lastErrorMightBeRestored && actionIsDone) {
				resumeIfRecoverable(error);
			}

		}
	}

	public void addListener(ViewCallback listener) {
		listeners.add(listener);
	}

	public void clearLastError() {
		String.format("clearing last error: %s", lastError);
		lastError = null;
	}

	/**
	 * Clearing lastError first means a later Bluetooth event can no longer call onStationAdded for
	 * the old error.
	 */
	public void resetState() {
		clearLastError();
		setState(InitState.NOT_STARTED);
		ServiceLocator.get(AppStateManager.class).setState(AppStateManager.AppState.NOT_INITIALIZED);
		ServiceLocator.get(ConnectivityChecker.class).setEnabled(true);
	}

	public AppException getLastError() {
		return lastError;
	}

	public InitState getState() {
		return state;
	}
}
