/*
 * Fluent builder that gathers connection settings, copies them into a new ClientConfig and returns
 * a MibClient wired to the given listeners. Defaults point at the loopback address, with secure
 * mode and TLS verification on, plain port 4080 and secure port 4443. Only the state listener, the
 * ports and the host can be changed here, so secure, verifyTls and the status listener keep their
 * defaults.
 */
package app.registration;

import app.websocket.ConnectionListener;

import java.net.InetAddress;

public class ClientBuilder {

    private String host = InetAddress.getLoopbackAddress().getHostAddress();
    private boolean secure = true;
    private int plainPort = 4080;
    private int securePort = 4443;
    private boolean verifyTls = true;
    private ConnectionListener stateListener;
    private StatusListener statusListener;

    private ClientBuilder() {
    }

    public static ClientBuilder create() {
        return new ClientBuilder();
    }

    public Client build() {
        ClientConfig config = new ClientConfig();
        config.setPlainPort(plainPort);
        config.setSecurePort(securePort);
        config.setSecure(secure);
        config.setVerifyTls(verifyTls);
        config.setHost(host);
        final MibClient client = new MibClient(config);
        client.setStateListener(stateListener);
        client.setStatusListener(statusListener);
        // The channel listener is created here, before the caller can call connect, because
        // connecting attaches that listener to the new connection.
        client.createListener();

        return client;
    }

    public ClientBuilder withStateListener(ConnectionListener stateListener) {
        this.stateListener = stateListener;
        return this;
    }

    public ClientBuilder withPlainPort(int plainPort) {
        this.plainPort = plainPort;
        return this;
    }

    public ClientBuilder withSecurePort(int securePort) {
        this.securePort = securePort;
        return this;
    }

    public ClientBuilder withHost(String host) {
        this.host = host;
        return this;
    }
}
