package com.obsatro.extension.services.aomc.internals;

import com.obsatro.extension.services.aomc.api.ApiMessage;

/**
 * Defines interface for request calls from Client
 */
public interface RequestClient {

    /**
     * Receives the outcome of requests sent through serviceRequest: onError on failure, onReply
     * with the answering message.
     */
    public interface ClientRequestCallback {

        /**
         * Failure has occurred
         */
        void onError();

        /**
         * Some message has been received
         * 
         * @param message The message received
         */
        void onReply(ApiMessage message);
    }

    /**
     * Close this interface and free any resources it currently uses
     */
    void close();

    /**
     * Initialize any internals required
     */
    void init();

    /**
     * Register a request callback to receive the responses
     * 
     * @param callback The callback receiving the responses
     */
    void registerClientRequestCallback(ClientRequestCallback callback);

    /**
     * Create service request from provided info
     * 
     * @param message The message to send
     */
    void serviceRequest(ApiMessage message);
}
