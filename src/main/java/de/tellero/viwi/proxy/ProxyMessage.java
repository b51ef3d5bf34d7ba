/*
 * Carries work from SPP callbacks and timers to BluetoothProxyServer's main loop, which switches
 * on the type: FORWARD_DATA holds a client port and payload, CLOSE_CONNECTION only a port,
 * SEND_HEARTBEAT neither. Instances come only from the three factories and have final fields.
 */
package de.tellero.viwi.proxy;

/**
 * Messages to inject into the server main loop.
 * @hide
 */
public class ProxyMessage {

    enum MessageType {
        FORWARD_DATA,
        CLOSE_CONNECTION,
        SEND_HEARTBEAT
    }

    private final MessageType type;
    private final int clientPort;
    private final byte[] data;

    private ProxyMessage(MessageType type, int clientPort, byte[] data) {
        this.type = type;
        this.clientPort = clientPort;
        this.data = data;
    }

    public static ProxyMessage closeConnectionMessage(int clientPort) {
        return new ProxyMessage(MessageType.CLOSE_CONNECTION, clientPort, null);
    }

    public static ProxyMessage heartbeatMessage() {
        // -1 marks that no client port applies.
        return new ProxyMessage(MessageType.SEND_HEARTBEAT, -1, null);
    }

    public static ProxyMessage forwardDataMessage(int clientPort, byte[] data) {
        return new ProxyMessage(MessageType.FORWARD_DATA, clientPort, data);
    }

    public int getClientPort() {
        return clientPort;
    }

    public MessageType getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
