/*
 * Models a vehicle's attributes as optional values: one vehicle type, sets of engine, fuel and
 * load types, six nullable Long measurements and a commercial flag. Each nested enum pairs its
 * constants with a string form that toString returns and that enumFromStrValue maps back through
 * the shared stringToEnum search. Profiles are made through the nested VehicleProfileBuilder,
 * whose build passes its fields to the package-private constructor, which copies the three sets.
 * applyUpdateChanges combines two profiles by seeding a builder from the first, overlaying the
 * second's set values, and building a new profile.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

import java.util.HashSet;
import java.util.Set;

public class VehicleProfile {
    /**
     * Fuel kinds; each constant's string is its name without the leading E, and that string, not
     * name(), is what toString returns and enumFromStrValue accepts.
     */
    public enum FuelType {
        EUnleadedPetrolUS87("UnleadedPetrolUS87"),
        EUnleadedPetrol95("UnleadedPetrol95"),
        EMidgradeUnleadedPetrolUS89("MidgradeUnleadedPetrolUS89"),
        EMidgradeUnleadedPetrol98("MidgradeUnleadedPetrol98"),
        EHighgradeUnleadedPetrolUS89("HighgradeUnleadedPetrolUS89"),
        EHighgradeUnleadedPetrol98("HighgradeUnleadedPetrol98"),
        ELeadedPetrolUS87("LeadedPetrolUS87"),
        ELeadedPetrol95("LeadedPetrol95"),
        ELeadedPetrolUS89("LeadedPetrolUS89"),
        ELeadedPetrol98("LeadedPetrol98"),
        EPetrolWithLead("PetrolWithLead"),
        EBioPetrol("BioPetrol"),
        EDiesel("Diesel"),
        EBioDiesel("BioDiesel"),
        ELiquifiedPetroleumGas("LiquifiedPetroleumGas"),
        ECompressedNaturalGas("CompressedNaturalGas"),
        EEthanol("Ethanol"),
        EHydrogen("Hydrogen");

        /**
         * Matching is exact and case-sensitive against toString, so "Diesel" yields EDiesel while
         * "diesel" or an unknown string yields null; a null argument throws NullPointerException
         * inside stringToEnum, because equals is called on it.
         */
        public static FuelType enumFromStrValue(String strValue) {
            return stringToEnum(strValue, FuelType.values());
        }

        private final String mStrValue;

        FuelType(String strValue) {
            mStrValue = strValue;
        }

        @Override
        public String toString() {
            return mStrValue;
        }
    }

    /**
     * Load categories, following the same string-value pattern as FuelType, so
     * LoadType.enumFromStrValue("LoadUSHazmatClass3") returns ELoadUSHazmatClass3.
     */
    public enum LoadType {
        ELoadUSHazmatClass1("LoadUSHazmatClass1"),
        ELoadUSHazmatClass2("LoadUSHazmatClass2"),
        ELoadUSHazmatClass3("LoadUSHazmatClass3"),
        ELoadUSHazmatClass4("LoadUSHazmatClass4"),
        ELoadUSHazmatClass5("LoadUSHazmatClass5"),
        ELoadUSHazmatClass6("LoadUSHazmatClass6"),
        ELoadUSHazmatClass7("LoadUSHazmatClass7"),
        ELoadUSHazmatClass8("LoadUSHazmatClass8"),
        ELoadUSHazmatClass9("LoadUSHazmatClass9"),
        ELoadOtherGeneralHazmat("LoadOtherGeneralHazmat"),
        ELoadOtherExplosive("LoadOtherExplosive"),
        ELoadOtherHarmWater("LoadOtherHarmWater");

        public static LoadType enumFromStrValue(String strValue) {
            return stringToEnum(strValue, LoadType.values());
        }

        private final String mStrValue;

        LoadType(String strValue) {
            mStrValue = strValue;
        }

        @Override
        public String toString() {
            return mStrValue;
        }
    }

    /**
     * Only two values; a profile stores a set of them, so one vehicle can list both.
     */
    public enum EngineType {
        ECombustion("Combustion"), EElectric("Electric");

        public static EngineType enumFromStrValue(String strValue) {
            return stringToEnum(strValue, EngineType.values());
        }

        private final String mStrValue;

        EngineType(String strValue) {
            mStrValue = strValue;
        }

        @Override
        public String toString() {
            return mStrValue;
        }
    }

    /**
     * Vehicle categories; unlike the three type sets, a profile holds at most one of these.
     */
    public enum VehicleType {
        ECar("Car"),
        ETruck("Truck"),
        EBus("Bus"),
        ETaxi("Taxi"),
        EVan("Van"),
        EBicycle("Bicycle"),
        EPedestrian("Pedestrian"),
        EMotorcycle("Motorcycle");

        public static VehicleType enumFromStrValue(String strValue) {
            return stringToEnum(strValue, VehicleType.values());
        }

        private final String mStrValue;

        VehicleType(String strValue) {
            mStrValue = strValue;
        }

        @Override
        public String toString() {
            return mStrValue;
        }
    }

    /**
     * One string per profile attribute, each equal to the matching getter name without "get", e.g.
     * "WeightInKilograms" for getWeightInKilograms; the commercial flag has no key here, so eleven
     * keys cover the twelve fields.
     */
    public enum VehicleProfileKey {
        EVehicleType("VehicleType"),
        EEngineType("EngineType"),
        ESpeedLimitInMetersPerHour("SpeedLimitInMetersPerHour"),
        EWeightInKilograms("WeightInKilograms"),
        EAxleWeightInKilograms("AxleWeightInKilograms"),
        ELengthInCentimeters("LengthInCentimeters"),
        EWidthInCentimeters("WidthInCentimeters"),
        EHeightInCentimeters("HeightInCentimeters"),
        ELoadType("LoadType"),
        ERemainingRangeInMeters("RemainingRangeInMeters"),
        EFuelType("FuelType");

        public static VehicleProfileKey enumFromStrValue(String strValue) {
            return stringToEnum(strValue, VehicleProfileKey.values());
        }

        private final String mStrValue;

        VehicleProfileKey(String strValue) {
            mStrValue = strValue;
        }

        @Override
        public String toString() {
            return mStrValue;
        }
    }

    /**
     * Linear scan shared by every enum's enumFromStrValue: it returns the first element whose
     * toString equals strValue, or null when none matches, including for an empty array. It
     * depends on each enum overriding toString with its string value; otherwise Enum.toString
     * would compare against name().
     */
    private static <T> T stringToEnum(String strValue, T[] enumValues) {
        for (final T enumValue : enumValues) {
            if (strValue.equals(enumValue.toString())) {
                return enumValue;
            }
        }
        return null;
    }

    /**
     * A null Long or vehicle type means the value was never set; the builder's copy and update
     * paths skip such values instead of copying them.
     */
    private final boolean mCommercial;
    private final HashSet<EngineType> mEngineTypes;
    private final HashSet<FuelType> mFuelTypes;
    private final Long mHeightInCentimeters;
    private final Long mLengthInCentimeters;
    private final HashSet<LoadType> mLoadTypes;
    private final Long mRemainingRangeInMeters;
    private final Long mSpeedLimitInMetersPerHour;
    private final VehicleType mVehicleType;
    private final Long mWeightInKilograms;
    private final Long mAxleWeightInKilograms;
    private final Long mWidthInCentimeters;

    /**
     * Package-private, so outside this package profiles come from VehicleProfileBuilder.build. A
     * non-null set argument is copied into a new HashSet, so later changes to the caller's set,
     * such as the builder adding more types, do not reach this profile.
     */
    VehicleProfile(VehicleType vehicleType,
                   Set<EngineType> engineTypes,
                   Long speedLimitInMetersPerHour,
                   Long weightInKilograms,
                   Long axleWeightInKilograms,
                   Long lengthInCentimeters,
                   Long widthInCentimeters,
                   Long heightInCentimeters,
                   Set<LoadType> loadTypes,
                   Long remainingRangeInMeters,
                   Set<FuelType> fuelTypes,
                   boolean commercial) {
        super();

        mVehicleType = vehicleType;
        // A missing set becomes an empty set rather than null, so getters, the builder's copy
        // constructor and updateBuilder can call isEmpty and addAll without null checks.
        mEngineTypes = engineTypes == null ? new HashSet<EngineType>() : new HashSet<>(engineTypes);
        mLoadTypes = loadTypes == null ? new HashSet<LoadType>() : new HashSet<>(loadTypes);
        mFuelTypes = fuelTypes == null ? new HashSet<FuelType>() : new HashSet<>(fuelTypes);

        // Unboxing and reboxing keeps null as null and otherwise stores a Long with the same
        // value.
        mSpeedLimitInMetersPerHour = speedLimitInMetersPerHour == null ? null : (speedLimitInMetersPerHour.longValue());

        mWeightInKilograms = weightInKilograms == null ? null : weightInKilograms.longValue();
        mAxleWeightInKilograms = axleWeightInKilograms == null ? null : axleWeightInKilograms.longValue();
        mLengthInCentimeters = lengthInCentimeters == null ? null : lengthInCentimeters.longValue();
        mWidthInCentimeters = widthInCentimeters == null ? null : widthInCentimeters.longValue();
        mHeightInCentimeters = heightInCentimeters == null ? null : heightInCentimeters.longValue();
        mRemainingRangeInMeters = remainingRangeInMeters == null ? null : remainingRangeInMeters.longValue();
        mCommercial = commercial;
    }

    /**
     * Compares all twelve fields through EqualsUtils.isEqual and returns false at the first
     * mismatch; a null obj returns false through the instanceof test.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VehicleProfile)) {
            return false;
        }
        VehicleProfile other = (VehicleProfile) obj;
        if (!EqualsUtils.isEqual(mAxleWeightInKilograms, other.mAxleWeightInKilograms)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mCommercial, other.mCommercial)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mEngineTypes, other.mEngineTypes)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mFuelTypes, other.mFuelTypes)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mHeightInCentimeters, other.mHeightInCentimeters)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mLengthInCentimeters, other.mLengthInCentimeters)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mLoadTypes, other.mLoadTypes)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mRemainingRangeInMeters, other.mRemainingRangeInMeters)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mSpeedLimitInMetersPerHour, other.mSpeedLimitInMetersPerHour)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mVehicleType, other.mVehicleType)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mWeightInKilograms, other.mWeightInKilograms)) {
            return false;
        }
        if (!EqualsUtils.isEqual(mWidthInCentimeters, other.mWidthInCentimeters)) {
            return false;
        }

        return true;
    }

    public Long getAxleWeightInKilograms() {
        return mAxleWeightInKilograms;
    }

    public boolean getCommercial() {
        return mCommercial;
    }

    /**
     * These getters return the profile's own set, not a copy; the builder's copy constructor and
     * updateBuilder only read from them.
     */
    public Set<EngineType> getEngineTypes() {
        return mEngineTypes;
    }

    public Set<FuelType> getFuelTypes() {
        return mFuelTypes;
    }

    public Long getHeightInCentimeters() {
        return mHeightInCentimeters;
    }

    public Long getLengthInCentimeters() {
        return mLengthInCentimeters;
    }

    public Set<LoadType> getLoadTypes() {
        return mLoadTypes;
    }

    public Long getRemainingRangeInMeters() {
        return mRemainingRangeInMeters;
    }

    public Long getSpeedLimitInMetersPerHour() {
        return mSpeedLimitInMetersPerHour;
    }

    public VehicleType getVehicleType() {
        return mVehicleType;
    }

    public Long getWeightInKilograms() {
        return mWeightInKilograms;
    }

    public Long getWidthInCentimeters() {
        return mWidthInCentimeters;
    }

    /**
     * Folds the same twelve fields that equals checks with the multiplier 31, a null field
     * contributing 0. For example, a null axle weight turns the start value 1 into 31, and
     * commercial true then gives 31*31+1231 = 2192.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result =
                prime * result +
                        (mAxleWeightInKilograms == null ? 0 : mAxleWeightInKilograms.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        result = prime * result + (mCommercial ? 1231 : 1237);
        result = prime * result + (mEngineTypes == null ? 0 : mEngineTypes.hashCode());
        result = prime * result + (mFuelTypes == null ? 0 : mFuelTypes.hashCode());
        result =
                prime * result +
                        (mHeightInCentimeters == null ? 0 : mHeightInCentimeters.hashCode());
        result =
                prime * result +
                        (mLengthInCentimeters == null ? 0 : mLengthInCentimeters.hashCode());
        result = prime * result + (mLoadTypes == null ? 0 : mLoadTypes.hashCode());
        result =
                prime * result +
                        (mRemainingRangeInMeters == null ? 0 : mRemainingRangeInMeters.hashCode());
        result =
                prime * result +
                        (mSpeedLimitInMetersPerHour == null ? 0 : mSpeedLimitInMetersPerHour.hashCode());
        result = prime * result + (mVehicleType == null ? 0 : mVehicleType.hashCode());
        result =
                prime * result +
                        (mWeightInKilograms == null ? 0 : mWeightInKilograms.hashCode());
        result =
                prime * result +
                        (mWidthInCentimeters == null ? 0 : mWidthInCentimeters.hashCode());
        return result;
    }

    /**
     * Lists every field; sets print in HashSet iteration order, which need not match the order the
     * types were added.
     */
    @Override
    public String toString() {
        return "VehicleProfile [mVehicleType=" +
                mVehicleType +
                ", mEngineTypes=" +
                mEngineTypes +
                ", mSpeedLimitInMetersPerHour=" +
                mSpeedLimitInMetersPerHour +
                ", mWeightInKilograms=" +
                mWeightInKilograms +
                ", mAxleWeightInKilograms=" +
                mAxleWeightInKilograms +
                ", mLengthInCentimeters=" +
                mLengthInCentimeters +
                ", mWidthInCentimeters=" +
                mWidthInCentimeters +
                ", mHeightInCentimeters=" +
                mHeightInCentimeters +
                ", mLoadTypes=" +
                mLoadTypes +
                ", mRemainingRangeInMeters=" +
                mRemainingRangeInMeters +
                ", mFuelTypes=" +
                mFuelTypes +
                ", mCommercial=" +
                mCommercial +
                "]";
    }


    /**
     * Mutable, chainable collector for profile fields. build can be called repeatedly and each
     * call yields an independent profile, since the constructor copies the sets. An unconfigured
     * builder, with null scalars, false commercial and empty sets, builds a profile with nothing
     * set.
     */
    public static class VehicleProfileBuilder {
        private Long mAxleWeightInKilograms;
        private boolean mCommercial;
        private HashSet<EngineType> mEngineTypes;
        private HashSet<FuelType> mFuelTypes;
        private Long mHeightInCentimeters;
        private Long mLengthInCentimeters;
        private HashSet<LoadType> mLoadTypes;
        private Long mRemainingRangeInMeters;
        private Long mSpeedLimitInMetersPerHour;
        private VehicleType mVehicleType;
        private Long mWeightInKilograms;
        private Long mWidthInCentimeters;

        /**
         * Creates the three empty sets that the add methods and updateBuilder write into without
         * null checks.
         */
        public VehicleProfileBuilder() {
            mEngineTypes = new HashSet<>();
            mLoadTypes = new HashSet<>();
            mFuelTypes = new HashSet<>();
        }

        /**
         * Seeds a builder with a profile's values. Null scalars and empty sets are skipped, which
         * leaves the defaults from this(), also null and empty, so the builder ends up holding the
         * same values as the profile. Sets pass through the set setters, which copy them, so the
         * builder never mutates the profile's sets.
         */
        public VehicleProfileBuilder(VehicleProfile vehicleProfile){
            // Must run first: it allocates the sets that the skipped branches leave in place and
            // that later addAll calls in updateBuilder depend on.
            this();
            VehicleType vehicleType = vehicleProfile.getVehicleType();
            if (vehicleType != null) {
                vehicleType(vehicleType);
            }
            Set<EngineType> engineTypes = vehicleProfile.getEngineTypes();
            if (!engineTypes.isEmpty()) {
                engineTypes(engineTypes);
            }
            Long speedLimit = vehicleProfile.getSpeedLimitInMetersPerHour();
            if (speedLimit != null) {
                speedLimitInMetersPerHour(speedLimit);
            }
            Long weight = vehicleProfile.getWeightInKilograms();
            if (weight != null) {
                weightInKilograms(weight);
            }
            Long axleWeight = vehicleProfile.getAxleWeightInKilograms();
            if (axleWeight != null) {
                axleWeightInKilograms(axleWeight);
            }
            Long length = vehicleProfile.getLengthInCentimeters();
            if (length != null) {
                lengthInCentimeters(length);
            }
            Long width = vehicleProfile.getWidthInCentimeters();
            if (width != null) {
                widthInCentimeters(width);
            }
            Long height = vehicleProfile.getHeightInCentimeters();
            if (height != null) {
                heightInCentimeters(height);
            }
            Set<LoadType> loadTypes = vehicleProfile.getLoadTypes();
            if (!loadTypes.isEmpty()) {
                loadTypes(loadTypes);
            }
            Long remainingRange = vehicleProfile.getRemainingRangeInMeters();
            if (remainingRange != null) {
                remainingRangeInMeters(remainingRange);
            }
            Set<FuelType> fuelTypes = vehicleProfile.getFuelTypes();
            if (!fuelTypes.isEmpty()) {
                fuelTypes(fuelTypes);
            }

            // Copied without a condition, since a primitive boolean has no unset state.
            mCommercial = vehicleProfile.getCommercial();
        }

        /**
         * Returns a new profile; neither argument's sets are changed, because the builder works on
         * copies. Example: origin {weight 3500, engines {Combustion}, commercial true} and update
         * {height 400, engines {Electric}, commercial false} give {weight 3500, height 400,
         * engines {Combustion, Electric}, commercial false}. Null or empty values in update never
         * clear origin's values, and a type already in origin's sets cannot be removed this way.
         */
        public static VehicleProfile applyUpdateChanges(VehicleProfile origin, VehicleProfile update)
        {
            VehicleProfileBuilder builder = new VehicleProfileBuilder(origin);
            // The return value is ignored because updateBuilder mutates and returns the same
            // builder.
            updateBuilder(builder, update);
            return builder.build();
        }

        // Non-null values overwrite the builder's values; type sets are merged into the existing ones.
        private static VehicleProfileBuilder updateBuilder(VehicleProfileBuilder builder, VehicleProfile vehicleProfile){
            VehicleType vehicleType = vehicleProfile.getVehicleType();
            if (vehicleType != null) {
                builder.mVehicleType = vehicleType;
            }
            Set<EngineType> engineTypes = vehicleProfile.getEngineTypes();
            // addAll merges, so the builder's set only grows; types already present are dropped by
            // HashSet.
            if (!engineTypes.isEmpty()) {
                builder.mEngineTypes.addAll(engineTypes);
            }
            Long speedLimit = vehicleProfile.getSpeedLimitInMetersPerHour();
            if (speedLimit != null) {
                builder.mSpeedLimitInMetersPerHour = speedLimit;
            }
            Long weight = vehicleProfile.getWeightInKilograms();
            if (weight != null) {
                builder.mWeightInKilograms = weight;
            }
            Long axleWeight = vehicleProfile.getAxleWeightInKilograms();
            if (axleWeight != null) {
                builder.mAxleWeightInKilograms = axleWeight;
            }
            Long length = vehicleProfile.getLengthInCentimeters();
            if (length != null) {
                builder.mLengthInCentimeters = length;
            }
            Long width = vehicleProfile.getWidthInCentimeters();
            if (width != null) {
                builder.mWidthInCentimeters = width;
            }
            Long height = vehicleProfile.getHeightInCentimeters();
            if (height != null) {
                builder.mHeightInCentimeters = height;
            }
            Set<LoadType> loadTypes = vehicleProfile.getLoadTypes();
            if (!loadTypes.isEmpty()) {
                builder.mLoadTypes.addAll(loadTypes);
            }
            Long remainingRange = vehicleProfile.getRemainingRangeInMeters();
            if (remainingRange != null) {
                builder.mRemainingRangeInMeters = remainingRange;
            }
            Set<FuelType> fuelTypes = vehicleProfile.getFuelTypes();
            if (!fuelTypes.isEmpty()) {
                builder.mFuelTypes.addAll(fuelTypes);
            }

            // Unlike the other fields, commercial is overwritten even when the update left it at
            // its default false, so the update's flag always decides the result.
            builder.commercial(vehicleProfile.getCommercial());

            // The same builder it was given, now mutated in place.
            return builder;
        }

        /**
         * Adds to the current set; repeated types are ignored. After engineTypes replaces the set,
         * later adds go into the new copy.
         */
        public VehicleProfileBuilder addEngineType(EngineType engineType) {
            mEngineTypes.add(engineType);
            return this;
        }

        public VehicleProfileBuilder addFuelType(FuelType fuelType) {
            mFuelTypes.add(fuelType);
            return this;
        }

        public VehicleProfileBuilder addLoadType(LoadType loadType) {
            mLoadTypes.add(loadType);
            return this;
        }

        /**
         * Scalar setters store the value as given, so passing null clears a value set earlier.
         */
        public VehicleProfileBuilder axleWeightInKilograms(Long axleWeightInKilograms) {
            mAxleWeightInKilograms = axleWeightInKilograms;
            return this;
        }

        /**
         * Passes the builder's live sets; the constructor copies them, so further add calls on
         * this builder leave the returned profile unchanged.
         */
        public VehicleProfile build() {
            return new VehicleProfile(
                    mVehicleType,
                    mEngineTypes,
                    mSpeedLimitInMetersPerHour,
                    mWeightInKilograms,
                    mAxleWeightInKilograms,
                    mLengthInCentimeters,
                    mWidthInCentimeters,
                    mHeightInCentimeters,
                    mLoadTypes,
                    mRemainingRangeInMeters,
                    mFuelTypes,
                    mCommercial);
        }

        /**
         * Overwrites the flag; updateBuilder calls this with the update's value in every case.
         */
        public VehicleProfileBuilder commercial(boolean commercial) {
            mCommercial = commercial;
            return this;
        }

        /**
         * Replaces rather than merges: null resets to an empty set and otherwise a copy is kept,
         * so the builder's set stays non-null and the caller's set is not shared. fuelTypes and
         * loadTypes work the same way.
         */
        public VehicleProfileBuilder engineTypes(Set<EngineType> engineTypes) {
            if (engineTypes == null) {
                mEngineTypes = new HashSet<>();
            } else {
                mEngineTypes = new HashSet<>(engineTypes);
            }
            return this;
        }

        /**
         * Same field-by-field comparison as VehicleProfile.equals; a builder is never equal to a
         * VehicleProfile, even with identical values, because each equals requires its own type.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof VehicleProfileBuilder)) {
                return false;
            }

            VehicleProfileBuilder other = (VehicleProfileBuilder) obj;
            if (!EqualsUtils.isEqual(mAxleWeightInKilograms, other.mAxleWeightInKilograms)) {
                return false;
            }
            if (!EqualsUtils.isEqual(mCommercial, other.mCommercial)) {
                return false;
            }
            if (!EqualsUtils.isEqual(mEngineTypes, other.mEngineTypes)) {
                return false;
            }
            if (!EqualsUtils.isEqual(mFuelTypes, other.mFuelTypes)) {
                return false;
            }
            if (!EqualsUtils.isEqual(mHeightInCentimeters, other.mHeightInCentimeters)) {
                return false;
            }
            if (!EqualsUtils.isEqual(mLengthInCentimeters, other.mLengthInCentimeters)) {
                return false;
            }
            if (!EqualsUtils.isEqual(mLoadTypes, other.mLoadTypes)) {
                return false;
            }
            if (!EqualsUtils.isEqual(mRemainingRangeInMeters, other.mRemainingRangeInMeters)) {
                return false;
            }
            if (!EqualsUtils.isEqual(mSpeedLimitInMetersPerHour,
                                     other.mSpeedLimitInMetersPerHour)) {
                return false;
            }
            if (!EqualsUtils.isEqual(mVehicleType, other.mVehicleType)) {
                return false;
            }
            if (!EqualsUtils.isEqual(mWeightInKilograms, other.mWeightInKilograms)) {
                return false;
            }
            if (!EqualsUtils.isEqual(mWidthInCentimeters, other.mWidthInCentimeters)) {
                return false;
            }

            return true;
        }

        public VehicleProfileBuilder fuelTypes(Set<FuelType> fuelTypes) {
            if (fuelTypes == null) {
                mFuelTypes = new HashSet<>();
            } else {
                mFuelTypes = new HashSet<>(fuelTypes);
            }
            return this;
        }

        /**
         * Same fold, constants and field order as VehicleProfile.hashCode, so a profile built from
         * this builder gets the same hash as the builder had when build was called.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result =
                    prime * result +
                            (mAxleWeightInKilograms == null ? 0 : mAxleWeightInKilograms.hashCode());
            result = prime * result + (mCommercial ? 1231 : 1237);
            result = prime * result + (mEngineTypes == null ? 0 : mEngineTypes.hashCode());
            result = prime * result + (mFuelTypes == null ? 0 : mFuelTypes.hashCode());
            result =
                    prime * result +
                            (mHeightInCentimeters == null ? 0 : mHeightInCentimeters.hashCode());
            result =
                    prime * result +
                            (mLengthInCentimeters == null ? 0 : mLengthInCentimeters.hashCode());
            result = prime * result + (mLoadTypes == null ? 0 : mLoadTypes.hashCode());
            result =
                    prime * result +
                            (mRemainingRangeInMeters == null ? 0 : mRemainingRangeInMeters.hashCode());
            result =
                    prime * result +
                            (mSpeedLimitInMetersPerHour == null ? 0 : mSpeedLimitInMetersPerHour.hashCode());
            result = prime * result + (mVehicleType == null ? 0 : mVehicleType.hashCode());
            result =
                    prime * result +
                            (mWeightInKilograms == null ? 0 : mWeightInKilograms.hashCode());
            result =
                    prime * result +
                            (mWidthInCentimeters == null ? 0 : mWidthInCentimeters.hashCode());
            return result;
        }

        public VehicleProfileBuilder heightInCentimeters(Long heightInCentimeters) {
            mHeightInCentimeters = heightInCentimeters;
            return this;
        }

        public VehicleProfileBuilder lengthInCentimeters(Long lengthInCentimeters) {
            mLengthInCentimeters = lengthInCentimeters;
            return this;
        }

        public VehicleProfileBuilder loadTypes(Set<LoadType> loadTypes) {
            if (loadTypes == null) {
                mLoadTypes = new HashSet<>();
            } else {
                mLoadTypes = new HashSet<>(loadTypes);
            }
            return this;
        }

        public VehicleProfileBuilder remainingRangeInMeters(Long remainingRangeInMeters) {
            mRemainingRangeInMeters = remainingRangeInMeters;
            return this;
        }

        public VehicleProfileBuilder speedLimitInMetersPerHour(Long speedLimitInMetersPerHour) {
            mSpeedLimitInMetersPerHour = speedLimitInMetersPerHour;
            return this;
        }

        /**
         * Same field listing as VehicleProfile.toString, but without the class-name prefix and
         * brackets.
         */
        @Override
        public String toString() {
            return "mVehicleType=" +
                    mVehicleType +
                    ", mEngineTypes=" +
                    mEngineTypes +
                    ", mSpeedLimitInMetersPerHour=" +
                    mSpeedLimitInMetersPerHour +
                    ", mWeightInKilograms=" +
                    mWeightInKilograms +
                    ", mAxleWeightInKilograms=" +
                    mAxleWeightInKilograms +
                    ", mLengthInCentimeters=" +
                    mLengthInCentimeters +
                    ", mWidthInCentimeters=" +
                    mWidthInCentimeters +
                    ", mHeightInCentimeters=" +
                    mHeightInCentimeters +
                    ", mLoadTypes=" +
                    mLoadTypes +
                    ", mRemainingRangeInMeters=" +
                    mRemainingRangeInMeters +
                    ", mFuelTypes=" +
                    mFuelTypes +
                    ", mCommercial=" +
                    mCommercial;
        }

        /**
         * A null argument clears a previously set vehicle type, which the built profile then
         * reports as null.
         */
        public VehicleProfileBuilder vehicleType(VehicleType vehicleType) {
            mVehicleType = vehicleType;
            return this;
        }

        public VehicleProfileBuilder weightInKilograms(Long weightInKilograms) {
            mWeightInKilograms = weightInKilograms;
            return this;
        }

        public VehicleProfileBuilder widthInCentimeters(Long widthInCentimeters) {
            mWidthInCentimeters = widthInCentimeters;
            return this;
        }

    }
}
