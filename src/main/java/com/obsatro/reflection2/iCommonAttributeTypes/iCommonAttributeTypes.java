package com.obsatro.reflection2.iCommonAttributeTypes;

import com.obsatro.reflection2.ReflectionBadParameterException;

/**
 * Common attribute definitions.
 */
public interface iCommonAttributeTypes {
  
  /* The maximum number of entries 
    in an array of attributes */
  public static final short KiCommonMaxAttributeArray = (short) 0X00FF;     
  
  /* The maximum size of a string 
    attribute (65535 bytes) */
  public static final int   KiCommonMaxAttributeString = 0X0000FFFF;
  
  /* The maximum number of characters of the query part
     within the location search interface. */
  public static final int KiCommonMaxQueryPartLength = 0x0000FFFF;
  
  /**
   * Codes 0x0001 to 0x000B that a TiCommonAttribute stores in its type field; each code has
   * exactly one factory and one subclass below.
   */
  public final static class TiCommonAttributeType {
    /**
     * The type Nil 
     */
    public static final short EiCommonAttributeTypeNil = (short) 0X0001;
    /**
     * The type String 
     */
    public static final short EiCommonAttributeTypeString = (short) 0X0002;
    /**
     * The type Location handle 
     * This is a special string value which the HMI
     * client does not interpret further.
     */
    public static final short EiCommonAttributeTypeLocationHandle = (short) 0X0003;
    /**
     * The type Integer32 
     */
    public static final short EiCommonAttributeTypeInt32 = (short) 0X0004;
    /**
     * The type Unsigned Integer32 
     */
    public static final short EiCommonAttributeTypeUnsignedInt32 = (short) 0X0005;
    /**
     * The type Integer64
     */
    public static final short EiCommonAttributeTypeHyper = (short) 0X0006;
    /**
     * The type Array of Integer32 
     */
    public static final short EiCommonAttributeTypeArrayInt32 = (short) 0X0007;
    /**
     * The type Array of Unsigned Integer32 
     */
    public static final short EiCommonAttributeTypeArrayUnsignedInt32 = (short) 0X0008;
    /**
     * The type Array of Integer64
     */
    public static final short EiCommonAttributeTypeArrayHyper = (short) 0X0009;
    /**
     * The type Boolean 
     */
    public static final short EiCommonAttributeTypeBoolean = (short) 0X000A;
    /**
     * The type Array of String 
     */
    public static final short EiCommonAttributeTypeArrayString = (short) 0X000B;
}

/**
 * Road classes ordered from 0x0000, a motorway, to 0x0008, other roads.
 */
public final static class TiCommonAttributeRoadType {
    /**
     * Motorways (highways; freeways) 
     */
    public static final short EiCommonAttributeMotorway = (short) 0X0000;

    /**
     * Major road of high importance (e.g. national highway),
     * typically with at least two lanes in each direction.
     */
    public static final short EiCommonAttributeMajorRoadOfHighImportance = (short) 0X0001;

    /**
     * Other major roads, not of high importance. The road can be 
     * multilane (more than two lanes in total) with a physical divider
     * between opposing directions of travel.
     */
    public static final short EiCommonAttributeOtherMajorRoad = (short) 0X0002;

    /**
     * Secondary roads, not included above. 
     */
    public static final short EiCommonAttributeSecondaryRoad = (short) 0X0003;

    /**
     * Roads used mostly to link settlements, usually paved and often of width 
     * that allows vehicles to pass each other. 
     */
    public static final short EiCommonAttributeConnectingRoad = (short) 0X0004;

    /**
     * Local roads of high importance.
     * Local roads within dense city areas.
     */
    public static final short EiCommonAttributeLocalRoadOfMajorImportance = (short) 0X0005;

    /**
     * Local roads not of major importance, includes small roads in village or city.
     */
    public static final short EiCommonAttributeLocalRoad = (short) 0X0006;

    /**
     * Destination (dead-end, terminating road)
     */
    public static final short EiCommonAttributeDestinationRoad = (short) 0X0007;

    /** Other road.
     * 
     * Others include:
     * - Ferry connection
     * - Restricted private road
     * - Minor roads
     * - Unclassified paths
     * - Motorways under construction
     */
    public static final short EiCommonAttributeOtherRoad = (short) 0X0008;
}


/*
 * EiCommonAttribute
 * 
 * The attribute being forwarded. Each subtype overrides the getter
 * matching its type; all other getters throw.
 */

public static class TiCommonAttribute
{

  /**
   * Set once by the constructor and fixed to the code of the subclass that was built, so callers
   * can switch on it before calling the matching getter.
   */
  public final short type;
  
