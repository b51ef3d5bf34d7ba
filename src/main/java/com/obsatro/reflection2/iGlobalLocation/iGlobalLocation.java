/*
 * Defines the shared constants and value types of the iGlobalLocation interface, which both
 * proxies marshal: a limit of 2 providers per list, a 128 bound for provider firmware text,
 * numeric type and quality codes, an immutable provider description and an immutable location
 * sample. The male proxy writes these types field by field into outgoing messages. The female
 * proxy reads the same fields back in the same order and rebuilds them through the constructors.
 * Every field is public and final, so instances are set once and never change after construction.
 */
package com.obsatro.reflection2.iGlobalLocation;

public interface iGlobalLocation
{
    /**
     * Cap on the length of a provider list. The sender rejects a longer array with
     * ReflectionBadParameterException, and readProviders rejects a larger wire count with
     * ReflectionMarshalFailureException, so neither side ever handles more than 2.
     */
    final static byte KiGlobalLocationMaxProviders = 2;
    /**
     * Length bound passed to both writeAsciiString and readAsciiString for providerFirmware, so
     * writer and reader agree on the limit.
     */
    final static short KiGlobalLocationMaxProviderFirmwareString = 128;
    
    /**
     * Holds plain short constants rather than an enum, so any short can sit where these codes are
     * meant, and no check in the shown proxies limits a value to 31 or 32.
     */
    final static class TiGlobalLocationType
    {
        final public static short EiGlobalLocationTypeNotMapCorrected = 31;
        final public static short EiGlobalLocationTypeMapCorrected = 32;
    }
    /**
     * Codes 1 to 3 as plain shorts; the quality field of a location sample is a short sent as one
     * unsigned byte, and neither proxy compares it against these codes.
     */
    final static class TiGlobalLocationQuality
    {
        final public static short EiGlobalLocationQualityLow = 1;
        final public static short EiGlobalLocationQualityMedium = 2;
        final public static short EiGlobalLocationQualityHigh = 3;
    }
    /**
     * Immutable description of one provider. On the wire its fields go in declaration order: type
     * as uint8, period as uint16, fixedPointScale as int16, calibrated as a bool, then the
     * firmware string.
     */
    final static class TiGlobalLocationProvider
    {
        final public short type;
        /**
         * Held as int because the wire carries an unsigned 16-bit value, and 0 to 65535 does not
         * fit a Java short.
         */
        final public int period;
        final public short fixedPointScale;
        final public boolean calibrated;
        final public String providerFirmware;
        
        public TiGlobalLocationProvider( final short type, 
            final int period, 
            final short fixedPointScale, 
            final boolean calibrated, 
            final String providerFirmware )
        {
            this.type = type;
            this.period = period;
            this.fixedPointScale = fixedPointScale;
            this.calibrated = calibrated;
            this.providerFirmware = providerFirmware;
        }
    }
    /**
     * Immutable location sample of 29 fields: 27 longs sent as int64, plus the isGnssUsed bool and
     * the quality byte. Writer and reader walk the fields in this declaration order.
     */
    final static class TiGlobalLocationLocation
    {
        final public long timestamp;
        final public long longitude;
        final public long longitudeAccuracy;
        final public long latitude;
        final public long latitudeAccuracy;
        final public long altitude;
        final public long altitudeAccuracy;
        final public long pitchAngle;
        final public long pitchAngleAccuracy;
        final public long pitchVelocity;
        final public long pitchVelocityAccuracy;
        final public long yawAngle;
        final public long yawAngleAccuracy;
        final public long yawVelocity;
        final public long yawVelocityAccuracy;
        final public long rollAngle;
        final public long rollAngleAccuracy;
        final public long rollVelocity;
        final public long rollVelocityAccuracy;
        final public long horizontalVelocity;
        final public long horizontalVelocityAccuracy;
        final public long verticalVelocity;
        final public long verticalVelocityAccuracy;
        final public long distanceDriven;
        final public long distanceDrivenAccuracy;
        final public long utcTime;
        final public boolean isGnssUsed;
        final public long gnssHorizontalAccuracy;
        /**
         * A short so that the unsigned byte 0 to 255 read from the wire fits without a sign.
         */
        final public short quality;
        
        /**
         * Takes all 29 values by position in field order. Most are long, so swapping two
         * neighbouring arguments still compiles and silently mislabels data, and the call in the
         * female proxy must keep this order.
         */
        public TiGlobalLocationLocation( final long timestamp, 
            final long longitude, 
            final long longitudeAccuracy, 
            final long latitude, 
            final long latitudeAccuracy, 
            final long altitude, 
            final long altitudeAccuracy, 
            final long pitchAngle, 
            final long pitchAngleAccuracy, 
            final long pitchVelocity, 
            final long pitchVelocityAccuracy, 
            final long yawAngle, 
            final long yawAngleAccuracy, 
            final long yawVelocity, 
            final long yawVelocityAccuracy, 
            final long rollAngle, 
            final long rollAngleAccuracy, 
            final long rollVelocity, 
            final long rollVelocityAccuracy, 
            final long horizontalVelocity, 
            final long horizontalVelocityAccuracy, 
            final long verticalVelocity, 
            final long verticalVelocityAccuracy, 
            final long distanceDriven, 
            final long distanceDrivenAccuracy, 
            final long utcTime, 
            final boolean isGnssUsed, 
            final long gnssHorizontalAccuracy, 
            final short quality )
        {
            this.timestamp = timestamp;
            this.longitude = longitude;
            this.longitudeAccuracy = longitudeAccuracy;
            this.latitude = latitude;
            this.latitudeAccuracy = latitudeAccuracy;
            this.altitude = altitude;
            this.altitudeAccuracy = altitudeAccuracy;
            this.pitchAngle = pitchAngle;
            this.pitchAngleAccuracy = pitchAngleAccuracy;
            this.pitchVelocity = pitchVelocity;
            this.pitchVelocityAccuracy = pitchVelocityAccuracy;
            this.yawAngle = yawAngle;
            this.yawAngleAccuracy = yawAngleAccuracy;
            this.yawVelocity = yawVelocity;
            this.yawVelocityAccuracy = yawVelocityAccuracy;
            this.rollAngle = rollAngle;
            this.rollAngleAccuracy = rollAngleAccuracy;
            this.rollVelocity = rollVelocity;
            this.rollVelocityAccuracy = rollVelocityAccuracy;
            this.horizontalVelocity = horizontalVelocity;
            this.horizontalVelocityAccuracy = horizontalVelocityAccuracy;
            this.verticalVelocity = verticalVelocity;
            this.verticalVelocityAccuracy = verticalVelocityAccuracy;
            this.distanceDriven = distanceDriven;
            this.distanceDrivenAccuracy = distanceDrivenAccuracy;
            this.utcTime = utcTime;
            this.isGnssUsed = isGnssUsed;
            this.gnssHorizontalAccuracy = gnssHorizontalAccuracy;
            this.quality = quality;
        }
    }
}
