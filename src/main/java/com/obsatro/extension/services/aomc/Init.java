package com.obsatro.extension.services.aomc;

import com.obsatro.extension.services.aomc.internals.Callback;
import com.obsatro.extension.services.aomc.internals.Data;

/**
 * Init result.
 */
public interface Init extends Data {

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
     * Callback interface for this result.
     * An instance of the Listener-interface will need to made available
     * to the Client command to initiate the action request.
     * The result will be delivered via the callback method of this interface on delivery.
     *
     */
    interface Listener extends Callback {

        /**
         * Callback method called by the server on delivery of this result.
         * The implementation of the Listener has to process the Init.
         * @param init Init that has to be processed.
         */
        void onResult(Init init);

    }
}
