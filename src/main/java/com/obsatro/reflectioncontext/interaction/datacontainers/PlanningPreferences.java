package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningAlternative;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningAvoidRoadsOfPreviousLegs;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningConsiderTraffic;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningCustomNetwork;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningInDriveAlternatives;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningIqRoutes;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningPreference;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningThrillingHillinessPreference;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningThrillingRoadClassPreference;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

import java.util.Arrays;

/**
 * Class that contains a set of route planning preferences.
 */
public class PlanningPreferences {
    private RoutePlanningPreference mPlanningPreference;
    private RoutePlanningIqRoutes mPlanningIqRoutes;
    private RoutePlanningAlternative mPlanningAlternative;
    private Long mPlanningRouteHandle;
    private Integer mPlanningAvoidRouteOffset;
    private Integer mPlanningAvoidRouteLength;
    private RoutePlanningAvoidTypes mPlanningAvoidTypes;
    private Integer mPlanningDepartureTime;
    private Integer mPlanningDepartureDate;
    private RoutePlanningConsiderTraffic mPlanningConsiderTraffic;
    private Integer mPlanningLengthPenalty;
    private RoutePlanningForbidTypes mPlanningForbidTypes;
    private iRouteCommonTypes.TiRouteWGS84CoordinatePair[] mPlanningAttractingPolyline;
    private long[] mTrafficEventIdsToAvoid;
    private Integer mPlanningTrackId;
    private RoutePlanningCustomNetwork mPlanningCustomNetwork;
    private RoutePlanningInDriveAlternatives mPlanningInDriveAlternatives;
    private RoutePlanningThrillingRoadClassPreference mPlanningThrillingRoadClassPreference;
    private RoutePlanningAvoidRoadsOfPreviousLegs mPlanningAvoidRoadsOfPreviousLegs;
    private RoutePlanningThrillingHillinessPreference mPlanningThrillingHillinessPreference;
    private Long mPlanningVehicleProfileHandle;

    /**
     * Default constructor.
     */
    public PlanningPreferences() {
        // Enum-like settings start at their default implementation. Numeric, handle and array
        // settings start as null, meaning not set. No setter accepts null, so the constructor is
        // the only source of a null value.
        mPlanningPreference = RoutePlanningPreference.getDefaultImpl();
        mPlanningIqRoutes = RoutePlanningIqRoutes.getDefaultImpl();
        mPlanningAlternative = RoutePlanningAlternative.getDefaultImpl();
        // A null handle means no route handle has been given.
        mPlanningRouteHandle = null;
        mPlanningAvoidRouteOffset = null;
        mPlanningAvoidRouteLength = null;
        mPlanningAvoidTypes = RoutePlanningAvoidTypes.getDefaultImpl();
        mPlanningDepartureTime = null;
        mPlanningDepartureDate = null;
        mPlanningConsiderTraffic = RoutePlanningConsiderTraffic.getDefaultImpl();
        mPlanningLengthPenalty = null;
        mPlanningForbidTypes = RoutePlanningForbidTypes.getDefaultImpl();
        // The polyline and the traffic event ids stay null until their setters are called. Code
        // reading them through the getters must handle null.
        mPlanningAttractingPolyline = null;
        mTrafficEventIdsToAvoid = null;
        mPlanningTrackId = null;
        mPlanningCustomNetwork = RoutePlanningCustomNetwork.getDefaultImpl();
        mPlanningInDriveAlternatives = RoutePlanningInDriveAlternatives.getDefaultImpl();
        mPlanningThrillingRoadClassPreference = RoutePlanningThrillingRoadClassPreference.getDefaultImpl();
        mPlanningAvoidRoadsOfPreviousLegs = RoutePlanningAvoidRoadsOfPreviousLegs.getDefaultImpl();
        mPlanningThrillingHillinessPreference = RoutePlanningThrillingHillinessPreference.getDefaultImpl();
        mPlanningVehicleProfileHandle = null;
    }

