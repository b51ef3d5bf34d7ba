package com.obsatro.reflection2.iPersonalNetwork;

/**
 * Shared constants for both ends of the iPersonalNetwork channel.
 */
public interface iPersonalNetwork {

    /**
     * The maximum string length for location info items, this allows max
     * 16383 letter Varchar
     */
    public static final short KiLocationInfoMaxStringLength = 16383;

    /**Enumeration specifying the result of a Personal Network operation. */
    public static final class TiPersonalNetworkResult {
        /** OK. */
        public static final short EiPersonalNetworkResultOK = 1;
        /** Not found. */
        public static final short EiPersonalNetworkResultNotFound = 2;
        /** Max Poi Or vertices reached. */
        public static final short EiPersonalNetworkResultFull = 3;
        /** Operation ignored. */
        public static final short EiPersonalNetworkResultIgnored = 4;
        /** Unknown error. */
        public static final short EiPersonalNetworkResultError = 5;
        /**
         * Result codes start at 1, so 0 is not a defined result.
         */
        public static final short EiPersonalNetworkResultNoActiveMap = 6;
    }

}
