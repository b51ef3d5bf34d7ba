/*
 * Translates between the VehicleProfile data container and arrays of string-keyed attribute pairs.
 * convertFromKeyValuePair walks the incoming pairs, maps each key string to a VehicleProfileKey,
 * checks the value's type tag and feeds a builder. It gives up with null on the first unrecognised
 * key or mismatched tag. convertToKeyValuePairs goes the other way, calling one of three generic
 * helpers per field; each helper appends to a shared list and skips absent values, so unset fields
 * produce no pair. The class has no fields and every method is static.
 */
package com.obsatro.reflectioncontext.interaction.interfacehelpers;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile.TiVehicleProfileAttributeValue;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile.TiVehicleProfileKeyValuePair;
import com.obsatro.reflectioncontext.interaction.datacontainers.VehicleProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VehicleProfileConverter {

    // Attribute value types: 1 = string, 3 = unsigned 32-bit integer
    public static VehicleProfile convertFromKeyValuePair(final TiVehicleProfileKeyValuePair[] keyValuePairs)
            throws ReflectionBadParameterException {
        // One builder collects every pair's value and is built only after the whole array has
        // passed its checks, so a rejected input never yields a partial profile.
        final VehicleProfile.VehicleProfileBuilder builder = new VehicleProfile.VehicleProfileBuilder();

        // A null array throws NullPointerException here; an empty array skips the loop and returns
        // a profile built with nothing set.
        for (final TiVehicleProfileKeyValuePair keyValuePair : keyValuePairs) {
            final VehicleProfile.VehicleProfileKey key = VehicleProfile.VehicleProfileKey.enumFromStrValue(keyValuePair.key);
            // An unrecognised key string aborts the whole conversion with null rather than
            // skipping that pair, so one unknown key discards all the others.
            if (key == null) {
                return null;
            }
            // Every case checks the type tag before reading the value, so a typed getter is never
            // called for the wrong variant.
            switch (key) {
                case EVehicleType: {
                    TiVehicleProfileAttributeValue value = keyValuePair.value;
                    if (value.type == 1) {
                        // The string is mapped through VehicleType.enumFromStrValue, and its
                        // result goes straight to the builder.
                        builder.vehicleType(VehicleProfile.VehicleType.enumFromStrValue(value.getEiVehicleProfileAttributeTypeString()));
                    } else {
                        return null;
                    }
                    break;
                }
                case ESpeedLimitInMetersPerHour: {
                    TiVehicleProfileAttributeValue value = keyValuePair.value;
                    // All the numeric attributes follow this pattern: tag 3, a read through the
                    // unsigned 32-bit getter, and one builder setter per key.
                    if (value.type == 3) {
                        builder.speedLimitInMetersPerHour(value.getEiVehicleProfileAttributeTypeUnsignedInt32());
                    } else {
                        return null;
                    }
                    break;
                }
                case EWeightInKilograms: {
                    TiVehicleProfileAttributeValue value = keyValuePair.value;
                    if (value.type == 3) {
                        builder.weightInKilograms(value.getEiVehicleProfileAttributeTypeUnsignedInt32());
                    } else {
                        return null;
                    }
                    break;
                }
                case EAxleWeightInKilograms: {
                    TiVehicleProfileAttributeValue value = keyValuePair.value;
                    if (value.type == 3) {
                        builder.axleWeightInKilograms(value.getEiVehicleProfileAttributeTypeUnsignedInt32());
                    } else {
                        return null;
                    }
                    break;
                }
                case ELengthInCentimeters: {
                    TiVehicleProfileAttributeValue value = keyValuePair.value;
                    if (value.type == 3) {
                        builder.lengthInCentimeters(value.getEiVehicleProfileAttributeTypeUnsignedInt32());
                    } else {
                        return null;
                    }
                    break;
                }
                case EWidthInCentimeters: {
                    TiVehicleProfileAttributeValue value = keyValuePair.value;
                    if (value.type == 3) {
                        builder.widthInCentimeters(value.getEiVehicleProfileAttributeTypeUnsignedInt32());
                    } else {
                        return null;
                    }
                    break;
                }
                case EHeightInCentimeters: {
                    TiVehicleProfileAttributeValue value = keyValuePair.value;
                    if (value.type == 3) {
                        builder.heightInCentimeters(value.getEiVehicleProfileAttributeTypeUnsignedInt32());
                    } else {
                        return null;
                    }
                    break;
                }
                // Engine, load and fuel types use add methods. This matches the reverse
                // conversion, which writes one pair per set element, so several pairs may share
                // this key.
                case EEngineType: {
                    TiVehicleProfileAttributeValue value = keyValuePair.value;
                    if (value.type == 1) {
                        builder.addEngineType(VehicleProfile.EngineType.enumFromStrValue(value.getEiVehicleProfileAttributeTypeString()));
                    } else {
                        return null;
                    }
                    break;
                }
                case ELoadType: {
                    TiVehicleProfileAttributeValue value = keyValuePair.value;
                    if (value.type == 1) {
                        builder.addLoadType(VehicleProfile.LoadType.enumFromStrValue(value.getEiVehicleProfileAttributeTypeString()));
                    } else {
                        return null;
                    }
                    break;
                }
                case ERemainingRangeInMeters: {
                    TiVehicleProfileAttributeValue value = keyValuePair.value;
                    if (value.type == 3) {
                        builder.remainingRangeInMeters(value.getEiVehicleProfileAttributeTypeUnsignedInt32());
                    } else {
                        return null;
                    }
                    break;
                }
                case EFuelType: {
                    TiVehicleProfileAttributeValue value = keyValuePair.value;
                    if (value.type == 1) {
                        builder.addFuelType(VehicleProfile.FuelType.enumFromStrValue(value.getEiVehicleProfileAttributeTypeString()));
                    } else {
                        return null;
                    }
                    break;
                }
                // Covers any key constant without its own case above; it rejects the whole input,
                // just like an unknown key string.
                default:
                    return null;
            }
        }
        // Reached only when every pair matched a known key with the expected tag.
        return builder.build();
    }

    /**
     * Appends one unsigned 32-bit pair for a numeric field; a null value adds nothing, which is
     * how unset fields are left out. The key's toString() becomes the key text, so for a round
     * trip it has to be a string that enumFromStrValue accepts. enumKey is only touched when value
     * is non-null.
     */
    public static <EnumKeyType>
    void convertLongToKeyValuePair(final EnumKeyType enumKey, final Long value,
                                         final List<TiVehicleProfileKeyValuePair> keyValuePairs) {
        if (value != null) {
            final String keyName = enumKey.toString();
            final TiVehicleProfileAttributeValue valueOfKey = TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeUnsignedInt32(value);

            final TiVehicleProfileKeyValuePair keyValuePair = new TiVehicleProfileKeyValuePair(keyName, valueOfKey);
            keyValuePairs.add(keyValuePair);
        }
    }

    /**
     * String counterpart of convertLongToKeyValuePair: a null value adds nothing; otherwise the
     * value's toString() is sent as a string attribute under the key's toString().
     */
    public static <EnumKeyType,
            EnumValueType> void convertToKeyValuePair(final EnumKeyType enumKey, final EnumValueType enumValue,
                                                      final List<TiVehicleProfileKeyValuePair> keyValuePairs) {
        if (enumValue != null) {
            final String keyName = enumKey.toString();
            final TiVehicleProfileAttributeValue valueOfKey = TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeString(enumValue.toString());

            final TiVehicleProfileKeyValuePair keyValuePair = new TiVehicleProfileKeyValuePair(keyName, valueOfKey);
            keyValuePairs.add(keyValuePair);
        }
    }

    /**
     * Emits one pair per set element, all sharing the same key text, in the set's iteration order.
     * An empty set adds nothing and a null set throws at the loop. Unlike the other helpers, the
     * key is read before any null check, so a null key throws even for an empty set.
     */
    public static <EnumKeyType,
            EnumValueType> void convertToKeyValuePairMultiValue(final EnumKeyType enumKey, final Set<EnumValueType> enumValues,
                                                                final List<TiVehicleProfileKeyValuePair> keyValuePairs) {
        final String keyName = enumKey.toString();

        for (final EnumValueType enumValue : enumValues) {
            final TiVehicleProfileAttributeValue valueOfKey = TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeString(enumValue.toString());
            final TiVehicleProfileKeyValuePair keyValuePair = new TiVehicleProfileKeyValuePair(keyName, valueOfKey);
            keyValuePairs.add(keyValuePair);
        }
    }

    /**
     * Builds the wire form of a profile in a fixed order: vehicle type, engine, load and fuel
     * types, then the seven numeric fields. Example: take a profile with a vehicle type, two
     * engine types, weight 12000, empty load and fuel sets and all other numbers null. It yields
     * four pairs, keyed EVehicleType, EEngineType twice, then EWeightInKilograms.
     */
    public static TiVehicleProfileKeyValuePair[] convertToKeyValuePairs(final VehicleProfile vehicleProfile) {
        final List<TiVehicleProfileKeyValuePair> keyValuePairs = new ArrayList<>();
        // A null vehicleProfile throws NullPointerException here, on the first getter.
        convertToKeyValuePair(VehicleProfile.VehicleProfileKey.EVehicleType, vehicleProfile.getVehicleType(),
                keyValuePairs);
        convertToKeyValuePairMultiValue(VehicleProfile.VehicleProfileKey.EEngineType, vehicleProfile.getEngineTypes(),
                keyValuePairs);
        convertToKeyValuePairMultiValue(VehicleProfile.VehicleProfileKey.ELoadType, vehicleProfile.getLoadTypes(),
                keyValuePairs);
        convertToKeyValuePairMultiValue(VehicleProfile.VehicleProfileKey.EFuelType, vehicleProfile.getFuelTypes(), keyValuePairs);
        // Numeric fields come after the enum-valued ones; convertFromKeyValuePair reads pairs by
        // key, not by position.
        convertLongToKeyValuePair(VehicleProfile.VehicleProfileKey.ESpeedLimitInMetersPerHour,
                vehicleProfile.getSpeedLimitInMetersPerHour(), keyValuePairs);
        convertLongToKeyValuePair(VehicleProfile.VehicleProfileKey.EWeightInKilograms,
                vehicleProfile.getWeightInKilograms(), keyValuePairs);
        convertLongToKeyValuePair(VehicleProfile.VehicleProfileKey.ELengthInCentimeters,
                vehicleProfile.getLengthInCentimeters(), keyValuePairs);
        convertLongToKeyValuePair(VehicleProfile.VehicleProfileKey.EWidthInCentimeters,
                vehicleProfile.getWidthInCentimeters(), keyValuePairs);
        convertLongToKeyValuePair(VehicleProfile.VehicleProfileKey.EHeightInCentimeters,
                vehicleProfile.getHeightInCentimeters(), keyValuePairs);
        convertLongToKeyValuePair(VehicleProfile.VehicleProfileKey.EAxleWeightInKilograms,
                vehicleProfile.getAxleWeightInKilograms(), keyValuePairs);
        convertLongToKeyValuePair(VehicleProfile.VehicleProfileKey.ERemainingRangeInMeters,
                vehicleProfile.getRemainingRangeInMeters(), keyValuePairs);
        // The array is sized from the list, so toArray fills it directly and its length equals the
        // number of pairs added.
        return keyValuePairs.toArray(new TiVehicleProfileKeyValuePair[keyValuePairs.size()]);
    }
}
