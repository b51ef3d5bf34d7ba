/*
 * Wraps another ConnectionListener so that its callbacks are delivered through the UI handler.
 * Each forwarding method captures its arguments in a Runnable and passes it to dispatch, using the
 * delegate and handler given to the constructor. onDisconnected is the one callback with an empty
 * body, so the delegate never receives it through this wrapper.
 */
package vwg.vw.prerelease.app4entry.control;

import app.registration.Client;
import app.registration.Registration;
import app.websocket.ConnectionListener;
import app.connection.WebSocketMessage;

import vwg.vw.prerelease.app4entry.scheduler.UiHandler;

/**
 * Forwards connection callbacks to the delegate on the UI handler. When the handler reports
 * isMainThread the call runs inline, otherwise it is posted, so callback order holds only within each
 * path.
 */
public class MainThreadDispatcher implements ConnectionListener {
    private ConnectionListener delegate;
    private UiHandler dispatcher;

    public MainThreadDispatcher(ConnectionListener connectionListener, UiHandler uiHandler) {
        this.delegate = connectionListener;
        this.dispatcher = uiHandler;
    }

    /**
     * On the main thread the delegate runs synchronously, before the wrapper method returns; from
     * any other thread the call is queued and runs after the caller has moved on.
     */
    private void dispatch(Runnable runnable) {
        if (dispatcher.isMainThread()) {
            runnable.run();
        } else {
            dispatcher.post(runnable);
        }
    }

    /**
     * Parameters are final because the anonymous Runnable captures them; the same pattern repeats
     * in each forwarding method.
     */
    @Override
    public void onMessageReceived(final Client client2, final WebSocketMessage webSocketMessage) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                delegate.onMessageReceived(client2, webSocketMessage);
            }
        });
    }

    @Override
    public void onConnected(final Client client2) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                delegate.onConnected(client2);
            }
        });
    }

    /**
     * Empty body: the delegate's onDisconnected is not called from here.
     */
    @Override
    public void onDisconnected(Client client2) {
    }

    @Override
    public void onClosed(final Client client2) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                delegate.onClosed(client2);
            }
        });
    }

    @Override
    public void onError(final Client client2, final ConnectionListener.ErrorType errorType) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                // The error type is forwarded unchanged.
                delegate.onError(client2, errorType);
            }
        });
    }

    @Override
    public void onConnecting(final Client client2) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                delegate.onConnecting(client2);
            }
        });
    }

    @Override
    public void onPinRequested(final Registration registration) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                delegate.onPinRequested(registration);
            }
        });
    }

    @Override
    public void onPinCompleted(final Client client2) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                delegate.onPinCompleted(client2);
            }
        });
    }
}
