/*
 * Models route-planning criteria as typed key/value pairs, with a few plain limit constants and
 * short code sets for criterion, planning and update types. A TiRoutePlanningCriterion pairs an
 * int key with a TiRoutePlanningCriterionValue, which works as a tagged union. Each static factory
 * builds a private subclass that stores one payload and sets the public type field to the matching
 * TiRoutePlanningCriterionType code. Only that subclass's getter returns data; every other getter
 * falls through to the base class and throws ReflectionBadParameterException. Callers should read
 * type first, then call the one getter that matches it.
 */
package com.obsatro.reflection2.iRouteCommonTypes;

import com.obsatro.reflection2.ReflectionBadParameterException;

public interface iRouteCommonTypes {
  /**
   * Interface fields are implicitly public static final. No factory or constructor in this
   * interface checks input against these limits, so a 300-element array or a 20000-character
   * string is stored as passed.
   */
  static final short KiRouteMaxListLength = 255;
  static final short KiRouteMaxStringLength = 255;
  static final short KiRoutePlanningCriterionMaxArray = 255;
  static final int KiRoutePlanningCriterionMaxCoordinatePairs = 65535;
  static final short KiRoutePlanningCriterionMaxString = 16383;
  static final short KiRoutePlanningCriterionMaxTrafficEventId = 1023;

  /**
   * Immutable pairing of a criterion key with its typed value; both fields are final and set once
   * by the constructor.
   */
  final class TiRoutePlanningCriterion {
    
    
    /**
     * Stored without any range or uniqueness check, so duplicate keys across criteria are not
     * detected here.
     */
    public final int key;
    /**
     * Not checked for null; a null value makes any getter call on it throw NullPointerException
     * rather than ReflectionBadParameterException.
     */
    public final TiRoutePlanningCriterionValue value;
    
    public TiRoutePlanningCriterion(final int key, final TiRoutePlanningCriterionValue value) {
      this.key = key;
      this.value = value;
    }
  }

  /**
   * Implicitly public static because it is nested in an interface. It is not final, but its
   * constructor is private, so only classes nested in this interface can extend it. Outside code
   * obtains instances only through the static factories below.
   */
  class TiRoutePlanningCriterionValue {
    /**
     * Template for every payload subclass: call the base constructor with the matching type code,
     * keep the payload in a final field, and override exactly one getter to return it.
     */
    private final static class BooleanValue  extends TiRoutePlanningCriterionValue {
      private final boolean booleanValue;
     
      protected BooleanValue(final boolean booleanValue) {
        super(TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeBoolean);
        this.booleanValue = booleanValue;
      }  

      /**
       * The override drops the throws clause, but the class is private, so callers only ever see
       * the base-class signature and must still handle ReflectionBadParameterException.
       */
      @Override
      public final boolean getEiRoutePlanningCriterionTypeBoolean() {
        return booleanValue;
      }    
    }              
    
    /**
     * The array reference is kept as passed and returned as is, so later changes made through the
     * caller's array are visible to every reader of this value; a null array is also accepted.
     */
    private final static class CoordinatePairArrayValue  extends TiRoutePlanningCriterionValue {
      private final TiRouteWGS84CoordinatePair[] coordinatePairs;
     
      protected CoordinatePairArrayValue(final TiRouteWGS84CoordinatePair[] coordinatePairs) {
        super(TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeArrayCoordinatePairs);
        this.coordinatePairs = coordinatePairs;
      }  

      @Override
      public final TiRouteWGS84CoordinatePair[] getEiRoutePlanningCriterionTypeArrayCoordinatePairs() {
        return coordinatePairs;
      }    
    }      
    
    private final static class CoordinatePairValue  extends TiRoutePlanningCriterionValue {
      private final TiRouteWGS84CoordinatePair coordinatePair;
     
      protected CoordinatePairValue(final TiRouteWGS84CoordinatePair coordinatePair) {
        super(TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeCoordinatePair);
        this.coordinatePair = coordinatePair;
      }  

      @Override
      public final TiRouteWGS84CoordinatePair getEiRoutePlanningCriterionTypeCoordinatePair() {
        return coordinatePair;
      }    
    }        
    
