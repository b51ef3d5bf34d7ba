package com.obsatro.extension.services.aomc.sigapikit.impl;

import org.json.JSONObject;

/**
 * Generic callback interface for
 * this internal API interface
 *
 */
public interface APICallback {
    /**
     * This function returns an asynchronous
     * answer for an added-on service.
     * 
     * @param result the result code
     * @param json the json object with the return values.
     */
    public void ReturnAnswer (int result, JSONObject json);
    
    /**
     * This function returns an asynchronous
     * success answer.
     */
    public void ReturnSuccess ();
    
    /**
     * This function returns an asynchronous
     * error answer for an added-on service.
     * 
     * @param result the result code
     */
    public void ReturnError (int result);
    
    /**
     * This function returns an asynchronous
     * status for an added-on service.
     * 
     * @param statuscode the status code
     * @param detailcode the detailed status (usually a containerId)
     */
    public void ReturnStatus (int statuscode, int detailcode);
}