    @Override
    public boolean equals(Object obj) {
        // Identical references are equal without comparing each field.
        if (this == obj) {
            return true;
        }
        // The check uses instanceof, not getClass, so an instance of a subclass can compare equal
        // to a PlanningPreferences with the same field values.
        if (!(obj instanceof PlanningPreferences)) {
            return false;
        }
        final PlanningPreferences other = (PlanningPreferences) obj;

        // Every one of the 21 fields takes part in equality. A field added to the class must also
        // be added here, to hashCode and to toString. Otherwise equal objects could hash
        // differently, or differing objects could compare equal.
        return EqualsUtils.isEqual(this.mPlanningAlternative, other.mPlanningAlternative)
                && EqualsUtils.isEqual(this.mPlanningAvoidRoadsOfPreviousLegs, other.mPlanningAvoidRoadsOfPreviousLegs)
                && EqualsUtils.isEqual(this.mPlanningAvoidRouteLength, other.mPlanningAvoidRouteLength)
                && EqualsUtils.isEqual(this.mPlanningAvoidRouteOffset, other.mPlanningAvoidRouteOffset)
                && EqualsUtils.isEqual(this.mPlanningAvoidTypes, other.mPlanningAvoidTypes)
                && EqualsUtils.isEqual(this.mPlanningConsiderTraffic, other.mPlanningConsiderTraffic)
                && EqualsUtils.isEqual(this.mPlanningCustomNetwork, other.mPlanningCustomNetwork)
                && EqualsUtils.isEqual(this.mPlanningDepartureDate, other.mPlanningDepartureDate)
                && EqualsUtils.isEqual(this.mPlanningDepartureTime, other.mPlanningDepartureTime)
                && EqualsUtils.isEqual(this.mPlanningForbidTypes, other.mPlanningForbidTypes)
                && EqualsUtils.isEqual(this.mPlanningInDriveAlternatives, other.mPlanningInDriveAlternatives)
                && EqualsUtils.isEqual(this.mPlanningIqRoutes, other.mPlanningIqRoutes)
                && EqualsUtils.isEqual(this.mPlanningLengthPenalty, other.mPlanningLengthPenalty)
                && EqualsUtils.isEqual(this.mPlanningPreference, other.mPlanningPreference)
                && EqualsUtils.isEqual(this.mPlanningRouteHandle, other.mPlanningRouteHandle)
                && EqualsUtils.isEqual(this.mPlanningThrillingHillinessPreference, other.mPlanningThrillingHillinessPreference)
                && EqualsUtils.isEqual(this.mPlanningThrillingRoadClassPreference, other.mPlanningThrillingRoadClassPreference)
                && EqualsUtils.isEqual(this.mPlanningTrackId, other.mPlanningTrackId)
                && EqualsUtils.isEqual(this.mPlanningVehicleProfileHandle, other.mPlanningVehicleProfileHandle)
                && EqualsUtils.isEqual(this.mTrafficEventIdsToAvoid, other.mTrafficEventIdsToAvoid)
                && EqualsUtils.isEqual(this.mPlanningAttractingPolyline, other.mPlanningAttractingPolyline);
    }

    /**
     * Returns the route planning alternative.
     *
     * @return The route planning alternative.
     */
    public RoutePlanningAlternative getPlanningAlternative() {
        return mPlanningAlternative;
    }

    /**
     * Returns the attracting route.
     *
     * @return The attracting route.
     */
    public iRouteCommonTypes.TiRouteWGS84CoordinatePair[] getPlanningAttractingPolyline() {
        // Returns null when no attracting polyline has been set.
        return mPlanningAttractingPolyline;
    }

    /**
     * Returns whether roads of previous legs should be avoided for this leg.
     *
     * @return The avoid roads of previous route leg preference.
     */
    public RoutePlanningAvoidRoadsOfPreviousLegs getPlanningAvoidRoadsOfPreviousLegs() {
        return mPlanningAvoidRoadsOfPreviousLegs;
    }

