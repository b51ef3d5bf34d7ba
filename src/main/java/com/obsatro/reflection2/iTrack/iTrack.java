package com.obsatro.reflection2.iTrack;

import java.math.BigInteger;

/**
 * Constants and value types shared by the track interface roles.
 */
public interface iTrack
{
    // Defines maximum number of tracks
    public static final int KiTrackMaxTracks = 65535;

    // Defines maximum number of points
    public static final short KiTrackMaxPoints = 4096;

    // reflection2 special constant for defining route offset at the start
    public static final byte KiTrackRouteOffsetStart = 0;

    // reflection2 special constant for defining route offset at current
    // location
    public static final byte KiTrackRouteOffsetCurrentPosition = -1;

    // Defines maximum length in meters of any route.
    // Note that this is not another special constant for defining current
    // position. Current position is defined by offset = xFF, not by length =
    // xFF.
    public static final byte KiTrackMaxRouteLength = -1;

    // Defines the minimum interval length a track shall be calculated with.
    public static final byte KiTrackMinIntervalInMeters = 10;

    // Length of a UUID string.
    public static final byte KiTrackUuidLength = 36;

    // Track Meta-Data
    // The maximum amount of key-value pairs a track can contain.
    public static final short KiTrackMetaDataMaxKeyValuePairs = 255;

    // The maximum length of the key- or value-part of the string.
    public static final int KiTrackMetaDataMaxString = 65535;

    // Predefined, system-wide, standardized Meta-Data keys //

    // UUID for Meta-data: Original filename of an imported track
    // This key-value is used by the Tracks component to store the original file name of imported tracks.
    public static final String KiTrackMetaDataTrackImportTrackFilename = "b863e1d3-99e3-5a95-95bc-ee3764151700";

    // UUID for Meta-data: Importing timestamp of an imported track
    // This key-value is used by the Tracks component to store the date and time the track was imported.
    public static final String KiTrackMetaDataTrackImportTrackTimestamp = "b758dc79-b632-5fec-83c0-d4d9af482266";

    // UUID for Meta-data: Imported file formate type
    // This key-value is used by the Tracks component to store the source file-format the track
    // was imported from, e.g. "CFO" if a CFO-file was imported.
    public static final String KiTrackMetaDataTrackImportTrackType = "b9505506-53cf-5e70-93cb-ef7a07ef1d13";

    // UUID for Meta-data: Name of a track
    // This key-value is used by the Tracks component to store the name of the track.
    public static final String KiTrackMetaDataTrackName = "334b0529-29e8-5974-a474-122546b77bc9";

    // Type definitions

    final class TiTrackResult
    {
        // WARNING: do not instantiate this class, use its constants as an
        // enumeration

        // Function successfully processed the request
        public static final short EiTrackResultSuccess = 0;
        // Function successfully processed the request, and follow up responses to the same ClientId are on their way
        public static final short EiTrackResultSuccessMoreResponsesComing = 1;
        // Function successfully processed the request, but some points exceeding
        // the allowed time interval were contained in the input set, which have
        // been dropped
        public static final short EiTrackResultWarningTrackContainsGaps = 2;
        // Function was unable to process the request, and explicitly states so
        public static final short EiTrackResultErrorProcessingProblem = 3;
        // Function was unable to process the request, because at least one of
        // the supplied parameters was invalid
        public static final short EiTrackResultErrorBadParameters = 4;
        // Function was unable to process the request, because the request was not valid or not allowed. This could result
        // from requesting to Start Recording, while recording is already in progress, or to GetTrackDetails for
        // a track, which is still being recorded (not finished by a call to StopRecording)
        public static final short EiTrackResultErrorInvalidRequest = 5;
        // Function was unable to process the request, because the supplied track was not valid for that type of request
        // This could result from requesting to CreateTrackAlongRoute and supplying a start time and point,
        // which did not lay on the route
        public static final short EiTrackResultErrorTrackIncomplete = 6;
    }

    /**
     * Values for TiTrackDetails.state and the optional state filter of GetTracks.
     */
    final class TiTrackState
    {
        // WARNING: do not instantiate this class, use its constants as an
        // enumeration

