/*
 * Process-wide singleton that holds connected MibClient instances in insertion order and
 * reconnects all of them on a background thread. A client adds itself after a successful connect
 * and removes itself on close or disconnect, and every access to the set is synchronized on the
 * set itself. The active flag is only stored here; MibClient.reconnect reads it and does nothing
 * while it is false.
 */
package app.registration;

import viwi.ViwiLog;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps track of the connected clients and reconnects them.
 */
public class ClientManager {
    private static final ClientManager instance = new ClientManager();
    private final Set<MibClient> clients = new LinkedHashSet<MibClient>();
    private final AtomicBoolean active = new AtomicBoolean(false);
    /**
     * 0 means no reconnect thread is running, 1 means a pass is running, and 2 means a pass is
     * running and another pass was requested.
     */
    private final AtomicInteger reconnectState = new AtomicInteger(0);

    private ClientManager() {
    }

    public static ClientManager getInstance() {
        return instance;
    }

    public boolean isActive() {
        return active.get();
    }

    /**
     * A thread starts only on the 0 to 1 transition; a request during a pass moves 1 to 2, and
     * further requests while already at 2 merge into that one pending pass.
     */
    public void reconnectClients() {
        ViwiLog.verbose("InternalClientManager reconnectClients");
        if (!reconnectState.compareAndSet(0, 1)) {
            reconnectState.compareAndSet(1, 2);
        } else {
            new ReconnectThread().start();
        }
    }

    void registerClient(MibClient client) {
        synchronized (clients) {
            ViwiLog.verbose("New client registered");
            clients.add(client);
        }
    }

    public void activate() {
        active.set(true);
    }

    public void deactivate() {
        active.set(false);
    }

    void unregisterClient(MibClient client) {
        synchronized (clients) {
            ViwiLog.verbose("Client unregistered");
            clients.remove(client);
        }
    }

    private class ReconnectThread extends Thread {
        public ReconnectThread() {
            super("InternalClientManager-Reconnect");
        }

        private void reconnectAll() {
            synchronized (clients) {
                ViwiLog.verbose("Reconnecting client connections of %s clients...", clients.size());
                for (MibClient c : clients) {
                    ViwiLog.verbose("Reconnecting client  %s ", c.hashCode());
                    // Runs while holding the set's lock, and each client's reconnect then takes
                    // that client's own lock.
                    c.reconnect();
                }
            }
            // After a pass, 2 drops to 1 and triggers one more pass, while 1 drops to 0 and ends
            // the thread; e.g. one request arriving during a pass gives exactly two passes.
            if (reconnectState.decrementAndGet() == 1) {
                reconnectAll();
            }
        }

        @Override
        public void run() {
            reconnectAll();
        }
    }
}
