/*
 * Defines the result of a content request: a Data object with the request id, the result code and
 * a JSON object describing how to fetch an add-on's content. It is handed to the Listener that the
 * caller gave the command. JSONStructure names the keys of that JSON, so callers can read the
 * status code, URL, version, metafile name, size, DRM flag and add-on id without literal strings.
 */
package com.obsatro.extension.services.aomc;

import com.obsatro.extension.services.aomc.internals.Callback;
import com.obsatro.extension.services.aomc.internals.Data;

import org.json.JSONObject;

/**
 * Content result holding a JSON object.
 */
public interface Content extends Data {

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
     * Get the JSON object that contains content URL details.
     *
     * @return The JSON object
     */
    JSONObject getContent();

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
         * The implementation of the Listener has to process the GetContent.
         * @param content Content that has to be processed.
         */
        void onResult(Content content);

    }

    /**
     * This class encapsulates the JSON structure for GetContent response.
     */
    class JSONStructure {

        /**
         * GetContent statusCode field.
         */
        public static final String GETCONTENT_STATUSCODE = "StatusCode";

        /**
         * GetContent URL field.
         */
        public static final String GETCONTENT_URL = "ContentURL";

        /**
         * GetContent Version field.
         */
        public static final String GETCONTENT_VERSION = "Version";

        /**
         * GetContent meta filename field.
         */
        public static final String GETCONTENT_METAFILENAME = "Metafile";

        /**
         * GetContent Size field.
         */
        public static final String GETCONTENT_SIZE = "Size";

        /**
         * GetContent DRM field.
         */
        public static final String GETCONTENT_DRM = "DRM";

        /**
         * GetContent add-on id field.
         */
        public static final String GETCONTENT_ID = "AddonId";

        /**
         * Prohibit the creation of object.
         */
        private JSONStructure() {
            // Like the other holders, this constructor throws so the class stays a constant
            // holder; its GETCONTENT_ID spelling "AddonId" matches AddOns' Service section, not
            // the "AddOnId" key of AddOns' Content section.
            throw new AssertionError();
        }

    }
}
