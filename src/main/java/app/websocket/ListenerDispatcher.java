/*
 * Fans each connection event out to every registered WebSocketListener, passing along the
 * VehicleIdentity fixed at construction. Every notify method follows one pattern: it copies the
 * listener list while holding the list's lock, then calls the matching callback on each listener
 * in registration order outside the lock. Listeners can only be added, so the list grows for the
 * dispatcher's lifetime.
 */
package app.websocket;

import app.connection.WebSocketMessage;

import java.util.ArrayList;
import java.util.List;

public class ListenerDispatcher {

    /**
     * Every read and write happens inside a synchronized block on this list, so it doubles as the
     * lock object.
     */
    final private List<WebSocketListener> listeners;
    private final VehicleIdentity identity;

    /**
     * Package-private, so only code in this package, such as WebSocketClient, creates dispatchers.
     */
    ListenerDispatcher(VehicleIdentity identity){
         listeners = new ArrayList<>();
         this.identity = identity;
    }

    public void addListener(WebSocketListener listener){
        synchronized (listeners){
            // Duplicates are detected with equals, so registering the same listener twice leaves
            // one entry that receives each event once.
            if(!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void notifyHttpChannelClosing(){
        List<WebSocketListener> cloneListeners;
        synchronized (listeners){
            // The snapshot lets callbacks run without the lock, so a listener added during a
            // callback does not change the list being iterated and first hears the next event, and
            // other threads adding listeners are not blocked by slow callbacks.
            cloneListeners = new ArrayList<>(listeners);
        }
        // Callbacks run on the caller's thread; if one throws, the remaining listeners are skipped
        // and the exception reaches whoever triggered the notification.
        for (WebSocketListener l : cloneListeners){
            l.onHttpChannelClosing(identity);
        }
    }

    public void notifyHttpChannelClosed(){
        List<WebSocketListener> cloneListeners;
        synchronized (listeners){
            cloneListeners = new ArrayList<>(listeners);
        }
        for (WebSocketListener l : cloneListeners){
            l.onHttpChannelClosed(identity);
        }
    }

    public void notifyClientClosed(){
        List<WebSocketListener> cloneListeners;
        synchronized (listeners){
            cloneListeners = new ArrayList<>(listeners);
        }
        for (WebSocketListener l : cloneListeners){
            // The only event delivered without the identity, since onClientClosed takes no
            // arguments.
            l.onClientClosed();
        }
    }

    public void notifyHttpChannelOpening(){
        List<WebSocketListener> cloneListeners;
        synchronized (listeners){
            cloneListeners = new ArrayList<>(listeners);
        }
        for (WebSocketListener l : cloneListeners){
            l.onHttpChannelOpening(identity);
        }
    }

    public void notifyHttpChannelReady(){
        List<WebSocketListener> cloneListeners;
        synchronized (listeners){
            cloneListeners = new ArrayList<>(listeners);
        }
        for (WebSocketListener l : cloneListeners){
            l.onHttpChannelReady(identity);
        }
    }

    /**
     * Callers in WebSocketClient report a caught exception here and then either rethrow it wrapped
     * or carry on.
     */
    public void notifyError(Exception e){
        List<WebSocketListener> cloneListeners;
        synchronized (listeners){
            cloneListeners = new ArrayList<>(listeners);
        }
        for (WebSocketListener l : cloneListeners){
            l.onError(identity, e);
        }
    }

    public void notifyWebSocketStarting(){
        List<WebSocketListener> cloneListeners;
        synchronized (listeners){
            cloneListeners = new ArrayList<>(listeners);
        }
        for (WebSocketListener l : cloneListeners){
            l.onWebSocketStarting(identity);
        }
    }

    public void notifyWebSocketClosing(){
        List<WebSocketListener> cloneListeners;
        synchronized (listeners){
            cloneListeners = new ArrayList<>(listeners);
        }
        for (WebSocketListener l : cloneListeners){
            l.onWebSocketClosing(identity);
        }
    }

    public void notifyHandshakeStarted(){
        List<WebSocketListener> cloneListeners;
        synchronized (listeners){
            cloneListeners = new ArrayList<>(listeners);
        }
        for (WebSocketListener l : cloneListeners){
            l.onHandshakeStarted(identity);
        }
    }

    public void notifyWebSocketOpened(){
        List<WebSocketListener> cloneListeners;
        synchronized (listeners){
            cloneListeners = new ArrayList<>(listeners);
        }
        for (WebSocketListener l : cloneListeners){
            l.onWebSocketOpened(identity);
        }
    }

    /**
     * Notifies all listeners, that websocket is ready to receive/send messages
     */
    public void notifyWebSocketReady() {
        List<WebSocketListener> cloneListeners;
        synchronized (listeners){
            cloneListeners = new ArrayList<>(listeners);
        }
        for (WebSocketListener l : cloneListeners){
            l.onWebSocketReady(identity);
        }
    }
    
    /**
     * The same message reference goes to each listener together with the identity.
     */
    public void notifyMessageReceived(WebSocketMessage message){
        List<WebSocketListener> cloneListeners;
        synchronized (listeners){
            cloneListeners = new ArrayList<>(listeners);
        }
        for (WebSocketListener l : cloneListeners){
            l.onMessageReceived(identity, message);
        }
    }
}