    /**
     * Returns the length of the section to avoid.
     *
     * @return The length of the section to avoid.
     */
    public Integer getPlanningAvoidRouteLength() {
        // Returns null until setPlanningAvoidRouteLength has been called.
        return mPlanningAvoidRouteLength;
    }

    /**
     * Returns the offset of the section to avoid.
     *
     * @return The offset of the section to avoid.
     */
    public Integer getPlanningAvoidRouteOffset() {
        // Returns null until setPlanningAvoidRouteOffset has been called.
        return mPlanningAvoidRouteOffset;
    }

    /**
     * Returns the type of avoidances for the route planning.
     *
     * @return The avoid types.
     */
    public RoutePlanningAvoidTypes getPlanningAvoidTypes() {
        return mPlanningAvoidTypes;
    }

    /**
     * Returns whether traffic should be taken into account during route planning.
     *
     * @return Whether traffic should be taken into account during route planning.
     */
    public RoutePlanningConsiderTraffic getPlanningConsiderTraffic() {
        return mPlanningConsiderTraffic;
    }

    /**
     * Returns the customized network for the route planning.
     *
     * @return The customized network descriptor.
     */
    public RoutePlanningCustomNetwork getPlanningCustomNetwork() {
        return mPlanningCustomNetwork;
    }

    /**
     * Returns the departure date.
     *
     * @return The departure date.
     */
    public Integer getPlanningDepartureDate() {
        // Returns null until setPlanningDepartureDate has been called.
        return mPlanningDepartureDate;
    }

    /**
     * Returns the departure time.
     *
     * @return The departure time.
     */
    public Integer getPlanningDepartureTime() {
        // Returns null until setPlanningDepartureTime has been called.
        return mPlanningDepartureTime;
    }

    /**
     * Returns the type of forbids for the route planning.
     *
     * @return The forbid types.
     */
    public RoutePlanningForbidTypes getPlanningForbidTypes() {
        return mPlanningForbidTypes;
    }

    /**
     * Returns the in-drive alternatives setting.
     *
     * @return The in-drive alternatives setting.
     */
    public RoutePlanningInDriveAlternatives getPlanningInDriveAlternatives() {
        return mPlanningInDriveAlternatives;
    }

    /**
     * Returns the planning IQ routes settings.
     *
     * @return The planning IQ routes settings.
     */
    public RoutePlanningIqRoutes getPlanningIqRoutes() {
        return mPlanningIqRoutes;
    }

    /**
     * Returns the length penalty for route planning.
     *
     * @return The length penalty.
     */
    public Integer getPlanningLengthPenalty() {
        // Returns null until setPlanningLengthPenalty has been called.
        return mPlanningLengthPenalty;
    }

    /**
     * Returns the planning preference.
     *
     * @return The planning preference.
     */
    public RoutePlanningPreference getPlanningPreference() {
        return mPlanningPreference;
    }

    /**
     * Returns the route handle.
     *
     * @return The route handle.
     */
    public Long getPlanningRouteHandle() {
        // Returns null until setPlanningRouteHandle has been called.
        return mPlanningRouteHandle;
    }

    /**
     * Returns the thrilling hilliness preference.
     *
     * @return The thrilling hilliness preference.
     */
    public RoutePlanningThrillingHillinessPreference getPlanningThrillingHillinessPreference() {
        return mPlanningThrillingHillinessPreference;
    }

    /**
     * Returns the thrilling road class preference.
     *
     * @return The thrilling road class preference.
     */
    public RoutePlanningThrillingRoadClassPreference getPlanningThrillingRoadClassPreference() {
        return mPlanningThrillingRoadClassPreference;
    }

    /**
     * Returns the planned track to route along.
     *
     * @return The planned track to route along.
     */
    public Integer getPlanningTrackId() {
        // Returns null until setPlanningTrackId has been called.
        return mPlanningTrackId;
    }

    /**
     * Returns the vehicle profile for planning.
     *
     * @return The vehicle profile for planning.
     */
    public Long getPlanningVehicleProfileHandle() {
        // Returns null until setPlanningVehicleProfileHandle has been called.
        return mPlanningVehicleProfileHandle;
    }

