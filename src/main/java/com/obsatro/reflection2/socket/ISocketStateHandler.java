package com.obsatro.reflection2.socket;

/**
 * Interface for a handler of the state transitions of a socket.
 */
public interface ISocketStateHandler {
    /**
     * The socket state is changed to the specified active socket (null == disconnected).
     *
     * @param socket
     *            The socket in the changed state.
     */
    void notifySocketState(ActiveSocket socket);
}
