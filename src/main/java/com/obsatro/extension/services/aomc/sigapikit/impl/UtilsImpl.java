/*
 * Bridges the aomc Utils calls to the ConnectorHost that arrives as the Android Context. Each
 * request method wraps the caller's request id and listener in a small APICallback adapter and
 * hands it to the matching On... method of the host. When the host calls back, the adapter stores
 * the request id and codes in a DataObjectInvocationHandler under getter names. It then builds a
 * proxy of the listener's result interface and passes that proxy to the listener. Adapters hold
 * only their own id, listener and handler. setConsent is the exception: it notifies the host and
 * then answers its listener at once with result code 0.
 */
package com.obsatro.extension.services.aomc.sigapikit.impl;

import android.content.Context;

import com.obsatro.extension.services.ConnectorHost;
import com.obsatro.extension.services.aomc.AddOns;
import com.obsatro.extension.services.aomc.Content;
import com.obsatro.extension.services.aomc.Init;
import com.obsatro.extension.services.aomc.SetConsent;
import com.obsatro.extension.services.aomc.Status;
import com.obsatro.extension.services.aomc.Utils;
import com.obsatro.extension.services.aomc.api.util.Log;
import com.obsatro.extension.services.aomc.internals.DataObjectInvocationHandler;
import com.obsatro.extension.services.aomc.internals.ServerImpl;

import org.json.JSONObject;

/**
 * UtilsImpl allows to register interfaces to
 * notify client for a number of event.
 * The internal class challenges the ConnectorHost for the relevant answer
 * and reports the answer asynchronously to the listener.
 *
 */
public class UtilsImpl implements Utils {

    private static final String TAG = "UtilsImpl";

    private final ServerImpl mClient;

    /**
     * Receives every request, each paired with the adapter through which the host later answers.
     */
    private ConnectorHost mHost;

    /**
     * Creates an utilities object.
     *
     * @param client the client that creates this instance
     * @param context the context for this client
     */
    public UtilsImpl (ServerImpl client, Context context) {
        mClient = client;
        // The context must itself implement ConnectorHost; any other Context makes this cast throw
        // ClassCastException, so construction fails before any request is sent.
        mHost = (ConnectorHost) context;
    }

    /**
     * Adapter for one getAddOns call: ReturnAnswer and ReturnError both reach the listener as an
     * AddOns proxy.
     */
    private class AddOnsRequest implements APICallback {
        private final int mRequestId;
        private final AddOns.Listener mCallback;
        private final DataObjectInvocationHandler mHandler;

        AddOnsRequest (int requestId, AddOns.Listener callback) {
            // The keys set below are named after the AddOns getters that the proxy built from this
            // handler will answer.
            mHandler = new DataObjectInvocationHandler(AddOns.class, 0);
            mRequestId = requestId;
            mCallback = callback;
        }

        // called from ConnectorHost
        @Override
        public void ReturnAnswer(int resultcode, JSONObject json) {
            mHandler.setter("getRequestId", mRequestId);
            mHandler.setter("getResultCode", resultcode);
            // The whole JSON reply is stored as getAddOns; the error path sets no such key.
            mHandler.setter("getAddOns", (Object) json);

            AddOns result = (AddOns) mHandler.createProxyInstance();
            mCallback.onResult(result);
        }

        @Override
        public void ReturnError(int resultcode) {
            // Only the id and the code are set, so the listener tells a failure apart by the
            // result code alone.
            mHandler.setter("getRequestId", mRequestId);
            mHandler.setter("getResultCode", resultcode);

            AddOns result = (AddOns) mHandler.createProxyInstance();
            mCallback.onResult(result);
        }

        /**
         * Status and plain success signals carry nothing for this request type and are dropped
         * without telling the listener.
         */
        @Override
        public void ReturnStatus (int statuscode, int detailcode) {

        }

        @Override
        public void ReturnSuccess () {

        }
    }

    @Override
    public void getAddOns (int requestId, AddOns.Listener listener) {
        // The Log.D check skips building the message string when debug logging is off.
        if (Log.D) { Log.d(TAG, "Request: " + requestId + "> Get Addons."); }

        // The listener is reached only through this adapter, once the host calls one of its Return
        // methods.
        AddOnsRequest request = new AddOnsRequest(requestId, listener);

        // challenge the ConnectorHost
       mHost.OnGetAddons(requestId, request);
    }

    /**
     * Same pattern as AddOnsRequest, but the JSON reply is exposed as getContent of a Content
     * proxy.
     */
    private class ContentRequest implements APICallback {
        private final int mRequestId;
        private final Content.Listener mCallback;
        private final DataObjectInvocationHandler mHandler;

        ContentRequest (int requestId, Content.Listener callback) {
            mHandler = new DataObjectInvocationHandler(Content.class, 0);
            mRequestId = requestId;
            mCallback = callback;
        }

        // called from ConnectorHost
        @Override
        public void ReturnAnswer(int resultcode, JSONObject json) {
            mHandler.setter("getRequestId", mRequestId);
            mHandler.setter("getResultCode", resultcode);
            mHandler.setter("getContent", (Object) json);

            Content result = (Content) mHandler.createProxyInstance();
            mCallback.onResult(result);
        }

        @Override
        public void ReturnError(int resultcode) {
            mHandler.setter("getRequestId", mRequestId);
            mHandler.setter("getResultCode", resultcode);

            Content result = (Content) mHandler.createProxyInstance();
            mCallback.onResult(result);
        }