    /**
     * Returns the ids of the traffic events to avoid.
     *
     * @return The ids of the traffic events to avoid.
     */
    public long[] getTrafficEventIdsToAvoid() {
        // Returns null when no traffic event ids have been set.
        return mTrafficEventIdsToAvoid;
    }

    @Override
    public int hashCode() {
        // Each field folds into the running result as result = 31 * result + fieldHash, so field
        // order matters. For example, with only two fields and hashes 5 and 7, the result is (31 *
        // 1 + 5) * 31 + 7 = 1123. Overflow wraps silently, as int arithmetic does in Java.
        final int prime = 31;
        int result = 1;
        // A null field contributes 0, matching equals, which treats two nulls as equal.
        result = prime * result + ((mPlanningAlternative == null) ? 0 : mPlanningAlternative.hashCode());
        // Arrays.hashCode hashes the array contents and gives 0 for null. Hashing by contents
        // rather than by reference keeps two instances with equal polylines in the same bucket.
        result = prime * result + Arrays.hashCode(mPlanningAttractingPolyline);
        result = prime * result + ((mPlanningAvoidRoadsOfPreviousLegs == null) ? 0 : mPlanningAvoidRoadsOfPreviousLegs.hashCode());
        result = prime * result + ((mPlanningAvoidRouteLength == null) ? 0 : mPlanningAvoidRouteLength.hashCode());
        result = prime * result + ((mPlanningAvoidRouteOffset == null) ? 0 : mPlanningAvoidRouteOffset.hashCode());
        result = prime * result + ((mPlanningAvoidTypes == null) ? 0 : mPlanningAvoidTypes.hashCode());
        result = prime * result + ((mPlanningConsiderTraffic == null) ? 0 : mPlanningConsiderTraffic.hashCode());
        result = prime * result + ((mPlanningCustomNetwork == null) ? 0 : mPlanningCustomNetwork.hashCode());
        result = prime * result + ((mPlanningDepartureDate == null) ? 0 : mPlanningDepartureDate.hashCode());
        result = prime * result + ((mPlanningDepartureTime == null) ? 0 : mPlanningDepartureTime.hashCode());
        result = prime * result + ((mPlanningForbidTypes == null) ? 0 : mPlanningForbidTypes.hashCode());
        result = prime * result + ((mPlanningInDriveAlternatives == null) ? 0 : mPlanningInDriveAlternatives.hashCode());
        result = prime * result + ((mPlanningIqRoutes == null) ? 0 : mPlanningIqRoutes.hashCode());
        result = prime * result + ((mPlanningLengthPenalty == null) ? 0 : mPlanningLengthPenalty.hashCode());
        result = prime * result + ((mPlanningPreference == null) ? 0 : mPlanningPreference.hashCode());
        result = prime * result + ((mPlanningRouteHandle == null) ? 0 : mPlanningRouteHandle.hashCode());
        result = prime * result + ((mPlanningThrillingHillinessPreference == null) ? 0 : mPlanningThrillingHillinessPreference.hashCode());
        result = prime * result + ((mPlanningThrillingRoadClassPreference == null) ? 0 : mPlanningThrillingRoadClassPreference.hashCode());
        result = prime * result + ((mPlanningTrackId == null) ? 0 : mPlanningTrackId.hashCode());
        result = prime * result + ((mPlanningVehicleProfileHandle == null) ? 0 : mPlanningVehicleProfileHandle.hashCode());
        // The ids are hashed by content, like the polyline, so copies holding the same ids get the
        // same hash code.
        result = prime * result + Arrays.hashCode(mTrafficEventIdsToAvoid);
        return result;
    }

    /**
     * Sets the route planning alternative.
     *
     * @param planningAlternative The route planning alternative.
     */
    public void setPlanningAlternative(RoutePlanningAlternative planningAlternative) {
        // Every setter rejects null with IllegalArgumentException, and the stored value is left
        // unchanged when that happens.
        if (planningAlternative == null) {
            throw new IllegalArgumentException("planningAlternative cannot be null");

        }
        mPlanningAlternative = planningAlternative;
    }

