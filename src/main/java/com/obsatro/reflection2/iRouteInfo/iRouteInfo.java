package com.obsatro.reflection2.iRouteInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes;

/** 
 * Types and constants shared by the iRouteInfo interfaces.
 */
public interface iRouteInfo
{
	/**
	 * iRouteInfoRealTimeTriggerStatus defines the result of starting or stopping real-time triggers.
	 */
	public final class TiRouteInfoRealTimeTriggerStatus
	{
		/**
		 * This value defines that the start service has been accepted.
		 */
		public static final short EiRouteInfoRealTimeTriggerStatusStarted = 0;
		/**
		 * This value defines that the stop service has been accepted.
		 */
		public static final short EiRouteInfoRealTimeTriggerStatusStopped = 1;
		/**
		 * This value defines that the call to Start/StopRealTime Triggers returned an error.
		 */
		public static final short EiRouteInfoRealTimeTriggerStatusFailure = 2;
	}

	/**
	 * iRouteInfoKeyValuePair defines one pair in a value map.
	 */
	public final class TiRouteInfoKeyValuePair
	{
		/**
		 * key of the pair.
		 * Identifies the attribute type.
		 */
		public final int  key;
		/**
		 * TiRouteInfoValue of the key value pair. TiRouteInfoValue is a variant holding the value of an attribute/property.
		 */
		public final TiRouteInfoValue value;

		/**
		 * The value is stored by reference, and null is accepted. Nothing here prevents two pairs
		 * in one array from sharing a key.
		 */
		public TiRouteInfoKeyValuePair(int key, TiRouteInfoValue value)
		{
			this.key = key;
			this.value = value;
		}
	}

	/**
	 * iRouteInfoBoundingBox is a rectangular geographic shape aligned along meridians and parallels.
	 */
	public final class TiRouteInfoBoundingBox
	{
		/**
		 * southWestCorner represents the most south and west corner of the bounding box. Latitude and longitude are in signed microdegrees.
		 */
		public final TiRouteInfoWGS84CoordinatePair       southWestCorner;
		/**
		 * northEastCorner represents the most north and east corner of the bounding box. Latitude and longitude are in signed microdegrees.
		 */
		public final TiRouteInfoWGS84CoordinatePair       northEastCorner;

		/**
		 * The corners are stored by reference without any ordering check, so a caller can pass
		 * them in either order.
		 */
		public TiRouteInfoBoundingBox(
				TiRouteInfoWGS84CoordinatePair southWestCorner, TiRouteInfoWGS84CoordinatePair northEastCorner)
		{
			this.southWestCorner = southWestCorner;
			this.northEastCorner = northEastCorner;
		}
	}

	/**
	 * TiRouteInfoWGS84CoordinatePair is a latitude/longitude pair in WGS84 format, expressed in signed microdegrees.
	 */
	public final class TiRouteInfoWGS84CoordinatePair
	{
		/**
		 * latitudeMicroDegrees is the latitude value.
		 */
		public final int       latitudeMicroDegrees;
		/**
		 * longitudeMicroDegrees is the longitude value.
		 */
		public final int       longitudeMicroDegrees;

		/**
		 * The coordinates are in microdegrees, for example 52.370000 degrees becomes 52370000. The
		 * full range of plus or minus 180000000 fits in an int. The range is not checked here.
		 */
		public TiRouteInfoWGS84CoordinatePair(int latitudeMicroDegrees, int longitudeMicroDegrees)
		{
			this.latitudeMicroDegrees = latitudeMicroDegrees;
			this.longitudeMicroDegrees = longitudeMicroDegrees;
		}
	}

	/**
	 * Allowed data types for TiRouteInfoValue.
	 */
	public final class TiRouteInfoValueType
	{
		/**
		 * value type is a UTF-8 string.
		 */
		public static final short EiRouteInfoValueTypeString = 1;
		/** 
		 * value type is a INT32.
		 */
		public static final short EiRouteInfoValueTypeInt32 = 2;
		/** 
		 * value type is a UINT32.
		 */
		public static final short EiRouteInfoValueTypeUnsignedInt32 = 3;
		/** 
		 * value type is an array INT32.
		 */
		public static final short EiRouteInfoValueTypeArrayInt32 = 4;
		/** 
		 * value type is an array UINT32.
		 */
		public static final short EiRouteInfoValueTypeArrayUnsignedInt32 = 5;
		/** 
		 * value type is a boolean.
		 */
		public static final short EiRouteInfoValueTypeBoolean = 6;
		/** 
		 * value type is an array of UTF-8 strings.
		 */
		public static final short EiRouteInfoValueTypeArrayString = 7;
	}

