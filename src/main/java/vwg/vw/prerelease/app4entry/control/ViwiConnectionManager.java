/*
 * Owns the lifetime of the Viwi client connection and drives the app's recovery when it drops.
 * connectClient lazily configures the SPP proxy, picks host and ports from AppSettings and builds
 * the client, whose connection events arrive through a listener given to the builder. reconnect
 * and resetConnection close the client and then, on taskHandler, start a ReconnectSession. That
 * session sets AppStateManager to RECONNECTING, restarts AppInitializer and keeps a
 * ConfirmationGate queued until it is stopped, for example when initialisation completes or a PIN
 * is requested. The VIN read from the connection and connection losses are reported to registered
 * ViwiConnectionListeners.
 */
package vwg.vw.prerelease.app4entry.control;

import java.io.File;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.concurrent.CopyOnWriteArraySet;

import viwi.Viwi;
import app.registration.Client;
import app.registration.ClientBuilder;
import app.registration.ClientException;
import app.registration.Registration;
import app.websocket.WebSocketClient;
import app.websocket.ConnectionListener;
import app.connection.WebSocketMessage;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.MainScreenEvent;
import vwg.vw.prerelease.app4entry.core.action.ReconnectEvent;
import vwg.vw.prerelease.app4entry.scheduler.UiHandler;
import vwg.vw.prerelease.app4entry.popup.ConfirmationGate;
import vwg.vw.prerelease.app4entry.popup.MapMarker;
import vwg.vw.prerelease.app4entry.popup2.HelperPopup;
import vwg.vw.prerelease.app4entry.image.SourceManager;
import vwg.vw.prerelease.app4entry.model.ScreenContext;
import vwg.vw.prerelease.app4entry.model.media.PlaybackState;

