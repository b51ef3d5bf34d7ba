/*
 * Opens a socket channel to Reflection and reports the connection as up only when authentication
 * completes, not when the channel opens. Each connect builds a fresh framework and channel,
 * registers interface-publication and authentication handlers on both sides, binds the framework
 * and channel to each other, and then starts reading. A single inner observer receives both
 * channel-state and authentication callbacks, toggles the connected flag and calls informListeners
 * only when the flag actually changes. disconnect closes the channel, terminates the framework and
 * clears the flag without notifying listeners.
 */
package com.obsatro.reflectioncontext.connection;

import android.os.Handler;

import com.obsatro.android.reflection2.ActiveSocketChannel;
import com.obsatro.android.reflection2.log.LogImplAndroid;
import com.obsatro.reflection2.IReflectionChannelObserver;
import com.obsatro.reflection2.ReflectionChannel;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.authentication.AuthenticationCallback;
import com.obsatro.reflection2.authentication.AuthenticationHandler;
import com.obsatro.reflection2.iAuthentication.iAuthenticationFemaleProxy;
import com.obsatro.reflection2.iAuthentication.iAuthenticationMaleProxy;
import com.obsatro.reflection2.iInterfacePublication.iInterfacePublicationFemaleProxy;
import com.obsatro.reflection2.iInterfacePublication.iInterfacePublicationMaleProxy;
import com.obsatro.reflection2.log.ReflectionLogger;
import com.obsatro.reflection2.publication.InterfacePublication;

import logging.core.Logger;

/**
 * A ReflectionConnector is responsible for the communication connection to Reflection.
 *
 */
public class ReflectionConnector extends BaseConnector<ReflectionFramework> {

    /**
     * Written by the inner observer and by disconnect; it becomes true only after authentication
     * completes.
     */
    protected boolean connected;

    private final ReflectionFrameworkObserver reflectionFrameworkObserver;

    private final ReflectionConfig reflectionConfig;

    /**
     * Null before the first connect and after disconnect, and getConnectionObject returns it as it
     * stands.
     */
    private ReflectionFramework reflectionFramework;

    private ActiveSocketChannel channel;

    public ReflectionConnector(ReflectionConfig reflectionConfig) {
        Logger.info("ReflectionConnector");
        this.reflectionConfig = reflectionConfig;
        this.reflectionFrameworkObserver = new ReflectionFrameworkObserver();
        // ReflectionLogger.setLogger is a static setter, so every new connector installs the
        // Android log implementation again.
        ReflectionLogger.setLogger(new LogImplAndroid());
    }

    @Override
    public void connect() {
        Logger.info("connect");
        // Every connect builds a new framework and channel; disconnect closes the previous channel
        // and terminates its framework.
        reflectionFramework = new ReflectionFramework();

        // Android's no-argument Handler binds to the calling thread's Looper, so connect must run
        // on a thread that has one, or the Handler constructor throws.
        channel = new ActiveSocketChannel(new Handler());

        InterfacePublication interfacePublication = new InterfacePublication(this.reflectionFramework);

        // The observer is registered as the authentication callback, so the authentication result
        // is what flips the connected flag.
        final AuthenticationHandler authenticationHandler = new AuthenticationHandler(this.reflectionFramework, reflectionConfig.getIdTagValuePairs(), reflectionConfig.getAuthenticationKey(), reflectionConfig.isUseSimpleAuthentication());
        authenticationHandler.registerCallback(reflectionFrameworkObserver);

        // register the interface publication and authentication interfaces
        this.reflectionFramework.registerInterface(1, ReflectionFramework.INTERFACE_SIDE_FEMALE, iInterfacePublicationMaleProxy.class, interfacePublication);
        // The same InterfacePublication instance serves both interface sides.
        this.reflectionFramework.registerInterface(1, ReflectionFramework.INTERFACE_SIDE_MALE, iInterfacePublicationFemaleProxy.class, interfacePublication);
        // Handler index 0 is registered for the male side and index 1 for the female side, each
        // paired with its proxy class.
        this.reflectionFramework.registerInterface(67, ReflectionFramework.INTERFACE_SIDE_MALE, iAuthenticationFemaleProxy.class, authenticationHandler.getHandler(0));
        this.reflectionFramework.registerInterface(67, ReflectionFramework.INTERFACE_SIDE_FEMALE, iAuthenticationMaleProxy.class, authenticationHandler.getHandler(1));
        // Binding is done in both directions before the observer is added and before reading
        // starts.
        this.reflectionFramework.bindChannel(channel);
        channel.bindFramework(this.reflectionFramework);

        // A failure here is only logged and connect continues; channel-state events then miss the
        // observer, but authentication callbacks still arrive through registerCallback.
        if (!channel.addObserver(this.reflectionFrameworkObserver)) {
            Logger.error("Could not add reflectionFrameworkObserver to channel");
        }

        // Connecting and reading start last, so every registration is in place before the first
        // incoming data.
        channel.connectAndStartReading(reflectionConfig.getReflectionConnectionIdentifier(), true);
    }

    @Override
    public void disconnect() {
        Logger.info("disconnect");
        // The null checks turn repeated disconnect calls, or a call before connect, into no-ops
        // for these steps.
        if (channel != null) {
            channel.disconnect();
            channel = null;
        }
        if (reflectionFramework != null) {
            reflectionFramework.term();
            reflectionFramework = null;
        }
        // The flag is cleared directly rather than through onDisconnected, so listeners are not
        // informed of this disconnect.
        connected = false;
    }

    @Override
    public ReflectionFramework getConnectionObject() {
        Logger.info("getConnectionObject");
        return reflectionFramework;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    private class ReflectionFrameworkObserver implements IReflectionChannelObserver, AuthenticationCallback {

        /**
         * Notification happens only on a false-to-true change, so duplicate
         * authentication-complete events do not notify twice.
         */
        private void onConnected() {
            Logger.warning("Reflection connected");
            if (!connected) {
                connected = true;
                informListeners();
            }
        }

        private void onDisconnected() {
            Logger.debug("Reflection disconnected");
            if (connected) {
                connected = false;
                informListeners();
            }
        }

        @Override
        public final void handleChannelStateChanged(ReflectionChannel channel, int state) {
            Logger.info("ReflectionFrameworkObserver handleChannelStateChanged state = %d", state);
            // state 0: channel unavailable, state 1: channel available
            switch (state) {
                case 0:
                    Logger.info("ReflectionFrameworkObserver handleChannelStateChanged ReflectionChannel unavailable");
                    onDisconnected();
                    break;
                case 1:
                    Logger.info("ReflectionFrameworkObserver handleChannelStateChanged ReflectionChannel available");
                    break;
            }
        }

        @Override
        public final void onAuthenticationComplete() {
            Logger.info("ReflectionFrameworkObserver onAuthenticationComplete");
            onConnected();
        }

        @Override
        public final void onAuthenticationLost() {
            Logger.info("ReflectionFrameworkObserver onAuthenticationLost");
            onDisconnected();
        }
    }
}