  /**
   * Private, so instances come only from the static factories and type always agrees with the
   * subclass.
   */
  private TiCommonAttribute(short _type) {
    type = _type;
  }

  /**
   * The location handle is kept as a long and its value is not checked here.
   */
  public static final TiCommonAttribute EiCommonAttributeTypeLocationHandle(long _locationHandle) {
    return new LocationHandle(_locationHandle);
  }
    
  public static final TiCommonAttribute EiCommonAttributeTypeInt32(int _int32) {
    return new Int32(_int32);
  }
    
  /**
   * The array is stored by reference, so later changes the caller makes to it show through the
   * getter.
   */
  public static final TiCommonAttribute EiCommonAttributeTypeArrayHyper(long[] _arrayHyper) {
    return new ArrayHyper(_arrayHyper);
  }
    
  public static final TiCommonAttribute EiCommonAttributeTypeBoolean(boolean _boolean) {
    return new Boolean(_boolean);
  }
    
  /**
   * Neither the array nor its elements are checked for null, and the length is not checked against
   * KiCommonMaxAttributeArray.
   */
  public static final TiCommonAttribute EiCommonAttributeTypeArrayString(String[] _arrayString) {
    return new ArrayString(_arrayString);
  }
    
  /**
   * Nil has no subclass, so every getter on this object throws ReflectionBadParameterException.
   */
  public static final TiCommonAttribute EiCommonAttributeTypeNil() {
    return new TiCommonAttribute(TiCommonAttributeType.EiCommonAttributeTypeNil);
  }

  /**
   * A long is used so the full unsigned 32-bit range fits; the value is not range-checked, so a
   * negative or larger value is stored as given.
   */
  public static final TiCommonAttribute EiCommonAttributeTypeUnsignedInt32(long _unsignedInt32) {
    return new UnsignedInt32(_unsignedInt32);
  }
  
  public static final TiCommonAttribute EiCommonAttributeTypeHyper(long _hyper) {
    return new Hyper(_hyper);
  }
  
  public static final TiCommonAttribute EiCommonAttributeTypeArrayInt32(int[] _arrayInt32) {
    return new ArrayInt32(_arrayInt32);
  }
  
  public static final TiCommonAttribute EiCommonAttributeTypeArrayUnsignedInt32(long[] _arrayUnsignedInt32) {
    return new ArrayUnsignedInt32(_arrayUnsignedInt32);
  }

  /**
   * The string length is not checked against KiCommonMaxAttributeString here.
   */
  public static final TiCommonAttribute EiCommonAttributeTypeString(String _string) {
    return new StringValue(_string);
  }
    
  /**
   * Attribute of type iCommonAttributeTypes#EiCommonAttributeTypeLocationHandle.
   */
  private static final class LocationHandle extends TiCommonAttribute
  {
    private final long locationHandle;
    
    protected LocationHandle(long _locationHandle) {
      super(TiCommonAttributeType.EiCommonAttributeTypeLocationHandle);
      locationHandle = _locationHandle;
    }

    /**
     * Overrides the throwing base getter; this is the only getter on this subclass that returns a
     * value.
     */
    public final long getEiCommonAttributeTypeLocationHandle()
    {
      return locationHandle;
    }
  }
  
  /**
   * Attribute of type iCommonAttributeTypes#EiCommonAttributeTypeInt32.
   */
  private static final class Int32 extends TiCommonAttribute
  {
    private final int int32;
    
    protected Int32(int _int32) {
      super(TiCommonAttributeType.EiCommonAttributeTypeInt32);
      int32 = _int32;
    }

    public final int getEiCommonAttributeTypeInt32()
    {
      return int32;
    }
  }
  
  /**
   * Attribute of type iCommonAttributeTypes#EiCommonAttributeTypeArrayHyper.
   */
  private static final class ArrayHyper extends TiCommonAttribute
  {
    private final long[] hypers;
    
    protected ArrayHyper(long[] _arrayHyper) {
      super(TiCommonAttributeType.EiCommonAttributeTypeArrayHyper);
      hypers = _arrayHyper;
    }

    /**
     * Returns the caller's original array without a copy.
     */
    public final long[] getEiCommonAttributeTypeArrayHyper()
    {
      return hypers;
    }
  }
  
  /**
   * Attribute of type iCommonAttributeTypes#EiCommonAttributeTypeBoolean.
   */
  private static final class Boolean extends TiCommonAttribute
  {
    /**
     * This class is named Boolean, so inside TiCommonAttribute a bare Boolean refers to this class
     * and not java.lang.Boolean.
     */
    private final boolean flag;
    
    protected Boolean(boolean _boolean) {
      super(TiCommonAttributeType.EiCommonAttributeTypeBoolean);
      flag = _boolean;
    }

