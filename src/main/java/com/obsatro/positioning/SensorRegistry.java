/*
 * Assigns fixed Sensor descriptors (message type, quality, channel and period) to Android sensor
 * types, maps message types back to sensor type ids, and derives a location status bitmask from a
 * descriptor's quality. getSensor and getSensorType are inverses for the five private descriptors.
 * The GNSS, NET and SAT descriptors are public and are reached directly, never through getSensor.
 * All state is static and immutable.
 */
package com.obsatro.positioning;

import android.location.Location;
import android.os.Bundle;

public class SensorRegistry {
    /**
     * Message-type codes carried by each Sensor. GNSS and NET share LOCATION, so only their
     * quality and period tell them apart.
     */
    private class MsgType {
        public final static int ACC = 0xa3;
        public final static int GYRO = 0xc2;
        public final static int GYRO1 = 0xc1;
        public final static int TACHO = 0xd1;
        public final static int PPS = 0xd0;
        public final static int LOCATION = 0xf5;
        public final static int SAT = 0xf6;
    }

    /**
     * getLocationStatus switches on these, so a descriptor's quality decides how a location from
     * it is reported.
     */
    private static final int QUALITY_LOW = 1;
    private static final int QUALITY_MEDIUM = 3;
    private static final int QUALITY_HIGH = 4;
    private static final int CHANNEL_DFT = 0;
    private static final int CHANNEL_EXT = 1;

    private static final int LOCATION_STATUS_INITIAL = 0;
    private static final int LOCATION_STATUS_GNSS_FIX_VALID = 1;
    private static final int LOCATION_STATUS_GNSS_FIX_USED = 2;
    /**
     * The network bits sit in the high bits, apart from the GNSS bits in the low bits, so both
     * kinds can be ORed into one mask without overlap.
     */
    private static final int LOCATION_STATUS_NETWORK_FIX_VALID = 0x10000000;
    private static final int LOCATION_STATUS_NETWORK_FIX_USED = 0x20000000;

    public static final int TYPE_ACCELEROMETER = 0x1;
    public static final int TYPE_GYROSCOPE = 0x4;
    /**
     * getSensorType returns these, and getSensor matches them against
     * android.hardware.Sensor.getType().
     */
    public static final int TYPE_GYROSCOPE_1 = 200;
    public static final int TYPE_TACHO_TICKS = 201;
    public static final int TYPE_PPS = 207;

    /**
     * These are private and reachable only through getSensor. Each has a 0.2 s period except PPS
     * at 1 s.
     */
    private static final Sensor ACC    = new Sensor(MsgType.ACC, QUALITY_HIGH, CHANNEL_DFT, 0.2f);
    private static final Sensor GYRO   = new Sensor(MsgType.GYRO, QUALITY_HIGH, CHANNEL_DFT, 0.2f);
    private static final Sensor GYRO1  = new Sensor(MsgType.GYRO1, QUALITY_HIGH, CHANNEL_EXT, 0.2f);
    private static final Sensor TACHO  = new Sensor(MsgType.TACHO, QUALITY_HIGH, CHANNEL_DFT, 0.2f);
    private static final Sensor PPS    = new Sensor(MsgType.PPS, QUALITY_HIGH, CHANNEL_DFT, 1.0f);

    public static final Sensor GNSS = new Sensor(MsgType.LOCATION, QUALITY_MEDIUM, CHANNEL_DFT, 1.0f);
    /**
     * NET uses the same message type as GNSS but low quality and a 20 s period, so
     * getLocationStatus reports it with the network bits.
     */
    public static final Sensor NET  = new Sensor(MsgType.LOCATION, QUALITY_LOW, CHANNEL_DFT, 20.0f);
    public static final Sensor SAT  = new Sensor(MsgType.SAT, QUALITY_MEDIUM, CHANNEL_DFT, 1.0f);

    /**
     * Immutable descriptor: every field is final and set once in the constructor.
     */
    public static class Sensor {
        public final int mMsgType;
        public final int mQuality;
        public final int mChannel;
        public final float mPeriodInSeconds;

        public Sensor(int msgType, int quality, int channel, float period) {
            mMsgType = msgType;
            mQuality = quality;
            mChannel = channel;
            mPeriodInSeconds = period;
        }
    }

    /**
     * Low quality returns both network bits (0x30000000) and medium returns both GNSS bits (3),
     * without reading location. Only high quality dereferences location and reads its extras:
     * gnss_fix_valid wins and returns 1 even if gnss_fix_used is also true, while used alone
     * returns 2.
     */
    public static int getLocationStatus(final Sensor sensor, final Location location) {
        switch (sensor.mQuality) {
        case QUALITY_LOW:
            return LOCATION_STATUS_NETWORK_FIX_USED | LOCATION_STATUS_NETWORK_FIX_VALID;
        case QUALITY_MEDIUM:
            return LOCATION_STATUS_GNSS_FIX_VALID | LOCATION_STATUS_GNSS_FIX_USED;
        case QUALITY_HIGH:
            final Bundle extras = location.getExtras();
            if (extras != null) {
                if (extras.getBoolean("gnss_fix_valid")) {
                    return LOCATION_STATUS_GNSS_FIX_VALID;
                } else if(extras.getBoolean("gnss_fix_used")) {
                    return LOCATION_STATUS_GNSS_FIX_USED;
                }
            }
        // The high-quality case falls through to here when extras are null or neither flag is set,
        // so it ends at LOCATION_STATUS_INITIAL (0).
        default:
            break;
        }
        return LOCATION_STATUS_INITIAL;
    }

    /**
     * Returns null for any other type, so callers must check the result before use.
     */
    public static final Sensor getSensor(android.hardware.Sensor sensor) {
        switch (sensor.getType()) {
        case TYPE_ACCELEROMETER:
            return ACC;
        case TYPE_GYROSCOPE:
            return GYRO;
        case TYPE_GYROSCOPE_1:
            return GYRO1;
        case TYPE_TACHO_TICKS:
            return TACHO;
        case TYPE_PPS:
            return PPS;
        default:
            break;
        }
        return null;
    }

    /**
     * Returns 0 for any code not listed, including LOCATION and SAT.
     */
    public static int getSensorType(int msgType) {
        switch (msgType) {
        case MsgType.ACC:
            return TYPE_ACCELEROMETER;
        case MsgType.GYRO:
            return TYPE_GYROSCOPE;
        case MsgType.GYRO1:
            return TYPE_GYROSCOPE_1;
        case MsgType.TACHO:
            return TYPE_TACHO_TICKS;
        case MsgType.PPS:
            return TYPE_PPS;
        default:
            break;
        }
        return 0;
    }
};
