/*
 * Defines the value types used by the location-info interface: coordinate pairs, search-area
 * shapes, reference points, key/value pairs and typed attributes, along with numeric code sets and
 * size limits. TiLocationInfoSearchArea, TiLocationInfoReferencePoint and
 * TiLocationInfoAttributeValue are tagged unions. In each, a static factory builds a private
 * subclass whose type field holds the matching code from a companion *Type class, and that
 * subclass overrides only its own getter. Every other getter falls through to the base version,
 * which throws ReflectionBadParameterException, so readers should branch on type before calling a
 * getter. Fields are final, but arrays are kept by reference.
 */
package com.obsatro.reflection2.iLocationInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes;

/**
 * Acts only as a namespace and declares no methods. Its nested classes are implicitly public and
 * static, and its fields are implicitly public, static and final, so iLocationInfoFemale inherits
 * all of them by extending it.
 */
public interface iLocationInfo {
/**
 * A point given as two whole numbers of micro-degrees. At one millionth of a degree per unit, 180
 * degrees is 180000000, well inside int range. Any finer fraction must be rounded by the caller
 * before construction.
 */
public	final class	TiLocationInfoWGS84CoordinatePair
	{
		public final	int	latitudeMicroDegrees;
		public final	int	longitudeMicroDegrees;

		public TiLocationInfoWGS84CoordinatePair(
					int	latitudeMicroDegrees,
					int	longitudeMicroDegrees)
		{
			this.latitudeMicroDegrees = latitudeMicroDegrees;
			this.longitudeMicroDegrees = longitudeMicroDegrees;
		}
	}
/**
 * A circle given as a centre point and a radius. The radius is a long that is stored as given, so
 * zero or negative values are not rejected, and a null coordinatePair is kept as null.
 */
public	final class	TiLocationInfoAreaTypeCoordinatePair
	{
		public final	long	maximumDistanceMeters;
		public final	TiLocationInfoWGS84CoordinatePair	coordinatePair;

		public TiLocationInfoAreaTypeCoordinatePair(
					long	maximumDistanceMeters,
					TiLocationInfoWGS84CoordinatePair	coordinatePair)
		{
			this.maximumDistanceMeters = maximumDistanceMeters;
			this.coordinatePair = coordinatePair;
		}
	}
/**
 * An area around an existing location, named by a handle rather than by coordinates. The handle is
 * a plain long, so nothing here checks that it refers to a location that still exists.
 */
public	final class	TiLocationInfoAreaTypeLocation
	{
		public final	long	maximumDistanceMeters;
		public final	long	location;	/* LocationInfoLocationHandle*/

		public TiLocationInfoAreaTypeLocation(
					long	maximumDistanceMeters,
					long	location)	/* LocationInfoLocationHandle*/
		{
			this.maximumDistanceMeters = maximumDistanceMeters;
			this.location = location;
		}
	}
/**
 * An area around a route. The three boxed fields are optional, and null means absent, while
 * maximumDistanceMeters is primitive and always present.
 */
public	final class	TiLocationInfoAreaTypeRoute
	{
		public final	long	maximumDistanceMeters;
		public final	Long	routeHandle;	/* LocationRouteHandle (optional)*/
		/**
		 * Unboxing a null offset into a long throws NullPointerException, so test each optional
		 * field for null before reading it.
		 */
		public final	Long	startOffsetMeters;	/* (optional)*/
		public final	Long	endOffsetMeters;	/* (optional)*/

		public TiLocationInfoAreaTypeRoute(
					long	maximumDistanceMeters,
					Long	routeHandle,
					Long	startOffsetMeters,
					Long	endOffsetMeters)
		{
			this.maximumDistanceMeters = maximumDistanceMeters;
			this.routeHandle = routeHandle;
			this.startOffsetMeters = startOffsetMeters;
			this.endOffsetMeters = endOffsetMeters;
		}
	}