public class ViwiConnectionManager {
    /**
     * Computed once at class initialisation; getHostAddress wraps an IPv6 form in brackets.
     */
    public static final String loopbackHost = InetAddress.getLoopbackAddress().getHostAddress();
    private final ClientBuilder clientBuilder;
    private static final String logTag = ViwiConnectionManager.class.getSimpleName();
    private final UiHandler taskHandler;
    private final PlaybackControl sppProxy;
    private final AppSettings settings;
    private Client viwiClient;
    private File cacheFile;
    /**
     * VIN read from the live connection after connect; takes priority in getVin.
     */
    private String connectedVin;
    /**
     * VIN loaded from settings at construction; getVin falls back to it when there is no client or
     * connection.
     */
    private String storedVin;
    /**
     * Proxy callbacks are posted to taskHandler, so reconnectSession is only touched from the
     * handler's tasks.
     */
    private PlaybackControl.Listener sppProxyListener = new PlaybackControl.Listener() {
        @Override
        public void onStateChanged(PlaybackControl.ControlState state) {
            String msg = "Spp proxy state changed: " + state.toString();

            taskHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A session starts only if the proxy reports STARTED, none is running and the
                    // app is OFFLINE, so repeated callbacks never create a second session.
                    if (state == PlaybackControl.ControlState.STARTED) {
                        AppStateManager.AppState appState = ServiceLocator.get(AppStateManager.class).getState();

                        if (reconnectSession == null && appState == AppStateManager.AppState.OFFLINE) {
                            reconnectSession = new ReconnectSession();
                            reconnectSession.onReconnectStarted();
                        }
                    }
                }
            });
        }

        @Override
        public void onError(final AppException error) {
            taskHandler.post(new Runnable() {
                @Override
                public void run() {
                    String msg = "onSppProxyServerError: " + error;
                    showConnectionError();
                }
            });
        }
    };
    /**
     * True until the first close after a reconnect start; gates the one-off HelperPopup in
     * onClosed and is set back by onReconnectStarted.
     */
    private boolean firstConnect = true;

    public ViwiConnectionManager(ClientBuilder aClientBuilder, UiHandler aTaskHandler, PlaybackControl aSppProxy,
                                 File cache) {
        this.clientBuilder = aClientBuilder;
        this.taskHandler = aTaskHandler;
        this.sppProxy = aSppProxy;
        // AppSettings must already be registered in ServiceLocator, since it is read on the next
        // line, and so must AppStateManager, used by observeAppState.
        this.settings = ServiceLocator.get(AppSettings.class);
        this.cacheFile = cache;
        this.storedVin = settings.getCurrentVin();
        observeAppState();
    }

    private void notifyConnectionLost() {
        for (ViwiConnectionListener listener : listeners) {
            listener.onConnectionLost(this);
        }
    }

    private void startSppProxy() {
        if (sppProxy.getState() != PlaybackControl.ControlState.STARTED) {
            sppProxy.addListener(this.sppProxyListener);
            sppProxy.stop();
        }
    }

    /**
     * Destroys the session and clears the field, so the null checks elsewhere allow a new session
     * later.
     */
    private void stopReconnectSession() {
        if (reconnectSession != null) {
            reconnectSession.destroy();
            reconnectSession = null;
        }
    }

    private void showConnectionError() {
        ActionExecutor taskSubmit = ServiceLocator.get(ActionExecutor.class);

        // Cancels queued actions first so the MainScreenEvent is not held up behind them.
        taskSubmit.cancelAll();
        taskSubmit.submitQueued(new MainScreenEvent());
    }

    private void observeAppState() {
        ServiceLocator.get(AppStateManager.class).addListener(new AppStateManager.AppStateListener() {
            @Override
            public void onStateChanged(AppStateManager.AppState oldState, AppStateManager.AppState newState) {
                // Any transition to ONLINE or OFFLINE ends a running reconnect session; OFFLINE
                // additionally calls startSppProxy.
                if (newState == AppStateManager.AppState.ONLINE || newState == AppStateManager.AppState.OFFLINE) {
                    stopReconnectSession();
                }
                if (newState == AppStateManager.AppState.OFFLINE) {
                    startSppProxy();
                }
            }
        });
    }

    private void configureSppProxy() {
        boolean sppProxyEnabled = settings.isSppProxyEnabled();
        // The listener is removed first and re-added only when the proxy is enabled, so a disabled
        // proxy is released with this listener detached.
        sppProxy.removeListener(sppProxyListener);
        if (sppProxyEnabled) {
            // An already started proxy only gets the listener back; start() is called only when it
            // is not STARTED.
            if (sppProxy.getState() == PlaybackControl.ControlState.STARTED) {
                sppProxy.addListener(this.sppProxyListener);
                return;
            }
            sppProxy.addListener(this.sppProxyListener);
            sppProxy.start();
        } else {
            sppProxy.release();
        }
    }

    private void createViwiClient(String hostAddress) {
        // A null host, such as an unset IP in settings, fails here before the builder is touched.
        if (hostAddress == null) {
            throw new AppException(AppException.ErrorCode.VIWI_CLIENT_CREATE_ERROR);
        }
        final String msg;
        msg = String
            .format("Creating viwi client with IP: %s port(http):%d port(https):%d", hostAddress, getHttpPort(),
                getHttpsPort());

        clientBuilder
            .withHost(hostAddress)
            .withPlainPort(getHttpPort())
            .withSecurePort(getHttpsPort())
            .withStateListener(new MainThreadDispatcher(new ConnectionListener() {
                @Override
                public void onConnecting(Client client) {
                    onConnectionLost();
                }

                @Override
                public void onConnected(Client client) {
                }

                @Override
                public void onMessageReceived(Client client, WebSocketMessage webSocketMessage) {
                    String msg = "webSocketChannelConnectionError: " + webSocketMessage;
                }

                @Override
                public void onError(Client client, ConnectionListener.ErrorType errorType) {
                    PlaybackControl.ControlState controlState = sppProxy.getState();

                    // A VIN request timeout is ignored while the proxy is STOPPED; any other error
                    // marks the running reconnect session, if any, as failed.
                    if (errorType.equals(ConnectionListener.ErrorType.VIN_REQUEST_TIMEOUT) &&
                        controlState == PlaybackControl.ControlState.STOPPED) {
                        final String msg;
                        msg = "skip error: " + errorType + ", when current SPP proxy state: " + controlState;
                        return;
                    }
                    String msg = "reconnection by Viwi lib failed - error: " + errorType;

                    if (reconnectSession != null) {
                        reconnectSession.onReconnectFailed();
                    }
                }

                @Override
                public void onDisconnected(Client client) {
                    String msg = "resubscribeError" + client.toString();
                }

                @Override
                public void onClosed(Client client) {
                    AppStateManager.AppState appState = ServiceLocator.get(AppStateManager.class).getState();
                    String msg = "waiting for reconnection triggered by Viwi lib... appState:" + appState;

                    // Nothing happens while OFFLINE. Otherwise the first close after a reconnect
                    // start queues one HelperPopup, not duplicating one already queued, and local
                    // media playback is stopped.
                    if (appState != AppStateManager.AppState.OFFLINE) {
                        if (firstConnect) {
                            HelperPopup dataTask = new HelperPopup();
                            TaskQueue queue = ServiceLocator.get(TaskQueue.class);
                            // Only queue if not already queued
                            if (!queue.contains(HelperPopup.class)) {
                                queue.enqueue(dataTask);
                            }

                            firstConnect = false;
                        }

                        SourceManager sourceManager = ServiceLocator.get(SourceManager.class);
                        if (sourceManager != null &&
                            sourceManager.getActiveType() == SourceManager.SourceType.LOCAL) {
                            sourceManager.getActiveSource().setPlaybackState(PlaybackState.STOP);
                        }
                    }
                }

                @Override
                public void onPinRequested(Registration reg) {
                    // The state-check gate is removed while the user enters the PIN; the app moves
                    // to AWAITING_PIN and a MapMarker for this registration is queued.
                    if (reconnectSession != null) {
                        reconnectSession.stopStateCheck();
                    }

                    AppStateManager appState = ServiceLocator.get(AppStateManager.class);
                    appState.setState(AppStateManager.AppState.AWAITING_PIN);
                    MapMarker pinPopup = new MapMarker(reg);
                    ServiceLocator.get(TaskQueue.class).enqueue(pinPopup);
                }

                @Override
                public void onPinCompleted(Client client) {
                    // PIN completion restarts the reconnect flow of a running session.
                    if (reconnectSession != null) {
                        reconnectSession.onReconnectStarted();
                    }

                    TaskQueue sharedTaskQueue = ServiceLocator.get(TaskQueue.class);
                    // close the queued helper popup
                    if (sharedTaskQueue.contains(HelperPopup.class)) {
                        sharedTaskQueue.remove(sharedTaskQueue.getByType(HelperPopup.class));

                        ActionExecutor taskSubmit = ServiceLocator.get(ActionExecutor.class);
                        taskSubmit.submitQueued(new ReconnectEvent(true));
                    }
                }

            }, taskHandler));
        // Replaces the client reference; the previous one is expected to have been closed and
        // nulled by closeClient.
        viwiClient = clientBuilder.build();
    }

    /**
     * One recovery attempt; created only while reconnectSession is null and destroyed through
     * stopReconnectSession when the app goes ONLINE or OFFLINE.
     */
    private class ReconnectSession {
        /**
         * Non-null exactly while this session's ConfirmationGate is in the TaskQueue.
         */
        private ConfirmationGate gate;
        private ViewCallback viewCallback = new ViewCallback() {
            private void navigateToMainMenu() {
                ScreenContextManager screenContextManager = ServiceLocator.get(ScreenContextManager.class);
                screenContextManager.switchContext(new ScreenContext(ScreenContext.ContextType.MAIN_MENU));
            }

            @Override
            public void onStateChanged(AppInitializer initializer, AppInitializer.InitState state) {
                AppStateManager appState = ServiceLocator.get(AppStateManager.class);

                // Finishes the session only when initialisation completes while the app is
                // RECONNECTING: it goes ONLINE, drops the gate and switches to the main menu.
                if (appState.getState() == AppStateManager.AppState.RECONNECTING &&
                    state == AppInitializer.InitState.COMPLETED) {
                    appState.setState(AppStateManager.AppState.ONLINE);
                    stopStateCheck();
                    navigateToMainMenu();
                }
            }

            @Override
            public void onProgress(int currentStep, int totalSteps) {
                AppStateManager appState = ServiceLocator.get(AppStateManager.class);
                // Each progress step re-asserts RECONNECTING and re-queues the gate if it was
                // removed, for example after a PIN prompt.
                if (appState.getState() != AppStateManager.AppState.RECONNECTING) {
                    appState.setState(AppStateManager.AppState.RECONNECTING);
                }
                ensureStateCheck();
            }
        };

        UiHandler.MessageCallback messageCallback = new UiHandler.MessageCallback() {
            @Override
            public void handleMessage(int messageId, int param, int type, Object data) {
                // Message id 0 leads to disconnect and the main menu; pending id 0 messages are
                // removed first, and again at each reconnect start or failure.
                switch (messageId) {
                    case 0:
                        taskHandler.removeMessages(0);
                        returnToMainMenu();
                        break;
                }
            }
        };

        private void markReconnecting() {
            ServiceLocator.get(AppStateManager.class).setState(AppStateManager.AppState.RECONNECTING);
        }

        private void resetSessionState() {
            AppInitializer appInit = ServiceLocator.get(AppInitializer.class);
            appInit.setState(AppInitializer.InitState.NOT_STARTED);
        }

        private void returnToMainMenu() {
            ServiceLocator.get(AppStateManager.class).disconnect();
            ScreenContextManager screenContextManager = ServiceLocator.get(ScreenContextManager.class);
            screenContextManager.switchContext(new ScreenContext(ScreenContext.ContextType.MAIN_MENU));
        }

        /**
         * Order matters: running tasks are cancelled before the state moves to RECONNECTING and
         * initialisation is reset to NOT_STARTED, and the gate is queued last.
         */
        private void beginReconnect() {
            ActionExecutor taskCancel = ServiceLocator.get(ActionExecutor.class);
            // cancel all running tasks
            taskCancel.cancelAll();

            markReconnecting();
            resetSessionState();
            ensureStateCheck();
        }

        private void ensureStateCheck() {
            // The null check keeps a single gate per session in the queue, however often this is
            // called.
            if (gate == null) {
                gate = new ConfirmationGate(new ConfirmationGate.Check() {
                    @Override
                    public boolean test() {
                        PlaybackControl.ControlState state = sppProxy.getState();
                        String msg = "Spp proxy state: " + state;

                        // The gate's check passes only while the SPP proxy is not STARTED.
                        return state != PlaybackControl.ControlState.STARTED;
                    }
                });
                ServiceLocator.get(TaskQueue.class).enqueue(gate);
            }
        }

        private void registerCallbacks() {
            SubscriptionPresenter subscriptions = ServiceLocator.get(SubscriptionPresenter.class);
            // Old subscriptions are cleared before AppInitializer restarts, so the restart builds
            // them afresh.
            subscriptions.clearSubscriptions();

            AppInitializer appState = ServiceLocator.get(AppInitializer.class);
            appState.addListener(viewCallback);
            // Restart outcomes come back through ReinitCallback, which adds or removes the gate.
            appState.restartWithHandler(new ReinitCallback());
        }

        public void onReconnectFailed() {
            taskHandler.removeMessages(0);
            showConnectionError();
            registerCallbacks();
        }

        public void onReconnectStarted() {
            taskHandler.removeMessages(0);
            beginReconnect();
            registerCallbacks();
            // Re-arms the HelperPopup for the next onClosed.
            firstConnect = true;
        }

        public void stopStateCheck() {
            if (gate != null) {
                ServiceLocator.get(TaskQueue.class).remove(gate);
                gate = null;
            }
        }

        /**
         * Removes the message callback, the gate and the init listener, so a destroyed session no
         * longer reacts to events.
         */
        public void destroy() {
            taskHandler.removeCallback(messageCallback);
            stopStateCheck();
            ServiceLocator.get(AppInitializer.class).removeListener(viewCallback);
        }

        /**
         * Adds gate handling around RecoveryPresenter's own handling of reinitialisation outcomes.
         */
        private class ReinitCallback extends RecoveryPresenter {

            @Override
            public void onStationAdded(AppException error) {
                String msg = "Reinitialization after reconnect resumed after failure eliminated: " + error;

                super.onStationAdded(error);
                // After the superclass has handled the resumed reinitialisation, the gate is
                // queued again.
                ensureStateCheck();
            }

            @Override
            public void onStationRemoved(AppException removedError) {
                String msg = "Reinitialization after reconnect failure: " + removedError;

                // On failure the gate is removed before the superclass handles the error.
                stopStateCheck();
                super.onStationRemoved(removedError);
            }
        }
    }

    private ReconnectSession reconnectSession;
    /**
     * Copy-on-write, so a listener may remove itself (a disposed startup sync) during a
     * notification without breaking the loop.
     */
    private CopyOnWriteArraySet<ViwiConnectionListener> listeners = new CopyOnWriteArraySet<>();

    private int getHttpPort() {
        // Proxy mode uses 4080/4443 instead of the standard 80/443; the ports must match the host
        // chosen in getHostAddress.
        return settings.isSppProxyEnabled() ? 4080 : 80;
    }

    private int getHttpsPort() {
        return settings.isSppProxyEnabled() ? 4443 : 443;
    }

    private String getHostAddress() {
        String hostAddress;
        if (settings.isSppProxyEnabled()) {
            // With the proxy, the client goes to the loopback address; an IPv6 loopback is
            // bracketed so it can be used as a URL host, otherwise the IPv4 literal is used.
            if (InetAddress.getLoopbackAddress() instanceof Inet6Address) {
                hostAddress = "[" + loopbackHost + "]";
            } else {
                hostAddress = "127.0.0.1";
            }
        } else {
            // Without the proxy, the configured IP is used as is and may be null, which
            // createViwiClient rejects.
            hostAddress = settings.getIp();
        }
        return hostAddress;
    }

    private void scheduleVinRead() {
        // Posted, so the VIN is read after connectClient has returned rather than inside it.
        taskHandler.post(new Runnable() {
            @Override
            public void run() {
                readVin();
            }
        });
    }

    private void readVin() {
        // Runs after connect; does nothing if the client was closed in between, because viwiClient
        // is null then.
        if (viwiClient == null) {
            return;
        }
        final String vin = viwiClient.getConnection().getIdentity().getVin();
        this.connectedVin = vin;

        // The VIN is stored as the current VIN.
        settings.setCurrentVin(vin);
        // Listeners are notified only after connectedVin and settings are updated, so getVin
        // inside onVinKnown returns the new VIN.
        notifyVinKnown();
    }

    private void onConnectionLost() {
        showConnectionError();
        notifyConnectionLost();
    }

    private void notifyVinKnown() {
        for (ViwiConnectionListener listener : listeners) {
            listener.onVinKnown(this);
        }
    }

    public void reconnect() {
        // The client is closed at once; the session start is posted and happens only if the SPP
        // proxy is STARTED and no session exists.
        closeClient();

        taskHandler.post(new Runnable() {
            @Override
            public void run() {
                PlaybackControl.ControlState state = sppProxy.getState();
                boolean isSppProxy = state == PlaybackControl.ControlState.STARTED;

                String msg = "reconnect - sppProxy: " + state;
                if (isSppProxy && reconnectSession == null) {
                    reconnectSession = new ReconnectSession();
                    reconnectSession.onReconnectStarted();
                }
            }
        });
    }

    public void removeListener(ViwiConnectionListener listener) {
        listeners.remove(listener);
    }

    public void addListener(ViwiConnectionListener listener) {
        listeners.add(listener);
    }

    /**
     * Synchronized on this instance. Passes the current VIN to Viwi.forwardMessage and clears both
     * cached VINs; the VIN in settings is left as is, and while a client connection exists getVin
     * can still return its identity VIN.
     */
    public synchronized void forgetVin() {
        final String vin = getVin();

        if (vin != null) {
            Viwi.forwardMessage(vin);
            connectedVin = null;
            storedVin = null;
        }
    }

    public Client connectClient() {
        // The client is built lazily with the proxy setting, host and ports current at this
        // moment; closeClient nulls it, so the next call builds a fresh one.
        if (viwiClient == null) {
            configureSppProxy();
            String hostAddress = getHostAddress();

            createViwiClient(hostAddress);
        }

        // An already connected client is returned without reconnecting.
        if (!viwiClient.getState().equals(Client.State.STATE_CONNECTED)) {
            try {
                viwiClient.connect();
                WebSocketClient connection = viwiClient.getConnection();

                // A connection without an identity counts as a connection error, since readVin and
                // getVin read the VIN from it.
                if (connection == null || connection.getIdentity() == null) {
                    throw new AppException(AppException.ErrorCode.VIWI_CONNECTION_ERROR);
                }
                scheduleVinRead();
            } catch (ClientException e) {
                String msg = "connect failed: " + e;
                // The library's ClientException is rethrown as AppException with the original as
                // cause.
                throw new AppException(AppException.ErrorCode.VIWI_CONNECTION_ERROR, e);
            }
        }

        return viwiClient;
    }

    public void closeClient() {
        if (viwiClient != null) {
            viwiClient.close();
            // Clearing the reference makes readVin a no-op and lets connectClient create a new
            // client.
            viwiClient = null;
        }
    }

    public void resetConnection() {
        closeClient();
        taskHandler.post(new Runnable() {
            @Override
            public void run() {
                PlaybackControl.ControlState state = sppProxy.getState();
                PlaybackControl.ControlState expectedState = PlaybackControl.ControlState.STARTED;

                String msg = "reconnect - sppProxy: " + state;
                // Unlike reconnect, this starts a session whatever the SPP proxy state, provided
                // none is running.
                if (reconnectSession == null) {
                    reconnectSession = new ReconnectSession();
                    reconnectSession.onReconnectStarted();
                }
            }
        });
    }

    public String getVin() {
        // Lookup order: VIN cached at connect, then the stored VIN if there is no client or
        // connection, then the connection's identity VIN.
        if (connectedVin != null) {
            return connectedVin;
        }
        if (viwiClient == null || viwiClient.getConnection() == null) {
            return storedVin;
        }
        return viwiClient.getConnection().getIdentity().getVin();
    }

    public interface ViwiConnectionListener {
        void onVinKnown(ViwiConnectionManager sender);

        void onConnectionLost(ViwiConnectionManager sender);
    }
}
