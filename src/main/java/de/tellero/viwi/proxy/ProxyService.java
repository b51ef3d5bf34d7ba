/*
 * Runs as an Android service that starts and announces a BluetoothProxyServer. When several apps
 * with this service share one phone, it negotiates which of them handles the connected car. A
 * Bluetooth connect intent sends a priority broadcast and, with multi-app support on, waits two
 * seconds on the scheduler. If no higher priority was reported, the server starts, and its STARTED
 * callback fetches the VIN over HTTP from the local proxy port; the VIN prefix then decides
 * whether the server is kept or released. ProxyState carries the state shared by intent handling,
 * the scheduler thread and the server callbacks.
 */
package de.tellero.viwi.proxy;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.os.Parcelable;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ssl.SSLContexts;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

import viwi.HttpUtils;
import viwi.ViwiLog;
import viwi.Viwi;
import app.registration.ClientManager;

/**
 * The service also listens to its own BluetoothProxyServer, so that server's state, failure and
 * Bluetooth callbacks arrive here and drive ProxyState.
 */
public class ProxyService extends Service implements ProxyServerListener {

    private final IBinder binder = new LocalBinder();

    /**
     * Created in onCreate; every lifecycle and callback method assumes it is non-null.
     */
    private BluetoothProxyServer proxyServer;
    /**
     * A single thread, so delayed priority checks run one at a time off the main thread; it is
     * shut down in onDestroy.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Taken from the latest start intent that carries both title and text. It stays null until
     * such an intent arrives and is reused for every later notification.
     */
    private String notificationTitle;
    private String notificationText;
    /**
     * Built once by loadServiceMetadata in onCreate. It holds the negotiation state that intent
     * handling, the scheduler thread and server callbacks all read and change.
     */
    private ProxyState proxyState;

    /**
     * Map vin prefix to a default service priority.
     */
    private int priorityForVinPrefix(String prefix) {

        int priority;

        // Used only as the fallback when the manifest gives no priority: 'VSS' yields 500 and any
        // unlisted prefix yields 1. The higher number wins the comparison in
        // schedulePriorityCheck.
        switch (prefix) {
            case "WVW":
                priority = 1000;
                break;
            case "VSS":
                priority = 500;
                break;
            case "TMB":
                priority = 250;
                break;
            default:
                priority = 1;
        }

        return priority;
    }

    /**
     * From API 26 on, a notification must name a channel, so a low-importance channel is
     * registered before the builder is made. Older versions use the constructor without a channel.
     */
    private NotificationCompat.Builder createNotificationBuilder(String title, String text) {

        NotificationCompat.Builder notificationBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String channelId = "CHANNEL_ID";
            NotificationChannel channel = new NotificationChannel(channelId, "channel", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            notificationBuilder = new NotificationCompat.Builder(this, channelId);
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }

        notificationBuilder.setContentTitle(title)
                .setContentText(text)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        return notificationBuilder;
    }

    /**
     * Handles the two broadcasts other apps send. A VIN they could not handle is evaluated here
     * without being re-broadcast, so it is not passed on again. A reported priority is recorded,
     * so the pending check in schedulePriorityCheck can see a higher rival.
     */
    private void handleMultiAppMessage(Intent intent) {

        String action = intent.getAction();

        if ("de.tellero.viwi.proxy.ACTION_UNSUPPORTED_VIN".equals(action)) {
            String vin = intent.getStringExtra("de.tellero.viwi.proxy.EXTRA_VIN");
            ViwiLog.debug("[MultiAppStartup] Received 'vin %s not handled' from other app.", vin);
            handleVin(vin, false);
        } else if ("de.tellero.viwi.proxy.ACTION_APP_PRIORITY_RECEIVED".equals(action)) {
            // A missing extra reads as 0, which recordPriority never stores because it does not
            // exceed the starting value of 0.
            int priority = intent.getIntExtra("de.tellero.viwi.proxy.EXTRA_APP_PRIORITY", 0);
            ViwiLog.debug("[MultiAppStartup] Received priority %d from other app.", priority);
            proxyState.recordPriority(priority);
        }
    }