        // Track marked as deleted
        public static final short EiTrackStateDeleted = 0;
        // Track recording is currently in progress
        public static final short EiTrackStateRecording = 1;
        // Track stored persistently
        public static final short EiTrackStateStored = 2;
    }

    /**
     * storageClass argument of StartRecording and CreateTrackAlongRoute.
     */
    final class TiTrackStorageClass
    {
        // WARNING: do not instantiate this class, use its constants as an
        // enumeration

        // Store track with the expectation, that the track lives on indefinitely
        public static final short EiTrackStorageClassPersistent = 0;
        // Store track with the expectation, that the track could be removable by tracks at anytime
        public static final short EiTrackStorageClassTransient = 1;
    }

    /**
     * Values for TiTrackDetails.source.
     */
    final class TiTrackSource
    {
        // WARNING: do not instantiate this class, use its constants as an
        // enumeration

        public static final short EiTrackSourceRecorded = 0;
        public static final short EiTrackSourceImported = 1;
        public static final short EiTrackSourceMixed = 2;
        public static final short EiTrackSourceRoute = 3;
    }

    /**
     * Coordinates are whole microdegrees, e.g. 52.5 degrees is stored as 52500000.
     */
    final class TiTrackWGS84CoordinatePair
    {
        public TiTrackWGS84CoordinatePair (int latitudeMicroDegrees_, int longitudeMicroDegrees_)
        {
            latitudeMicroDegrees = latitudeMicroDegrees_;
            longitudeMicroDegrees = longitudeMicroDegrees_;
        }

        public final int latitudeMicroDegrees;
        public final int longitudeMicroDegrees;
    };

    /**
     * Corners are given as top-left and bottom-right; the constructor does not check their order.
     */
    final class TiTrackBoundingBox
    {
        public TiTrackBoundingBox (TiTrackWGS84CoordinatePair topLeft_, TiTrackWGS84CoordinatePair bottomRight_)
        {
            topLeft = topLeft_;
            bottomRight = bottomRight_;
        }

        public final TiTrackWGS84CoordinatePair topLeft;
        public final TiTrackWGS84CoordinatePair bottomRight;
    };

    /**
     * altitude is a boxed Integer and may be null when absent; time is a BigInteger so that
     * unsigned 64-bit values fit.
     */
    final class TiTrackPoint
    {
        public TiTrackPoint (TiTrackWGS84CoordinatePair location_, Integer altitude_, BigInteger time_)
        {
            location = location_;
            altitude = altitude_;
            time = time_;
        }

        public final TiTrackWGS84CoordinatePair location;
        public final Integer altitude;
        public final BigInteger time;
    };

    /**
     * sampleInterval is the only boxed field and may be null; the BigInteger times allow unsigned
     * 64-bit values.
     */
    final class TiTrackDetails
    {
        public TiTrackDetails (final int id_, final String uuid_,
            final short state_, final TiTrackWGS84CoordinatePair startPoint_,
            final TiTrackWGS84CoordinatePair endPoint_, final BigInteger startTime_,
            final BigInteger endTime_, final TiTrackBoundingBox boundingBox_,
            final int lengthInMeters_, final short source_, final Short sampleInterval_)
        {
            id = id_;
            uuid = uuid_;
            state = state_;
            startPoint = startPoint_;
            endPoint = endPoint_;
            startTime = startTime_;
            endTime = endTime_;
            boundingBox = boundingBox_;
            lengthInMeters = lengthInMeters_;
            source = source_;
            sampleInterval = sampleInterval_;
        }

        public final int id;
        public final String uuid;
        public final short state;
        public final TiTrackWGS84CoordinatePair startPoint;
        public final TiTrackWGS84CoordinatePair endPoint;
        public final BigInteger startTime;
        public final BigInteger endTime;
        public final TiTrackBoundingBox boundingBox;
        public final int lengthInMeters;
        public final short source;
        public final Short sampleInterval;
    };

    // Structure used to pass around key-value pairs in the meta-data API
    // For length considerations see KiTrackMetaDataMaxString
    final class TiTrackMetaDataKeyValuePair
    {
        /**
         * Neither part is checked against KiTrackMetaDataMaxString here.
         */
        public TiTrackMetaDataKeyValuePair (String key_, String value_)
        {
            key = key_;
            value = value_;
        }

        public final String key;
        public final String value;
    };
};
