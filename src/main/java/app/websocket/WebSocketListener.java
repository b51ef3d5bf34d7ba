/*
 * Callback contract for the connection events fired by ListenerDispatcher; every method except
 * onClientClosed receives the VehicleIdentity of the client the event belongs to, so one listener
 * can serve several clients.
 */
package app.websocket;

import app.connection.WebSocketMessage;

public interface WebSocketListener {

    public void onWebSocketReady(VehicleIdentity identify);
    public void onWebSocketClosing(VehicleIdentity identify);
    public void onHttpChannelReady(VehicleIdentity identify);
    public void onMessageReceived(VehicleIdentity identify, WebSocketMessage message);
    public void onHttpChannelClosing(VehicleIdentity identify);
    public void onClientClosed();
    public void onHandshakeStarted(VehicleIdentity identify);
    public void onHttpChannelClosed(VehicleIdentity identify);
    public void onHttpChannelOpening(VehicleIdentity identify);
    public void onWebSocketStarting(VehicleIdentity identify);
    public void onWebSocketOpened(VehicleIdentity identify);
    /**
     * Receives the exception as caught, before the caller may wrap it in a ClientException.
     */
    public void onError(VehicleIdentity identify, Exception e);
}