    /**
     * A VIN is considered only in two states: REQUESTING_VIN, where this app won and started its
     * server, and INITIAL, where another app passed the VIN on. In WAITING_FOR_PRIOS or RUNNING it
     * is ignored.
     */
    private void handleVin(String vin, boolean sendVinUnsupportedBroadcast) {

        ViwiLog.info("[MultiAppStartup] Received vin '%s'.", vin);

        if (proxyState.isRequestingVin() || proxyState.isInitial()) {
            proxyState.setVin(vin);

            // With prefix 'WVW', a VIN starting with 'WVW' sets RUNNING. In REQUESTING_VIN the
            // server is usually already started, so startProxyServer does nothing and the
            // announcement must come from the direct broadcastProxyState call. This is needed
            // because the STARTED callback fired before RUNNING was set and did not announce. A
            // null VIN never matches and takes the else branch.
            if (proxyState.matchesVinPrefix()) {
                ViwiLog.debug("[MultiAppStartup] This app can handle the vin '%s'", vin);
                proxyState.setState(ProxyState.ConnectionState.RUNNING);
                startProxyServer(proxyState.getDevice(), notificationTitle, notificationText);
                //    We are the correct app, connect the clients.
                broadcastProxyState();
            } else {
                ViwiLog.debug("[MultiAppStartup] This app can not handle the vin '%s'", vin);
                if (proxyServer.isStarted()) {
                    proxyServer.stopServer();
                }

                //    reset the proxy state as this app can not handle the vin
                proxyState.reset();

                // Only a VIN this app fetched itself is passed on, so other apps waiting in
                // INITIAL get a chance to claim it.
                if (sendVinUnsupportedBroadcast) {
                    sendVinUnsupportedBroadcast(vin);
                }
            }
        }
    }

    /**
     * Turns the server's current state into client activation and a local broadcast. STARTED
     * activates clients and may launch the app's main activity, while STOPPING deactivates them.
     * Only STARTED and STOPPED produce a broadcast, so STOPPING changes the clients but is not
     * announced.
     */
    private void broadcastProxyState() {

        BluetoothProxyServer.ServerState serverState = proxyServer.getState();

        //    notify clients if started state will cause clients to become available
        if (BluetoothProxyServer.ServerState.STARTED == serverState) {
            ClientManager.getInstance().activate();
            ClientManager.getInstance().reconnectClients();

            if (Viwi.getConfig().isAppLaunchEnabled()) {
                ViwiLog.verbose("Send app launch intent.");
                startActivity(createLaunchIntent());
            }
        } else //    notify clients of stopping will cause the clients to be unavailable
            if (BluetoothProxyServer.ServerState.STOPPING == serverState) {
                ClientManager.getInstance().deactivate();
                ClientManager.getInstance().reconnectClients();
            }

        String broadcastAction;

        switch (serverState) {
            case STARTED:
                ViwiLog.debug("notify started");
                broadcastAction = "de.tellero.viwi.proxy.started";
                break;
            case STOPPED:
                ViwiLog.debug("notify stopped");
                broadcastAction = "de.tellero.viwi.proxy.stopped";
                break;
            default:
                ViwiLog.verbose("ProxyServer is in between state %s. Do not notify.", serverState);
                return;
        }

        sendLocalBroadcast(broadcastAction);
    }

