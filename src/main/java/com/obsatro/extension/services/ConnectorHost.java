/*
 * Runs a native connector inside an Android service and routes API requests from bound clients to
 * it. Binding yields a stub whose getSession calls create ApiSession objects tied to this service.
 * Each request is checked against consent, connectivity, connector state and request-id
 * uniqueness. It then goes to a native call, with its APICallback parked in a map keyed by request
 * id. OnAOMSResult answers and releases parked callbacks, and callback() updates the started,
 * stopped and init-failure flags and passes status errors to registered listeners. Consent must
 * arrive through OnConsentChange before the connector is started, and OnInit must succeed before
 * add-on or content requests are accepted.
 */
package com.obsatro.extension.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.provider.Settings;

import com.obsatro.extension.services.aomc.api.ApiSession;
import com.obsatro.extension.services.aomc.api.IApiService;
import com.obsatro.extension.services.aomc.api.IApiSession;
import com.obsatro.extension.services.aomc.api.util.Log;
import com.obsatro.extension.services.aomc.api.util.LogUtils;
import com.obsatro.extension.services.aomc.sigapikit.impl.APICallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class ConnectorHost extends Service {

    static {
        // All four native libraries must be loaded before any of the native methods at the end of
        // this class can be called.
        System.loadLibrary("Icu4c");
        System.loadLibrary("SQLite");
        System.loadLibrary("Connector");
        System.loadLibrary("ServicesConnectorJNI");
    }

    // Error codes.
    private static int RC_OK = 0;
    /**
     * These codes go to APICallback.ReturnError. CanProcess produces NO_CONSENT, NO_CONNECTION,
     * NOT_STARTED and REQUESTID_IN_USE in that priority order.
     */
    private static int RC_NO_CONSENT = 1;
    private static int RC_NO_CONNECTION = 2;
    private static int RC_REQUESTID_IN_USE = 3;
    private static int RC_INVALID_SERVER_REPLY = 4;
    private static int RC_REQUESTID_NOT_FOUND = 5;
    private static int RC_NOT_STARTED = 6;
    /**
     * Only OnGetAddons and OnGetContent return this, when OnInit has not run since start or since
     * the connector reported a stop.
     */
    private static int RC_NOT_INITIALIZED = 7;

    // LIFECYCLE

    private boolean mLastKnownConnectivityState = false;

    /**
     * Holds the latest consent value, which OnConsentChange forwards to the connector; CanProcess
     * checks only whether consent was ever given, not this value.
     */
    private boolean mLastKnownUserConsent = false;

    /**
     * The first OnConsentChange call sets this whatever the consent value; until then CanProcess
     * answers RC_NO_CONSENT.
     */
    private boolean mConsentHasBeenProvidedAtLeastOnce = false;

    // Keep track of whether or not we start the connector.
    private boolean mWeStartedConnector = false;

    /**
     * Set by callback() when status level 0 reports error code 0x05; StartTheConnector polls for
     * it after starting the connector.
     */
    private boolean mConnectorHasStarted = false;

    /**
     * Set by callback() on level 0 code 0x06. While true, CanProcess answers RC_NOT_STARTED, and
     * StartTheConnector resets it only on a fresh start.
     */
    private boolean mConnectorHasStopped = false;

    // Are we failing to init Connector ?
    private boolean mConnectorHasInitFailure = false;

    // Have we already called init on the AOMC ?
    private boolean mInitalized = false;

    // Pending request callbacks by request id.
    private Map<Integer, APICallback> mRequestMap = new HashMap<Integer, APICallback>();

    /**
     * Status listeners keyed by request id. The LinkedHashMap keeps registration order, so
     * callback() notifies them in that order. Ids share one namespace with mRequestMap.
     */
    private Map<Integer, APICallback> mStatusListeners = new LinkedHashMap<Integer, APICallback>();

    // Basically returns a service stub implementation.
    private final IApiService.Stub mBinder = new IApiService.Stub() {

        // Each call builds a new ApiSession bound to this service; sessions are not cached.
        @Override
        public IApiSession getSession() {
            final ApiSession l_session = new ApiSession(ConnectorHost.this);

            return l_session;
        }

        // Works like getSession but hands startId to the ApiSession constructor.
        @Override
        public IApiSession getSession2(int startId) {
            final ApiSession l_session = new ApiSession(ConnectorHost.this,
                    startId);

            return l_session;
        }
    };

    /**
     * Checks basic things like consent and connectivity.
     */
    private final int CanProcess(int a_RequestId) {

        // Checks run in priority order and the first failing one wins. For example, with no
        // consent and no network the result is RC_NO_CONSENT, not RC_NO_CONNECTION.
        int l_ret = RC_OK;

        if (!mConsentHasBeenProvidedAtLeastOnce) {
            l_ret = RC_NO_CONSENT;
        } else if (!mLastKnownConnectivityState) {
            l_ret = RC_NO_CONNECTION;
        } else if (!mConnectorHasStarted || mConnectorHasInitFailure || mConnectorHasStopped) {
            // A connector that never started, failed to initialize or has stopped all count as not
            // started.
            l_ret = RC_NOT_STARTED;
        } else if (mRequestMap.containsKey(a_RequestId) || mStatusListeners.containsKey(a_RequestId)) {
            // An id is taken if it is pending in mRequestMap or registered as a status listener.
            l_ret = RC_REQUESTID_IN_USE;
        }

        return l_ret;
    }

    /**
     * Notifies the connector only when the live network state differs from the cached one, so
     * repeated start commands with no change make no native call. The cache is updated even when
     * setConnectivityState fails, so a failed update is not retried until the state flips again.
     */
    private final void CheckConnectivity() {
        ConnectivityManager l_cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo l_activeNetwork = l_cm.getActiveNetworkInfo();
        // A missing active network counts as disconnected.
        boolean l_isConnected = (l_activeNetwork != null &&
                l_activeNetwork.isConnected());
        // If connectivity changed.
        if (l_isConnected != mLastKnownConnectivityState) {
            // Tell the connector.
            boolean l_ret = setConnectivityState(l_isConnected);
            // Keep track of new state.
            mLastKnownConnectivityState = l_isConnected;
            // Error condition.
            if (!l_ret)
                LOG_INFO("Could not set connectivity.");
        }
    }

    /**
     * Writes only when error logging is enabled in Log, under a fixed tag shared with LOG_INFO.
     */
    private final void LOG_ERROR(String a_s) {
        if (Log.E)
            Log.e("LSC.Android.HOST", a_s);
    }

    /**
     * Writes only when info logging is enabled in Log.
     */
    private final void LOG_INFO(String a_s) {
        if (Log.I)
            Log.i("LSC.Android.HOST", a_s);
    }

    /**
     * Does nothing if this service already started the connector or an init failure was recorded.
     * Otherwise it copies the certificate asset to internal storage and substitutes its path into
     * the settings XML. It then starts the connector and blocks, polling once a second, until
     * callback() reports started, stopped or init failure.
     */
    private final void StartTheConnector() {
        if (!mWeStartedConnector && !mConnectorHasInitFailure) {
            LOG_INFO("Starting the connector.");
            // Connector is being freshly started, clear state.
            mLastKnownConnectivityState = false;
            mConnectorHasInitFailure = false;
            mConnectorHasStopped = false;
            mConnectorHasStarted = false;

            String l_settings = ConnectorSettings.getSettings();

            if (l_settings != null) {

                // Stays empty if the copy fails, so the placeholder is then replaced with an empty
                // path.
                String crtPath = "";

                InputStream in = null;
                OutputStream out = null;

                try {
                    in = getAssets().open("TT.crt");

                    // Copying into the app's files directory gives the connector a filesystem
                    // path; any earlier copy is overwritten.
                    File cachFile = new File(getFilesDir(), "TT.crt");

                    out = new FileOutputStream(cachFile);

                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }

                    crtPath = cachFile.getAbsolutePath();

                } catch (IOException e) {
                    LOG_ERROR("Error while accessing certificate file: " + e.getMessage());
                } finally {
                    // Close failures are ignored, so a completed copy keeps its path.
                    try {
                        if (in != null) {
                            in.close();
                        }

                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                    }
                }

                // String.replace swaps every occurrence, so all three CertificateBundle settings
                // get the same path.
                l_settings = l_settings.replace("PLACEHOLDER_FOR_CRT", crtPath);

                // Now we can attempt to start the connector.
                mWeStartedConnector = startConnectorSettings(l_settings);

                // Only a successful start is waited on. If startConnectorSettings returns false,
                // mWeStartedConnector stays false and the next call tries again.
                if (mWeStartedConnector) {
                    // Wait for connector to activate service.
                    // NOTE: This might lock the thread for a while.
                    while (!mConnectorHasStarted && !mConnectorHasStopped && !mConnectorHasInitFailure) {
                        // An interrupt ends the wait early, and the method carries on as if the
                        // wait had finished.
                        try {
                            LOG_INFO("Waiting for connector to start.");
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }

                    // On init failure connectivity is not pushed, and since nothing outside the
                    // guarded block clears the flag, every later call returns at once.
                    if (mConnectorHasInitFailure)
                        return;

                    // mLastKnownConnectivityState was reset to false, so a connected network is
                    // always reported to the new connector.
                    CheckConnectivity();
                }
            }
        }
    }

    /**
     * The callback parked under a_id is removed before it is answered, which frees the id for
     * reuse. a_answer is parsed as a JSON object, and a parse failure is reported as
     * RC_INVALID_SERVER_REPLY instead. Results for unknown ids are only logged.
     */
    public void OnAOMSResult(int a_type, int a_id, int a_result, String a_answer) {
        LOG_INFO("AOMS Result type=" + a_type + ", request id=" + a_id + ", result=" + a_result
                + ", answer=" + a_answer);


        // Check request map.
        if (mRequestMap.containsKey(a_id)) {
            APICallback l_cb = mRequestMap.get(a_id);
            mRequestMap.remove(a_id);

            JSONObject l_answer;
            try {
                l_answer = new JSONObject(a_answer);
                l_cb.ReturnAnswer(a_result, l_answer);
            } catch (JSONException e) {
                LOG_ERROR("AOM server response is not a JSON");
                l_cb.ReturnError(RC_INVALID_SERVER_REPLY);
            }
        } else {
            LOG_ERROR("AOMS Request not found in the request map");
        }
    }

    /**
     * Any call, even with false, counts as consent given for CanProcess. The connector start runs
     * first and may block while waiting for it; only then does setConsentState receive the value.
     */
    public final void OnConsentChange(boolean a_UserConsent) {
        // Log it.
        LOG_INFO("User consent set to " + a_UserConsent);
        mConsentHasBeenProvidedAtLeastOnce = true;

        // Consent has changed, keep track of it.
        mLastKnownUserConsent = a_UserConsent;

        // Try to start the connector.
        StartTheConnector();

        // Inform Connector of consent.
        boolean l_ret = setConsentState(mLastKnownUserConsent);

        // Error condition.
        if (!l_ret)
            LOG_ERROR("Error while setting consent.");
    }

    /**
     * Parks the callback under a_RequestId and asks the connector for the add-on list; the answer
     * comes back through OnAOMSResult. RC_NOT_INITIALIZED is returned when OnInit has not
     * succeeded or the connector has since stopped.
     */
    public final void OnGetAddons(int a_RequestId, APICallback a_CallbackObject) {
        LOG_INFO("OnGetAddons");

        final int l_ret = CanProcess(a_RequestId);

        // If we are allowed to call connector.
        if (l_ret == RC_OK) {
            // If the AOMC has been initialized.
            if (!mInitalized) {
                a_CallbackObject.ReturnError(RC_NOT_INITIALIZED);
            } else {
                // Set alias in request map.
                mRequestMap.put(a_RequestId, a_CallbackObject);

                // The callback is stored before the native call, so OnAOMSResult can find it
                // however soon the result arrives.
                GetAddOnsList(a_RequestId);
            }
        } else {
            // Failed, return by callback object.
            a_CallbackObject.ReturnError(l_ret);
        }
    }

    /**
     * Same flow as OnGetAddons, with a_ChargeId passed to GetContent.
     */
    public final void OnGetContent(int a_RequestId, String a_ChargeId,
                                   APICallback a_CallbackObject) {
        LOG_INFO("OnGetContent");

        final int l_ret = CanProcess(a_RequestId);

        // If we are allowed to call connector.
        if (l_ret == RC_OK) {
            // If the AOMC has been initialized.
            if (!mInitalized) {
                a_CallbackObject.ReturnError(RC_NOT_INITIALIZED);
            } else {
                // Set alias in request map.
                mRequestMap.put(a_RequestId, a_CallbackObject);

                // The answer arrives later through OnAOMSResult under the same request id.
                GetContent(a_RequestId, a_ChargeId);
            }
        } else {
            // Failed, return by callback object.
            a_CallbackObject.ReturnError(l_ret);
        }
    }

    /**
     * Sets the initialized flag and passes the device id as primary id and a_RoutingToken as
     * secondary id to the connector. It answers 0 with an empty JSON object at once, without
     * waiting on Init. The request id is checked by CanProcess but never stored, so it is free
     * again afterwards.
     */
    public final void OnInit(int a_RequestId, String a_RoutingToken, APICallback a_CallbackObject) {
        LOG_INFO("OnInit");

        final int l_ret = CanProcess(a_RequestId);

        // If we are allowed to call connector.
        if (l_ret == RC_OK) {
            // We have initalized.
            mInitalized = true;

            // Get primary id.
            String l_primaryId = getMachineUniqueId();
            LOG_INFO("Primary id set to " + l_primaryId + ", secondary id set to " + a_RoutingToken);

            // Init the AOMC.
            Init(l_primaryId, a_RoutingToken);

            // Return OK.
            a_CallbackObject.ReturnAnswer(0, new JSONObject());
        } else {
            // Failed, return by callback object.
            a_CallbackObject.ReturnError(l_ret);
        }
    }

    /**
     * Not gated by CanProcess, so listeners can register before consent, connectivity or a started
     * connector; only id clashes are rejected.
     */
    public final void OnRegisterStatus(int a_RequestId, APICallback a_CallbackObject) {
        LOG_INFO("OnRegisterStatus");

        // If alias already exists.
        if (mRequestMap.containsKey(a_RequestId) || mStatusListeners.containsKey(a_RequestId)) {
            a_CallbackObject.ReturnError(RC_REQUESTID_IN_USE);
        } else {
            mStatusListeners.put(a_RequestId, a_CallbackObject);
            a_CallbackObject.ReturnSuccess();
        }

    }

    /**
     * An id held by a pending request cannot be unregistered; a successful removal sends no
     * callback.
     */
    public final void OnUnregisterStatus(int a_RequestId, APICallback a_CallbackObject) {
        LOG_INFO("OnUnregisterStatus");

        // If it is used by a pending request.
        if (mRequestMap.containsKey(a_RequestId)) {
            a_CallbackObject.ReturnError(RC_REQUESTID_IN_USE);
        } else if (mStatusListeners.containsKey(a_RequestId)) {
            mStatusListeners.remove(a_RequestId);
        } else {
            a_CallbackObject.ReturnError(RC_REQUESTID_NOT_FOUND);
        }
    }

    /**
     * At status level 0 the error code updates the connector lifecycle flags and is passed on
     * unchanged. At level 1003 a seven-digit code is classified by its leading digit. Other levels
     * are only logged.
     */
    public void callback(int a_statusLevel, String a_statusLevelDescription, int a_statusCode,
            String a_statusDescription, int a_errorCode) {
        LOG_INFO("LSC Status [" + a_statusLevel + " "
                + a_statusLevelDescription + "] in [" + a_statusCode + " "
                + a_statusDescription + "] (error " + a_errorCode + ")");

        // Error code 0 leaves flags and listeners untouched.
        if (a_errorCode != 0) {
            int l_LSError = 0;
            int l_LSSubError = 0;

            switch (a_statusLevel) {
                case 0:
                    // 0x01 and 0x02 mark init failure and 0x05 marks start. 0x06 marks stop and
                    // also clears initialization, so OnInit is needed again.
                    switch (a_errorCode) {
                        case 0x01:
                        case 0x02:
                            mConnectorHasInitFailure = true;
                            break;
                        case 0x05:
                            mConnectorHasStarted = true;
                            break;
                        case 0x06:
                            mConnectorHasStopped = true;
                            mInitalized = false;
                            break;
                        default:
                            break;
                    }
                    // Status listeners are told the raw error code.
                    l_LSError = a_errorCode;
                    break;
                case 1003:
                    String l_SubStatus = String.valueOf(a_errorCode);
                    // Only seven-digit codes are classified. For example, 5000123 maps to 101;
                    // 6000123 and 1000123 map to 100; 4000123, or a code of any other length,
                    // stays 0 and reaches no listener.
                    if (l_SubStatus.length() == 7) {
                        int l_topDigit = Character.getNumericValue(l_SubStatus.charAt(0));
                        switch (l_topDigit) {
                            case 5:
                                l_LSError = 101;
                                l_LSSubError = a_errorCode;
                                break;
                            case 6:
                                l_LSError = 100;
                                l_LSSubError = a_errorCode;
                                break;
                            case 1:
                            case 2:
                            case 3:
                                l_LSError = 100;
                                l_LSSubError = a_errorCode;
                                break;
                            default:
                                l_LSError = 0;
                                l_LSSubError = 0;
                                break;
                        }
                    }
                    break;
                default:
                    l_LSError = 0;
                    l_LSSubError = 0;
                    break;
            }

            // Listeners hear only nonzero results; the sub-error is the raw code for level 1003
            // and 0 for level 0.
            if (l_LSError != 0) {
                for (Map.Entry<Integer, APICallback> l_entry : mStatusListeners.entrySet()) {
                    APICallback l_cb = l_entry.getValue();
                    l_cb.ReturnStatus(l_LSError, l_LSSubError);
                }
            }
        }
    }

    /**
     * Joins the ro.serialno system property, read through reflection, with the ANDROID_ID setting
     * and caps the result at 80 characters. A missing part is skipped, and a reflection failure
     * leaves the serial empty. For example, a 20-character serial plus a 16-character ANDROID_ID
     * gives 36 characters, untouched by the cap.
     */
    public String getMachineUniqueId() {
        String myAndroidDeviceId = "";
        String l_serialNumber = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored.
            l_serialNumber = (String) get.invoke(c, "ro.serialno");
        } catch (Exception ignored) {
        }
        if (l_serialNumber != null) {
            myAndroidDeviceId += l_serialNumber;
        }

        String l_androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (l_androidId != null) {
            myAndroidDeviceId += l_androidId;
        }

        if (myAndroidDeviceId.length() > 80) {
            myAndroidDeviceId = myAndroidDeviceId.substring(0, 80);
        }

        return myAndroidDeviceId;
    }

    // Android Service Stuff

    @Override
    public final IBinder onBind(Intent a_Intent) {
        // Log the entry point.
        LOG_INFO("OnBind");
        // Every bind gets the same stub; sessions are created per getSession call on it.
        return mBinder;
    }

    @Override
    public final void onCreate() {
        LOG_INFO("onCreate");

        super.onCreate();
        LogUtils.setupLogs();
    }

    @Override
    public final void onDestroy() {
        // Log the exit point.
        LOG_INFO("onDestroy");
        // Stops the native connector when the service is destroyed.
        stopConnector();
    }

    /**
     * Runs for every start request, including those sent by ConnectivityReceiver.
     */
    @Override
    public final int onStartCommand(Intent a_Intent, int a_Flags, int a_StartId) {
        // Log the entry point.
        LOG_INFO("onStartCommand");

        // Check connectivity and tell the connector if it changed.
        CheckConnectivity();

        // START_STICKY asks Android to recreate the service if it is killed.
        return START_STICKY;
    }

    /**
     * These native methods are implemented in the libraries loaded above; callers that check the
     * boolean result treat false as failure.
     */
    public native boolean setConnectivityState(boolean aState);

    public native boolean setConsentState(boolean aState);

    public native boolean startConnectorSettings(String fileName);

    public native boolean stopConnector();

    public native boolean Init(String applicationId, String overrideId);

    public native boolean GetAddOnsList(int requestId);

    public native boolean GetContent(int requestId, String addonGUID);
}
