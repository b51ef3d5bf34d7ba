package com.obsatro.extension.services.aomc;

import com.obsatro.extension.services.aomc.internals.Callback;
import com.obsatro.extension.services.aomc.internals.Data;

/**
 * Status result.
 */
public interface Status extends Data {

    /**
     * Get the unique request id used to initiate this command.
     *
     * @return The request id
     */
    int getRequestId();

    /**
     * Get the result code of the request.
     *
     * @return The result code
     */
    int getResultCode();

    /**
     * Get the Status Code from the status result.
     *
     * @return The status code
     */
    int getStatusCode();
    
    /**
     * Get the Detail Code from the status result.
     *
     * @return The detail code
     */
    int getDetailCode();
    
    /**
     * Callback interface for the Status result.
     * An instance of the Listener-interface will need to made available
     * to the Client command to initiate the action request.
     * The result will be delivered via the callback methods of this interface.
     *
     */
    interface Listener extends Callback {

        /**
         * Callback method called by the server on delivery of status result.
         * The implementation of the Listener has to process the Status.
         * @param status Status that has to be processed.
         */
        void onResult(Status status);
        
        /**
         * Delivery of the status for the requested content/region.
         * @param status Status that has to be processed.
         */
        void onStatus(Status status);
    }
}