    /**
     * Returns false only when something in the request or its handling threw, such as a refused
     * connection or a timeout; onStateChanged retries in that case. A non-2xx reply resets the
     * state and returns true, which ends the retries. The calling thread blocks for two seconds
     * before each attempt.
     */
    private boolean requestVin() {

        ViwiLog.debug("[MultiAppStartup] Request vin.");

        //    wait for 2 seconds before requesting the vin
        try {
            Thread.sleep(2000);
        } catch (InterruptedException ignored) {
        }

        // The VIN is served on this app's own proxy HTTP port 4080 on loopback. An IPv6 loopback
        // literal must be bracketed inside a URL.
        InetAddress loopbackAddr = InetAddress.getLoopbackAddress();
        String url = loopbackAddr instanceof Inet6Address
                ? "http://[" + loopbackAddr.getHostAddress() + "]:" + 4080 + "/car/info/vin"
                : "http://127.0.0.1:" + 4080 + "/car/info/vin";

        CloseableHttpClient httpclient = HttpClientBuilder
                .create()
                .disableAutomaticRetries()
                .setSslcontext(SSLContexts.createSystemDefault())
                .build();

        CloseableHttpResponse response = null;

        try {
            HttpGet get = new HttpGet(url);
            // The client is built for this one request and closed afterwards. Stale checking is
            // therefore off, Connection: close is sent, and connect and read timeouts are each
            // 3000 ms.
            get.getParams().setBooleanParameter("http.connection.stalecheck", false);
            get.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
            get.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 3000);
            get.setHeader("Connection", "close");

            // request the vin from the target
            response = httpclient.execute(get);

            int code = response.getStatusLine().getStatusCode();

            if (code >= 200 && code < 300) {
                HttpEntity entity = response.getEntity();
                // chomp removes one trailing line break, so 'WVW123\n' becomes 'WVW123'. A reply
                // without a body passes null, which never matches the prefix in handleVin.
                String vin = entity != null ? StringUtils.chomp(EntityUtils.toString(entity)) : null;
                handleVin(vin, true);
            } else {
                ViwiLog.error("Error retrieving VIN in multi app startup protocol. Wrong http response code %d", code);
                proxyState.reset();
            }
        } catch (Throwable ex) {
            ViwiLog.errorWithCause(ex, "Error retrieving VIN in multi app startup protocol.");
            return false;
        } finally {
            // Both the response and the client are released on every path, including the early
            // return false.
            HttpUtils.closeQuietly(response);
            HttpUtils.closeQuietly(httpclient);
        }