	/**
	 * Codes stored in TiLocationInfoSearchArea.type. Each factory of that class shares its name
	 * with one constant here, and the subclass it builds passes that constant to the base
	 * constructor.
	 */
	final class	TiLocationInfoSearchAreaType
	{
	public		static final short	EiLocationInfoSearchAreaTypeAroundLocation =	(short)0x0001;
	public		static final short	EiLocationInfoSearchAreaTypeAroundCoordinatePair =	(short)0x0002;
	public		static final short	EiLocationInfoSearchAreaTypeAroundRoute =	(short)0x0003;
	public		static final short	EiLocationInfoSearchAreaTypePolygon =	(short)0x0004;
	}

	/**
	 * Tagged union of the four search-area shapes. The base constructor is private, so outside
	 * iLocationInfo, instances come only from the four static factories. Example:
	 * EiLocationInfoSearchAreaTypePolygon(points) yields a PolygonArea with type 0x0004.
	 * getEiLocationInfoSearchAreaTypePolygon then returns points, while
	 * getEiLocationInfoSearchAreaTypeAroundRoute still runs the base method and throws.
	 */
	class TiLocationInfoSearchArea {
		/**
		 * The discriminator, set once by the subclass constructor. Switch on it to choose the one
		 * getter that will not throw.
		 */
		public final short	type;
		private TiLocationInfoSearchArea(short type)
		{
			this.type = type;
		}
	/**
	 * None of these factories checks for null, so a null argument is stored and later returned as
	 * null by the matching getter.
	 */
	public static final TiLocationInfoSearchArea EiLocationInfoSearchAreaTypeAroundLocation(TiLocationInfoAreaTypeLocation	aroundLocation)
		{
			return new AroundLocationArea(aroundLocation);
		}
	public static final TiLocationInfoSearchArea EiLocationInfoSearchAreaTypeAroundCoordinatePair(TiLocationInfoAreaTypeCoordinatePair	aroundCoordinatePair)
		{
			return new AroundCoordinatePairArea(aroundCoordinatePair);
		}
	public static final TiLocationInfoSearchArea EiLocationInfoSearchAreaTypeAroundRoute(TiLocationInfoAreaTypeRoute	aroundRoute)
		{
			return new AroundRouteArea(aroundRoute);
		}
	/**
	 * The array is kept, not copied, and neither its length nor its entries are checked here. A
	 * caller that changes it afterwards changes the stored polygon as well.
	 */
	public static final TiLocationInfoSearchArea EiLocationInfoSearchAreaTypePolygon(TiLocationInfoWGS84CoordinatePair[]	polygon)
		{
			return new PolygonArea(polygon);
		}
		/**
		 * There is one base getter per shape. Each throws ReflectionBadParameterException and is
		 * overridden by exactly one subclass, so on any instance exactly one of the four returns a
		 * value.
		 */
		public TiLocationInfoAreaTypeLocation getEiLocationInfoSearchAreaTypeAroundLocation() throws	ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type");  }
		public TiLocationInfoAreaTypeCoordinatePair getEiLocationInfoSearchAreaTypeAroundCoordinatePair() throws	ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type");  }
		public TiLocationInfoAreaTypeRoute getEiLocationInfoSearchAreaTypeAroundRoute() throws	ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type");  }
		public TiLocationInfoWGS84CoordinatePair[] getEiLocationInfoSearchAreaTypePolygon() throws	ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type");  }
/**
 * The subclass getters are final and drop the throws clause. Calls made through a
 * TiLocationInfoSearchArea reference must still handle the checked exception, because the compiler
 * checks against the declared type.
 */
private	static final class AroundLocationArea extends TiLocationInfoSearchArea
		{
			private final	TiLocationInfoAreaTypeLocation	location;
			protected AroundLocationArea(TiLocationInfoAreaTypeLocation	aroundLocation)
			{
				// super must run first. It fixes type to the code that matches the getter this
				// class overrides; a mismatched code would send readers who switch on type to a
				// getter that throws.
				super(TiLocationInfoSearchAreaType.EiLocationInfoSearchAreaTypeAroundLocation);
				this.location = aroundLocation;
			}