	/**
	 * TiRouteInfoValue is a variant holding the value of an attribute/property.
	 */
	public class TiRouteInfoValue
	{
		public final short type;

	    /**
	     * The constructor is private, so only the nested classes below can extend this variant.
	     * The type code set here therefore always matches the one getter that the subclass
	     * overrides.
	     */
	    private TiRouteInfoValue(short type)
	    {
	        this.type = type;
	    }

	    /**
	     * TiRouteInfoValue is a variant holding the value of an attribute/property.
	     *
	     * @param value string value
	     * @return instance of TiRouteInfoValue with type EiRouteInfoValueTypeString
	     */
	    public static final TiRouteInfoValue EiRouteInfoValueTypeString(String value) {
	        // The value is stored as given, and a null string is accepted. This factory never
	        // checks the string against KiRouteInfoMaxAttributeString.
	        return new StringValue(value);
	    }

	    /**
	     * Each subclass overrides exactly one getter. Every other getter falls through to the base
	     * class and throws ReflectionBadParameterException, so callers should switch on type
	     * before reading.
	     */
	    private  static final class StringValue extends TiRouteInfoValue
	    {
	        private final String string;

	        protected StringValue(String value) {
	            super(TiRouteInfoValueType.EiRouteInfoValueTypeString);
	            this.string = value;
	        }

	        /**
	         * This is the only getter that does not throw for a value built by
	         * EiRouteInfoValueTypeString.
	         */
	        @Override
	        public final String getEiRouteInfoValueTypeString() {
	            return string;
	        }
	    }

	    /**
	     * TiRouteInfoValue is a variant holding the value of an attribute/property.
	     *
	     * @param value int32 value
	     * @return instance of TiRouteInfoValue with type EiRouteInfoValueTypeInt32
	     */
	    public static final TiRouteInfoValue EiRouteInfoValueTypeInt32(int value) {
	        // Any Java int is accepted, so the full signed 32-bit range is available and no
	        // narrowing takes place.
	        return new Int32Value(value);
	    }

	    private  static final class Int32Value extends TiRouteInfoValue
	    {
	        private final int int32;

	        protected Int32Value(int value) {
	            super(TiRouteInfoValueType.EiRouteInfoValueTypeInt32);
	            this.int32 = value;
	        }

	        @Override
	        public final int getEiRouteInfoValueTypeInt32() {
	            return int32;
	        }
	    }

	    /**
	     * TiRouteInfoValue is a variant holding the value of an attribute/property.
	     *
	     * @param value uint32 value
	     * @return instance of TiRouteInfoValue with type EiRouteInfoValueTypeUnsignedInt32
	     */
	    public static final TiRouteInfoValue EiRouteInfoValueTypeUnsignedInt32(long value) {
	        // A uint32 is carried in a long because Java has no unsigned int. The range 0 to
	        // 4294967295 is not checked here, so negative or larger values pass through unchanged.
	        return new UnsignedInt32Value(value);
	    }

	    private  static final class UnsignedInt32Value extends TiRouteInfoValue
	    {
	        /**
	         * A long is wide enough to hold every uint32, for example 4294967295, which would read
	         * as -1 if stored in an int.
	         */
	        private final long unsignedInt32;

	        protected UnsignedInt32Value(long value) {
	            super(TiRouteInfoValueType.EiRouteInfoValueTypeUnsignedInt32);
	            this.unsignedInt32 = value;
	        }

	        @Override
	        public final long getEiRouteInfoValueTypeUnsignedInt32() {
	            return unsignedInt32;
	        }
	    }

	    /**
	     * TiRouteInfoValue is a variant holding the value of an attribute/property.
	     *
	     * @param value array of int32 values
	     * @return instance of TiRouteInfoValue with type EiRouteInfoValueTypeArrayInt32
	     */
	    public static final TiRouteInfoValue EiRouteInfoValueTypeArrayInt32(int[] value) {
	        // The array reference is kept, not copied. Later writes by the caller to the array are
	        // therefore visible through the getter. A null array is also accepted. The length is
	        // not checked against KiRouteInfoMaxValueArray.
	        return new ArrayInt32Value(value);
	    }

	    private  static final class ArrayInt32Value extends TiRouteInfoValue
	    {
	        private final int[] arrayInt32;

