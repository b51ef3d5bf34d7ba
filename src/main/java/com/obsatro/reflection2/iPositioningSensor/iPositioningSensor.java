package com.obsatro.reflection2.iPositioningSensor;

import java.math.BigInteger;

/**
 * The iPositioningSensor interface is a Reflection interface that provides measurements from positioning sensors.
 */
public interface iPositioningSensor {

    /**
     *  Upper bound constant for number of sensors
     */
    short                     KiPositioningSensorMaxSensors = 255;
    
    /**
     *  Upper bound constant for number of values
     */
    short                     KiPositioningSensorMaxValues = 255;


    /**
     * TiPositioningSensorProperties
     *
     * This struct describes the properties of a certain sensor.
     */
    public final class TiPositioningSensorProperties {
        
        /**
         *  The sensor type
         */
        public final int type;
        
        /**
         *  The sensor id
         */
        public final int id;
        
        /**
         *  The period in milli seconds
         */
        public final int periodMilliSeconds;
        
        /**
         *  Number of items in the values array
         */
        public final short nrOfValues;
        
        /**
         *  The fixed point scale
         */
        public final short fixedPointScale;
        
        /**
         *  The sensor X location
         */
        public final int locationX;
        
        /**
         *  The sensor Y location
         */
        public final int locationY;
        
        /**
         *  The sensor Z location
         */
        public final int locationZ;
        
        /**
         *  The sensor X orientation
         */
        public final int orientationX;
        
        /**
         *  The sensor Y orientation
         */
        public final int orientationY;
        
        /**
         *  The sensor Z orientation
         */
        public final int orientationZ;
        
        /**
         * Each element holds one configuration entry; the proxies allow at most
         * KiPositioningSensorMaxValues entries and reject null elements when sending.
         */
        public final TiPositioningSensorPropertiesConfiguration[] configuration;


        /**
         * Constructor using all fields of iPositioningSensor.TiPositioningSensorProperties
         *
         * @param type the value of the type field
         * @param id the value of the id field
         * @param periodMilliSeconds the value of the periodMilliSeconds field
         * @param nrOfValues the value of the nrOfValues field
         * @param fixedPointScale the value of the fixedPointScale field
         * @param locationX the value of the locationX field
         * @param locationY the value of the locationY field
         * @param locationZ the value of the locationZ field
         * @param orientationX the value of the orientationX field
         * @param orientationY the value of the orientationY field
         * @param orientationZ the value of the orientationZ field
         * @param configuration the value of the configuration field
         */
        public TiPositioningSensorProperties(final int type, final int id, final int periodMilliSeconds,
                final short nrOfValues, final short fixedPointScale, final int locationX, final int locationY,
                final int locationZ, final int orientationX, final int orientationY, final int orientationZ,
                final TiPositioningSensorPropertiesConfiguration[] configuration) {
            this.type = type;
            this.id = id;
            this.periodMilliSeconds = periodMilliSeconds;
            this.nrOfValues = nrOfValues;
            this.fixedPointScale = fixedPointScale;
            this.locationX = locationX;
            this.locationY = locationY;
            this.locationZ = locationZ;
            this.orientationX = orientationX;
            this.orientationY = orientationY;
            this.orientationZ = orientationZ;
            this.configuration = configuration;
        }
    }

    /**
     * TiPositioningSensorPropertiesConfiguration
     *
     * Configuration values of a sensor.
     */
    public final class TiPositioningSensorPropertiesConfiguration {
        
        /**
         * BigInteger because this field travels as an unsigned 64-bit value, which can exceed
         * Long.MAX_VALUE.
         */
        public final BigInteger accuracy;
        
        /**
         * Signed 64-bit on the wire, so the full long range is carried unchanged.
         */
        public final long offset;
        
        public final long sensitivity;
        
        public final long minValue;
        
        public final long maxValue;


        /**
         * Constructor using all fields of iPositioningSensor.TiPositioningSensorPropertiesConfiguration
         *
         * @param accuracy the value of the accuracy field
         * @param offset the value of the offset field
         * @param sensitivity the value of the sensitivity field
         * @param minValue the value of the minValue field
         * @param maxValue the value of the maxValue field
         */
        public TiPositioningSensorPropertiesConfiguration(final BigInteger accuracy, final long offset,
                final long sensitivity, final long minValue, final long maxValue) {
            this.accuracy = accuracy;
            this.offset = offset;
            this.sensitivity = sensitivity;
            this.minValue = minValue;
            this.maxValue = maxValue;
        }
    }

    /**
     * TiPositioningSensorData
     *
     * Timestamped measurement values of a sensor.
     */
    public final class TiPositioningSensorData {
        
        /**
         * BigInteger because the timestamp is an unsigned 64-bit value on the wire; a long cannot
         * hold values at or above 2^63.
         */
        public final BigInteger timeStampMilliSeconds;
        
        /**
         * Each sample is a signed 64-bit value; the array length goes out as one byte, so at most
         * KiPositioningSensorMaxValues (255) entries.
         */
        public final long[]     value;


        /**
         * Constructor using all fields of iPositioningSensor.TiPositioningSensorData
         *
         * @param timeStampMilliSeconds the value of the timeStampMilliSeconds field
         * @param value the value of the value field
         */
        public TiPositioningSensorData(final BigInteger timeStampMilliSeconds, final long[] value) {
            this.timeStampMilliSeconds = timeStampMilliSeconds;
            this.value = value;
        }
    }

}