		public final TiLocationInfoAreaTypeLocation getEiLocationInfoSearchAreaTypeAroundLocation()
			{
				return location;
			}
		}
private	static final class AroundCoordinatePairArea extends TiLocationInfoSearchArea
		{
			private final	TiLocationInfoAreaTypeCoordinatePair	coordinatePair;
			protected AroundCoordinatePairArea(TiLocationInfoAreaTypeCoordinatePair	aroundCoordinatePair)
			{
				super(TiLocationInfoSearchAreaType.EiLocationInfoSearchAreaTypeAroundCoordinatePair);
				this.coordinatePair = aroundCoordinatePair;
			}

		public final TiLocationInfoAreaTypeCoordinatePair getEiLocationInfoSearchAreaTypeAroundCoordinatePair()
			{
				return coordinatePair;
			}
		}
private	static final class AroundRouteArea extends TiLocationInfoSearchArea
		{
			private final	TiLocationInfoAreaTypeRoute	route;
			protected AroundRouteArea(TiLocationInfoAreaTypeRoute	aroundRoute)
			{
				super(TiLocationInfoSearchAreaType.EiLocationInfoSearchAreaTypeAroundRoute);
				this.route = aroundRoute;
			}

		public final TiLocationInfoAreaTypeRoute getEiLocationInfoSearchAreaTypeAroundRoute()
			{
				return route;
			}
		}
private	static final class PolygonArea extends TiLocationInfoSearchArea
		{
			private final	TiLocationInfoWGS84CoordinatePair[]	polygon;
			protected PolygonArea(TiLocationInfoWGS84CoordinatePair[]	polygon)
			{
				super(TiLocationInfoSearchAreaType.EiLocationInfoSearchAreaTypePolygon);
				this.polygon = polygon;
			}

		public final TiLocationInfoWGS84CoordinatePair[] getEiLocationInfoSearchAreaTypePolygon()
			{
				return polygon;
			}
		}

	}

	/**
	 * Codes for TiLocationInfoReferencePoint.type: 0x0001 for a coordinate pair and 0x0002 for a
	 * location handle.
	 */
	final class	TiLocationInfoReferencePointType
	{
	public		static final short	EiLocationInfoReferencePointTypeCoordinatePair =	(short)0x0001;
	public		static final short	EiLocationInfoReferencePointTypeLocationHandle =	(short)0x0002;
	}

	/**
	 * Tagged union of a reference point, given either as coordinates or as a location handle. It
	 * is built the same way as the search-area union, with a private base constructor and one
	 * overriding subclass per code.
	 */
	class TiLocationInfoReferencePoint {
		public final short	type;
		private TiLocationInfoReferencePoint(short type)
		{
			this.type = type;
		}
	public static final TiLocationInfoReferencePoint EiLocationInfoReferencePointTypeCoordinatePair(TiLocationInfoWGS84CoordinatePair	coordinatePair)
		{
			return new CoordinatePairReference(coordinatePair);
		}
	/**
	 * The handle is a primitive long, so unlike the coordinate variant this one can never hold
	 * null.
	 */
	public static final TiLocationInfoReferencePoint EiLocationInfoReferencePointTypeLocationHandle(long	locationHandle)	
		{
		 return new LocationHandleReference(locationHandle);	/* LocationInfoLocationHandle*/
		}		
		public TiLocationInfoWGS84CoordinatePair getEiLocationInfoReferencePointTypeCoordinatePair() throws	ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type");  }
		/**
		 * A CoordinatePairReference answers only the coordinate getter and a
		 * LocationHandleReference only the handle getter. On either one, the other getter always
		 * throws.
		 */
		public long getEiLocationInfoReferencePointTypeLocationHandle() throws	ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type");  }		
private	static final class CoordinatePairReference extends TiLocationInfoReferencePoint
		{
			private final	TiLocationInfoWGS84CoordinatePair	coordinatePair;
			protected CoordinatePairReference(TiLocationInfoWGS84CoordinatePair	coordinatePair)
			{
				super(TiLocationInfoReferencePointType.EiLocationInfoReferencePointTypeCoordinatePair);
				this.coordinatePair = coordinatePair;
			}