	        protected ArrayInt32Value(int[] value) {
	            super(TiRouteInfoValueType.EiRouteInfoValueTypeArrayInt32);
	            this.arrayInt32 = value;
	        }

	        @Override
	        public final int[] getEiRouteInfoValueTypeArrayInt32() {
	            // This returns the stored array itself, so a caller that modifies it changes this
	            // value despite the final field.
	            return arrayInt32;
	        }
	    }

	    /**
	     * TiRouteInfoValue is a variant holding the value of an attribute/property.
	     *
	     * @param value array of uint32 values
	     * @return instance of TiRouteInfoValue with type EiRouteInfoValueTypeArrayUnsignedInt32
	     */
	    public static final TiRouteInfoValue EiRouteInfoValueTypeArrayUnsignedInt32(long[] value) {
	        // Each element is a uint32 held in a long, and the element range is not checked. The
	        // array is kept by reference, and null is accepted.
	        return new ArrayUnsignedInt32Value(value);
	    }

	    private  static final class ArrayUnsignedInt32Value extends TiRouteInfoValue
	    {
	        private final long[] arrayUnsignedInt32;

	        protected ArrayUnsignedInt32Value(long[] value) {
	            super(TiRouteInfoValueType.EiRouteInfoValueTypeArrayUnsignedInt32);
	            this.arrayUnsignedInt32 = value;
	        }

	        @Override
	        public final long[] getEiRouteInfoValueTypeArrayUnsignedInt32() {
	            // This returns the same array instance that was passed to the factory.
	            return arrayUnsignedInt32;
	        }
	    }

	    /**
	     * TiRouteInfoValue is a variant holding the value of an attribute/property.
	     *
	     * @param value boolean value
	     * @return instance of TiRouteInfoValue with type EiRouteInfoValueTypeBoolean
	     */
	    public static final TiRouteInfoValue EiRouteInfoValueTypeBoolean(boolean value) {
	        return new BooleanValue(value);
	    }

	    private  static final class BooleanValue extends TiRouteInfoValue
	    {
	        private final boolean flag;

	        protected BooleanValue(boolean value) {
	            super(TiRouteInfoValueType.EiRouteInfoValueTypeBoolean);
	            this.flag = value;
	        }

	        @Override
	        public final boolean getEiRouteInfoValueTypeBoolean() {
	            return flag;
	        }
	    }

	    /**
	     * TiRouteInfoValue is a variant holding the value of an attribute/property.
	     *
	     * @param value array of string values
	     * @return instance of TiRouteInfoValue with type EiRouteInfoValueTypeArrayString
	     */
	    public static final TiRouteInfoValue EiRouteInfoValueTypeArrayString(String[] value) {
	        // The array and its elements are kept by reference. Null arrays and null elements are
	        // both accepted, and neither the count nor the string lengths are checked here.
	        return new ArrayStringValue(value);
	    }

	    private  static final class ArrayStringValue extends TiRouteInfoValue
	    {
	        private final String[] arrayString;

	        protected ArrayStringValue(String[] value) {
	            super(TiRouteInfoValueType.EiRouteInfoValueTypeArrayString);
	            this.arrayString = value;
	        }

	        @Override
	        public final String[] getEiRouteInfoValueTypeArrayString() {
	            return arrayString;
	        }
	    }

	    /**
	     * This is the default for every variant that is not a string. Reading the wrong kind is
	     * reported as a checked exception rather than as a cast error or a default value.
	     */
	    public String getEiRouteInfoValueTypeString() throws ReflectionBadParameterException
	    {
	        throw new ReflectionBadParameterException("This object does not contain this type");
	    }

	    /**
	     * This throws unless the value was built by EiRouteInfoValueTypeInt32.
	     */
	    public int getEiRouteInfoValueTypeInt32() throws ReflectionBadParameterException
	    {
	        throw new ReflectionBadParameterException("This object does not contain this type");
	    }

	    /**
	     * This throws unless the value was built by EiRouteInfoValueTypeUnsignedInt32.
	     */
	    public long getEiRouteInfoValueTypeUnsignedInt32() throws ReflectionBadParameterException
	    {
	        throw new ReflectionBadParameterException("This object does not contain this type");
	    }

	    /**
	     * This throws unless the value was built by EiRouteInfoValueTypeArrayInt32.
	     */
	    public int[] getEiRouteInfoValueTypeArrayInt32() throws ReflectionBadParameterException
	    {
	        throw new ReflectionBadParameterException("This object does not contain this type");
	    }

