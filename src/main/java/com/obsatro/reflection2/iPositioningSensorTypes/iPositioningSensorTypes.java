package com.obsatro.reflection2.iPositioningSensorTypes;

/**
 * Interface iPositioningSensorTypes constants<br>
 * <br>
 * It is a constant interface; it contains only final values which will be exported 
 * as constants when this class is implemented by another class.
 */
public interface iPositioningSensorTypes {

    /**
     * No signal identifiers in the Test signal
     */
    byte KiPositioningSensorTypes1IndexNrValues = 0;
    /**
     * Sum of ADC values identifiers in the Test signal
     */
    byte KiPositioningSensorTypes1IndexSumADCValues = 1;
    /**
     * Ticks identifiers in the Wheel rotation signal
     */
    byte KiPositioningSensorTypes2IndexTicks = 0;
    /**
     * Direction identifiers in the Wheel rotation signal
     */
    byte KiPositioningSensorTypes2IndexDirection = 1;
    /**
     * FL identifiers in the Wheel speed signal
     */
    byte KiPositioningSensorTypes3IndexFL = 0;
    /**
     * FR identifiers in the Wheel speed signal
     */
    byte KiPositioningSensorTypes3IndexFR = 1;
    /**
     * RL identifiers in the Wheel speed signal
     */
    byte KiPositioningSensorTypes3IndexRL = 2;
    /**
     * RR identifiers in the Wheel speed signal
     */
    byte KiPositioningSensorTypes3IndexRR = 3;
    /**
     * Direction identifiers in the Wheel speed signal
     */
    byte KiPositioningSensorTypes3IndexDirection = 4;
    /**
     * Direction unkown in Wheel rotation/speed signal
     */
    byte KiPositioningSensorTypesDirectionUnknown = 0;
    /**
     * Direction forward in Wheel rotation/speed signal
     */
    byte KiPositioningSensorTypesDirectionForward = 1;
    /**
     * Direction reverse in Wheel rotation/speed signal
     */
    byte KiPositioningSensorTypesDirectionReverse = 2;
    /**
     * Test signal identifier
     */
    byte KiPositioningSensorTypesTest = 0;
    /**
     * Y-axis gyro identifier
     */
    byte KiPositioningSensorTypesYAxisGyro = 1;
    /**
     * Distance identifier
     */
    byte KiPositioningSensorTypesDistance = 2;
    /**
     * Wheel rotation identifier
     */
    byte KiPositioningSensorTypesWheelRotation = 3;
    /**
     * Velocity identifier
     */
    byte KiPositioningSensorTypesVelocity = 4;
    /**
     * Acceleration with G identifier
     */
    byte KiPositioningSensorTypesAccelerationWithG = 5;
    /**
     * Acceleration without G identifier
     */
    byte KiPositioningSensorTypesAccelerationWithoutG = 6;
    /**
     * Barometer identifier
     */
    byte KiPositioningSensorTypesBarometer = 7;
    /**
     * Temperature identifier
     */
    byte KiPositioningSensorTypesTemperature = 8;
    /**
     * Steering wheel angle identifier
     */
    byte KiPositioningSensorTypesSteeringWheelAngle = 9;
    /**
     * Angular rate identifier
     */
    byte KiPositioningSensorTypesAngularRate = 10;
    /**
     * Magnetic filed identifier
     */
    byte KiPositioningSensorTypesMagneticFiled = 11;
    /**
     * PPS identifier
     */
    byte KiPositioningSensorTypesPPS = 12;
    /**
     * FL wheel distance identifier
     */
    byte KiPositioningSensorTypesFLWheelDistance = 13;
    /**
     * FR wheel distance identifier
     */
    byte KiPositioningSensorTypesFRWheelDistance = 14;
    /**
     * RL wheel distance identifier
     */
    byte KiPositioningSensorTypesRLWheelDistance = 15;
    /**
     * RR wheel distance identifier
     */
    byte KiPositioningSensorTypesRRWheelDistance = 16;
    /**
     * The Velocity signal id
     */
    byte KiPositioningSensorTypesIdVelocity = 1;
    /**
     * The Pulse per second signal id
     */
    byte KiPositioningSensorTypesIdPPS = 1;
    /**
     * The Turn angle signal id
     */
    byte KiPositioningSensorTypesIdSteeringWheelAngle = 1;
    /**
     * The Barometer signal id
     */
    byte KiPositioningSensorTypesIdBarometer = 1;
    /**
     * The Temperature signal id
     */
    byte KiPositioningSensorTypesIdTemperature = 1;
    /**
     * The Tick distance signal id
     */
    byte KiPositioningSensorTypesIdTicksDistance = 1;
    /**
     * The cm Distance signal id
     */
    byte KiPositioningSensorTypesIdCmDistance = 2;
    /**
     * Wheel is non powered id
     */
    byte KiPositioningSensorTypesIdWheelNonPowered = 1;
    /**
     * Wheel is powered id
     */
    byte KiPositioningSensorTypesIdWheelPowered = 2;
    /**
     * Unkown driven wheels id
     */
    byte KiPositioningSensorTypesIdDrivenWheelsUnkown = 4;
    /**
     * Axis X
     */
    byte KiPositioningSensorTypesIdX = 1;
    /**
     * Axis Y
     */
    byte KiPositioningSensorTypesIdY = 2;
    /**
     * Axis Z
     */
    byte KiPositioningSensorTypesIdZ = 3;
    /**
     * Axis X-Y
     */
    byte KiPositioningSensorTypesIdXY = 4;
    /**
     * Axis Y-Z
     */
    byte KiPositioningSensorTypesIdYZ = 5;
    /**
     * Axis Z-X
     */
    byte KiPositioningSensorTypesIdZX = 6;
    /**
     * Axis XYZ
     */
    byte KiPositioningSensorTypesIdXYZ = 7;
    /**
     * Murata MEV50A 03R 10Bit ID
     */
    byte KiPositioningSensorTypesIdMurataMEV50A03R_10Bit = 1;
    /**
     * FWD identifier
     */
    byte KiPositioningSensorTypesIdFWD = 1;
    /**
     * RWD identifier
     */
    byte KiPositioningSensorTypesIdRWD = 2;
    /**
     * AWD identifier
     */
    byte KiPositioningSensorTypesIdAWD = 3;
}
