/*
 * Gives each kind of safety location a distinct byte code from 0 to 11, covering cameras, speed
 * enforcement, restricted, average-speed and black-spot areas, railway crossings and several
 * safety-info zones, with 0 meaning unspecified.
 */
package com.obsatro.reflection2.iSafetyLocationInfoTypes;

public interface iSafetyLocationInfoTypes {

    /**
     * The codes are listed by name rather than by value, so check the whole set before choosing a
     * number for a new one.
     */
    final byte KiSafetyLocationTypesAreaAverageSpeed = (byte)4;
    final byte KiSafetyLocationTypesAreaBlackSpot = (byte)6;
    final byte KiSafetyLocationTypesAreaRestricted = (byte)5;
    final byte KiSafetyLocationTypesCameraMobile = (byte)1;
    final byte KiSafetyLocationTypesCameraRedLight = (byte)3;
    final byte KiSafetyLocationTypesSafetyInfoDangerousArea = (byte)8;
    final byte KiSafetyLocationTypesSafetyInfoFixedCertifiedZone = (byte)11;
    final byte KiSafetyLocationTypesSafetyInfoFixedDangerZone = (byte)9;
    final byte KiSafetyLocationTypesSafetyInfoMobileRiskZone = (byte)10;
    final byte KiSafetyLocationTypesSafetyInfoRailwayCrossing = (byte)7;
    final byte KiSafetyLocationTypesSpeedEnforcement = (byte)2;
    final byte KiSafetyLocationTypesUnspecified = (byte)0;
}
