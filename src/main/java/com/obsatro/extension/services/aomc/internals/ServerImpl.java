package com.obsatro.extension.services.aomc.internals;

import android.content.Context;

import com.obsatro.extension.services.aomc.Client;
import com.obsatro.extension.services.aomc.ErrorCallback;
import com.obsatro.extension.services.aomc.Utils;
import com.obsatro.extension.services.aomc.sigapikit.impl.UtilsImpl;

/**
 * Implementation to talk with Client from the Server side.
 */
public class ServerImpl implements Client {

    private UtilsImpl mUtilsImpl;
    private int mClientApiLevel;
    private Context mContext;

    /**
     * The error callback is not kept. Until init runs, getUtils returns null and the client API
     * level is 0.
     */
    public ServerImpl(final Context context, final ErrorCallback errorCallback) {
        mUtilsImpl = null;
        mClientApiLevel = 0;
        mContext = context;
    }

    /**
     * Only the UtilsImpl reference is dropped. The context stays, so init can build a new one.
     */
    @Override
    public final void close() {

        if (mUtilsImpl != null) {
            mUtilsImpl = null;
        }
    }

    /**
     *  Returns the client API level of this instance.
     */
    public final int getClientApiLevel() {
        return mClientApiLevel;
    }

    @Override
    public final Utils getUtils() {
        return mUtilsImpl;
    }

    /**
     * Initializes instance.
     * 
     * @param clientApiLvl API level the client assumes to operate with.
     */
    public final void init(final int clientApiLvl) {
        // The level is set before UtilsImpl is built, so the constructor can read it through this
        // instance. Each call replaces the previous UtilsImpl.
        mClientApiLevel = clientApiLvl;
        mUtilsImpl = new UtilsImpl(this, mContext);
    }
}
