/*
 * Defines the result of an add-ons request: a Data object that carries the request id, the result
 * code and the full JSON reply. It is handed to the Listener that the caller supplied when it
 * started the request. The nested JSONStructure classes hold only string constants that name keys
 * in that JSON reply. They are grouped by section: top level, Service, Products, and Content with
 * LatestAvailable and LatestEntitledTo. Code that reads getAddOns() can use these constants
 * instead of literal strings. None of these holder classes can be instantiated, because their
 * private constructors throw.
 */
package com.obsatro.extension.services.aomc;

import com.obsatro.extension.services.aomc.internals.Callback;
import com.obsatro.extension.services.aomc.internals.Data;

import org.json.JSONObject;

/**
 * AddOns result holding a JSON object.
 */
public interface AddOns extends Data {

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
     * This method provides the JSON object that contains the content details associated with your TomTom licenses.
     * It is recommended to use this method to retrieve the complete JSON object,
     * instead of using Info-interface method in order to get specific details.
     *
     * @return The JSON object
     */
    JSONObject getAddOns();

    /**
     * Callback interface for this result.
     * An instance of the Listener-interface will need to made available
     * to the Client command to initiate the action request.
     * The result will be delivered via the callback method of this interface when available.
     *
     */
    interface Listener extends Callback {

        /**
         * Callback method called by the server on delivery of this result.
         * The implementation of the Listener has to process the AddOns.
         */
        void onResult(AddOns addOns);

    }

    /**
     * This class encapsulates the JSON structure for GetAddOns response.
     */
    class JSONStructure {

        /**
         * GetAddOns StatusCode field.
         */
        public static final String GETADDONS_STATUSCODE = "StatusCode";

        /**
         * GetAddOns HasEntitlements field.
         */
        public static final String GETADDONS_HAS_ENTITLEMENTS = "HasEntitlements";

        /**
         * GetAddOns Service list.
         */
        public static final String GETADDONS_SERVICE = "Service";

        /**
         * GetAddOns Products list.
         */
        public static final String GETADDONS_PRODUCTS = "Products";

        /**
         * GetAddOns Content list.
         */
        public static final String GETADDONS_CONTENT = "Content";

        /**
         * Prohibit the creation of object.
         */
        private JSONStructure() {
            // Throwing AssertionError, and not just being private, also stops instantiation by
            // reflection; JSONStructure is only a namespace for key names.
            throw new AssertionError();
        }

        /**
         * This class is containing the Service JSON structure.
         */
        public static class Service {

            /**
             * Renewal fields .
             */
            public static final String GETADDONS_RENEWAL = "Renewal", GETADDONS_AUTO = "AUTO", GETADDONS_MANUAL = "MANUAL";

            /**
             * Service fields.
             */
            public static final String GETADDONS_END_DATE = "EndDate", GETADDONS_ADDONID = "AddonId", GETADDONS_REGION = "Region", GETADDONS_TYPE = "Type";

            /**
             * Prohibit the creation of a object.
             */
            private Service() {
                // Service's keys are Renewal, whose values are AUTO or MANUAL, plus EndDate,
                // AddonId, Region and Type; its Region and Type strings match Content's, so either
                // constant reads the same key.
                throw new AssertionError();
            }

        }

        /**
         * This class is containing the Product JSON structure.
         */
        public static class Products {

            /**
             * Products field.
             */
            public static final String GETADDONS_PRODUCTS_ID = "ProductId";

            /**
             * Prohibit the creation of object.
             */
            private Products() {
                // Products exposes only the ProductId key, which is read from each entry of the
                // list named by GETADDONS_PRODUCTS.
                throw new AssertionError();
            }
        }

        /**
         * This class is containing the Content JSON structure.
         */
        public static class Content {

            /**
             * Content fields.
             */
            public static final String GETADDONS_TYPE = "Type", GETADDONS_CONTENT_ID = "AddOnId", GETADDONS_REGION = "Region";

            /**
             * Prohibit the creation of a object.
             */
            private Content() {
                // Content's GETADDONS_CONTENT_ID is "AddOnId", while Service's GETADDONS_ADDONID
                // is "AddonId"; JSON keys are case-sensitive, so each constant must be used with
                // its own section.
                throw new AssertionError();
            }

            /**
             * This class is containing LatestAvailable JSON structure.
             */
            public static class LatestAvailable {

                /**
                 * LatestAvailable fields.
                 */
                public static final String GETADDONS_VERSION = "Version", GETADDONS_SIZE = "Size", GETADDONS_MIN_APP_VERSION = "MinAppVersion";

                /**
                 * Prohibit creation of this object.
                 */
                private LatestAvailable() {
                    // LatestAvailable and LatestEntitledTo declare the same three key names
                    // (Version, Size, MinAppVersion); they differ only in which nested object of a
                    // Content entry the keys are read from.
                    throw new AssertionError();
                }
            }

            /**
             * This class is containing LatestEntitledTo JSON structure.
             */
            public static class LatestEntitledTo {

                /**
                 * LatestEntitledTo fields.
                 */
                public static final String GETADDONS_VERSION = "Version", GETADDONS_SIZE = "Size", GETADDONS_MIN_APP_VERSION = "MinAppVersion";

                /**
                 * Prohibit the creation of object.
                 */
                private LatestEntitledTo() {
                    // Same guard as the other holders: any call to this constructor, including by
                    // reflection, fails with AssertionError.
                    throw new AssertionError();
                }
            }
        }



    }
}