	    /**
	     * This throws unless the value was built by EiRouteInfoValueTypeArrayUnsignedInt32.
	     */
	    public long[] getEiRouteInfoValueTypeArrayUnsignedInt32() throws ReflectionBadParameterException
	    {
	        throw new ReflectionBadParameterException("This object does not contain this type");
	    }

	    /**
	     * This throws unless the value was built by EiRouteInfoValueTypeBoolean. The exception is
	     * thrown instead of returning false, so a missing flag is never mistaken for a false one.
	     */
	    public boolean getEiRouteInfoValueTypeBoolean() throws ReflectionBadParameterException
	    {
	        throw new ReflectionBadParameterException("This object does not contain this type");
	    }

	    /**
	     * This throws unless the value was built by EiRouteInfoValueTypeArrayString.
	     */
	    public String[] getEiRouteInfoValueTypeArrayString() throws ReflectionBadParameterException
	    {
	        throw new ReflectionBadParameterException("This object does not contain this type");
	    }

	}

	/**
	 * Allowed data types for TiRouteInfoAttribute.
	 */
	public final class TiRouteInfoAttributeType
	{
		/**
		 * attribute type is a Nil indicator.
		 */
		public static final short EiRouteInfoAttributeTypeNil = 1;
		/**
		 * attribute type is a UTF-8 string.
		 */
		public static final short EiRouteInfoAttributeTypeString = 2;
		/**
		 * attribute type is a location handle.
		 */
		public static final short EiRouteInfoAttributeTypeLocationHandle = 3;
		/**
		 * attribute type is a signed 32-bit int.
		 */
		public static final short EiRouteInfoAttributeTypeInt32 = 4;
		/**
		 * attribute type is an unsigned 32-bit int.
		 */
		public static final short EiRouteInfoAttributeTypeUnsignedInt32 = 5;
		/**
		 * attribute type is a signed 64-bit int.
		 */
		public static final short EiRouteInfoAttributeTypeHyper = 6;
		/**
		 * attribute type is an array of signed int32s.
		 */
		public static final short EiRouteInfoAttributeTypeArrayInt32 = 7;
		/**
		 * attribute type is an array of unsigned 32-bit int.
		 */
		public static final short EiRouteInfoAttributeTypeArrayUnsignedInt32 = 8;
		/**
		 * attribute type is an array of signed 64-bit int.
		 */
		public static final short EiRouteInfoAttributeTypeArrayHyper = 9;
		/**
		 * attribute type is a boolean value.
		 */
		public static final short EiRouteInfoAttributeTypeBoolean = 10;
		/**
		 * attribute type is an array of UTF-8 strings.
		 */
		public static final short EiRouteInfoAttributeTypeArrayString = 11;
		/**
		 * attribute type is a road shield info structure.
		 */
		public static final short EiRouteInfoAttributeTypeRoadShieldInfo = 12;
		/**
		 * attribute type is an area represented as a rectangular bounding box.
		 */
		public static final short EiRouteInfoAttributeTypeBoundingBox = 13;
		/**
		 * attribute type is an array of key value pairs.
		 */
		public static final short EiRouteInfoAttributeTypeKeyValuePairs = 14;
	}

	/**
	 * TiRouteInfoAttribute is a variant holding the value of an attribute/property.
	 */
	public class TiRouteInfoAttribute
	{
		public final short type;

		/**
		 * The constructor is private, so only the nested classes and the Nil factory can create
		 * attributes. The type field always identifies the single getter that does not throw.
		 */
		private TiRouteInfoAttribute(short type)
		{
			this.type = type;
		}

		/**
		 * TiRouteInfoAttribute is a variant holding the value of an attribute/property.
		 *
		 * @return instance of TiRouteInfoAttribute with type EiRouteInfoAttributeTypeNil
		 */
		public static final TiRouteInfoAttribute EiRouteInfoAttributeTypeNil() {
			// The Nil attribute is a plain base instance with no payload. Every one of its getters
			// throws, so only the type field says anything about it.
			return new TiRouteInfoAttribute(TiRouteInfoAttributeType.EiRouteInfoAttributeTypeNil);
		}

		/**
		 * TiRouteInfoAttribute is a variant holding the value of an attribute/property.
		 *
		 * @param value string value
		 * @return instance of TiRouteInfoAttribute with type EiRouteInfoAttributeTypeString
		 */
		public static final TiRouteInfoAttribute EiRouteInfoAttributeTypeString(String value) {
			// The string is stored as given, and null is accepted. The limit
			// KiRouteInfoMaxAttributeString is not applied here.
			return new StringAttribute(value);
		}