    /**
     * Sets the attracting route.
     *
     * @param planningAttractingPolyline The attracting route.
     */
    public void setPlanningAttractingPolyline(iRouteCommonTypes.TiRouteWGS84CoordinatePair[] planningAttractingPolyline) {
        // A null polyline is rejected, so once a polyline is set this field can never go back to
        // null.
        if (planningAttractingPolyline == null) {
            throw new IllegalArgumentException("planningAttractingPolyline cannot be null");

        }
        // The polyline is copied into a new array so later changes to the caller's array do not
        // alter this object. The copy is shallow: the coordinate pair objects are shared with the
        // caller. An empty array is stored as an empty array, not as null.
        mPlanningAttractingPolyline = new iRouteCommonTypes.TiRouteWGS84CoordinatePair[planningAttractingPolyline.length];
        System.arraycopy(planningAttractingPolyline, 0, mPlanningAttractingPolyline, 0, planningAttractingPolyline.length);
    }

    /**
     * Sets whether roads of previous legs should be avoided for this leg.
     *
     * @param planningAvoidRoadsOfPreviousLegs The avoid roads of previous route leg preference.
     */
    public void setPlanningAvoidRoadsOfPreviousLegs(RoutePlanningAvoidRoadsOfPreviousLegs planningAvoidRoadsOfPreviousLegs) {
        if (planningAvoidRoadsOfPreviousLegs == null) {
            throw new IllegalArgumentException("planningAvoidRoadsOfPreviousLegs cannot be null");

        }
        mPlanningAvoidRoadsOfPreviousLegs = planningAvoidRoadsOfPreviousLegs;
    }

    /**
     * Sets the length of the section to avoid.
     *
     * @param planningAvoidRouteLength The length of the section to avoid.
     */
    public void setPlanningAvoidRouteLength(Integer planningAvoidRouteLength) {
        // Only null is rejected; zero and negative lengths are stored as given.
        if (planningAvoidRouteLength == null) {
            throw new IllegalArgumentException("planningAvoidRouteLength cannot be null");

        }
        mPlanningAvoidRouteLength = planningAvoidRouteLength;
    }

    /**
     * Sets the offset of the section to avoid.
     *
     * @param planningAvoidRouteOffset The offset of the section to avoid.
     */
    public void setPlanningAvoidRouteOffset(Integer planningAvoidRouteOffset) {
        // Only null is rejected; any integer offset, including a negative one, is stored as given.
        if (planningAvoidRouteOffset == null) {
            throw new IllegalArgumentException("planningAvoidRouteOffset cannot be null");

        }
        mPlanningAvoidRouteOffset = planningAvoidRouteOffset;
    }

    /**
     * Sets the type of avoidances for the route planning.
     *
     * @param planningAvoidTypes The avoid types.
     */
    public void setPlanningAvoidTypes(RoutePlanningAvoidTypes planningAvoidTypes) {
        if (planningAvoidTypes == null) {
            throw new IllegalArgumentException("planningAvoidTypes cannot be null");

        }
        mPlanningAvoidTypes = planningAvoidTypes;
    }

    /**
     * Sets whether traffic should be taken into account during route planning.
     *
     * @param planningConsiderTraffic Whether traffic should be taken into account during route planning.
     */
    public void setPlanningConsiderTraffic(RoutePlanningConsiderTraffic planningConsiderTraffic) {
        if (planningConsiderTraffic == null) {
            throw new IllegalArgumentException("planningConsiderTraffic cannot be null");

        }
        mPlanningConsiderTraffic = planningConsiderTraffic;
    }

    /**
     * Sets the customized network for the route planning.
     *
     * @param planningCustomNetwork The customized network descriptor.
     */
    public void setPlanningCustomNetwork(RoutePlanningCustomNetwork planningCustomNetwork) {
        if (planningCustomNetwork == null) {
            throw new IllegalArgumentException("planningCustomNetwork cannot be null");

        }
        mPlanningCustomNetwork = planningCustomNetwork;
    }

