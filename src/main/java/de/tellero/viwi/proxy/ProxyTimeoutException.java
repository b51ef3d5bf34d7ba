package de.tellero.viwi.proxy;

/**
 * Exception when no heartbeat was received in time.
 */
public class ProxyTimeoutException extends Exception {

    public ProxyTimeoutException(String detailMessage) {
        super(detailMessage);
    }
}