        return true;
    }

    /**
     * LocalBroadcastManager keeps these events inside this process, unlike the system-wide
     * broadcasts used for the startup protocol.
     */
    private void sendLocalBroadcast(String event) {
        Intent intent = new Intent(event);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Sent system-wide so other apps running this service learn this app's priority. A receiving
     * ProxyState ignores a value equal to its own.
     */
    private void sendPriorityBroadcast() {
        ViwiLog.debug("[MultiAppStartup] Send priority broadcast.");

        Intent intent = new Intent("de.tellero.viwi.proxy.ACTION_APP_PRIORITY_RECEIVED");
        intent.putExtra("de.tellero.viwi.proxy.EXTRA_APP_PRIORITY", proxyState.getPriority());
        sendBroadcast(intent);
    }

    private void sendVinUnsupportedBroadcast(String vin) {
        ViwiLog.debug("[MultiAppStartup] Send 'vin %s not handled' to other apps.", vin);

        Intent intent = new Intent("de.tellero.viwi.proxy.ACTION_UNSUPPORTED_VIN");
        intent.putExtra("de.tellero.viwi.proxy.EXTRA_VIN", vin);
        sendBroadcast(intent);
    }

    /**
     * Determine the service metadata and create the proxy state.
     */
    private void loadServiceMetadata() {
        // Defaults apply when the metadata lookup fails: prefix 'WVW', priority 1 and multi-app
        // on. With no metadata bundle the priority becomes priorityForVinPrefix('WVW'), which is
        // 1000, but a failed lookup keeps 1.
        String serviceMetadataVinPrefix = "WVW";
        int serviceMetadataPriority = 1;
        boolean serviceMetadataMultiAppEnabled = true;

        try {
            ComponentName cn = new ComponentName(this, this.getClass());
            ServiceInfo myInfo = getPackageManager().getServiceInfo(cn, PackageManager.GET_META_DATA);

            if (myInfo.metaData != null) {
                serviceMetadataVinPrefix = myInfo.metaData.getString("PROXY_SERVICE_VIN_PREFIX", "WVW");
                // The priority default follows the configured prefix; for example, prefix 'TMB'
                // without a PROXY_SERVICE_PRIORITY key gives 250.
                serviceMetadataPriority = myInfo.metaData.getInt("PROXY_SERVICE_PRIORITY", priorityForVinPrefix(serviceMetadataVinPrefix));
                serviceMetadataMultiAppEnabled = myInfo.metaData.getBoolean("PROXY_SERVICE_MULTI_APP_ENABLED", true);
            } else {
                serviceMetadataPriority = priorityForVinPrefix("WVW");
            }
        } catch (PackageManager.NameNotFoundException e) {
            ViwiLog.errorWithCause(e, "Could not load service metadata.");
        }

        // Created only here, once per service instance. Every other method reads it, so this must
        // run in onCreate before any start command is handled.
        proxyState = new ProxyState(serviceMetadataPriority, serviceMetadataVinPrefix, serviceMetadataMultiAppEnabled);
    }

    /**
     * The notification id is fixed, so each start replaces the same foreground notification rather
     * than adding another.
     */
    private void startForegroundNotification(String title, String text) {
        //    make this service a foreground service
        startForeground(777, createNotificationBuilder(title, text).build());
    }

    /**
     * The device is stored so the scheduled check can later start the server for it. The state
     * must change before scheduling, because the check acts only in WAITING_FOR_PRIOS.
     */
    private void startMultiAppProtocol(BluetoothDevice device) {
        //    transition to WAITING_FOR_PRIOS and give other apps a chance to report their priority
        ViwiLog.info("[MultiAppStartup] Starting multi app startup protocol.");
        proxyState.setDevice(device);
        proxyState.setState(ProxyState.ConnectionState.WAITING_FOR_PRIOS);
        schedulePriorityCheck();
    }

    /**
     * Any call while the server is not stopped is ignored, so a second start from handleVin or the
     * priority check does nothing while the server runs.
     */
    private void startProxyServer(BluetoothDevice remoteDevice, String title, String text) {

        ViwiLog.verbose("Try to start proxy server wich is in state %s", proxyServer.getState());

        //    only start the proxy server if it is stopped
        if (proxyServer.isStopped()) {

            ProxyServerConfig config = new ProxyServerConfig();

            // The service becomes a foreground service before the server starts, using the title
            // and text from the latest start intent, which may still be null.
            startForegroundNotification(title, text);

            config.setHttpPort(4080);
            config.setHttpsPort(4443);

            // A null device is left unset in the config rather than passed through.
            if (remoteDevice != null) {
                config.setRemoteDevice(remoteDevice);
            }

            config.setHeartbeatSendEnabled(Viwi.getConfig().isHeartbeatSendEnabled());
            config.setHeartbeatVerifyEnabled(Viwi.getConfig().isHeartbeatVerifyEnabled());
            config.setHeartbeatSendInterval(Viwi.getConfig().getHeartbeatSendInterval());
            config.setHeartbeatVerifyInterval(Viwi.getConfig().getHeartbeatVerifyInterval());

            try {
                ViwiLog.verbose("Start proxy server.");
                proxyServer.startServer(config);
            } catch (IllegalStateTransitionException e) {
                ViwiLog.warnWithCause(e, "Could not start proxy server. Reason: %s", e.getMessage());
            }
        }
    }

    /**
     * Wait for two seconds for responses of other ProxyServer applications
     * if no such responses reach this application, request a VIN from the car
     * and conditionally start the container which is linked to the VIN prefix
     */
    private void schedulePriorityCheck() {
        ViwiLog.debug("[MultiAppStartup] Wait for priority responses.");

        // Runs once on the scheduler thread 2000 ms later. If a recorded rival priority exceeds
        // this app's own, for example own 500 against a reported 1000, this app returns to
        // INITIAL, clears the recorded value and waits for a VIN the winner passes on. With own
        // 1000 against a reported 500, it moves to REQUESTING_VIN and starts the server, whose
        // STARTED callback then fetches the VIN.
        Runnable priorityRequest = new Runnable() {
            @Override
            public void run() {

                // If the state changed during the wait, for example through onFailure or onDestroy
                // resetting it, the check does nothing.
                if (proxyState.isWaitingForPriorities()
                ) {
                    //    priority broadcast intents have been received, register the highest, then request vin
                    if (proxyState.hasPriority()) {
                        ViwiLog.debug("[MultiAppStartup] No app with higher priority found.");
                        proxyState.setState(ProxyState.ConnectionState.REQUESTING_VIN);
                        startProxyServer(proxyState.getDevice(), notificationTitle, notificationText);
                    } else {
                        ViwiLog.debug("[MultiAppStartup] Found app with higher priority. Reset state to initial.");
                        proxyState.setState(ProxyState.ConnectionState.INITIAL);
                        proxyState.resetPriority();
                    }
                }
            }
        };

        scheduler.schedule(priorityRequest, 2000, TimeUnit.MILLISECONDS);
    }

    /**
     * Any server failure abandons the negotiation. Clients are deactivated and ProxyState returns
     * to INITIAL with no device, VIN or recorded priority, so the next Bluetooth connect starts
     * over.
     */
    @Override
    public void onFailure(String message, Exception ex) {
        ClientManager.getInstance().deactivate();
        proxyState.reset();
    }

    /**
     * In RUNNING, or with multi-app disabled, every transition is passed on to clients. During
     * REQUESTING_VIN only the STARTED transition triggers the VIN fetch. In INITIAL or
     * WAITING_FOR_PRIOS nothing is announced.
     */
    @Override
    public void onStateChanged(BluetoothProxyServer.ServerState oldState, BluetoothProxyServer.ServerState newState) {

        ViwiLog.verbose("Proxy server state changed. Old state: %s, new state: %s", oldState, newState);

        //    notify clients if the service is in normal mode or multi app startup is disabled
        if (proxyState.isRunning() || proxyState.isMultiAppDisabled()
        ) {
            ViwiLog.verbose("Proxy server state change during normal service mode.");
            broadcastProxyState();
            return;
        }

        //    if a VIN should be requested (Multi App Startup Protocol)
        if (proxyState.isRequestingVin()
        ) {
            ViwiLog.verbose("[MultiAppStartup] Proxy server state change during multi app startup protocol.");
            if (BluetoothProxyServer.ServerState.STARTED == newState) {
                // The loop makes at most five attempts: count is compared before it is
                // incremented, so after the fifth failure the check 4 >= 4 breaks out. Each retry
                // waits 2 s inside requestVin plus 2 s here, all on the thread delivering this
                // callback.
                int count = 0;
                while (!requestVin()) {
                    if (count++ >= 4) {
                        break;
                    }

                    ViwiLog.info("[MultiAppStartup]: try to get VIN (#%d)", count);

                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Performs the same reset as onFailure, plus a local broadcast so in-app listeners can react
     * to Bluetooth being off.
     */
    @Override
    public void onBluetoothUnavailable() {
        ViwiLog.debug("onErrorBluetoothNotEnabled");
        ClientManager.getInstance().deactivate();
        proxyState.reset();

        sendLocalBroadcast("de.tellero.viwi.proxy.bt.not.enabled");
    }

    @Override
    public void onNoDeviceFound() {
        ClientManager.getInstance().deactivate();
        proxyState.reset();
    }

    /**
     * NEW_TASK is required to start an activity from a service context. SINGLE_TOP and
     * REORDER_TO_FRONT bring an existing instance forward instead of stacking a new one.
     */
    public Intent createLaunchIntent() {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return launchIntent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // The server reports to this service as its listener, and those callbacks read proxyState,
        // which loadServiceMetadata creates just below.
        proxyServer = new BluetoothProxyServer(this);
        scheduler = new ScheduledThreadPoolExecutor(1);

        loadServiceMetadata();

        ViwiLog.debug("Starting proxy service with priority '%d' for vin prefix '%s'. Multi app support is %s.",
                proxyState.getPriority(), proxyState.getVinPrefix(), proxyState.isMultiAppDisabled() ? "disabled" : "enabled");
    }

    @Override
    public void onDestroy() {
        // shutdownNow below drops any pending priority check, and reset returns the shared state
        // to INITIAL.
        if (proxyServer.isStarted()) {
            proxyServer.stopServer();
        }

        if (scheduler != null) {
            scheduler.shutdownNow();
        }

        proxyState.reset();
    }

    /**
     * Handles three cases: a Bluetooth connect intent, a multi-app protocol broadcast, or any
     * other action, which counts as a start by the app itself and runs the server at once in
     * RUNNING state. Only the Bluetooth path with multi-app disabled and the app path reach the
     * final broadcastProxyState. START_NOT_STICKY means the system does not restart the service
     * with a null intent after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String action = intent.getAction();

        // Both extras must be present; otherwise the previous title and text stay in use.
        if (intent.hasExtra("de.tellero.viwi.proxy.title") && intent.hasExtra("de.tellero.viwi.proxy.text")) {
            notificationTitle = intent.getStringExtra("de.tellero.viwi.proxy.title");
            notificationText = intent.getStringExtra("de.tellero.viwi.proxy.text");
        }

        ViwiLog.verbose("Handle intent action '%s'. Proxy server is stopped: %s.", action, proxyServer.isStopped());

        //    if the start was triggered by bluetooth or by a multi app startup protocol message
        if ("de.tellero.viwi.proxy.ACTION_BT_DEVICE_CONNECTED".equals(action) || proxyState.isMultiAppAction(action)) {

            //    ignore bluetooth triggered starts and protocol messages if disabled by configuration
            if (!Viwi.getConfig().isBluetoothStartEnabled()) {
                // With Bluetooth start disabled in the Viwi config, both Bluetooth connects and
                // protocol messages are dropped here.
                return START_NOT_STICKY;
            }

            //    only handle multi app startup protocol messages
            if (proxyState.isMultiAppAction(action)) {
                ViwiLog.info("[MultiAppStartup] Received multi app startup protocol message: %s", action);
                handleMultiAppMessage(intent);
                return START_NOT_STICKY;
            }

            BluetoothDevice remoteDevice = null;

            if (intent.getExtras() != null) {
                remoteDevice = (BluetoothDevice) intent.getExtras().get(BluetoothDevice.EXTRA_DEVICE);
            }

            if (proxyState.isMultiAppDisabled()) {
                ViwiLog.info("[MultiAppStartup] Proxy service start triggered by bluetooth broadcast receiver (multi app support is disabled).");
                //    just start the bluetooth proxy if multi app support is disabled
                startProxyServer(remoteDevice, notificationTitle, notificationText);
            } else {
                //    send out priority broadcast and check if the service is in the correct state
                sendPriorityBroadcast();

                // Stops here if a negotiation is already in progress (any state other than
                // INITIAL) or the intent carries no device; the priority broadcast above has been
                // sent either way.
                if (!proxyState.isInitial()
                        || remoteDevice == null
                ) {
                    ViwiLog.warn("[MultiAppStartup] Do not start multi app startup protocol. Wrong state %s.", proxyState.getState());
                    return START_NOT_STICKY;
                }

                //    start sdp discovery first if the uuids of the device are not known yet
                if (ArrayUtils.isEmpty(remoteDevice.getUuids())) {

                    ViwiLog.info("Start SDP discovery.");

                    // A new receiver is registered for each discovery and unregisters itself after
                    // the first ACTION_UUID it receives. A null UUID array from getUuids counts as
                    // empty, so discovery runs.
                    registerReceiver(new UuidReceiver(), new IntentFilter(BluetoothDevice.ACTION_UUID));
                    remoteDevice.fetchUuidsWithSdp();
                } else {
                    startMultiAppProtocol(remoteDevice);
                }
                return START_NOT_STICKY;
            }
        } else {
            ViwiLog.info("Proxy service start triggered by app.");
            // Setting RUNNING first makes onStateChanged treat every server transition as normal
            // mode and announce it.
            proxyState.setState(ProxyState.ConnectionState.RUNNING);
            startProxyServer(intent.getExtras() != null ? (BluetoothDevice) intent.getExtras().get(BluetoothDevice.EXTRA_DEVICE) : null, notificationTitle, notificationText);
        }

        broadcastProxyState();

        return START_NOT_STICKY;
    }

    /**
     * Completes the SDP branch of onStartCommand. The extra arrives as Parcelable[] and is copied
     * into a ParcelUuid array. The protocol starts only if the filter accepts those fresh UUIDs or
     * the device name. If no UUIDs arrive, the device is dropped without a name check.
     */
    private class UuidReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //    check if the SDP discovery found a ViWi UUID
            ViwiLog.info("Received UUIDs from SDP discovery.");
            BluetoothDevice remoteDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            Parcelable[] uuids = intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID);

            if (uuids != null && uuids.length > 0) {
                ParcelUuid[] remoteDeviceUuids = new ParcelUuid[uuids.length];
                for (int i = 0; i < uuids.length; i++) {
                    remoteDeviceUuids[i] = (ParcelUuid) uuids[i];
                }

                //    if the endpoint provides a supported UUID, start the multi app startup protocol
                if (BluetoothDeviceFilter.hasViwiUuidOrName(remoteDevice, remoteDeviceUuids)) {
                    startMultiAppProtocol(remoteDevice);
                }
            }
            //    unregister receiver
            unregisterReceiver(this);
        }
    }

    //    local service binder
    public class LocalBinder extends Binder {

    }

}