        @Override
        public void ReturnStatus (int statuscode, int detailcode) {

        }

        @Override
        public void ReturnSuccess () {

        }
    }

    @Override
    public void getContent (int requestId, String mapobjectid, Content.Listener listener) {
        // mapobjectid is only logged here and is forwarded to the host unchanged.
        if (Log.D) { Log.d(TAG, "Request: " + requestId + "> Get Content for: " + mapobjectid); }

        ContentRequest conrequest = new ContentRequest(requestId, listener);

        // challenge the ConnectorHost
        mHost.OnGetContent(requestId, mapobjectid, conrequest);
    }

    /**
     * ReturnAnswer and ReturnError both give the listener an Init proxy holding only the request
     * id and result code.
     */
    private class InitRequest implements APICallback {
        private final int mRequestId;
        private final Init.Listener mCallback;
        private final DataObjectInvocationHandler mHandler;

        InitRequest (int requestId, Init.Listener callback) {
            mHandler = new DataObjectInvocationHandler(Init.class, 0);
            mRequestId = requestId;
            mCallback = callback;
        }

        @Override
        public void ReturnSuccess () {

        }

        // called from ConnectorHost
        @Override
        public void ReturnAnswer(int resultcode, JSONObject json) {
            // The JSON of an answer is not stored, so an Init result never carries reply data.
            mHandler.setter("getRequestId", mRequestId);
            mHandler.setter("getResultCode", resultcode);

            Init result = (Init) mHandler.createProxyInstance();
            mCallback.onResult(result);
        }

        @Override
        public void ReturnError(int resultcode) {
            mHandler.setter("getRequestId", mRequestId);
            mHandler.setter("getResultCode", resultcode);

            Init result = (Init) mHandler.createProxyInstance();
            mCallback.onResult(result);
        }

        @Override
        public void ReturnStatus (int statuscode, int detailcode) {

        }
    }

    @Override
    public void init (final int requestId, final String params, final Init.Listener listener) {
        if (Log.D) { Log.d(TAG, "Request: " + requestId + "> Init."); }

        // params goes to the host as given; this class does not parse it.
        InitRequest request = new InitRequest(requestId, listener);

        //challenge the ConnectorHost
        mHost.OnInit(requestId, params, request);
    }

    /**
     * Serves both registration and unregistration: status updates go to onStatus, while success
     * and error go to onResult.
     */
    private class StatusRequest implements APICallback {
        private final int mRequestId;
        private final Status.Listener mCallback;
        private final DataObjectInvocationHandler mHandler;

        StatusRequest (int requestId, Status.Listener callback) {
            mHandler = new DataObjectInvocationHandler(Status.class, 0);
            mRequestId = requestId;
            mCallback = callback;
        }

        // called from ConnectorHost
        @Override
        public void ReturnStatus (int statuscode, int containerId) {
            // Status updates fill getStatusCode and getDetailCode instead of getResultCode, and
            // the second argument becomes the detail code.
            mHandler.setter("getRequestId", mRequestId);
            mHandler.setter("getStatusCode", statuscode);
            mHandler.setter("getDetailCode", containerId);

            Status result = (Status) mHandler.createProxyInstance();
            mCallback.onStatus(result);
        }

        @Override
        public void ReturnSuccess () {
            mHandler.setter("getRequestId", mRequestId);
            // Success is reported as result code 0, the same code setConsent sends.
            mHandler.setter("getResultCode", 0); //set 0x0

            Status result = (Status) mHandler.createProxyInstance();
            mCallback.onResult(result);
        }

        /**
         * Answers with JSON are ignored for status requests, so the listener hears nothing from
         * them.
         */
        @Override
        public void ReturnAnswer(int resultcode, JSONObject json) {
        }

        @Override
        public void ReturnError (int resultcode) {
            mHandler.setter("getRequestId", mRequestId);
            mHandler.setter("getResultCode", resultcode);

            Status result = (Status) mHandler.createProxyInstance();
            mCallback.onResult(result);
        }
    }

    @Override
    public void registerToStatusUpdates (int requestId, Status.Listener callback) {
        if (Log.D) { Log.d(TAG, "Request: " + requestId + "> Register to status."); }

        StatusRequest request = new StatusRequest(requestId, callback);

        //challenge the ConnectorHost
        mHost.OnRegisterStatus(requestId, request);
    }

    @Override
    public void unregisterFromStatusUpdates (int requestId, Status.Listener callback) {
        if (Log.D) { Log.d(TAG, "Request: " + requestId + " > Unregister from status."); }

        // A new adapter is built, so the host gets a different object than at registration and can
        // relate the two only through requestId.
        StatusRequest request = new StatusRequest(requestId, callback);

        //challenge the ConnectorHost
        mHost.OnUnregisterStatus(requestId, request);
    }

    /**
     * Unlike the other requests, the listener is answered before this method returns, and always
     * with result code 0. It is skipped only if OnConsentChange throws.
     */
    @Override
    public void setConsent (int requestId, final boolean consent, SetConsent.Listener listener) {
        if (Log.D) { Log.d(TAG, "Request: " + requestId + "> SetConsent to " + consent); }

        //challenge the ConnectorHost
        mHost.OnConsentChange(consent);

        // send success back
        DataObjectInvocationHandler handler = new DataObjectInvocationHandler(SetConsent.class, 0);
        handler.setter("getRequestId", requestId);
        handler.setter("getResultCode", 0);
        SetConsent callback = (SetConsent)handler.createProxyInstance();
        listener.onResult(callback);
    }

}