    public final boolean getEiCommonAttributeTypeBoolean()
    {
      return flag;
    }
  }
  
  /**
   * Attribute of type iCommonAttributeTypes#EiCommonAttributeTypeArrayString.
   */
  private static final class ArrayString extends TiCommonAttribute
  {
    private final String[] strings;
    
    protected ArrayString(String[] _arrayString) {
      super(TiCommonAttributeType.EiCommonAttributeTypeArrayString);
      strings = _arrayString;
    }

    public final String[] getEiCommonAttributeTypeArrayString()
    {
      return strings;
    }
  }
  
  /**
   * Attribute of type iCommonAttributeTypes#EiCommonAttributeTypeUnsignedInt32.
   */
  private static final class UnsignedInt32 extends TiCommonAttribute
  {
    private final long unsignedInt32;
    
    protected UnsignedInt32(long _unsignedInt32) {
      super(TiCommonAttributeType.EiCommonAttributeTypeUnsignedInt32);
      unsignedInt32 = _unsignedInt32;
    }

    public final long getEiCommonAttributeTypeUnsignedInt32()
    {
      return unsignedInt32;
    }
  }
  
  /**
   * Attribute of type iCommonAttributeTypes#EiCommonAttributeTypeHyper.
   */
  private static final class Hyper extends TiCommonAttribute
  {
    private final long hyper;
    
    protected Hyper(long _hyper) {
      super(TiCommonAttributeType.EiCommonAttributeTypeHyper);
      hyper = _hyper;
    }

    public final long getEiCommonAttributeTypeHyper()
    {
      return hyper;
    }
  }
  
  /**
   * Attribute of type iCommonAttributeTypes#EiCommonAttributeTypeArrayInt32.
   */
  private static final class ArrayInt32 extends TiCommonAttribute
  {
    private final int[] ints;
    
    protected ArrayInt32(int[] _arrayInt32) {
      super(TiCommonAttributeType.EiCommonAttributeTypeArrayInt32);
      ints = _arrayInt32;
    }

    public final int[] getEiCommonAttributeTypeArrayInt32()
    {
      return ints;
    }
  }
  
  /**
   * Attribute of type iCommonAttributeTypes#EiCommonAttributeTypeArrayUnsignedInt32.
   */
  private static final class ArrayUnsignedInt32 extends TiCommonAttribute
  {
    /**
     * Holds unsigned 32-bit values as longs, despite the field name.
     */
    private final long[] unsignedHypers;
    
    protected ArrayUnsignedInt32(long[] _arrayUnsignedInt32) {
      super(TiCommonAttributeType.EiCommonAttributeTypeArrayUnsignedInt32);
      unsignedHypers = _arrayUnsignedInt32;
    }

    public final long[] getEiCommonAttributeTypeArrayUnsignedInt32()
    {
      return unsignedHypers;
    }
  }
  
  /**
   * Attribute of type iCommonAttributeTypes#EiCommonAttributeTypeString.
   */
  private static final class StringValue extends TiCommonAttribute
  {
    /**
     * Written as java.lang.String for clarity; the subclass that would clash is called
     * StringValue, so a bare String also means java.lang.String here.
     */
    private final java.lang.String string;
    
    protected StringValue(java.lang.String _string) {
      super(TiCommonAttributeType.EiCommonAttributeTypeString);
      string = _string;
    }

    public final java.lang.String getEiCommonAttributeTypeString()
    {
      return string;
    }
  }

  /**
   * Return the attribute value of this attribute of type iCommonAttributeTypes#EiCommonAttributeTypeLocationHandle
   *
   * @return An attribute value of type iCommonAttributeTypes#EiCommonAttributeTypeLocationHandle,
   *         or throws a ReflectionBadParameterException.
   *
   * @throws ReflectionBadParameterException, if this attribute is not of type
   *          iCommonAttributeTypes#EiCommonAttributeTypeLocationHandle.
   */
  public long getEiCommonAttributeTypeLocationHandle() throws ReflectionBadParameterException
  {
    // Base behaviour for every attribute kind except the one subclass that overrides this getter.
    throw new ReflectionBadParameterException("This object does not contain this type");
  }

  /**
   * Return the attribute value of this attribute of type iCommonAttributeTypes#EiCommonAttributeTypeInt32
   *
   * @return An attribute value of type iCommonAttributeTypes#EiCommonAttributeTypeInt32,
   *         or throws a ReflectionBadParameterException.
   *
   * @throws ReflectionBadParameterException, if this attribute is not of type
   *          iCommonAttributeTypes#EiCommonAttributeTypeInt32.
   */
  public int getEiCommonAttributeTypeInt32() throws ReflectionBadParameterException
  {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }

