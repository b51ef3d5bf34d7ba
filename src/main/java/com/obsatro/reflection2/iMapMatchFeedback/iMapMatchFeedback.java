package com.obsatro.reflection2.iMapMatchFeedback;

import com.obsatro.reflection2.ReflectionBadParameterException;

/**
 * map matching feedback interface
 */
public interface iMapMatchFeedback {

    // Type and constant definitions
        /**
     * map matching feedback type enumeration
     */
    public static final class TiMapMatchFeedbackType {
        /**
         * Also written as the function id of the Subscribe message, so changing this value changes
         * what the peer receives.
         */
        public static final short EiMapMatchFeedbackTypeFirst = (short)0x01;
        /**
         * Also written as the function id of the Configuration message, which the female proxy
         * dispatches as id 2.
         */
        public static final short EiMapMatchFeedbackTypeSecond = (short)0x02;
    }
        /**
         * Upper bound on the number of properties entries; the count travels as one unsigned byte,
         * so 0xff (255) is the largest count it can carry.
         */
        public static final short KiMapMatchFeedbackMaxProviders = (short)0xff;
    /**
     * feedback properties of one provider
     */
    public static final class TiMapMatchFeedbackProperties {
        /**
         * feedback type
         */
        public final short type;
        /**
         * period
         */
        public final int period;
        /**
         * fixed point scale
         */
        public final short fixedPointScale;
        /**
         * Constructor for TiMapMatchFeedbackProperties.
         *
         */
        public TiMapMatchFeedbackProperties(short type, int period, short fixedPointScale) {
            // Sent as an unsigned 8-bit value, so only 0 to 255 survive the round trip.
            this.type = type;
            // Sent as an unsigned 16-bit value, so only 0 to 65535 survive the round trip.
            this.period = period;
            // Sent as a signed 16-bit value.
            this.fixedPointScale = fixedPointScale;
        }
    }

    /**
     * data type tags of TiMapMatchFeedbackData
     */
    public static final class TiMapMatchFeedbackDataType {
        /**
         * The proxies compare the type byte against the literal 0x01 rather than this constant, so
         * the two must stay equal.
         */
        public static final short EiMapMatchFeedbackDataTypeLocation = (short)0x01;
    }

    /**
     * map matching data, tagged by its type
     */
    public static class TiMapMatchFeedbackData {
        /**
         * Tag that the proxies write before the payload and read back to choose how to decode it.
         */
        public final short type;
        /**
         * Constructor for TiMapMatchFeedbackData.
         *
         */
        private TiMapMatchFeedbackData(short type) {
            // Private, so the factory methods are the only way to build an instance and the tag
            // always matches the subclass.
            this.type = type;
        }
        /**
         * Creates data holding the map matching location data.
         */
        public static final TiMapMatchFeedbackData EiMapMatchFeedbackDataTypeLocation(TiMapMatchFeedbackDataLocation val) {
            // A null value is accepted here; the sending proxy rejects it later with
            // ReflectionBadParameterException.
            return new TiMapMatchFeedbackData.LocationData(val);
        }

        /**
         * Access the map matching location data
         * This method may throw ReflectionBadParameterException if the data
         * contained in this object does not correspond to this type.
         */
        public TiMapMatchFeedbackDataLocation getEiMapMatchFeedbackDataTypeLocation() throws ReflectionBadParameterException {
            // Base behaviour for any object whose tag is not location; LocationData overrides it.
            throw new ReflectionBadParameterException("This object does not contain this type");
        }
        /**
         @see EiMapMatchFeedbackDataTypeLocation
         */
        private static final class LocationData extends TiMapMatchFeedbackData {
            private final TiMapMatchFeedbackDataLocation location;
            /**
             * Constructor for LocationData.
             *
             */
            protected LocationData(TiMapMatchFeedbackDataLocation val) {
                super(TiMapMatchFeedbackDataType.EiMapMatchFeedbackDataTypeLocation);
                this.location = val;
            }
            /**
             * Access the map matching location data
             */
            @Override
            public final TiMapMatchFeedbackDataLocation getEiMapMatchFeedbackDataTypeLocation() {
                // May return null if the object was created from null, which the sending proxy
                // checks.
                return this.location;
            }
        }

    }
    /**
     * map-matching location information
     */
    public static final class TiMapMatchFeedbackDataLocation {
        /**
         * time stamp in milliseconds
         */
        public final long timeStampMilliSeconds;
        /**
         * UTC time
         */
        public final long UTC;
        /**
         * indicates whether the feedback is valid
         */
        public final boolean isFeedbackValid;
        /**
         * longitude
         */
        public final long longitude;
        /**
         * latitude
         */
        public final long latitude;
        /**
         * slope
         */
        public final long slope;
        /**
         * position quality
         */
        public final short positionQuality;
        /**
         * heading
         */
        public final long heading;
        /**
         * heading quality
         */
        public final short headingQuality;
        /**
         * driving direction
         */
        public final long drivingDirection;
        /**
         * maximum legal speed
         */
        public final long maxLegalSpeed;
        /**
         * match probability
         */
        public final short probability;
        /**
         * Object status
         */
        public final long status;
        /**
         * whether a bifurcation lies ahead
         */
        public final byte isBifurcationAhead;
        /**
         * whether the position is on a road
         */
        public final byte isOnRoad;
        /**
         * Constructor for TiMapMatchFeedbackDataLocation.
         *
         */
        public TiMapMatchFeedbackDataLocation(long timeStampMilliSeconds, long UTC, boolean isFeedbackValid, long longitude, long latitude, long slope, short positionQuality, long heading, short headingQuality, long drivingDirection, long maxLegalSpeed, short probability, long status, byte isBifurcationAhead, byte isOnRoad) {
            // Field order here matches the order the proxies write and read on the wire;
            // reordering fields does not change the wire, but reordering the marshalling calls
            // does.
            this.timeStampMilliSeconds = timeStampMilliSeconds;
            this.UTC = UTC;
            this.isFeedbackValid = isFeedbackValid;
            this.longitude = longitude;
            this.latitude = latitude;
            this.slope = slope;
            this.positionQuality = positionQuality;
            this.heading = heading;
            this.headingQuality = headingQuality;
            this.drivingDirection = drivingDirection;
            this.maxLegalSpeed = maxLegalSpeed;
            this.probability = probability;
            this.status = status;
            this.isBifurcationAhead = isBifurcationAhead;
            this.isOnRoad = isOnRoad;
        }
    }
}
