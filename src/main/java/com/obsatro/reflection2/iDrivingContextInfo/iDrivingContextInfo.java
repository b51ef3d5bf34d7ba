/*
 * Holds the constants and immutable data types used to describe driving-context table queries and
 * the typed values they return. Query parameters bundle a table id, select, where and order-by
 * strings and a result cap, and coordinate pairs carry latitude and longitude as micro-degree
 * ints. The attribute value class works as a tagged union: a short code from the attribute-type
 * constants plus one private subclass per payload kind, built through static factories. Every
 * getter in the base class throws ReflectionBadParameterException, and each subclass overrides
 * just the getter matching its tag, so callers should read the type field before choosing a
 * getter.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes;

/**
 * Types and constants for querying driving context information.
 */
public interface iDrivingContextInfo {

	/**
	 * Constant for maximum number of allowed queries.
	 */
	public static final short KiDrivingContextInfoMaxNumberHandles = 255;

	/**
	 * Max query part length constant. Length of the select, where, and orderby strings.
	 */
	public final static short KiDrivingContextInfoMaxQueryPartLength = 16383;

	/**
	 * Data type containing query parameters.
	 *
	 */
	public final class TiDrivingContextInfoQueryParameters {

		/**
		 * Table identifier of the query.
		 */
		public final short aTable;

		/**
		 * Select part of the SQL query.
		 */
		public final java.lang.String aSelect;

		/**
		 * Where part of the SQL query.
		 */
		public final java.lang.String aWhere;

		/**
		 * Order by part of the SQL query.
		 */
		public final java.lang.String aOrderBy;

		/**
		 * Max results part of the SQL query.
		 */
		public final short aMaxResults;

		/**
		 * All five fields are final and set once here, so a parameter set cannot change after
		 * construction. Strings are stored exactly as passed, including null, and the constructor
		 * itself applies none of the length or count limits declared in this interface.
		 */
		public TiDrivingContextInfoQueryParameters(final short aTable, final java.lang.String aSelect,
				final java.lang.String aWhere, final java.lang.String aOrderBy, final short aMaxResults) {
			super();
			this.aTable = aTable;
			this.aSelect = aSelect;
			this.aWhere = aWhere;
			this.aOrderBy = aOrderBy;
			this.aMaxResults = aMaxResults;
		}

	}

	/**
	 * Upper limit for string attributes.
	 */
	public final static int KiDrivingContextInfoMaxAttributeString = 65535;

	/**
	 * Upper limit for array attributes.
	 */
	public final static short KiDrivingContextInfoMaxAttributeArray = 255;

	/**
	 * Max number of rows in one Query.
	 */
	public final static short KiDrivingContextInfoMaxRows = 255;

	/**
	 * Max number of parallel queries.
	 */
	public final static byte KiDrivingContextInfoMaxNrOfQueries = 31;

	/**
	 * Latitude and longitude
	 *
	 */
	public final class TiDrivingContextInfoWGS84CoordinatePair {

		/**
		 * Latitude in micro degrees.
		 */
		public final int latitudeMicroDegrees;

		/**
		 * Longitude in micro degrees.
		 */
		public final int longitudeMicroDegrees;

		/**
		 * Micro degrees are degrees times one million, so 48.137154 degrees becomes 48137154. The
		 * whole range of plus or minus 180 degrees, 180000000, fits well inside an int's limit of
		 * 2147483647. Values are stored without any range check.
		 */
		public TiDrivingContextInfoWGS84CoordinatePair(final int latitudeMicroDegrees,
				final int longitudeMicroDegrees) {
			super();
			this.latitudeMicroDegrees = latitudeMicroDegrees;
			this.longitudeMicroDegrees = longitudeMicroDegrees;
		}

	}

	/**
	 * The constants for the value of the union for retrieved values.
	 *
	 */
	public final class TiDrivingContextInfoAttributeType {

		/**
		 * Union for no value (e.g. NULL)
		 */
		public final static short EiDrivingContextInfoAttributeTypeNil = 1;

		/**
		 * UTF-8 string.
		 */
		public final static short EiDrivingContextInfoAttributeTypeString = 2;

		/**
		 * Handle to a route.
		 */
		public final static short EiDrivingContextInfoAttributeTypeRouteHandle = 3;

		/**
		 * Signed 32bit integer.
		 */
		public final static short EiDrivingContextInfoAttributeTypeInt32 = 4;

		/**
		 * Unsigned 32bit integer.
		 */
		public final static short EiDrivingContextInfoAttributeTypeUnsignedInt32 = 5;

		/**
		 * Signed 64bit integer.
		 */
		public final static short EiDrivingContextInfoAttributeTypeHyper = 6;

		/**
		 * Array of signed 32bit integers.
		 */
		public final static short EiDrivingContextInfoAttributeTypeArrayInt32 = 7;