  /**
   * Return the attribute value of this attribute of type iCommonAttributeTypes#EiCommonAttributeTypeArrayHyper
   *
   * @return An attribute value of type iCommonAttributeTypes#EiCommonAttributeTypeArrayHyper,
   *         or throws a ReflectionBadParameterException.
   *
   * @throws ReflectionBadParameterException, if this attribute is not of type
   *          iCommonAttributeTypes#EiCommonAttributeTypeArrayHyper.
   */
  public long[] getEiCommonAttributeTypeArrayHyper() throws ReflectionBadParameterException
  {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }

  /**
   * Return the attribute value of this attribute of type iCommonAttributeTypes#EiCommonAttributeTypeBoolean
   *
   * @return An attribute value of type iCommonAttributeTypes#EiCommonAttributeTypeBoolean,
   *         or throws a ReflectionBadParameterException.
   *
   * @throws ReflectionBadParameterException, if this attribute is not of type
   *          iCommonAttributeTypes#EiCommonAttributeTypeBoolean.
   */
  public boolean getEiCommonAttributeTypeBoolean() throws ReflectionBadParameterException
  {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }

  /**
   * Return the attribute value of this attribute of type iCommonAttributeTypes#EiCommonAttributeTypeArrayString
   *
   * @return An attribute value of type iCommonAttributeTypes#EiCommonAttributeTypeArrayString,
   *         or throws a ReflectionBadParameterException.
   *
   * @throws ReflectionBadParameterException, if this attribute is not of type
   *          iCommonAttributeTypes#EiCommonAttributeTypeArrayString.
   */
  public String[] getEiCommonAttributeTypeArrayString() throws ReflectionBadParameterException
  {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }

  /**
   * Return the attribute value of this attribute of type iCommonAttributeTypes#EiCommonAttributeTypeUnsignedInt32
   *
   * @return An attribute value of type iCommonAttributeTypes#EiCommonAttributeTypeUnsignedInt32,
   *         or throws a ReflectionBadParameterException.
   *
   * @throws ReflectionBadParameterException, if this attribute is not of type
   *          iCommonAttributeTypes#EiCommonAttributeTypeUnsignedInt32.
   */
  public long getEiCommonAttributeTypeUnsignedInt32() throws ReflectionBadParameterException
  {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }

  /**
   * Return the attribute value of this attribute of type iCommonAttributeTypes#EiCommonAttributeTypeHyper
   *
   * @return An attribute value of type iCommonAttributeTypes#EiCommonAttributeTypeHyper,
   *         or throws a ReflectionBadParameterException.
   *
   * @throws ReflectionBadParameterException, if this attribute is not of type
   *          iCommonAttributeTypes#EiCommonAttributeTypeHyper.
   */
  public long getEiCommonAttributeTypeHyper() throws ReflectionBadParameterException
  {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }

  /**
   * Return the attribute value of this attribute of type iCommonAttributeTypes#EiCommonAttributeTypeArrayInt32
   *
   * @return An attribute value of type iCommonAttributeTypes#EiCommonAttributeTypeArrayInt32,
   *         or throws a ReflectionBadParameterException.
   *
   * @throws ReflectionBadParameterException, if this attribute is not of type
   *          iCommonAttributeTypes#EiCommonAttributeTypeArrayInt32.
   */
  public int[] getEiCommonAttributeTypeArrayInt32() throws ReflectionBadParameterException
  {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }

  /**
   * Return the attribute value of this attribute of type iCommonAttributeTypes#EiCommonAttributeTypeArrayUnsignedInt32
   *
   * @return An attribute value of type iCommonAttributeTypes#EiCommonAttributeTypeArrayUnsignedInt32,
   *         or throws a ReflectionBadParameterException.
   *
   * @throws ReflectionBadParameterException, if this attribute is not of type
   *          iCommonAttributeTypes#EiCommonAttributeTypeArrayUnsignedInt32.
   */
  public long[] getEiCommonAttributeTypeArrayUnsignedInt32() throws ReflectionBadParameterException
  {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }

  /**
   * Return the attribute value of this attribute of type iCommonAttributeTypes#EiCommonAttributeTypeString
   *
   * @return An attribute value of type iCommonAttributeTypes#EiCommonAttributeTypeString,
   *         or throws a ReflectionBadParameterException.
   *
   * @throws ReflectionBadParameterException, if this attribute is not of type
   *          iCommonAttributeTypes#EiCommonAttributeTypeString.
   */
  public String getEiCommonAttributeTypeString() throws ReflectionBadParameterException
  {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }
}
}