    /**
     * Each element is a Java long; no narrowing or range check is applied to the array contents.
     */
    private final static class HyperArrayValue  extends TiRoutePlanningCriterionValue {
      private final long[] hyperValues;
     
      protected HyperArrayValue(final long[] hyperValues) {
        super(TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeArrayHyper);
        this.hyperValues = hyperValues;
      }  

      @Override
      public final long[] getEiRoutePlanningCriterionTypeArrayHyper() {
        return hyperValues;
      }    
    }
    /**
     * Shares the long payload shape with the location and vehicle-profile handle values; only the
     * type code set in the constructor tells them apart.
     */
    private final static class HyperValue  extends TiRoutePlanningCriterionValue {
      private final long hyperValue;
     
      protected HyperValue(final long hyperValue) {
        super(TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeHyper);
        this.hyperValue = hyperValue;
      }  

      @Override
      public final long getEiRoutePlanningCriterionTypeHyper() {
        return hyperValue;
      }    
    }
    
    /**
     * Like the other array variants, the int array is neither copied nor length-checked against
     * KiRoutePlanningCriterionMaxArray.
     */
    private final static class Int32ArrayValue  extends TiRoutePlanningCriterionValue {
      private final int[] int32Values;
     
      protected Int32ArrayValue(final int[] int32Values) {
        super(TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeArrayInt32);
        this.int32Values = int32Values;
      }  

      @Override
      public final int[] getEiRoutePlanningCriterionTypeArrayInt32() {
        return int32Values;
      }    
    }
    private final static class Int32Value  extends TiRoutePlanningCriterionValue {
      private final int int32Value;
     
      protected Int32Value(final int int32Value) {
        super(TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeInt32);
        this.int32Value = int32Value;
      }  

      @Override
      public final int getEiRoutePlanningCriterionTypeInt32() {
        return int32Value;
      }    
    }
    
    /**
     * Holds a long handle exactly as passed; this class does not resolve it or check it.
     */
    private final static class LocationHandleValue  extends TiRoutePlanningCriterionValue {
      private final long locationHandle;
     
      protected LocationHandleValue(final long locationHandle) {
        super(TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeLocationHandle);
        this.locationHandle = locationHandle;
      }  

      @Override
      public final long getEiRoutePlanningCriterionTypeLocationHandle() {
        return locationHandle;
      }    
    }
    
    /**
     * Neither the array length nor each string's length is checked, and null elements are stored
     * unchanged.
     */
    private final static class StringArrayValue  extends TiRoutePlanningCriterionValue {
      private final String[] strings;
     
      protected StringArrayValue(final String[] strings) {
        super(TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeArrayString);
        this.strings = strings;
      }  

      @Override
      public final String[] getEiRoutePlanningCriterionTypeArrayString() {
        return strings;
      }    
    }
    private final static class StringValue  extends TiRoutePlanningCriterionValue {
      private final String stringValue;
     
      protected StringValue(final String stringValue) {
        super(TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeString);
        this.stringValue = stringValue;
      }  

      @Override
      public final String getEiRoutePlanningCriterionTypeString() {
        return stringValue;
      }    
    }
    /**
     * Ids are held as longs and not checked against KiRoutePlanningCriterionMaxTrafficEventId, so
     * a list of 2000 ids is stored as is.
     */
    private final static class TrafficEventIdsArrayValue  extends TiRoutePlanningCriterionValue {
      private final long[] trafficEventIds;
     
      protected TrafficEventIdsArrayValue(final long[] trafficEventIds) {
        super(TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeArrayTrafficEventIds);
        this.trafficEventIds = trafficEventIds;
      }  

      @Override
      public final long[] getEiRoutePlanningCriterionTypeArrayTrafficEventIds() {
        return trafficEventIds;
      }    
    }
        
    /**
     * An unsigned 8-bit value is carried in a short, so the full range 0 to 255 fits as a
     * non-negative number; a negative short is stored unchanged because nothing checks the range.
     */
    private final static class UnsignedInt8Value  extends TiRoutePlanningCriterionValue {
      private final short unsignedInt8Value;
     