		/**
		 * Array of unsigned 32bit integers.
		 */
		public final static short EiDrivingContextInfoAttributeTypeArrayUnsignedInt32 = 8;

		/**
		 * Array of signed 64bit integers.
		 */
		public final static short EiDrivingContextInfoAttributeTypeArrayHyper = 9;

		/**
		 * Boolean value.
		 */
		public final static short EiDrivingContextInfoAttributeTypeBoolean = 10;

		/**
		 * WGS84 Coordinate pair.
		 */
		public final static short EiDrivingContextInfoAttributeTypeCoordinatePair = 11;

		/**
		 * Code 13 tags road-shield payloads held by RoadShieldInfoValue; test for it before
		 * calling getEiDrivingContextInfoAttributeTypeRoadShieldInformation.
		 */
		public final static short EiDrivingContextInfoAttributeTypeRoadShieldInformation = 13;

	}

	/**
	 * This union identifies which element in the union contains a valid response data element.
	 *
	 */
	public static class TiDrivingContextInfoAttributeValue {

		/**
		 * The type is defined according to table {@link TiDrivingContextInfoAttributeType}.
		 */
		public final short type;

		/**
		 * Private, so only code nested in this interface can build instances: the static factories
		 * and the payload subclasses, each passing its own fixed tag. The Nil factory is the only
		 * place that creates the base class directly, so a Nil value overrides no getter.
		 */
		private TiDrivingContextInfoAttributeValue(final short type) {
			super();
			// The tag is final and each subclass passes a constant, so a value's tag and its one
			// overriding getter always stay in step.
			this.type = type;
		}

		/**
		 * UTF-8 string.
		 */
		public java.lang.String getEiDrivingContextInfoAttributeTypeString() throws ReflectionBadParameterException {
			// Default for every typed getter: throw, unless a subclass whose tag matches overrides
			// it. For example, a value from the Int32 factory (tag 4) throws here with this
			// message, while a value from the String factory (tag 2) returns its string.
			throw new ReflectionBadParameterException("This object does not contain this type");
		}

		/**
		 * Handle to a route.
		 */
		public long getEiDrivingContextInfoAttributeTypeRouteHandle() throws ReflectionBadParameterException {
			throw new ReflectionBadParameterException("This object does not contain this type");
		}

		/**
		 * Signed 32bit integer.
		 */
		public int getEiDrivingContextInfoAttributeTypeInt32() throws ReflectionBadParameterException {
			throw new ReflectionBadParameterException("This object does not contain this type");
		}

		/**
		 * Unsigned 32bit integer.
		 */
		public long getEiDrivingContextInfoAttributeTypeUnsignedInt32() throws ReflectionBadParameterException {
			// An unsigned 32-bit number can reach 4294967295, which is above an int's maximum of
			// 2147483647, so the payload is returned as a long.
			throw new ReflectionBadParameterException("This object does not contain this type");
		}

		/**
		 * Signed 64bit integer.
		 */
		public long getEiDrivingContextInfoAttributeTypeHyper() throws ReflectionBadParameterException {
			throw new ReflectionBadParameterException("This object does not contain this type");
		}

		/**
		 * Array of signed 32bit integers.
		 */
		public int[] getEiDrivingContextInfoAttributeTypeArrayInt32() throws ReflectionBadParameterException {
			throw new ReflectionBadParameterException("This object does not contain this type");
		}

		/**
		 * Array of unsigned 32bit integers.
		 */
		public long[] getEiDrivingContextInfoAttributeTypeArrayUnsignedInt32() throws ReflectionBadParameterException {
			throw new ReflectionBadParameterException("This object does not contain this type");
		}

		/**
		 * Array of signed 64bit integers.
		 */
		public long[] getEiDrivingContextInfoAttributeTypeArrayHyper() throws ReflectionBadParameterException {
			throw new ReflectionBadParameterException("This object does not contain this type");
		}

		/**
		 * Boolean value.
		 */
		public boolean getEiDrivingContextInfoAttributeTypeBoolean() throws ReflectionBadParameterException {
			throw new ReflectionBadParameterException("This object does not contain this type");
		}

		/**
		 * WGS84 Coordinate pair.
		 */
		public TiDrivingContextInfoWGS84CoordinatePair getEiDrivingContextInfoAttributeTypeCoordinatePair()
				throws ReflectionBadParameterException {
			throw new ReflectionBadParameterException("This object does not contain this type");
		}

		/**
		 * Same throwing default as the other getters; only a value tagged 13 returns a road-shield
		 * object instead.
		 */
		public iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo getEiDrivingContextInfoAttributeTypeRoadShieldInformation()
				throws ReflectionBadParameterException {
			throw new ReflectionBadParameterException("This object does not contain this type");
		}