		public final TiLocationInfoWGS84CoordinatePair getEiLocationInfoReferencePointTypeCoordinatePair()
			{
				return coordinatePair;
			}
		}
private	static final class LocationHandleReference extends TiLocationInfoReferencePoint
		{
			private final	long	locationHandle;
			protected LocationHandleReference(long	locationHandle)
			{
				super(TiLocationInfoReferencePointType.EiLocationInfoReferencePointTypeLocationHandle);
				this.locationHandle = locationHandle;
			}

		public final long getEiLocationInfoReferencePointTypeLocationHandle()
			{
				return locationHandle;
			}	
		}

	}

	/**
	 * A plain pair of strings. Keys are not checked for uniqueness, null or length, so duplicate
	 * keys in a KeyValuePairs array are kept as given.
	 */
	final class	TiLocationInfoKeyValuePair
	{
		public final	String	key;	
		public final	String	value;	

		public TiLocationInfoKeyValuePair(
					String	key,	
					String	value)	
		{
			this.key = key;
			this.value = value;
		}
	}

	/**
	 * Codes for TiLocationInfoAttributeValue.type, running from 0x0001 to 0x0010, sixteen kinds in
	 * all. Each has a factory of the same name in that class.
	 */
	final class	TiLocationInfoAttributeType
	{
	public		static final short	EiLocationInfoAttributeTypeNil =	(short)0x0001;
	public		static final short	EiLocationInfoAttributeTypeString =	(short)0x0002;
	public		static final short	EiLocationInfoAttributeTypeLocationHandle =	(short)0x0003;	/* LocationInfoLocationHandle*/
	public		static final short	EiLocationInfoAttributeTypeInt32 =	(short)0x0004;
	public		static final short	EiLocationInfoAttributeTypeUnsignedInt32 =	(short)0x0005;
	public		static final short	EiLocationInfoAttributeTypeHyper =	(short)0x0006;
	public		static final short	EiLocationInfoAttributeTypeArrayInt32 =	(short)0x0007;
	public		static final short	EiLocationInfoAttributeTypeArrayUnsignedInt32 =	(short)0x0008;
	public		static final short	EiLocationInfoAttributeTypeArrayHyper =	(short)0x0009;
	public		static final short	EiLocationInfoAttributeTypeBoolean =	(short)0x000a;
	public		static final short	EiLocationInfoAttributeTypeCoordinatePair =	(short)0x000b;
	public		static final short	EiLocationInfoAttributeTypeKeyValuePairs =	(short)0x000c;
	public		static final short	EiLocationInfoAttributeTypeUnsignedInt8 =	(short)0x000d;
	public		static final short	EiLocationInfoAttributeTypeUnsignedInt16 =	(short)0x000e;
	public		static final short	EiLocationInfoAttributeTypeArrayString =	(short)0x000f;
	public      static final short  EiLocationInfoAttributeTypeRoadShieldInformation =     (short)0x0010;
	}

	/**
	 * A named attribute. The name and value are stored as given, and
	 * KiLocationInfoMaxAttributeNameLength is not applied here.
	 */
	final class	TiLocationInfoAttribute
	{
		public final	String	name;	
		public final	TiLocationInfoAttributeValue	value;

		public TiLocationInfoAttribute(
					String	name,
					TiLocationInfoAttributeValue	value)
		{
			this.name = name;
			this.value = value;
		}
	}

