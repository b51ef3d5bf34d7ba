/*
 * Shared constants for the map-information messages: bit values for building blocks and product
 * types, reply status codes, size limits and table identifiers. Both the Female and Male
 * interfaces extend this one, so the proxies and their peers use the same names. The limits match
 * the bounds the proxies enforce when they encode and decode.
 */
package com.obsatro.reflection2.iMapInfo;

public interface iMapInfo {
    /**
     * Each building block value is a distinct power of two from 1 to 65536, so any set of blocks
     * fits in one long bitmask without overlap; for example Routing plus POI is 2 | 16 = 18.
     */
    final class EiMapInfoBuildingBlockType {
        public static final long EiMapInfoBuildingBlockBMD = 8L;
        public static final long EiMapInfoBuildingBlockDTM = 2048L;
        public static final long EiMapInfoBuildingBlockExtension = 65536L;
        public static final long EiMapInfoBuildingBlockFTS = 256L;
        public static final long EiMapInfoBuildingBlockIcon = 32768L;
        public static final long EiMapInfoBuildingBlockJunctionView = 16384L;
        public static final long EiMapInfoBuildingBlockNVC = 64L;
        public static final long EiMapInfoBuildingBlockName = 4L;
        public static final long EiMapInfoBuildingBlockNaturalGuidance = 512L;
        public static final long EiMapInfoBuildingBlockObjects3D = 8192L;
        public static final long EiMapInfoBuildingBlockOrthoImages = 4096L;
        public static final long EiMapInfoBuildingBlockPOI = 16L;
        public static final long EiMapInfoBuildingBlockRouting = 2L;
        public static final long EiMapInfoBuildingBlockSLI = 128L;
        public static final long EiMapInfoBuildingBlockSharedData = 1L;
        public static final long EiMapInfoBuildingBlockSpeech = 1024L;
        public static final long EiMapInfoBuildingBlockTrafficInformation = 32L;
    }

    /**
     * Product type values are also distinct powers of two, from 1 through 512, and combine into a
     * mask the same way.
     */
    public static final class TiMapInfoProductType {
        public static final long EiMapInfoProductType3DObjects = 8L;
        public static final long EiMapInfoProductTypeADAS = 256L;
        public static final long EiMapInfoProductTypeAerial = 32L;
        public static final long EiMapInfoProductTypeContour = 16L;
        public static final long EiMapInfoProductTypeDTM = 4L;
        public static final long EiMapInfoProductTypeDisplayOnly = 512L;
        public static final long EiMapInfoProductTypeNavigation = 1L;
        public static final long EiMapInfoProductTypeOverview = 128L;
        public static final long EiMapInfoProductTypePOI = 2L;
        public static final long EiMapInfoProductTypeSatellite = 64L;
    }

    /**
     * Reply statuses are sequential codes from 0 to 4, not flags, and zero means success.
     */
    public static final class TiMapInfoReplyStatus {
        public static final short EiMapInfoReplyStatusBadParameters = 2;
        public static final short EiMapInfoReplyStatusEndOfResults = 1;
        public static final short EiMapInfoReplyStatusProcessingProblem = 3;
        public static final short EiMapInfoReplyStatusServiceUnavailable = 4;
        public static final short EiMapInfoReplyStatusSuccess = 0;
    }

    /**
     * 255 is the largest count a one-byte length prefix can carry. The proxies check this bound on
     * every attribute list and on the row count of every matrix.
     */
    public static final short KiMapInfoMaxAttributes = (short) 255;
    /**
     * 65535 is the same maximum length the proxies pass when they read or write each Query string
     * parameter.
     */
    public static final int KiMapInfoMaxQueryPartLength = 65535;
    public static final short KiMapInfoMaxRows = (short) 255;
    /**
     * Table identifiers 1 to 5 fit in the single byte that Query uses to send its table argument.
     */
    public static final byte KiMapInfoTypesTableMetadataRegions = (byte) 5;
    public static final byte KiMapInfoTypesTableProducts = (byte) 1;
    public static final byte KiMapInfoTypesTableUpdateRegions = (byte) 3;
    public static final byte KiMapInfoTypesTableUpdateRegionsSets = (byte) 2;
    public static final byte KiMapInfoTypesTableUpdateRegionsToSets = (byte) 4;
}