		/**
		 * Union for no value (e.g. NULL)
		 */
		public final static TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeNil() {
			// Returns a fresh base instance tagged 1 on each call, so two Nil values are distinct
			// objects; compare the type field rather than references. Because the base class
			// overrides nothing, every getter on a Nil value throws.
			return new TiDrivingContextInfoAttributeValue(TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeNil);
		}

		/**
		 * UTF-8 string.
		 */
		public final static TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeString(
				final java.lang.String string) {
			// The string is kept as given; a null argument yields a tag-2 value whose getter
			// returns null rather than throwing.
			return new StringValue(string);
		}

		/**
		 * Handle to a route.
		 */
		public final static TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeRouteHandle(
				final long routeHandle) {
			return new RouteHandleValue(routeHandle);
		}

		/**
		 * Signed 32bit integer.
		 */
		public final static TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeInt32(final int int32) {
			// Int32 and Hyper differ only in width and tag: the number 7 built here gets tag 4,
			// while the same 7 built with the Hyper factory gets tag 6 and is read with the Hyper
			// getter instead.
			return new Int32Value(int32);
		}

		/**
		 * Unsigned 32bit integer.
		 */
		public final static TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeUnsignedInt32(
				final long unsignedInt32) {
			// The long is stored unchanged; nothing here confines it to 0 through 4294967295, so a
			// negative or larger number passed in is returned as it was given.
			return new UnsignedInt32Value(unsignedInt32);
		}

		/**
		 * Signed 64bit integer.
		 */
		public final static TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeHyper(final long hyper) {
			return new HyperValue(hyper);
		}

		/**
		 * Array of signed 32bit integers.
		 */
		public final static TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeArrayInt32(
				final int[] int32Array) {
			// The array reference itself is stored and later returned, so later writes to the
			// caller's array, or to the array the getter returns, show up in this value. The two
			// long-array factories below behave the same way.
			return new Int32ArrayValue(int32Array);
		}

		/**
		 * Array of unsigned 32bit integers.
		 */
		public final static TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeArrayUnsignedInt32(
				final long[] unsignedInt32Array) {
			return new UnsignedInt32ArrayValue(unsignedInt32Array);
		}

		/**
		 * Array of signed 64bit integers.
		 */
		public final static TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeArrayHyper(
				final long[] hyperArray) {
			return new HyperArrayValue(hyperArray);
		}

		/**
		 * Boolean value.
		 */
		public final static TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeBoolean(
				final boolean boolean_) {
			return new BooleanValue(boolean_);
		}

		/**
		 * WGS84 Coordinate pair.
		 */
		public final static TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeCoordinatePair(
				final TiDrivingContextInfoWGS84CoordinatePair coordinatePair) {
			// The pair has only final int fields, so sharing this reference cannot let either side
			// change the coordinates.
			return new CoordinatePairValue(coordinatePair);
		}

		public final static TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeRoadShieldInformation(
				final iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo roadShieldInfo) {
			return new RoadShieldInfoValue(roadShieldInfo);
		}

		/**
		 * Each payload subclass follows one pattern: its constructor passes a fixed tag to the
		 * private base constructor, it stores one final payload field, and it overrides only the
		 * getter for that tag, leaving all other getters throwing.
		 */
		private final static class StringValue extends TiDrivingContextInfoAttributeValue {

			private final java.lang.String string;

			/**
			 * Protected, but the class is private and final; it is created by
			 * EiDrivingContextInfoAttributeTypeString.
			 */
			protected StringValue(final java.lang.String string) {
				super(TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeString);
				this.string = string;
			}

			/**
			 * The override drops the throws clause, but because this class is private, callers
			 * only see the base type and must still handle ReflectionBadParameterException at
			 * compile time.
			 */
			@Override
			public final java.lang.String getEiDrivingContextInfoAttributeTypeString() {
				return this.string;
			}

		}

		/**
		 * The route handle is a plain long under tag 3; this class keeps it as a number and does
		 * not look up any route.
		 */
		private final static class RouteHandleValue extends TiDrivingContextInfoAttributeValue {

			private final long routeHandle;

			protected RouteHandleValue(final long routeHandle) {
				super(TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeRouteHandle);
				this.routeHandle = routeHandle;
			}

			@Override
			public final long getEiDrivingContextInfoAttributeTypeRouteHandle() {
				return this.routeHandle;
			}

		}

		private final static class Int32Value extends TiDrivingContextInfoAttributeValue {

			private final int int32;

			protected Int32Value(final int int32) {
				super(TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeInt32);
				this.int32 = int32;
			}

			@Override
			public final int getEiDrivingContextInfoAttributeTypeInt32() {
				return this.int32;
			}

		}