	/**
	 * Tagged union over the sixteen attribute kinds, built like the search-area union with one
	 * difference. The Nil factory creates the base class itself, so on a Nil value every getter
	 * throws, and only type, 0x0001, carries information.
	 */
	class TiLocationInfoAttributeValue {
		public final	short	type;
		private TiLocationInfoAttributeValue(short type)
		{
			this.type = type;
		}
		/**
		 * There are fifteen base getters, one per kind other than Nil. Each throws
		 * ReflectionBadParameterException unless the subclass for that kind overrides it.
		 */
		public String getEiLocationInfoAttributeTypeString() throws	ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type");  }
		public long getEiLocationInfoAttributeTypeLocationHandle() throws	ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type");  }
		public int getEiLocationInfoAttributeTypeInt32() throws	ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type");  }
		/**
		 * Unsigned kinds use the next wider Java type so their whole range stays non-negative:
		 * UnsignedInt32 as long (up to 4294967295), UnsignedInt16 as int (up to 65535) and
		 * UnsignedInt8 as short (up to 255).
		 */
		public long getEiLocationInfoAttributeTypeUnsignedInt32() throws	ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type");  }
		public long getEiLocationInfoAttributeTypeHyper() throws	ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type");  }
		public int[] getEiLocationInfoAttributeTypeArrayInt32() throws	ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type");  }
		public long[] getEiLocationInfoAttributeTypeArrayUnsignedInt32() throws	ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type");  }
		public long[] getEiLocationInfoAttributeTypeArrayHyper() throws	ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type");  }
		public boolean getEiLocationInfoAttributeTypeBoolean() throws	ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type");  }
		public TiLocationInfoWGS84CoordinatePair getEiLocationInfoAttributeTypeCoordinatePair() throws	ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type");  }
		public TiLocationInfoKeyValuePair[] getEiLocationInfoAttributeTypeKeyValuePairs() throws	ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type");  }
		public short getEiLocationInfoAttributeTypeUnsignedInt8() throws	ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type");  }
		public int getEiLocationInfoAttributeTypeUnsignedInt16() throws	ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type");  }
		public String[] getEiLocationInfoAttributeTypeArrayString() throws	ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type");  }
		public iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo getEiLocationInfoAttributeTypeRoadShieldInformation() throws	ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type");  }		
		