      protected UnsignedInt8Value(final short unsignedInt8Value) {
        super(TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeUnsignedInt8);
        this.unsignedInt8Value = unsignedInt8Value;
      }  

      @Override
      public final short getEiRoutePlanningCriterionTypeUnsignedInt8() {
        return unsignedInt8Value;
      }    
    }
    /**
     * An unsigned 16-bit value is carried in an int, so 65535 is held as 65535 rather than the -1
     * a Java short would give.
     */
    private final static class UnsignedInt16Value  extends TiRoutePlanningCriterionValue {
      private final int unsignedInt16Value;
     
      protected UnsignedInt16Value(final int unsignedInt16Value) {
        super(TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeUnsignedInt16);
        this.unsignedInt16Value = unsignedInt16Value;
      }  

      @Override
      public final int getEiRoutePlanningCriterionTypeUnsignedInt16() {
        return unsignedInt16Value;
      }    
    }
    
    /**
     * Each unsigned 32-bit element is widened to a long, so 4294967295 keeps its value instead of
     * wrapping to -1 as in an int.
     */
    private final static class UnsignedInt32ArrayValue  extends TiRoutePlanningCriterionValue {
      private final long[] unsignedInt32Values;
     
      protected UnsignedInt32ArrayValue(final long[] unsignedInt32Values) {
        super(TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeArrayUnsignedInt32);
        this.unsignedInt32Values = unsignedInt32Values;
      }  

      @Override
      public final long[] getEiRoutePlanningCriterionTypeArrayUnsignedInt32() {
        return unsignedInt32Values;
      }    
    }
    /**
     * Single-value form of the unsigned 32-bit case; any long, including values above 4294967295,
     * is accepted without a check.
     */
    private final static class UnsignedInt32Value  extends TiRoutePlanningCriterionValue {
      private final long unsignedInt32Value;
     
      protected UnsignedInt32Value(final long unsignedInt32Value) {
        super(TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeUnsignedInt32);
        this.unsignedInt32Value = unsignedInt32Value;
      }  

      @Override
      public final long getEiRoutePlanningCriterionTypeUnsignedInt32() {
        return unsignedInt32Value;
      }    
    }
    
    /**
     * Last payload subclass; it stores its long handle unchanged, exactly like
     * LocationHandleValue, and only the type code set in its constructor distinguishes the two.
     */
    private final static class VehicleProfileHandleValue  extends TiRoutePlanningCriterionValue {
      private final long vehicleProfileHandle;
     
      protected VehicleProfileHandleValue(final long vehicleProfileHandle) {
        super(TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeVehicleProfileHandle);
        this.vehicleProfileHandle = vehicleProfileHandle;
      }  

      @Override
      public final long getEiRoutePlanningCriterionTypeVehicleProfileHandle() {
        return vehicleProfileHandle;
      }    
    }      
    
    /**
     * Set once by the constructor to a TiRoutePlanningCriterionType code. For example, the Boolean
     * factory yields type 10, telling the caller that getEiRoutePlanningCriterionTypeBoolean is
     * the one getter that returns data.
     */
    public final short type;     
    
    
    /**
     * Private, so new type codes can only come from subclasses nested in this interface; the Nil
     * factory is the only code here that creates the base class directly.
     */
    private TiRoutePlanningCriterionValue(final short type) {
      this.type = type;
    }

    /**
     * Each factory is a one-line wrapper over a subclass constructor. Its name matches both the
     * type code it sets and the getter that can read the value back.
     */
    public static final TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeArrayCoordinatePairs(final TiRouteWGS84CoordinatePair[] coordinatePairs) {
      return new CoordinatePairArrayValue(coordinatePairs);
    }

    public static final TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeArrayHyper(final long[] hyperValues) {
      return new HyperArrayValue(hyperValues);
    }
    
    public static final TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeArrayInt32(final int[] int32Values) {
      return new Int32ArrayValue(int32Values);
    }

    public static final TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeArrayString(final String[] strings) {
      return new StringArrayValue(strings);
    }

