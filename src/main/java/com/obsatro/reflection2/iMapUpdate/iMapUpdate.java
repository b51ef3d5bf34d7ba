package com.obsatro.reflection2.iMapUpdate;

/**
 * Limits, enumerations and value types shared by the map update interface; the enumeration holders
 * contain only constants.
 */
public interface iMapUpdate {

    /** Maximum length of package URI */
    public static final short KiMapUpdateMaxUriLength = 4096;
    /** Maximum length of products path buffer */
    public static final short KiMapUpdateMapPathLength = 512;
    /** Maximum number of jobs */
    public static final short KiMapUpdateMaxJobCount = 8192;
    /** Maximum number of packages */
    public static final short KiMapUpdateMaxPackageCount = 2048;

    /**
     * Maximum number of coverage entries; 4096 fits in a short, whose largest value is 32767.
     */
    public static final short KiMapUpdateMaxCoverageCount = 4096;
    /** Maximum length of fetch directory */
    public static final short KiMapUpdateMaxFetchDirectoryLength = 512;
    /** Maximum jobs per AddJobs call */
    public static final short KiMapUpdateMaxJobRequestCount = 8192;
    /** Package size unavailable indicator */
    public static final int KiMapUpdateUndefinedPackageSize = 0x7fffffff;
    /** Maximum number of auto fetch configuration items */
    public static final short TiMapUpdateMaxConfigItemCount = 4096;

    /** Catalog type */
    public static final class TiMapUpdateCatalogType {
        /** Available updates */
        public static final short EiMapUpdateAvailableUpdates = 0;
        /** Fetched updates */
        public static final short EiMapUpdateFetchedUpdates = 1;
        /** All updates */
        public static final short EiMapUpdateAllUpdates = 2;
    }

    /** Product version type */
    public static final class TiMapUpdateVersionType {
        /** Highest version */
        public static final short EiMapUpdateHighestVersion = 0;
        /** Version higher than the current one */
        public static final short EiMapUpdateHigherThanCurrentVersion = 1;
        /** Version lower than the current one */
        public static final short EiMapUpdateLowerThanCurrentVersion = 2;
        /** Uninstall version */
        public static final short EiMapUpdateUninstallVersion = 3;
        /** Any version */
        public static final short EiMapUpdateAnyVersion = 4;
        /** All uninstall versions */
        public static final short EiMapUpdateAllUninstallVersions = 5;
    }

    /**
     * Network connection flags are bit values, so a set is their OR, e.g. WiFi plus Mobile is
     * 0x0003; Any is 0xffff with all 16 low bits set. They are int rather than short because
     * 0xffff does not fit in a short.
     */
    public static final class TiMapUpdateNetworkConnectionType {
        /** No network connection */
        public static final int EiMapUpdateNetworkConnectionNone = 0x0000;
        /** Wifi connection */
        public static final int EiMapUpdateNetworkConnectionWiFi = 0x0001;
        /** Mobile connection in non-roaming conditions */
        public static final int EiMapUpdateNetworkConnectionMobile = 0x0002;
        /** Mobile connection in roaming conditions */
        public static final int EiMapUpdateNetworkConnectionMobileRoaming = 0x0004;
        /** Tethered connection */
        public static final int EiMapUpdateNetworkConnectionTethered = 0x0008;
        /** Any of the above states */
        public static final int EiMapUpdateNetworkConnectionAny = 0xffff;
    }

    /** Package state */
    public static final class TiMapUpdatePackageState {
        /** Package is available but not fetched yet */
        public static final short EiMapUpdatePackageStateAvailable = 0;
        /** Package already fetched */
        public static final short EiMapUpdatePackageStateFetched = 1;
        /** Neither of the states above */
        public static final short EiMapUpdatePackageStateUnknown = 2;
    }

    /** Job type */
    public static final class TiMapUpdateJobType {
        /** Download map package and save to fetch directory */
        public static final short EiMapUpdateFetchJob = 0;
        /** Install map package */
        public static final short EiMapUpdateInstallJob = 1;
    }

    /** Job state */
    public static final class TiMapUpdateJobState {
        /** Job was not yet started */
        public static final short EiMapUpdateJobNotStarted = 0;
        /** Job is running */
        public static final short EiMapUpdateJobInProgress = 1;
        /** Job was completed successfully */
        public static final short EiMapUpdateJobFinished = 2;
        /** Job failed */
        public static final short EiMapUpdateJobFailed = 3;
        /** Job was cancelled */
        public static final short EiMapUpdateJobCancelled = 4;
    }

    /** Error types */
    public static final class TiMapUpdateError {
        /** No error occurred */
        public static final short EiMapUpdateErrorNone = 0;

        /** Unexpected error */
        public static final short EiMapUpdateErrorUnexpected = 1;

        /** Error accessing map related files or directory */
        public static final short EiMapUpdateErrorMapAccess = 2;

        /** No products installed */
        public static final short EiMapUpdateErrorNoProductsInstalled = 3;

        /** No update sources configured */
        public static final short EiMapUpdateErrorNoSourcesConfigured = 4;

