package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.interaction.enums.CombineWithNext;
import com.obsatro.reflectioncontext.interaction.enums.RouteInstructionMessage;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

/**
 * Data container for speechInstruction extracted from NavKit
 */
public class SpeechInstruction {

    //distance from route start
    private int mRouteOffset;
    //speech message
    private RouteInstructionMessage mMainMessage;
    //name of streets/areas associated with the location
    private String mStreetName;
    //indicates whether the instruction should be combined with the next instruction
    private CombineWithNext mCombineWithNext;
    //exit number information if appropriate
    private String mExitNumber;
    // roundabout exit number information
    private int mRoundaboutExitNumber;
    //the road number
    private String mRoadNumber;

    /**
     * Constructor
     */
    public SpeechInstruction(int routeOffset, RouteInstructionMessage mainMessage, String streetName, CombineWithNext combineWithNext, String exitNumber,
            int roundaboutExitNumber, String roadNumber) {
        // Every field is stored as given. Null strings or enums are accepted, and equals and
        // hashCode handle them.
        mRouteOffset = routeOffset;
        mMainMessage = mainMessage;
        mStreetName = streetName;
        mCombineWithNext = combineWithNext;
        mExitNumber = exitNumber;
        mRoundaboutExitNumber = roundaboutExitNumber;
        mRoadNumber = roadNumber;
    }

    /**
     * Returns true when both objects do match
     * @param obj Object
     * @return true if matching
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SpeechInstruction)) {
            return false;
        }
        SpeechInstruction other = (SpeechInstruction) obj;

        // Equal only when all seven fields match. Null fields count as equal to null.
        return !(!EqualsUtils.isEqual(mCombineWithNext, other.mCombineWithNext) || !EqualsUtils.isEqual(mExitNumber, other.mExitNumber)
                || !EqualsUtils.isEqual(mMainMessage, other.mMainMessage) || !EqualsUtils.isEqual(mRoadNumber, other.mRoadNumber)
                || !EqualsUtils.isEqual(mRoundaboutExitNumber, other.mRoundaboutExitNumber) || !EqualsUtils.isEqual(mRouteOffset, other.mRouteOffset) || !EqualsUtils.isEqual(mStreetName,
                other.mStreetName));
    }

    /**
     * Returns true combine value
     * @return Combine value
     */
    public CombineWithNext getCombineWithNext() {
        return mCombineWithNext;
    }

    /**
     * Returns the exit number
     * @return Exit number
     */
    public String getExitNumber() {
        return mExitNumber;
    }

    /**
     * Returns the main message
     * @return Main message
     */
    public RouteInstructionMessage getMainMessage() {
        return mMainMessage;
    }

    /**
     * Returns the road number
     * @return Road number
     */
    public String getRoadNumber() {
        return mRoadNumber;
    }

    /**
     * Returns the roundabout exit number
     * @return Roundabout exit number
     */
    public int getRoundaboutExitNumber() {
        return mRoundaboutExitNumber;
    }

    /**
     * Returns the route offset
     * @return Route offset
     */
    public int getRouteOffset() {
        return mRouteOffset;
    }

    /**
     * Returns the street name
     * @return Streetname
     */
    public String getStreetName() {
        return mStreetName;
    }

    /**
     * Returns hashcode
     * @return Hashcode
     */
    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, so equal instructions always hash alike. Changing
        // a field through a setter changes the hash, so do not mutate an instance while it is a
        // key in a hash collection.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mCombineWithNext == null) ? 0 : mCombineWithNext.hashCode());
        result = prime * result + ((mExitNumber == null) ? 0 : mExitNumber.hashCode());
        result = prime * result + ((mMainMessage == null) ? 0 : mMainMessage.hashCode());
        result = prime * result + ((mRoadNumber == null) ? 0 : mRoadNumber.hashCode());
        // The int fields are added directly, without a null check, since primitives cannot be
        // null.
        result = prime * result + mRoundaboutExitNumber;
        result = prime * result + mRouteOffset;
        result = prime * result + ((mStreetName == null) ? 0 : mStreetName.hashCode());
        return result;
    }

    /**
     * The setters use the field names as parameter names, so the this. prefix is needed to assign
     * the field and not the parameter.
     */
    public void setCombineWithNext(CombineWithNext mCombineWithNext) {
        this.mCombineWithNext = mCombineWithNext;
    }

    public void setExitNumber(String mExitNumber) {
        this.mExitNumber = mExitNumber;
    }

    public void setMainMessage(RouteInstructionMessage mMainMessage) {
        this.mMainMessage = mMainMessage;
    }

    public void setRoadNumber(String mRoadNumber) {
        this.mRoadNumber = mRoadNumber;
    }

    public void setRoundaboutExitNumber(int mRoundaboutExitNumber) {
        this.mRoundaboutExitNumber = mRoundaboutExitNumber;
    }

    public void setRouteOffset(int mRouteOffset) {
        this.mRouteOffset = mRouteOffset;
    }

    public void setStreetName(String mStreetName) {
        this.mStreetName = mStreetName;
    }

    /**
     * Returns a String with all important variables
     * @return String
     */
    @Override
    public String toString() {
        return "SpeechInstruction [mRouteOffset=" + mRouteOffset + ", mMainMessage=" + mMainMessage + ", mStreetName=" + mStreetName
                + ", mCombineWithNext=" + mCombineWithNext + ", mExitNumber=" + mExitNumber + ", mRoundaboutExitNumber=" + mRoundaboutExitNumber
                + ", mRoadNumber=" + mRoadNumber + "]";
    }

}