    /**
     * Sets the departure date.
     *
     * @param planningDepartureDate The departure date.
     */
    public void setPlanningDepartureDate(Integer planningDepartureDate) {
        // The date is stored as a plain integer with no range check.
        if (planningDepartureDate == null) {
            throw new IllegalArgumentException("planningDepartureDate cannot be null");

        }
        mPlanningDepartureDate = planningDepartureDate;
    }

    /**
     * Sets the departure time.
     *
     * @param planningDepartureTime The departure time.
     */
    public void setPlanningDepartureTime(Integer planningDepartureTime) {
        // The time is stored as a plain integer with no range check.
        if (planningDepartureTime == null) {
            throw new IllegalArgumentException("planningDepartureTime cannot be null");

        }
        mPlanningDepartureTime = planningDepartureTime;
    }

    /**
     * Sets the type of forbids for the route planning.
     *
     * @param planningForbidTypes The forbid types.
     */
    public void setPlanningForbidTypes(RoutePlanningForbidTypes planningForbidTypes) {
        if (planningForbidTypes == null) {
            throw new IllegalArgumentException("planningForbidTypes cannot be null");

        }
        mPlanningForbidTypes = planningForbidTypes;
    }

    /**
     * Sets the in-drive alternatives setting.
     *
     * @param planningInDriveAlternatives The in-drive alternatives setting.
     */
    public void setPlanningInDriveAlternatives(RoutePlanningInDriveAlternatives planningInDriveAlternatives) {
        if (planningInDriveAlternatives == null) {
            throw new IllegalArgumentException("planningInDriveAlternatives cannot be null");

        }
        mPlanningInDriveAlternatives = planningInDriveAlternatives;
    }

    /**
     * Sets the planning IQ routes settings.
     *
     * @param planningIqRoutes The planning IQ routes settings.
     */
    public void setPlanningIqRoutes(RoutePlanningIqRoutes planningIqRoutes) {
        if (planningIqRoutes == null) {
            throw new IllegalArgumentException("planningIqRoutes cannot be null");

        }
        mPlanningIqRoutes = planningIqRoutes;
    }

    /**
     * Sets the length penalty for route planning.
     *
     * @param planningLengthPenalty The length penalty.
     */
    public void setPlanningLengthPenalty(Integer planningLengthPenalty) {
        // Only null is rejected; the penalty value itself is not range checked.
        if (planningLengthPenalty == null) {
            throw new IllegalArgumentException("planningLengthPenalty cannot be null");

        }
        mPlanningLengthPenalty = planningLengthPenalty;
    }

    /**
     * Sets the planning preference.
     *
     * @param planningPreference The planning preference.
     */
    public void setPlanningPreference(RoutePlanningPreference planningPreference) {
        if (planningPreference == null) {
            throw new IllegalArgumentException("planningPreference cannot be null");

        }
        mPlanningPreference = planningPreference;
    }

    /**
     * Sets the route handle.
     *
     * @param planningRouteHandle The route handle.
     */
    public void setPlanningRouteHandle(Long planningRouteHandle) {
        // Only null is rejected; any long value is accepted as a handle.
        if (planningRouteHandle == null) {
            throw new IllegalArgumentException("planningRouteHandle cannot be null");

        }
        mPlanningRouteHandle = planningRouteHandle;
    }

    /**
     * Sets the thrilling hilliness preference.
     *
     * @param planningThrillingHillinessPreference The thrilling hilliness preference.
     */
    public void setPlanningThrillingHillinessPreference(RoutePlanningThrillingHillinessPreference planningThrillingHillinessPreference) {
        if (planningThrillingHillinessPreference == null) {
            throw new IllegalArgumentException("planningThrillingHillinessPreference cannot be null");

        }
        mPlanningThrillingHillinessPreference = planningThrillingHillinessPreference;
    }