	public	static final TiLocationInfoAttributeValue EiLocationInfoAttributeTypeNil()
		{
			// Each call makes a new object, so Nil values are not shared. Recognise them by type,
			// not by reference equality.
			return new TiLocationInfoAttributeValue(TiLocationInfoAttributeType.EiLocationInfoAttributeTypeNil);
		}
	/**
	 * A null string is stored as given, and KiLocationInfoMaxAttributeString is not checked here.
	 */
	public	static final TiLocationInfoAttributeValue EiLocationInfoAttributeTypeString(String	string)	
		{
			return new StringValue(string);
		}
	public	static final TiLocationInfoAttributeValue EiLocationInfoAttributeTypeLocationHandle(long	locationHandle)	
		{
			return new LocationHandleValue(locationHandle);	/* LocationInfoLocationHandle*/
		}
	public	static final TiLocationInfoAttributeValue EiLocationInfoAttributeTypeInt32(int	int32)
		{
			return new Int32Value(int32);
		}
	/**
	 * The long is stored unchanged. Nothing here rejects values outside 0 to 4294967295, such as
	 * -1 or 5000000000.
	 */
	public	static final TiLocationInfoAttributeValue EiLocationInfoAttributeTypeUnsignedInt32(long	unsignedInt32)
		{
			return new UnsignedInt32Value(unsignedInt32);
		}
	public	static final TiLocationInfoAttributeValue EiLocationInfoAttributeTypeHyper(long	hyper)
		{
			return new HyperValue(hyper);
		}
	public	static final TiLocationInfoAttributeValue EiLocationInfoAttributeTypeArrayInt32(int[]	int32Array)
		{
			return new Int32ArrayValue(int32Array);
		}
	public	static final TiLocationInfoAttributeValue EiLocationInfoAttributeTypeArrayUnsignedInt32(long[]	unsignedInt32Array)
		{
			return new UnsignedInt32ArrayValue(unsignedInt32Array);
		}
	public	static final TiLocationInfoAttributeValue EiLocationInfoAttributeTypeArrayHyper(long[]	hyperArray)
		{
			return new HyperArrayValue(hyperArray);
		}
	public	static final TiLocationInfoAttributeValue EiLocationInfoAttributeTypeBoolean(boolean	bool)
		{
			return new BooleanValue(bool);
		}
	public	static final TiLocationInfoAttributeValue EiLocationInfoAttributeTypeCoordinatePair(TiLocationInfoWGS84CoordinatePair	coordinatePair)
		{
			return new CoordinatePairValue(coordinatePair);
		}
	public	static final TiLocationInfoAttributeValue EiLocationInfoAttributeTypeKeyValuePairs(TiLocationInfoKeyValuePair[]	keyValuePairs)
		{
			return new KeyValuePairsValue(keyValuePairs);
		}
	/**
	 * A Java byte read as 0xFF must be widened with & 0xFF to give 255, because a plain cast gives
	 * -1. This factory neither converts nor range-checks the short it receives.
	 */
	public	static final TiLocationInfoAttributeValue EiLocationInfoAttributeTypeUnsignedInt8(short	unsignedInt8)
		{
			return new UnsignedInt8Value(unsignedInt8);
		}
	/**
	 * 65535 fits in an int unchanged, whereas a short can hold at most 32767. As with the other
	 * unsigned kinds, no range check is made.
	 */
	public	static final TiLocationInfoAttributeValue EiLocationInfoAttributeTypeUnsignedInt16(int	unsignedInt16)
		{
			return new UnsignedInt16Value(unsignedInt16);
		}
	public	static final TiLocationInfoAttributeValue EiLocationInfoAttributeTypeArrayString(String[]	strings)
		{
			return new StringArrayValue(strings);
		}
	/**
	 * The road-shield value from iRoadShieldInfoTypes is stored as the reference passed in, and
	 * null is not rejected.
	 */
	public	static final TiLocationInfoAttributeValue EiLocationInfoAttributeTypeRoadShieldInformation(iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo	roadShieldInformation)
		{
				return new RoadShieldInfoValue(roadShieldInformation);
		}
private	static final class StringValue extends TiLocationInfoAttributeValue
		{
			private final	String	string;
			protected StringValue(String	string)
			{
				super(TiLocationInfoAttributeType.EiLocationInfoAttributeTypeString);
				this.string = string;
			}

		public final String getEiLocationInfoAttributeTypeString()
			{
				return string;
			}
		}
private	static final class LocationHandleValue extends TiLocationInfoAttributeValue
		{
			private final	long	locationHandle;	/* LocationInfoLocationHandle*/
			protected LocationHandleValue(long	locationHandle)	/* LocationInfoLocationHandle*/
			{
				super(TiLocationInfoAttributeType.EiLocationInfoAttributeTypeLocationHandle);
				this.locationHandle = locationHandle;
			}

		public final long getEiLocationInfoAttributeTypeLocationHandle()	/* LocationInfoLocationHandle*/
			{
				return locationHandle;
			}
		}
private	static final class Int32Value extends TiLocationInfoAttributeValue
		{
			private final	int	int32;
			protected Int32Value(int	int32)
			{
				super(TiLocationInfoAttributeType.EiLocationInfoAttributeTypeInt32);
				this.int32 = int32;
			}

		public final int getEiLocationInfoAttributeTypeInt32()
			{
				return int32;
			}
		}
private	static final class UnsignedInt32Value extends TiLocationInfoAttributeValue
		{
			private final	long	unsignedInt32;
			protected UnsignedInt32Value(long	unsignedInt32)
			{
				super(TiLocationInfoAttributeType.EiLocationInfoAttributeTypeUnsignedInt32);
				this.unsignedInt32 = unsignedInt32;
			}