		/**
		 * The attribute variants repeat the TiRouteInfoValue pattern, but use their own type
		 * codes. Codes from TiRouteInfoValueType and TiRouteInfoAttributeType must not be compared
		 * with each other. For example, 2 means Int32 for a value but String for an attribute.
		 */
		private  static final class StringAttribute extends TiRouteInfoAttribute
		{
			private final String string;

			protected StringAttribute(String value) {
				super(TiRouteInfoAttributeType.EiRouteInfoAttributeTypeString);
				this.string = value;
			}

			@Override
			public final String getEiRouteInfoAttributeTypeString() {
				return string;
			}
		}

		/**
		 * TiRouteInfoAttribute is a variant holding the value of an attribute/property.
		 *
		 * @param value location handle
		 * @return instance of TiRouteInfoAttribute with type EiRouteInfoAttributeTypeLocationHandle
		 */
		public static final TiRouteInfoAttribute EiRouteInfoAttributeTypeLocationHandle(long value) {
			// The location handle is an opaque long that is stored unchanged.
			return new LocationHandleAttribute(value);
		}

		private  static final class LocationHandleAttribute extends TiRouteInfoAttribute
		{
			private final long locationHandle;

			protected LocationHandleAttribute(long value) {
				super(TiRouteInfoAttributeType.EiRouteInfoAttributeTypeLocationHandle);
				this.locationHandle = value;
			}

			@Override
			public final long getEiRouteInfoAttributeTypeLocationHandle() {
				return locationHandle;
			}
		}

		/**
		 * TiRouteInfoAttribute is a variant holding the value of an attribute/property.
		 *
		 * @param value int32 value
		 * @return instance of TiRouteInfoAttribute with type EiRouteInfoAttributeTypeInt32
		 */
		public static final TiRouteInfoAttribute EiRouteInfoAttributeTypeInt32(int value) {
			return new Int32Attribute(value);
		}

		private  static final class Int32Attribute extends TiRouteInfoAttribute
		{
			private final int int32;

			protected Int32Attribute(int value) {
				super(TiRouteInfoAttributeType.EiRouteInfoAttributeTypeInt32);
				this.int32 = value;
			}

			@Override
			public final int getEiRouteInfoAttributeTypeInt32() {
				return int32;
			}
		}

		/**
		 * TiRouteInfoAttribute is a variant holding the value of an attribute/property.
		 *
		 * @param value uint32 value
		 * @return instance of TiRouteInfoAttribute with type EiRouteInfoAttributeTypeUnsignedInt32
		 */
		public static final TiRouteInfoAttribute EiRouteInfoAttributeTypeUnsignedInt32(long value) {
			// A uint32 is carried in a long without any range check, so values outside 0 to
			// 4294967295 are kept as given.
			return new UnsignedInt32Attribute(value);
		}

		private  static final class UnsignedInt32Attribute extends TiRouteInfoAttribute
		{
			private final long unsignedInt32;

			protected UnsignedInt32Attribute(long value) {
				super(TiRouteInfoAttributeType.EiRouteInfoAttributeTypeUnsignedInt32);
				this.unsignedInt32 = value;
			}

			@Override
			public final long getEiRouteInfoAttributeTypeUnsignedInt32() {
				return unsignedInt32;
			}
		}

		/**
		 * TiRouteInfoAttribute is a variant holding the value of an attribute/property.
		 *
		 * @param value hyper value
		 * @return instance of TiRouteInfoAttribute with type EiRouteInfoAttributeTypeHyper
		 */
		public static final TiRouteInfoAttribute EiRouteInfoAttributeTypeHyper(long value) {
			// A hyper is a signed 64-bit int, which maps directly onto a Java long.
			return new HyperAttribute(value);
		}

		private  static final class HyperAttribute extends TiRouteInfoAttribute
		{
			private final long hyper;

			protected HyperAttribute(long value) {
				super(TiRouteInfoAttributeType.EiRouteInfoAttributeTypeHyper);
				this.hyper = value;
			}

			@Override
			public final long getEiRouteInfoAttributeTypeHyper() {
				return hyper;
			}
		}

		/**
		 * TiRouteInfoAttribute is a variant holding the value of an attribute/property.
		 *
		 * @param value array of int32 values
		 * @return instance of TiRouteInfoAttribute with type EiRouteInfoAttributeTypeArrayInt32
		 */
		public static final TiRouteInfoAttribute EiRouteInfoAttributeTypeArrayInt32(int[] value) {
			// The array is kept by reference, not copied, and null is accepted. The length is not
			// checked against KiRouteInfoMaxAttributeArray.
			return new ArrayInt32Attribute(value);
		}