    /**
     * Sets the thrilling road class preference.
     *
     * @param planningThrillingRoadClassPreference The thrilling road class preference.
     */
    public void setPlanningThrillingRoadClassPreference(RoutePlanningThrillingRoadClassPreference planningThrillingRoadClassPreference) {
        if (planningThrillingRoadClassPreference == null) {
            throw new IllegalArgumentException("planningThrillingRoadClassPreference cannot be null");

        }
        mPlanningThrillingRoadClassPreference = planningThrillingRoadClassPreference;
    }

    /**
     * Sets the planned track to route along.
     *
     * @param planningTrackId The planned track to route along.
     */
    public void setPlanningTrackId(Integer planningTrackId) {
        if (planningTrackId == null) {
            throw new IllegalArgumentException("planningTrackId cannot be null");

        }
        mPlanningTrackId = planningTrackId;
    }

    /**
     * Sets the vehicle profile for planning.
     *
     * @param planningVehicleProfileHandle The vehicle profile for planning.
     */
    public void setPlanningVehicleProfileHandle(Long planningVehicleProfileHandle) {
        // Only null is rejected; any long value is accepted as a handle.
        if (planningVehicleProfileHandle == null) {
            throw new IllegalArgumentException("planningVehicleProfileHandle cannot be null");

        }
        mPlanningVehicleProfileHandle = planningVehicleProfileHandle;
    }

    /**
     * Sets the ids of the traffic events to avoid.
     *
     * @param trafficEventIdsToAvoid The ids of the traffic events to avoid.
     */
    public void setTrafficEventIdsToAvoid(long[] trafficEventIdsToAvoid) {
        // A null array is rejected, so once ids are set this field can never return to the null
        // "not set" state.
        if (trafficEventIdsToAvoid == null) {
            throw new IllegalArgumentException("trafficEventIdsToAvoid cannot be null");

        }
        // The ids are copied into a new array so later changes to the caller's array do not alter
        // these preferences. An empty array stays empty, which is distinct from the null "not set"
        // state.
        mTrafficEventIdsToAvoid = new long[trafficEventIdsToAvoid.length];
        System.arraycopy(trafficEventIdsToAvoid, 0, mTrafficEventIdsToAvoid, 0, trafficEventIdsToAvoid.length);
    }

    @Override
    public String toString() {
        // Arrays.toString prints the array elements rather than the array reference, and prints
        // "null" for an unset array. The other fields rely on their own toString.
        return "PlanningPreferences [mPlanningPreference=" + mPlanningPreference + ", mPlanningIqRoutes=" + mPlanningIqRoutes
                + ", mPlanningAlternative=" + mPlanningAlternative + ", mPlanningRouteHandle=" + mPlanningRouteHandle
                + ", mPlanningAvoidRouteOffset=" + mPlanningAvoidRouteOffset + ", mPlanningAvoidRouteLength=" + mPlanningAvoidRouteLength
                + ", mPlanningAvoidTypes=" + mPlanningAvoidTypes + ", mPlanningDepartureTime=" + mPlanningDepartureTime
                + ", mPlanningDepartureDate=" + mPlanningDepartureDate + ", mPlanningConsiderTraffic=" + mPlanningConsiderTraffic
                + ", mPlanningLengthPenalty=" + mPlanningLengthPenalty + ", mPlanningForbidTypes=" + mPlanningForbidTypes
                + ", mPlanningAttractingPolyline=" + Arrays.toString(mPlanningAttractingPolyline) + ", mPlanningTrackId="
                + mPlanningTrackId + ", mPlanningCustomNetwork=" + mPlanningCustomNetwork + ", mPlanningInDriveAlternatives="
                + mPlanningInDriveAlternatives + ", mPlanningThrillingRoadClassPreference=" + mPlanningThrillingRoadClassPreference
                + ", mPlanningAvoidRoadsOfPreviousLegs=" + mPlanningAvoidRoadsOfPreviousLegs + ", mPlanningThrillingHillinessPreference="
                + mPlanningThrillingHillinessPreference + ", mPlanningVehicleProfileHandle=" + mPlanningVehicleProfileHandle
                + ", mTrafficEventIdsToAvoid=" + Arrays.toString(mTrafficEventIdsToAvoid) + "]";
    }
}