        /** Unknown product */
        public static final short EiMapUpdateErrorUnknownProduct = 6;

        /** Unknown region */
        public static final short EiMapUpdateErrorUnknownRegion = 7;

        /** Some request is already in progress */
        public static final short EiMapUpdateErrorRequestInProgress = 8;

        /** Requested update package could not be found */
        public static final short EiMapUpdateErrorUpdatePackageNotFound = 9;

        /** Resource couldn't be found */
        public static final short EiMapUpdateErrorResourceNotFound = 10;

        /** Not enough storage space */
        public static final short EiMapUpdateErrorNoStorageSpace = 11;

        /** Connection failed */
        public static final short EiMapUpdateErrorConnectionFailed = 12;

        /** No write access to the resource */
        public static final short EiMapUpdateErrorNoWriteAccess = 13;

        /** Tried to apply unsupported type of update */
        public static final short EiMapUpdateErrorUnsupportedUpdate = 14;

        /** Unsupported parameter */
        public static final short EiMapUpdateErrorUnsupportedParameter = 15;

        /** Catalog not available */
        public static final short EiMapUpdateErrorCatalogNotAvailable = 16;

        /** Job not found */
        public static final short EiMapUpdateErrorJobNotFound = 17;

        /** Disk quota exceeded */
        public static final short EiMapUpdateErrorDiskQuotaExceeded = 18;

        /** Access was denied */
        public static final short EiMapUpdateErrorAccessDenied = 19;

        /** Communication error */
        public static final short EiMapUpdateErrorCommunicationError = 20;

        /** No network connection */
        public static final short EiMapUpdateErrorNoNetworkConnection = 21;

        /** Insufficient fetch space */
        public static final short EiMapUpdateErrorInsufficientFetchSpace = 22;

        /** Insufficient fetch quota */
        public static final short EiMapUpdateErrorInsufficientFetchQuota = 23;

        /** Insufficient install space */
        public static final short EiMapUpdateErrorInsufficientInstallSpace = 24;

        /** Update left the region dirty */
        public static final short EiMapUpdateErrorUpdateRegionLeftDirty = 25;

        /** Update disabled because the region is dirty */
        public static final short EiMapUpdateErrorDisabledUpdateRegionDirty = 26;

        /**
         * Fetch directory does not exist. Error 5 is never declared and service unavailable is
         * 100, so the codes are not a dense range.
         */
        public static final short EiMapUpdateErrorFetchDirectoryDoesNotExist = 27;

        /** Service unavailable */
        public static final short EiMapUpdateErrorServiceUnavailable = 100;
    }

    /** Product and region */
    public static final class TiMapUpdateCoverage {
        /**
         * Product identifier; it is always present because it is a primitive int.
         */
        public final int productId;
        /**
         * Region identifier; null is allowed and means no region is given.
         */
        public final Integer regionId;

        public TiMapUpdateCoverage(final int productId, final Integer regionId) {
            this.productId = productId;
            this.regionId = regionId;
        }
    }

    /**
     * One job to add, made from a job type out of TiMapUpdateJobType and a package id.
     */
    public static final class TiMapUpdateJobRequest {
        public final short jobType;
        public final int packageId;

        public TiMapUpdateJobRequest(final short jobType, final int packageId) {
            this.jobType = jobType;
            this.packageId = packageId;
        }
    }

    /**
     * Description of one update package, with its coverage, version and state.
     */
    public static final class TiMapUpdatePackage {
        public final int id;
        /**
         * Size in bytes; it may hold KiMapUpdateUndefinedPackageSize (0x7fffffff) when the size is
         * unknown.
         */
        public final long size;
        public final TiMapUpdateCoverage coverage;
        public final long timestamp;
        public final int version;
        /**
         * One of the TiMapUpdatePackageState values.
         */
        public final short state;
        public final int fromVersion;

        public TiMapUpdatePackage(final int id, final long size,
                final TiMapUpdateCoverage coverage, final long timestamp,
                final int version, final short state, final int fromVersion) {
            this.id = id;
            this.size = size;
            this.coverage = coverage;
            this.timestamp = timestamp;
            this.version = version;
            this.state = state;
            this.fromVersion = fromVersion;
        }
    }

    /**
     * Settings for automatic fetching: an interval and the items to fetch.
     */
    public static final class TiMapUpdateAutoFetchConfiguration {
        public final long interval;
        /**
         * The array reference is stored as given, so later changes made by the caller show through
         * this object.
         */
        public final TiMapUpdateConfigItem[] configItems;

        public TiMapUpdateAutoFetchConfiguration(final long interval,
                final TiMapUpdateConfigItem[] configItems) {
            this.interval = interval;
            this.configItems = configItems;
        }
    }

    /**
     * One coverage to fetch automatically and the connections allowed for it.
     */
    public static final class TiMapUpdateConfigItem {
        public final TiMapUpdateCoverage coverage;
        /**
         * OR of TiMapUpdateNetworkConnectionType flags.
         */
        public final int connection;

        public TiMapUpdateConfigItem(final TiMapUpdateCoverage coverage,
                final int connection) {
            this.coverage = coverage;
            this.connection = connection;
        }
    }

}