		public final long getEiLocationInfoAttributeTypeUnsignedInt32()
			{
				return unsignedInt32;
			}
		}
private	static final class HyperValue extends TiLocationInfoAttributeValue
		{
			private final	long	hyper;
			protected HyperValue(long	hyper)
			{
				super(TiLocationInfoAttributeType.EiLocationInfoAttributeTypeHyper);
				this.hyper = hyper;
			}

		public final long getEiLocationInfoAttributeTypeHyper()
			{
				return hyper;
			}
		}
/**
 * Keeps the caller's array itself, so changes made to it after construction show through the
 * getter. The same holds for every array-valued kind below.
 */
private	static final class Int32ArrayValue extends TiLocationInfoAttributeValue
		{
			private final	int[]	int32Array;
			protected Int32ArrayValue(int[]	int32Array)
			{
				super(TiLocationInfoAttributeType.EiLocationInfoAttributeTypeArrayInt32);
				this.int32Array = int32Array;
			}

		public final int[] getEiLocationInfoAttributeTypeArrayInt32()
			{
				return int32Array;
			}
		}
private	static final class UnsignedInt32ArrayValue extends TiLocationInfoAttributeValue
		{
			private final	long[]	unsignedInt32Array;
			protected UnsignedInt32ArrayValue(long[]	unsignedInt32Array)
			{
				super(TiLocationInfoAttributeType.EiLocationInfoAttributeTypeArrayUnsignedInt32);
				this.unsignedInt32Array = unsignedInt32Array;
			}

		public final long[] getEiLocationInfoAttributeTypeArrayUnsignedInt32()
			{
				return unsignedInt32Array;
			}
		}
private	static final class HyperArrayValue extends TiLocationInfoAttributeValue
		{
			private final	long[]	hyperArray;
			protected HyperArrayValue(long[]	hyperArray)
			{
				super(TiLocationInfoAttributeType.EiLocationInfoAttributeTypeArrayHyper);
				this.hyperArray = hyperArray;
			}

		public final long[] getEiLocationInfoAttributeTypeArrayHyper()
			{
				return hyperArray;
			}
		}
private	static final class BooleanValue extends TiLocationInfoAttributeValue
		{
			private final	boolean	bool;
			protected BooleanValue(boolean	bool)
			{
				super(TiLocationInfoAttributeType.EiLocationInfoAttributeTypeBoolean);
				this.bool = bool;
			}

		public final boolean getEiLocationInfoAttributeTypeBoolean()
			{
				return bool;
			}
		}
private	static final class CoordinatePairValue extends TiLocationInfoAttributeValue
		{
			private final	TiLocationInfoWGS84CoordinatePair	coordinatePair;
			protected CoordinatePairValue(TiLocationInfoWGS84CoordinatePair	coordinatePair)
			{
				super(TiLocationInfoAttributeType.EiLocationInfoAttributeTypeCoordinatePair);
				this.coordinatePair = coordinatePair;
			}

		public final TiLocationInfoWGS84CoordinatePair getEiLocationInfoAttributeTypeCoordinatePair()
			{
				return coordinatePair;
			}
		}
/**
 * KiLocationInfoMaxKeyValuePairs is not applied to this array's length here.
 */
private	static final class KeyValuePairsValue extends TiLocationInfoAttributeValue
		{
			private final	TiLocationInfoKeyValuePair[]	keyValuePairs;
			protected KeyValuePairsValue(TiLocationInfoKeyValuePair[]	keyValuePairs)
			{
				super(TiLocationInfoAttributeType.EiLocationInfoAttributeTypeKeyValuePairs);
				this.keyValuePairs = keyValuePairs;

			}

		public final TiLocationInfoKeyValuePair[] getEiLocationInfoAttributeTypeKeyValuePairs()
			{
				return keyValuePairs;
			}
		}
private	static final class UnsignedInt8Value extends TiLocationInfoAttributeValue
		{
			private final	short	unsignedInt8;
			protected UnsignedInt8Value(short	unsignedInt8)
			{
				super(TiLocationInfoAttributeType.EiLocationInfoAttributeTypeUnsignedInt8);
				this.unsignedInt8 = unsignedInt8;

			}