		/**
		 * Holds the unsigned 32-bit payload widened to long, under tag 5.
		 */
		private final static class UnsignedInt32Value extends TiDrivingContextInfoAttributeValue {

			private final long unsignedInt32;

			protected UnsignedInt32Value(final long unsignedInt32) {
				super(TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeUnsignedInt32);
				this.unsignedInt32 = unsignedInt32;
			}

			@Override
			public final long getEiDrivingContextInfoAttributeTypeUnsignedInt32() {
				return this.unsignedInt32;
			}

		}

		private final static class HyperValue extends TiDrivingContextInfoAttributeValue {

			private final long hyper;

			protected HyperValue(final long hyper) {
				super(TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeHyper);
				this.hyper = hyper;
			}

			@Override
			public final long getEiDrivingContextInfoAttributeTypeHyper() {
				return this.hyper;
			}

		}

		/**
		 * Tag 7; the array length is not compared with KiDrivingContextInfoMaxAttributeArray here,
		 * so any length, including zero, is accepted.
		 */
		private final static class Int32ArrayValue extends TiDrivingContextInfoAttributeValue {

			private final int[] int32Array;

			protected Int32ArrayValue(final int[] int32Array) {
				super(TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeArrayInt32);
				this.int32Array = int32Array;
			}

			@Override
			public final int[] getEiDrivingContextInfoAttributeTypeArrayInt32() {
				// Returns the stored array itself, not a copy.
				return this.int32Array;
			}

		}

		private final static class UnsignedInt32ArrayValue extends TiDrivingContextInfoAttributeValue {

			private final long[] unsignedInt32Array;

			protected UnsignedInt32ArrayValue(final long[] unsignedInt32Array) {
				super(TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeArrayUnsignedInt32);
				this.unsignedInt32Array = unsignedInt32Array;
			}

			@Override
			public final long[] getEiDrivingContextInfoAttributeTypeArrayUnsignedInt32() {
				return this.unsignedInt32Array;
			}

		}

		private final static class HyperArrayValue extends TiDrivingContextInfoAttributeValue {

			private final long[] hyperArray;

			protected HyperArrayValue(final long[] hyperArray) {
				super(TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeArrayHyper);
				this.hyperArray = hyperArray;
			}

			@Override
			public final long[] getEiDrivingContextInfoAttributeTypeArrayHyper() {
				return this.hyperArray;
			}

		}

		private final static class BooleanValue extends TiDrivingContextInfoAttributeValue {

			private final boolean boolean_;

			protected BooleanValue(final boolean boolean_) {
				super(TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeBoolean);
				this.boolean_ = boolean_;
			}

			@Override
			public final boolean getEiDrivingContextInfoAttributeTypeBoolean() {
				return this.boolean_;
			}

		}

		private final static class CoordinatePairValue extends TiDrivingContextInfoAttributeValue {

			private final TiDrivingContextInfoWGS84CoordinatePair coordinatePair;

			protected CoordinatePairValue(final TiDrivingContextInfoWGS84CoordinatePair coordinatePair) {
				super(TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeCoordinatePair);
				this.coordinatePair = coordinatePair;
			}

			@Override
			public final TiDrivingContextInfoWGS84CoordinatePair getEiDrivingContextInfoAttributeTypeCoordinatePair() {
				return this.coordinatePair;
			}

		}

		/**
		 * The road-shield object type comes from iRoadShieldInfoTypes; it is stored by reference
		 * and not inspected here.
		 */
		private final static class RoadShieldInfoValue extends TiDrivingContextInfoAttributeValue {

			private final iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo roadShieldInfo;

			protected RoadShieldInfoValue(final iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo roadShieldInfo) {
				super(TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeRoadShieldInformation);
				this.roadShieldInfo = roadShieldInfo;
			}

			@Override
			public final iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo getEiDrivingContextInfoAttributeTypeRoadShieldInformation() {
				return this.roadShieldInfo;
			}

		}

	}

	/**
	 * Max number of attributes for one Query.
	 */
	public final static short KiDrivingContextInfoMaxAttributes = 255;

	/**
	 * The constants for the retreive reply status.
	 *
	 */
	public final class TiDrivingContextInfoReplyStatus {

		/**
		 * Success
		 */
		public final static short EiDrivingContextInfoReplyStatusSuccess = 0;

		/**
		 * Closed
		 */
		public final static short EiDrivingContextInfoReplyStatusClosed = 1;

		/**
		 * Bad parameters, i.e a wrong query definition or handle
		 */
		public final static short EiDrivingContextInfoReplyStatusBadParameters = 2;

		/**
		 * An error occured during querying
		 */
		public final static short EiDrivingContextInfoReplyStatusProcessingProblem = 3;

		/**
		 * The requested data is not available
		 */
		public final static short EiDrivingContextInfoReplyStatusNotAvailable = 4;

	}

}