    public static final TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeArrayTrafficEventIds(final long[] trafficEventIds) {
      return new TrafficEventIdsArrayValue(trafficEventIds);
    }
    
    public static final TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeArrayUnsignedInt32(final long[] unsignedInt32Values) {
      return new UnsignedInt32ArrayValue(unsignedInt32Values);
    }
    
    public static final TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeBoolean(final boolean booleanValue) {
      return new BooleanValue(booleanValue);
    }
    
    public static final TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeCoordinatePair(final TiRouteWGS84CoordinatePair coordinatePair) {
      return new CoordinatePairValue(coordinatePair);
    }

    public static final TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeHyper(final long hyperValue) {
      return new HyperValue(hyperValue);
    }
    
    public static final TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeInt32(final int int32Value) {
      return new Int32Value(int32Value);
    }
    
    public static final TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeLocationHandle(final long locationHandle) {
      return new LocationHandleValue(locationHandle);
    }

    /**
     * A Nil value has no payload and overrides no getter, so every getter on it throws
     * ReflectionBadParameterException; test type == 1 instead of calling a getter.
     */
    public static final TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeNil() {
      return new TiRoutePlanningCriterionValue(TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeNil);
    }
    
    public static final TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeString(final String stringValue) {
      return new StringValue(stringValue);
    }
    
    public static final TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeUnsignedInt16(final int unsignedInt16Value) {
      return new UnsignedInt16Value(unsignedInt16Value);
    }
    
    public static final TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeUnsignedInt32(final long unsignedInt32Value) {
      return new UnsignedInt32Value(unsignedInt32Value);
    }

    public static final TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeUnsignedInt8(final short unsignedInt8Value) {
      return new UnsignedInt8Value(unsignedInt8Value);
    }

    public static final TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeVehicleProfileHandle(final long vehicleProfileHandle) {
      return new VehicleProfileHandleValue(vehicleProfileHandle);
    }

    /**
     * Every base getter throws. A subclass overrides just its own getter, so calling any other
     * getter, such as this one on an Int32Value, fails with ReflectionBadParameterException.
     */
    public TiRouteWGS84CoordinatePair[] getEiRoutePlanningCriterionTypeArrayCoordinatePairs() throws ReflectionBadParameterException {
      throw new ReflectionBadParameterException("This object does not contain this type");
    }
    public long[] getEiRoutePlanningCriterionTypeArrayHyper() throws ReflectionBadParameterException {
      throw new ReflectionBadParameterException("This object does not contain this type");
    }
    public int[] getEiRoutePlanningCriterionTypeArrayInt32() throws ReflectionBadParameterException {
      throw new ReflectionBadParameterException("This object does not contain this type");
    }
    public String[] getEiRoutePlanningCriterionTypeArrayString() throws ReflectionBadParameterException {
      throw new ReflectionBadParameterException("This object does not contain this type");
    }
    public long[] getEiRoutePlanningCriterionTypeArrayTrafficEventIds() throws ReflectionBadParameterException {
      throw new ReflectionBadParameterException("This object does not contain this type");
    }
    public long[] getEiRoutePlanningCriterionTypeArrayUnsignedInt32() throws ReflectionBadParameterException {
      throw new ReflectionBadParameterException("This object does not contain this type");
    }
    
    /**
     * Reached for every value except a BooleanValue, including Nil, so a Boolean criterion cannot
     * be read by mistake as some other type.
     */
    public boolean getEiRoutePlanningCriterionTypeBoolean() throws ReflectionBadParameterException {
      throw new ReflectionBadParameterException("This object does not contain this type");
    }
    