		private  static final class ArrayInt32Attribute extends TiRouteInfoAttribute
		{
			private final int[] arrayInt32;

			protected ArrayInt32Attribute(int[] value) {
				super(TiRouteInfoAttributeType.EiRouteInfoAttributeTypeArrayInt32);
				this.arrayInt32 = value;
			}

			@Override
			public final int[] getEiRouteInfoAttributeTypeArrayInt32() {
				return arrayInt32;
			}
		}

		/**
		 * TiRouteInfoAttribute is a variant holding the value of an attribute/property.
		 *
		 * @param value array of uint32 values
		 * @return instance of TiRouteInfoAttribute with type EiRouteInfoAttributeTypeArrayUnsignedInt32
		 */
		public static final TiRouteInfoAttribute EiRouteInfoAttributeTypeArrayUnsignedInt32(long[] value) {
			// The elements are uint32 values held in longs and are not range-checked. This shares
			// the long[] shape with ArrayHyper, so only the type code tells the two apart.
			return new ArrayUnsignedInt32Attribute(value);
		}

		private  static final class ArrayUnsignedInt32Attribute extends TiRouteInfoAttribute
		{
			private final long[] arrayUnsignedInt32;

			protected ArrayUnsignedInt32Attribute(long[] value) {
				super(TiRouteInfoAttributeType.EiRouteInfoAttributeTypeArrayUnsignedInt32);
				this.arrayUnsignedInt32 = value;
			}

			@Override
			public final long[] getEiRouteInfoAttributeTypeArrayUnsignedInt32() {
				return arrayUnsignedInt32;
			}
		}

		/**
		 * TiRouteInfoAttribute is a variant holding the value of an attribute/property.
		 *
		 * @param value array of hyper values
		 * @return instance of TiRouteInfoAttribute with type EiRouteInfoAttributeTypeArrayHyper
		 */
		public static final TiRouteInfoAttribute EiRouteInfoAttributeTypeArrayHyper(long[] value) {
			// The elements are signed 64-bit values. The array is kept by reference.
			return new ArrayHyperAttribute(value);
		}

		private  static final class ArrayHyperAttribute extends TiRouteInfoAttribute
		{
			private final long[] arrayHyper;

			protected ArrayHyperAttribute(long[] value) {
				super(TiRouteInfoAttributeType.EiRouteInfoAttributeTypeArrayHyper);
				this.arrayHyper = value;
			}

			@Override
			public final long[] getEiRouteInfoAttributeTypeArrayHyper() {
				return arrayHyper;
			}
		}

		/**
		 * TiRouteInfoAttribute is a variant holding the value of an attribute/property.
		 *
		 * @param value boolean value
		 * @return instance of TiRouteInfoAttribute with type EiRouteInfoAttributeTypeBoolean
		 */
		public static final TiRouteInfoAttribute EiRouteInfoAttributeTypeBoolean(boolean value) {
			return new BooleanAttribute(value);
		}

		private  static final class BooleanAttribute extends TiRouteInfoAttribute
		{
			private final boolean flag;

			protected BooleanAttribute(boolean value) {
				super(TiRouteInfoAttributeType.EiRouteInfoAttributeTypeBoolean);
				this.flag = value;
			}

			@Override
			public final boolean getEiRouteInfoAttributeTypeBoolean() {
				return flag;
			}
		}

		/**
		 * TiRouteInfoAttribute is a variant holding the value of an attribute/property.
		 *
		 * @param value array of string values
		 * @return instance of TiRouteInfoAttribute with type EiRouteInfoAttributeTypeArrayString
		 */
		public static final TiRouteInfoAttribute EiRouteInfoAttributeTypeArrayString(String[] value) {
			// The array and its elements are kept by reference, and both null arrays and null
			// elements are accepted.
			return new StringArrayAttribute(value);
		}

		private  static final class StringArrayAttribute extends TiRouteInfoAttribute
		{
			private final String[] stringArray;

			protected StringArrayAttribute(String[] value) {
				super(TiRouteInfoAttributeType.EiRouteInfoAttributeTypeArrayString);
				this.stringArray = value;
			}

			@Override
			public final String[] getEiRouteInfoAttributeTypeArrayString() {
				return stringArray;
			}
		}

