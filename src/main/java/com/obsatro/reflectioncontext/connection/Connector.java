package com.obsatro.reflectioncontext.connection;

/**
 * A connector to the NavKit's reflection socket.
 */
public interface Connector<T> {

    /**
     * Add the specified listener.
     * 
     * @param connectorListener
     *            The listener to add.
     */
    void addListener(ConnectorListener connectorListener);

    /**
     * Connect to the NavKit.
     */
    void connect();

    /**
     * Disconnect and clean-up the connection.
     */
    void disconnect();

    /**
     * @return The connection object for the {@link ReflectionConnector}-class.
     */
    T getConnectionObject();

    /**
     * @return True, if the connector is currently connected. False, otherwise.
     */
    public boolean isConnected();

    /**
     * Remove the specified listener.
     * 
     * @param connectorListener
     *            The listener to remove.
     */
    void removeListener(ConnectorListener connectorListener);

}