    public TiRouteWGS84CoordinatePair getEiRoutePlanningCriterionTypeCoordinatePair() throws ReflectionBadParameterException {
      throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public long getEiRoutePlanningCriterionTypeHyper() throws ReflectionBadParameterException {
      throw new ReflectionBadParameterException("This object does not contain this type");
    }
    public int getEiRoutePlanningCriterionTypeInt32() throws ReflectionBadParameterException {
      throw new ReflectionBadParameterException("This object does not contain this type");
    }
    public long getEiRoutePlanningCriterionTypeLocationHandle() throws ReflectionBadParameterException {
      throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public String getEiRoutePlanningCriterionTypeString() throws ReflectionBadParameterException {
      throw new ReflectionBadParameterException("This object does not contain this type");
    }
    
    public int getEiRoutePlanningCriterionTypeUnsignedInt16() throws ReflectionBadParameterException {
      throw new ReflectionBadParameterException("This object does not contain this type");
    }
    
    public long getEiRoutePlanningCriterionTypeUnsignedInt32() throws ReflectionBadParameterException {
      throw new ReflectionBadParameterException("This object does not contain this type");
    }
    
    public short getEiRoutePlanningCriterionTypeUnsignedInt8() throws ReflectionBadParameterException {
      throw new ReflectionBadParameterException("This object does not contain this type");
    }  

    /**
     * Last fallback getter; VehicleProfileHandleValue is the only class that overrides it, so on a
     * LocationHandleValue, which holds the same long shape, it still throws.
     */
    public long getEiRoutePlanningCriterionTypeVehicleProfileHandle() throws ReflectionBadParameterException {
      throw new ReflectionBadParameterException("This object does not contain this type");
    }
  }
  
  /**
   * Holds two whole-number coordinates with no range check. At the millionth-of-a-degree scale the
   * field names give, 48.137154 degrees is stored as 48137154, and even plus or minus 180000000
   * fits easily in an int.
   */
  final class TiRouteWGS84CoordinatePair {
    public final int latitudeMicroDegrees;
    public final int longitudeMicroDegrees;
    
    public TiRouteWGS84CoordinatePair(final int latitudeMicroDegrees, final int longitudeMicroDegrees) {
      this.latitudeMicroDegrees = latitudeMicroDegrees;
      this.longitudeMicroDegrees = longitudeMicroDegrees;
    }
  }

  /**
   * Codes assigned to TiRoutePlanningCriterionValue.type by the constructors above; each code
   * belongs to exactly one value class, and Nil is 1.
   */
  final class TiRoutePlanningCriterionType {
    public static final short EiRoutePlanningCriterionTypeArrayCoordinatePairs = 16;
    public static final short EiRoutePlanningCriterionTypeArrayHyper = 9;
    public static final short EiRoutePlanningCriterionTypeArrayInt32 = 7;
    public static final short EiRoutePlanningCriterionTypeArrayString = 15;
    public static final short EiRoutePlanningCriterionTypeArrayTrafficEventIds = 18;
    public static final short EiRoutePlanningCriterionTypeArrayUnsignedInt32 = 8;
    public static final short EiRoutePlanningCriterionTypeBoolean = 10;
    public static final short EiRoutePlanningCriterionTypeCoordinatePair = 11;
    public static final short EiRoutePlanningCriterionTypeHyper = 6;
    public static final short EiRoutePlanningCriterionTypeInt32 = 4;
    public static final short EiRoutePlanningCriterionTypeLocationHandle = 3;
    public static final short EiRoutePlanningCriterionTypeNil = 1;
    public static final short EiRoutePlanningCriterionTypeString = 2;
    public static final short EiRoutePlanningCriterionTypeUnsignedInt16 = 14;
    public static final short EiRoutePlanningCriterionTypeUnsignedInt32 = 5;
    public static final short EiRoutePlanningCriterionTypeUnsignedInt8 = 13;
    public static final short EiRoutePlanningCriterionTypeVehicleProfileHandle = 17;
  }

  /**
   * Plain short codes; no code in this interface reads them or uses them as a criterion value
   * type.
   */
  final class TiRoutePlanningType {
    public static final short EiRoutePlanningTypeDeviation = 2;
    public static final short EiRoutePlanningTypeExternallyTriggered = 3;
    public static final short EiRoutePlanningTypeRequested = 1;
  }
    
  /**
   * Two short codes with the same shape as the planning types; nothing in this interface checks a
   * short against them, so any short can be passed where they are expected.
   */
  final class TiRouteUpdateType {
    public static final short EiRouteUpdateTypeForced = 2;
    public static final short EiRouteUpdateTypeProposal = 1;
  }
}