		/**
		 * TiRouteInfoAttribute is a variant holding the value of an attribute/property.
		 *
		 * @param value road shield info struct
		 * @return instance of TiRouteInfoAttribute with type EiRouteInfoAttributeTypeRoadShieldInfo
		 */
		public static final TiRouteInfoAttribute EiRouteInfoAttributeTypeRoadShieldInfo(iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo value) {
			// The road shield info object is stored by reference, and null is accepted.
			return new RoadShieldInfoAttribute(value);
		}

		private  static final class RoadShieldInfoAttribute extends TiRouteInfoAttribute
		{
			private final iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo roadShieldInfo;

			protected RoadShieldInfoAttribute(iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo value) {
				super(TiRouteInfoAttributeType.EiRouteInfoAttributeTypeRoadShieldInfo);
				this.roadShieldInfo = value;
			}

			@Override
			public final iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo getEiRouteInfoAttributeTypeRoadShieldInfo() {
				return roadShieldInfo;
			}
		}

		/**
		 * TiRouteInfoAttribute is a variant holding the value of an attribute/property.
		 *
		 * @param value bounding box
		 * @return instance of TiRouteInfoAttribute with type EiRouteInfoAttributeTypeBoundingBox
		 */
		public static final TiRouteInfoAttribute EiRouteInfoAttributeTypeBoundingBox(TiRouteInfoBoundingBox value) {
			// The bounding box is stored by reference. Nothing here checks that southWestCorner is
			// actually south and west of northEastCorner.
			return new BoundingBoxAttribute(value);
		}

		private  static final class BoundingBoxAttribute extends TiRouteInfoAttribute
		{
			private final TiRouteInfoBoundingBox boundingBox;

			protected BoundingBoxAttribute(TiRouteInfoBoundingBox value) {
				super(TiRouteInfoAttributeType.EiRouteInfoAttributeTypeBoundingBox);
				this.boundingBox = value;
			}

			@Override
			public final TiRouteInfoBoundingBox getEiRouteInfoAttributeTypeBoundingBox() {
				return boundingBox;
			}
		}

		/**
		 * TiRouteInfoAttribute is a variant holding the value of an attribute/property.
		 *
		 * @param value array of key value pairs
		 * @return instance of TiRouteInfoAttribute with type EiRouteInfoAttributeTypeKeyValuePairs
		 */
		public static final TiRouteInfoAttribute EiRouteInfoAttributeTypeKeyValuePairs(TiRouteInfoKeyValuePair[] value) {
			// The pairs array is kept by reference. Duplicate keys and null entries are not
			// rejected here.
			return new KeyValuePairsAttribute(value);
		}

		private  static final class KeyValuePairsAttribute extends TiRouteInfoAttribute
		{
			private final TiRouteInfoKeyValuePair[] KeyValuePairs;

			protected KeyValuePairsAttribute(TiRouteInfoKeyValuePair[] value) {
				super(TiRouteInfoAttributeType.EiRouteInfoAttributeTypeKeyValuePairs);
				this.KeyValuePairs = value;
			}

			@Override
			public final TiRouteInfoKeyValuePair[] getEiRouteInfoAttributeTypeKeyValuePairs() {
				return KeyValuePairs;
			}
		}

		/**
		 * This is the default for every attribute that is not a string. It throws a checked
		 * exception so that the caller must handle a type mismatch.
		 */
		public String getEiRouteInfoAttributeTypeString() throws ReflectionBadParameterException
		{
			throw new ReflectionBadParameterException("This object does not contain this type");
		}

		/**
		 * This throws unless the attribute was built by EiRouteInfoAttributeTypeLocationHandle.
		 */
		public long getEiRouteInfoAttributeTypeLocationHandle() throws ReflectionBadParameterException
		{
			throw new ReflectionBadParameterException("This object does not contain this type");		
		}

		/**
		 * This throws unless the attribute was built by EiRouteInfoAttributeTypeInt32.
		 */
		public int getEiRouteInfoAttributeTypeInt32() throws ReflectionBadParameterException
		{
			throw new ReflectionBadParameterException("This object does not contain this type");
		}

		/**
		 * This throws unless the attribute was built by EiRouteInfoAttributeTypeUnsignedInt32.
		 */
		public long getEiRouteInfoAttributeTypeUnsignedInt32() throws ReflectionBadParameterException
		{
			throw new ReflectionBadParameterException("This object does not contain this type");	
		}

