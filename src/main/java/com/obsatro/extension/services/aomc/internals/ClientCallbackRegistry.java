package com.obsatro.extension.services.aomc.internals;

import android.annotation.SuppressLint;

import com.obsatro.extension.services.aomc.api.InternalException;
import com.obsatro.extension.services.aomc.api.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 *  Internal Class for handling Client registered Callbacks
 */

@SuppressLint("UseSparseArrays")
public class ClientCallbackRegistry {
    private static final String TAG = "ClientCallbackRegistry";

    private final Map<Integer, Callback> mCallbacks = new HashMap<Integer, Callback>();

    private static int sRequestId = 0;

    /**
     * Ids are shared by all registry instances, and the increment is not synchronized.
     */
    private static int getNewRequestId() {
        int requestId = ++sRequestId;
        if (requestId == 0) {
            // 0 marks "no request", so skip it on rollover
            requestId = ++sRequestId;
        }
        return requestId;
    }

    /**
     * This nested class shadows the Callback interface inside this file; both fields are required
     * to be non-null.
     */
    private static class Callback {
        final ApiType.Type mType;
        final Object mCallback;
        public Callback(ApiType.Type type, Object callback) {
            if (null == type) throw new InternalException("Callback must have a type");
            if (null == callback) throw new InternalException("Callback must have a callback");
            mType = type;
            mCallback = callback;
        }
    }

    void close() {
        mCallbacks.clear();
    }

    /**
     * Looks up the client-registered callback that matches an incoming API call (REPLY, etc.)
     * @param clientRequestId client requestId from the request message that is found in
     *                        the incoming call message from the server
     * @return Object that has been passed at registration-time and can now be used to
     *         inform the client about the arrived callback. NULL if not found.
     */
    Object getCallback(int clientRequestId)
    {
        if (Log.V) Log.v(TAG, "> getCallback() requestId["+clientRequestId+"]");
        final Callback callback = mCallbacks.get(clientRequestId);

        if (null != callback) {
            if (Log.V) Log.v(TAG, "  Called API was '"+callback.mType+"'");
            // A ONESHOT callback is removed on its first reply, so later replies with the same id
            // return null.
            if (ApiType.Type.ONESHOT.equals(callback.mType)) {
                if (Log.V) Log.v(TAG, "  removing ONESHOT callback requestId["+clientRequestId+"]");
                mCallbacks.remove(clientRequestId);
            }
            else if (ApiType.Type.UNREGISTER.equals(callback.mType)) {
                throw new InternalException("An 'unregister' API should not reply - callback:"+callback.mCallback.toString());
            }

            if (Log.V) Log.v(TAG, "< getCallback() requestId["+clientRequestId+"] mCallbacks-size["+mCallbacks.size()+"]");
            return callback.mCallback;
        }

        return null;
    }

    /**
     * method is not reentrant and only supports a single client. For multi-client call
     * synchronization has to added to the method.
     * If the callback already exists only its requestId will be returned
     * @param type type of the Callback
     * @param callback object containing the callback
     * @return integer to identify the clientRequest
     * @throws IllegalArgumentException if a callback that is not registered is unregistered
     */
    int registerCallback(ApiType type, Object callback) {
        final ApiType.Type apiType = type.value();
        if (Log.V) Log.v(TAG, "> registerCallback() type["+apiType+"]");

        boolean unregister = false;

        // ONESHOT always gets a fresh id, even when the same listener object is registered twice,
        // so several outstanding one-shot requests can share one listener.
        if (ApiType.Type.ONESHOT.equals(apiType)) {
            // one-shot is registered independent of whether it exists already
            final int clientRequestId = getNewRequestId();
            if (Log.V) Log.v(TAG, "  adding oneshot callback requestId["+clientRequestId+"]");
            mCallbacks.put(clientRequestId, new Callback(apiType, callback));
            if (Log.V) Log.v(TAG, "< registerCallback() type["+apiType+"] requestId["+clientRequestId+"] mCallbacks-size["+mCallbacks.size()+"]");
            return clientRequestId;
        } else if (ApiType.Type.REGISTER.equals(apiType)) {
            // only register if it doesn't exist
            unregister = false;
        } else if (ApiType.Type.UNREGISTER.equals(apiType)) {
            // only un-register if it exists
            unregister = true;
        } else {
            throw new InternalException("Unkown ApiType["+apiType+"]");
        }

        // look if it's already in there.
        int clientRequestId=0;
        // Matching is by object identity, so a listener that is equal() but a different instance
        // counts as new.
        for (Map.Entry<Integer, Callback> entry: mCallbacks.entrySet()) {
            if (entry.getValue().mCallback == callback
                    && !ApiType.Type.ONESHOT.equals(entry.getValue().mType)) {
                clientRequestId = entry.getKey();
                if (Log.V) Log.v(TAG, "  found existing callback requestId["+clientRequestId+"]");
                break;
            }
        }

        // handle not-found cases
        if (0 == clientRequestId) {
            // Unregistering an unknown listener is rejected and the registry is left unchanged.
            if (unregister) throw new IllegalArgumentException("Trying to unregister Listener that hasn't been registered");

            // A REGISTER for a listener that is already present falls through and reuses its
            // existing id without adding an entry.
            clientRequestId = getNewRequestId();
            if (Log.V) Log.v(TAG, "  adding callback for REGISTER requestId["+clientRequestId+"]");
            mCallbacks.put(clientRequestId, new Callback(apiType, callback));
        } else {
            // handle the found cases
            if (unregister) {
                if (Log.V) Log.v(TAG, "  removing callback for UNREGISTER requestId["+clientRequestId+"]");
                mCallbacks.remove(clientRequestId);
            }
        }

        if (Log.V) Log.v(TAG, "< registerCallback() type["+apiType+"] requestId["+clientRequestId+"] mCallbacks-size["+mCallbacks.size()+"]");
        // For UNREGISTER the id of the removed entry is returned so the server can match the
        // request.
        return clientRequestId;
    }

}