		public final short getEiLocationInfoAttributeTypeUnsignedInt8()
			{
				return unsignedInt8;
			}
		}
private	static final class UnsignedInt16Value extends TiLocationInfoAttributeValue
		{
			private final	int	unsignedInt16;
			protected UnsignedInt16Value(int	unsignedInt16)
			{
				super(TiLocationInfoAttributeType.EiLocationInfoAttributeTypeUnsignedInt16);
				this.unsignedInt16 = unsignedInt16;

			}

		public final int getEiLocationInfoAttributeTypeUnsignedInt16()
			{
				return unsignedInt16;
			}
		}
private	static final class StringArrayValue extends TiLocationInfoAttributeValue
		{
			private final	String[]	strings;
			protected StringArrayValue(String[]	strings)
			{
				super(TiLocationInfoAttributeType.EiLocationInfoAttributeTypeArrayString);
				this.strings = strings;

			}

		public final String[] getEiLocationInfoAttributeTypeArrayString()
			{
				return strings;
			}
		}
		
		
private	static final class RoadShieldInfoValue extends TiLocationInfoAttributeValue
		{
			private final	iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo	roadShieldInfo;
			protected RoadShieldInfoValue(iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo	roadShieldInfo)
			{
				// The last code, 0x0010. Any new kind needs a new constant, a factory, a base
				// getter that throws, and a subclass like this one that overrides that getter.
				super(TiLocationInfoAttributeType.EiLocationInfoAttributeTypeRoadShieldInformation);
				this.roadShieldInfo = roadShieldInfo;

			}

		public final iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo getEiLocationInfoAttributeTypeRoadShieldInformation()
			{
				return roadShieldInfo;
			}
		}
} 

	/**
	 * Reply status codes. Unlike the other code sets, which start at 0x0001, these start at 0x0000
	 * for success.
	 */
	final class	TiLocationInfoReplyStatus
	{
	public		static final short	EiLocationInfoReplyStatusSuccess =	(short)0x0000;
	public		static final short	EiLocationInfoReplyStatusEndOfResults =	(short)0x0001;
	public		static final short	EiLocationInfoReplyStatusClosed =	(short)0x0002;
	public		static final short	EiLocationInfoReplyStatusBadParameters =	(short)0x0003;
	public		static final short	EiLocationInfoReplyStatusProcessingProblem =	(short)0x0004;
	}
	/**
	 * Size limits, declared as short or byte: 16383 and 255 fit in a short. None of the
	 * constructors or factories above checks them.
	 */
	public	static final short	KiLocationInfoMaxQueryPartLength =	(short)16383;	/*2^14-1 */
	public	static final short	KiLocationInfoMaxKeyValuePairs =	(short)255;
	public	static final short	KiLocationInfoMaxAttributes =	(short)255;
	public	static final short	KiLocationInfoMaxAttributeNameLength =	(short)255;
	public	static final short	KiLocationInfoMaxAttributeString =	(short)16383;	/*2^14-1 */
	public	static final short	KiLocationInfoMaxAttributeArray =	(short)255;
	public	static final short	KiLocationInfoMaxPoiCategories =	(short)255;
	public	static final short	KiLocationInfoMaxNumberHandles =	(short)255;
	public	static final short	KiLocationInfoMaxNumberPolygon =	(short)255;
	/**
	 * Both are 0 as a byte. They widen to the short pageSize and the long queryHandle parameters
	 * of iLocationInfoFemale without a cast.
	 */
	public	static final byte	KiLocationInfoPageSizeReturnAll =	(byte)0;
	public	static final byte	KiLocationInfoQueryHandleInvalid =	(byte)0;
	public	static final byte	KiLocationInfoUuidLength =	(byte)36;
}
