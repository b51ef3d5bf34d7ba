/*
 * Describes one maneuver on the route as an immutable value. It records where the maneuver starts
 * along the route, its length, the instruction message, the junction type, the turn angle, the
 * multi-carriage and toll-road flags, and the driving side. The constructor sets all eight fields,
 * and no member changes them afterwards. equals and hashCode read the same eight fields, so equal
 * instances hash alike, and toString prints them for logging.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.interaction.enums.DrivingSide;
import com.obsatro.reflectioncontext.interaction.enums.JunctionType;
import com.obsatro.reflectioncontext.interaction.enums.RouteInstructionMessage;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

public class RouteInstruction {
    private final long mInstructionOffset;

    // Length of maneuver
    private final long mManeuverLength;

    // Type of instruction
    private final RouteInstructionMessage mInstructionMessage;

    private final JunctionType mJunctionType;
    private final int mTurnAngle;
    private final boolean mMultiCarriage;
    private final boolean mTollRoad;
    private final DrivingSide mDrivingSide;

    /**
     * Stores each argument as given; null enum values are allowed and hash to 0.
     */
    public RouteInstruction(
        final long instructionOffset, final long maneuverLength, final RouteInstructionMessage instructionMessage,
        final JunctionType junctionType, final int turnAngle, final boolean multiCarriage, final boolean tollRoad,
        final DrivingSide drivingSide) {
        mInstructionOffset = instructionOffset;
        mManeuverLength = maneuverLength;
        mInstructionMessage = instructionMessage;
        mJunctionType = junctionType;
        mTurnAngle = turnAngle;
        mMultiCarriage = multiCarriage;
        mTollRoad = tollRoad;
        mDrivingSide = drivingSide;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RouteInstruction)) {
            return false;
        }
        final RouteInstruction routeInstruction = (RouteInstruction)obj;
        // All eight fields must match; the instanceof check makes equals(null) false without a
        // separate null test.
        return (EqualsUtils.isEqual(mDrivingSide, routeInstruction.mDrivingSide)
                 && EqualsUtils.isEqual(mInstructionMessage, routeInstruction.mInstructionMessage)
                 && EqualsUtils.isEqual(mInstructionOffset, routeInstruction.mInstructionOffset)
                 && EqualsUtils.isEqual(mJunctionType, routeInstruction.mJunctionType)
                 && EqualsUtils.isEqual(mManeuverLength, routeInstruction.mManeuverLength)
                 && EqualsUtils.isEqual(mMultiCarriage, routeInstruction.mMultiCarriage)
                 && EqualsUtils.isEqual(mTollRoad, routeInstruction.mTollRoad)
                 && EqualsUtils.isEqual(mTurnAngle, routeInstruction.mTurnAngle));
    }

    public DrivingSide getDrivingSide() {
        return mDrivingSide;
    }

    public RouteInstructionMessage getInstructionMessage() {
        return mInstructionMessage;
    }

    public long getInstructionOffset() {
        return mInstructionOffset;
    }

    public JunctionType getJunctionType() {
        return mJunctionType;
    }

    public long getManeuverLength() {
        return mManeuverLength;
    }

    public int getTurnAngle() {
        return mTurnAngle;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mDrivingSide == null) ? 0 : mDrivingSide.hashCode());
        result = prime * result + ((mInstructionMessage == null) ? 0 : mInstructionMessage.hashCode());
        // Each long is folded to 32 bits as Long.hashCode does. An offset of 2^32 + 5 gives (2^32
        // + 5) ^ 1, whose low 32 bits are 4.
        result = prime * result + (int)(mInstructionOffset ^ (mInstructionOffset >>> 32));
        result = prime * result + ((mJunctionType == null) ? 0 : mJunctionType.hashCode());
        result = prime * result + (int)(mManeuverLength ^ (mManeuverLength >>> 32));
        // Booleans contribute 1231 for true and 1237 for false, the same values Boolean.hashCode
        // returns, so flipping either flag changes the hash.
        result = prime * result + (mMultiCarriage ? 1231 : 1237);
        result = prime * result + (mTollRoad ? 1231 : 1237);
        // The turn angle is added unchanged, so a negative angle lowers the sum; int overflow
        // wraps silently, as usual in hash arithmetic.
        result = prime * result + mTurnAngle;
        return result;
    }

    public boolean isMultiCarriage() {
        return mMultiCarriage;
    }

    public boolean isTollRoad() {
        return mTollRoad;
    }

    @Override
    public String toString() {
        // Fields appear in constructor order, which differs from the order in which equals
        // compares them; the output is meant only for reading.
        return "RouteInstruction [mInstructionOffset=" + mInstructionOffset + ", mManeuverLength=" + mManeuverLength
                + ", mInstructionMessage=" + mInstructionMessage + ", mJunctionType=" + mJunctionType
                + ", mTurnAngle=" + mTurnAngle + ", mMultiCarriage=" + mMultiCarriage + ", mTollRoad=" + mTollRoad
                + ", mDrivingSide=" + mDrivingSide + "]";
    }
}