		/**
		 * This throws unless the attribute was built by EiRouteInfoAttributeTypeHyper.
		 */
		public long getEiRouteInfoAttributeTypeHyper() throws ReflectionBadParameterException
		{
			throw new ReflectionBadParameterException("This object does not contain this type");
		}

		/**
		 * This throws unless the attribute was built by EiRouteInfoAttributeTypeArrayInt32.
		 */
		public int[] getEiRouteInfoAttributeTypeArrayInt32() throws ReflectionBadParameterException
		{
			throw new ReflectionBadParameterException("This object does not contain this type");
		}

		/**
		 * This throws unless the attribute was built by
		 * EiRouteInfoAttributeTypeArrayUnsignedInt32, even if it holds an ArrayHyper of the same
		 * Java type.
		 */
		public long[] getEiRouteInfoAttributeTypeArrayUnsignedInt32() throws ReflectionBadParameterException
		{
			throw new ReflectionBadParameterException("This object does not contain this type");		
		}

		/**
		 * This throws unless the attribute was built by EiRouteInfoAttributeTypeArrayHyper.
		 */
		public long[] getEiRouteInfoAttributeTypeArrayHyper() throws ReflectionBadParameterException
		{
			throw new ReflectionBadParameterException("This object does not contain this type");		
		}

		/**
		 * This throws unless the attribute was built by EiRouteInfoAttributeTypeBoolean.
		 */
		public boolean getEiRouteInfoAttributeTypeBoolean() throws ReflectionBadParameterException
		{
			throw new ReflectionBadParameterException("This object does not contain this type");		
		}

		/**
		 * This throws unless the attribute was built by EiRouteInfoAttributeTypeArrayString.
		 */
		public String[] getEiRouteInfoAttributeTypeArrayString() throws ReflectionBadParameterException
		{
			throw new ReflectionBadParameterException("This object does not contain this type");		
		}

		/**
		 * This throws unless the attribute was built by EiRouteInfoAttributeTypeRoadShieldInfo.
		 */
		public iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo getEiRouteInfoAttributeTypeRoadShieldInfo() throws ReflectionBadParameterException
		{
			throw new ReflectionBadParameterException("This object does not contain this type");		
		}

		/**
		 * This throws unless the attribute was built by EiRouteInfoAttributeTypeBoundingBox.
		 */
		public TiRouteInfoBoundingBox getEiRouteInfoAttributeTypeBoundingBox() throws ReflectionBadParameterException
		{
			throw new ReflectionBadParameterException("This object does not contain this type");		
		}

		/**
		 * This throws unless the attribute was built by EiRouteInfoAttributeTypeKeyValuePairs.
		 */
		public TiRouteInfoKeyValuePair[] getEiRouteInfoAttributeTypeKeyValuePairs() throws ReflectionBadParameterException
		{
			throw new ReflectionBadParameterException("This object does not contain this type");		
		}

	}

	/**
	 * iRouteInfoReplyStatus defines the reply status codes of a query.
	 */
	public final class TiRouteInfoReplyStatus
	{
		/**
		 * The query has returned the requested results.
		 */
		public static final short EiRouteInfoReplyStatusSuccess = 0;
		/**
		 * The query has returned the last results.
		 */
		public static final short EiRouteInfoReplyStatusEndOfResults = 1;
		/**
		 * The query is closed.
		 */
		public static final short EiRouteInfoReplyStatusClosed = 2;
		/**
		 * The request was malformed or invalid.
		 */
		public static final short EiRouteInfoReplyStatusBadParameters = 3;
		/**
		 * No route could be provided.
		 */
		public static final short EiRouteInfoReplyStatusNoRoute = 4;
		/**
		 * The components have run out of resources.
		 */
		public static final short EiRouteInfoReplyStatusOutOfResources = 5;
	}

	/**
	 * The maximum length of a variant array.
	 */
	public static final short KiRouteInfoMaxValueArray = 255;
	/**
	 * The maximum length of a variant string.
	 */
	public static final int KiRouteInfoMaxAttributeString = 65535;
	/**
	 * The maximum length of a variant array.
	 */
	public static final short KiRouteInfoMaxAttributeArray = 255;
	/**
	 * The maximum number of items in a possible attribute list.
	 */
	public static final short KiRouteInfoMaxAttributes = 255;
	/**
	 * The maximum length of the column list argument for an query item.
	 */
	public static final int KiRouteInfoMaxColumnListLength = 65535;
	/**
	 * The maximum length of the query argument for an query item.
	 */
	public static final int KiRouteInfoMaxQueryPartLength = 65535;
}
