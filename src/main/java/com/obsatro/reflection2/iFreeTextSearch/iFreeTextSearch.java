package com.obsatro.reflection2.iFreeTextSearch;

import com.obsatro.reflection2.ReflectionBadParameterException;

/**
 * Free text search API.
 */
public interface iFreeTextSearch {

	/**
	 * Maximum number of elements in a match list *
	 */
	public static final short KFTSMatchListMaxLength = (short) 500;

	/**
	 * Maximum string length *
	 */
	public static final short KFTSStringMaxLength = (short) 4095;

	/**
	 * Maximum string list length *
	 */
	public static final byte KFTSStringListMaxLength = (byte) 100;

	/**
	 * Maximum number of supported shapes within a request*
	 */
	public static final byte KFTSMaxShapeCount = (byte) 31;

	/**
	 * Maximum length of a location handle list *
	 */
	public static final short KFTSLocationHandleListMaxLength = (short) 4096;

	/**
	 * Enumeration containing the supported search types. *
	 */
	public static final class TFTSSearchType {

		/**
		 * Address search *
		 */
		public static final int EFTSSearchTypeAddress = 1;

		/**
		 * POI search *
		 */
		public static final int EFTSSearchTypePoi = 2;
	}

	/**
	 * Free text search option flags. *
	 */
	public static final class TFTSSearchOption {

		/**
		 * Search addresses.
		 */
		public static final long EFTSSearchOptionAddress = 1;

		/**
		 * Search POIs.
		 */
		public static final long EFTSSearchOptionPoi = 2;

		/**
		 * Perform POI suggestion.
		 */
		public static final long EFTSSearchOptionPoiSuggestion = 4;

		/**
		 * Do not search for places.
		 */
		public static final long EFTSSearchOptionNoPlaces = 65536;

		/**
		 * Do not search for streets.
		 */
		public static final long EFTSSearchOptionNoStreets = 131072;

		/**
		 * Do not make POI category assumptions.
		 */
		public static final long EFTSSearchOptionNoPoiCategoryAssumptions = 262144;

		/**
		 * Do not search for political divisions.
		 */
		public static final long EFTSSearchOptionNoPoliticalDivisions = 524288;

		/**
		 * Indicate POI links.
		 */
		public static final long EFTSSearchOptionPoiIndicateLinks = 1048576;
	}

	/**
	 * Describes the details of a POI category record. *
	 */
	public static final class TFTSMatchPoiCategory {

		/**
		 * Identifies the category.
		 * */
		public final long categoryCode;

		/**
		 * The name of the category.
		 * */
		public final String categoryName;

		/**
		 * The matched name.
		 * */
		public final String matchedName;

		/**
		 * Suggested search text.
		 * */
		public final String searchTextSuggestion;

		/**
		 * Suggested addresses for a near-by poi search.
		 * */
		public final TFTSMatchAddresses nearAddressSuggestions;

		/**
		 * The matching score.
		 * */
		public final short score;

		/**
		 * Creates a new instance of this class
		 * 
		 * @param categoryCode
		 *            Identifies the category.
		 * @param categoryName
		 *            The name of the category.
		 * @param matchedName
		 *            The matched name.
		 * @param searchTextSuggestion
		 *            Suggested search text.
		 * @param nearAddressSuggestions
		 *            Suggested addresses for a near-by poi search.
		 * @param score
		 *            The matching score.
		 */
		public TFTSMatchPoiCategory(long categoryCode, String categoryName,
		        String matchedName, String searchTextSuggestion,
		        TFTSMatchAddresses nearAddressSuggestions, short score) {
			super();
			this.categoryCode = categoryCode;
			this.categoryName = categoryName;
			this.matchedName = matchedName;
			this.searchTextSuggestion = searchTextSuggestion;
			this.nearAddressSuggestions = nearAddressSuggestions;
			this.score = score;
		}

	}

	/**
	 * A list of POIs together with a moreAvailable flag.
	 */
	public static final class TFTSMatchPois {

		/**
		 * The list of POIs returned from the search. *
		 */
		public final TFTSMatchPoiRecord[] pois;

		/**
		 * Flag to indicate whether more POIs are available. *
		 */
		public final boolean moreAvailable;

		/**
		 * Creates a new instance of this class
		 * 
		 * @param pois
		 *            The list of POIs returned from the search.
		 * @param moreAvailable
		 *            Flag to indicate whether more POIs are available.
		 */
		public TFTSMatchPois(TFTSMatchPoiRecord[] pois, boolean moreAvailable) {
			// The array reference is stored without copying, so later changes by the caller show
			// through this final field.
			this.pois = pois;
			this.moreAvailable = moreAvailable;
		}

	}

	/**
	 * A POI match and its associated score.
	 */
	public static final class TFTSMatchPoiRecord {

		/**
		 * Handle that identifies this POI result.
		 */
		public final long locationHandle;

		/**
		 * Category code *
		 */
		public final long categoryCode;

		/**
		 * Brand names *
		 */
		public final String[] brandNames;

		/**
		 * POI name *
		 */
		public final String poiName;

		/**
		 * Human readable address *
		 */
		public final String address;

		/**
		 * Human readable places *
		 */
		public final String[] place;

		/**
		 * List of zip/postal codes *
		 */
		public final String[] postalCode;

		/**
		 * Map code *
		 */
		public final String mapCode;

		/**
		 * Country code *
		 */
		public final String countryCode;

		/**
		 * State code *
		 */
		public final String stateCode;

		/**
		 * the phone number *
		 */
		public final String telephone;

		/**
		 * WGS84 coordinate *
		 */
		public final TFTSWGS84Coordinate coordinate;

		/**
		 * distance to the input location *
		 */
		public final int distance;

		/**
		 * matching score *
		 */
		public final short score;

		/**
		 * Boolean flag indicating whether the result is a fuzzy match *
		 */
		public final boolean fuzzyMatch;

		/**
		 * Boolean flag indicating if the result has a parent *
		 */
		public final boolean hasParents;

		/**
		 * Boolean flag indicating if the result has children *
		 */
		public final boolean hasChildren;

		/**
		 * detour distance *
		 */
		public final int detourDistance;

		/**
		 * detour time *
		 */
		public final int detourTime;

		/**
		 * Creates a new instance of this class
		 */
		public TFTSMatchPoiRecord(long locationHandle, long categoryCode, String[] brandNames,
		        String poiName, String address, String[] place, String[] postalCode,
		        String mapCode, String countryCode, String stateCode, String telephone,
		        TFTSWGS84Coordinate coordinate, int distance, short score, boolean fuzzyMatch,
		        boolean hasParents, boolean hasChildren, int detourDistance, int detourTime) {
			super();
			this.locationHandle = locationHandle;
			this.categoryCode = categoryCode;
			// Array fields (brandNames, place, postalCode) are stored by reference, not copied.
			this.brandNames = brandNames;
			this.poiName = poiName;
			this.address = address;
			this.place = place;
			this.postalCode = postalCode;
			this.mapCode = mapCode;
			this.countryCode = countryCode;
			this.stateCode = stateCode;
			this.telephone = telephone;
			this.coordinate = coordinate;
			this.distance = distance;
			this.score = score;
			this.fuzzyMatch = fuzzyMatch;
			this.hasParents = hasParents;
			this.hasChildren = hasChildren;
			this.detourDistance = detourDistance;
			this.detourTime = detourTime;
		}
	}

	/**
	 * A list of addresses together with a moreAvailable flag.
	 */
	public static final class TFTSMatchAddresses {

		/**
		 * The list of addresses returned from the search. *
		 */
		public final TFTSMatchAddressRecord[] addresses;

		/**
		 * Flag to indicate whether more addresses are available. *
		 */
		public final boolean moreAvailable;

		/**
		 * Creates a new instance of this class
		 * 
		 * @param addresses
		 *            The list of addresses returned from the search.
		 * @param moreAvailable
		 *            Flag to indicate whether more addresses are available.
		 */
		public TFTSMatchAddresses(TFTSMatchAddressRecord[] addresses, boolean moreAvailable) {
			// The array reference is stored without copying; final only fixes the reference, not
			// the elements.
			this.addresses = addresses;
			this.moreAvailable = moreAvailable;
		}
	}

	/**
	 * An address match and its associated score.
	 */
	public static final class TFTSMatchAddressRecord {

		/**
		 * Handle that identifies this address result.
		 */
		public final long locationHandle;

		/**
		 * Country code *
		 */
		public final String countryCode;

		/**
		 * State code *
		 */
		public final String stateCode;

		/**
		 * Human readable places *
		 */
		public final String[] place;

		/**
		 * List of zip/postal codes *
		 */
		public final String[] postalCode;

		/**
		 * Map code *
		 */
		public final String mapCode;

		/**
		 * Type specific address details *
		 */
		public final TFTSAddressDetails addressDetails;

		/**
		 * WGS84 coordinate *
		 */
		public final TFTSWGS84Coordinate coordinate;

		/**
		 * distance to the input location *
		 */
		public final int distance;

		/**
		 * matching score *
		 */
		public final short score;

		/**
		 * boolean flag indicating whether the result is a fuzzy match *
		 */
		public final boolean fuzzyMatch;

		/**
		 * Creates a new instance of this class
		 */
		public TFTSMatchAddressRecord(long locationHandle, String countryCode, String stateCode,
		        String[] place, String[] postalCode, String mapCode,
		        TFTSAddressDetails addressDetails, TFTSWGS84Coordinate coordinate, int distance,
		        short score, boolean fuzzyMatch) {
			super();
			this.locationHandle = locationHandle;
			this.countryCode = countryCode;
			this.stateCode = stateCode;
			// place and postalCode are stored by reference; the caller can still change their
			// contents.
			this.place = place;
			this.postalCode = postalCode;
			this.mapCode = mapCode;
			this.addressDetails = addressDetails;
			this.coordinate = coordinate;
			this.distance = distance;
			this.score = score;
			this.fuzzyMatch = fuzzyMatch;
		}
	}

	/**
	 * Address details of one address type. There is a getter for each type; getting a type the object does not contain
	 * results in a {@link ReflectionBadParameterException}.
	 */
	public static class TFTSAddressDetails {

		/**
		 * Address type enumeration *
		 */
		public final short addressType;

		/**
		 * Constructor
		 * 
		 * @param addressType
		 *            Address type enumeration
		 */
		private TFTSAddressDetails(short addressType) {
			// Private so that only the nested variants can subclass, which keeps addressType
			// consistent with the one overridden getter.
			super();
			this.addressType = addressType;
		}

		/**
		 * Each variant passes its own TFTSAddressType code to the private base constructor, so
		 * addressType always names the one getter that returns data instead of throwing. A new
		 * variant must override exactly the getter that matches the code it passes.
		 */
		private static final class CoordinatesAddress extends TFTSAddressDetails {
			private final TFTSCoordinatesDetails details;

			/**
			 * Constructor
			 * 
			 * @param details
			 */
			protected CoordinatesAddress(TFTSCoordinatesDetails details) {
				super(TFTSAddressType.EFTSAddressTypeCoordinates);
				this.details = details;
			}

			@Override
			public final TFTSCoordinatesDetails getEFTSAddressTypeCoordinates() {
				// Returns the stored reference, which may be null if the factory was given null.
				return details;
			}
		}

		private static final class MapCodeAddress extends TFTSAddressDetails {
			private final TFTSMapCodeDetails details;

			/**
			 * Constructor
			 * 
			 * @param details
			 */
			protected MapCodeAddress(TFTSMapCodeDetails details) {
				super(TFTSAddressType.EFTSAddressTypeMapCode);
				this.details = details;
			}

			@Override
			public final TFTSMapCodeDetails getEFTSAddressTypeMapCode() {
				return details;
			}
		}

		private static final class PlaceAddress extends TFTSAddressDetails {
			private final TFTSPlaceDetails details;

			/**
			 * Constructor
			 * 
			 * @param details
			 */
			protected PlaceAddress(TFTSPlaceDetails details) {
				super(TFTSAddressType.EFTSAddressTypePlace);
				this.details = details;
			}

			@Override
			public final TFTSPlaceDetails getEFTSAddressTypePlace() {
				return details;
			}
		}

		private static final class PoliticalDivisionAddress extends TFTSAddressDetails {
			private final TFTSPoliticalDivisionDetails details;

			/**
			 * Constructor
			 * 
			 * @param details
			 */
			protected PoliticalDivisionAddress(TFTSPoliticalDivisionDetails details) {
				super(TFTSAddressType.EFTSAddressTypePoliticalDivision);
				this.details = details;
			}

			@Override
			public final TFTSPoliticalDivisionDetails getEFTSAddressTypePoliticalDivision() {
				return details;
			}
		}

		private static final class StreetAddress extends TFTSAddressDetails {
			private final TFTSStreetDetails details;

			/**
			 * Constructor
			 * 
			 * @param details
			 */
			protected StreetAddress(TFTSStreetDetails details) {
				super(TFTSAddressType.EFTSAddressTypeStreet);
				this.details = details;
			}

			@Override
			public final TFTSStreetDetails getEFTSAddressTypeStreet() {
				return details;
			}
		}

		/**
		 * Address Type
		 * 
		 * @param details
		 *            Type
		 * 
		 * @return TFTSAddressDetails
		 */
		public static final TFTSAddressDetails EFTSAddressTypeCoordinates(
		        TFTSCoordinatesDetails details) {
			// Factory for the coordinates variant; addressType becomes EFTSAddressTypeCoordinates
			// (5), and only getEFTSAddressTypeCoordinates returns data. The details are stored as
			// given, including null.
			return new CoordinatesAddress(details);
		}

		/**
		 * Address Type
		 * 
		 * @param details
		 *            Type
		 * 
		 * @return TFTSAddressDetails
		 */
		public static final TFTSAddressDetails EFTSAddressTypeMapCode(TFTSMapCodeDetails details) {
			// Factory for the map code variant; addressType becomes EFTSAddressTypeMapCode (3).
			return new MapCodeAddress(details);
		}

		/**
		 * Address Type
		 * 
		 * @param details
		 *            Type
		 * 
		 * @return TFTSAddressDetails
		 */
		public static final TFTSAddressDetails EFTSAddressTypePlace(TFTSPlaceDetails details) {
			// Factory for the place variant; addressType becomes EFTSAddressTypePlace (2).
			return new PlaceAddress(details);
		}

		/**
		 * Address Type
		 * 
		 * @param details
		 *            Type
		 * 
		 * @return TFTSAddressDetails
		 */
		public static final TFTSAddressDetails EFTSAddressTypePoliticalDivision(
		        TFTSPoliticalDivisionDetails details) {
			// Factory for the political division variant; addressType becomes
			// EFTSAddressTypePoliticalDivision (4).
			return new PoliticalDivisionAddress(details);
		}

		/**
		 * Address Type
		 * 
		 * @param details
		 *            Type
		 * 
		 * @return TFTSAddressDetails
		 */
		public static final TFTSAddressDetails EFTSAddressTypeStreet(TFTSStreetDetails details) {
			// Factory for the street variant; addressType becomes EFTSAddressTypeStreet (1).
			return new StreetAddress(details);
		}

		/**
		 * Returns the Coordinates details.
		 * 
		 * @return The details
		 * @throws ReflectionBadParameterException
		 *             Exception to be thrown if this object does not contain this type.
		 */
		public TFTSCoordinatesDetails getEFTSAddressTypeCoordinates()
		        throws ReflectionBadParameterException {
			// Base behaviour for every variant that is not a coordinates address. Callers should
			// check addressType before calling, or catch the exception.
			throw new ReflectionBadParameterException("This object does not contain this type");
		}

		/**
		 * Returns the Map Code details.
		 * 
		 * @return The details
		 * @throws ReflectionBadParameterException
		 *             Exception to be thrown if this object does not contain this type.
		 */
		public TFTSMapCodeDetails getEFTSAddressTypeMapCode()
		        throws ReflectionBadParameterException {
			throw new ReflectionBadParameterException("This object does not contain this type");
		}

		/**
		 * Returns the Place details.
		 * 
		 * @return The details
		 * @throws ReflectionBadParameterException
		 *             Exception to be thrown if this object does not contain this type.
		 */
		public TFTSPlaceDetails getEFTSAddressTypePlace() throws ReflectionBadParameterException {
			throw new ReflectionBadParameterException("This object does not contain this type");
		}

		/**
		 * Returns the Political Divisions details.
		 * 
		 * @return The details
		 * @throws ReflectionBadParameterException
		 *             Exception to be thrown if this object does not contain this type.
		 */
		public TFTSPoliticalDivisionDetails getEFTSAddressTypePoliticalDivision()
		        throws ReflectionBadParameterException {
			throw new ReflectionBadParameterException("This object does not contain this type");
		}

		/**
		 * Returns the Street details.
		 * 
		 * @return The details
		 * @throws ReflectionBadParameterException
		 *             Exception to be thrown if this object does not contain this type.
		 */
		public TFTSStreetDetails getEFTSAddressTypeStreet() throws ReflectionBadParameterException {
			throw new ReflectionBadParameterException("This object does not contain this type");
		}

	}

	/**
	 * Address type definition *
	 */
	public static final class TFTSAddressType {

		/**
		 * The match is a street *
		 */
		public final static short EFTSAddressTypeStreet = 1;

		/**
		 * The match is a place *
		 */
		public final static short EFTSAddressTypePlace = 2;

		/**
		 * The match is a map code *
		 */
		public final static short EFTSAddressTypeMapCode = 3;

		/**
		 * The match is a political division *
		 */
		public final static short EFTSAddressTypePoliticalDivision = 4;

		/**
		 * The match is a coordinates pair *
		 */
		public final static short EFTSAddressTypeCoordinates = 5;
	}

	/**
	 * data of type TFTSAddressTypeStreet. *
	 */
	public static final class TFTSStreetDetails {

		/**
		 * The name of the street *
		 */
		public final String streetName;

		/**
		 * The house number *
		 */
		public final String houseNumber;

		/**
		 * The house number as given in the input *
		 */
		public final String houseNumberFromInput;

		public TFTSStreetDetails(String streetName, String houseNumber,
		        String houseNumberFromInput) {
			super();
			this.streetName = streetName;
			this.houseNumber = houseNumber;
			this.houseNumberFromInput = houseNumberFromInput;
		}
	}

	/**
	 * data of type TFTSAddressTypePoliticalDivision. *
	 */
	public static final class TFTSPoliticalDivisionDetails {

		/**
		 * The bounding box of the political division *
		 */
		public final TFTSRectangle boundingBox;

		public TFTSPoliticalDivisionDetails(TFTSRectangle boundingBox) {
			super();
			this.boundingBox = boundingBox;
		}
	}

	/**
	 * data of type TFTSAddressTypeMapCode. *
	 */
	public static final class TFTSMapCodeDetails {

		/**
		 * The closest street name *
		 */
		public final String closestStreetName;

		public TFTSMapCodeDetails(String closestStreetName) {
			super();
			this.closestStreetName = closestStreetName;
		}
	}

	/**
	 * Place Type for reporting *
	 */
	public static final class TFTSPlaceType {

		/**
		 * Types denoting that the match is a generic place *
		 */
		public final static short EFTSPlaceTypeOther = 0;

		/**
		 * Types denoting that the match is a settlement *
		 */
		public final static short EFTSPlaceTypeSettlement = 1;
	}

	/**
	 * data of type TFTSAddressTypePlace. *
	 */
	public static final class TFTSPlaceDetails {

		/**
		 * The place type, see TFTSPlaceType. *
		 */
		public final short placeType;

		/**
		 * Matched place name *
		 */
		public final String placeName;

		/**
		 * The bounding box of the place *
		 */
		public final TFTSRectangle placeBoundingBox;

		/**
		 * placeType should be a TFTSPlaceType value; it is not checked here.
		 */
		public TFTSPlaceDetails(short placeType, String placeName,
		        TFTSRectangle placeBoundingBox) {
			super();
			this.placeType = placeType;
			this.placeName = placeName;
			this.placeBoundingBox = placeBoundingBox;
		}

	}

	/**
	 * data of type TFTSAddressTypeCoordinates. *
	 */
	public static final class TFTSCoordinatesDetails {

		/**
		 * Closest street name for a coordinates match, as with TFTSMapCodeDetails.
		 */
		public final String closestStreetName;

		public TFTSCoordinatesDetails(String closestStreetName) {
			super();
			this.closestStreetName = closestStreetName;
		}
	}

	/**
	 * Geographic Location *
	 */
	public static final class TFTSWGS84Coordinate {

		/**
		 * latitude *
		 */
		public final int latitude;

		/**
		 * longitude *
		 */
		public final int longitude;

		/**
		 * Creates a new instance of this class
		 * 
		 * @param latitude
		 *            latitude
		 * @param longitude
		 *            longitude
		 */
		public TFTSWGS84Coordinate(int latitude, int longitude) {
			// Values are stored as ints with no range check. The scaling from degrees is not
			// defined here.
			this.latitude = latitude;
			this.longitude = longitude;
		}
	}

	/**
	 * A geographic rectangle *
	 */
	public static final class TFTSRectangle {

		/**
		 * Corner with the smaller latitude and longitude when the rectangle is well formed; the
		 * constructor does not check this ordering.
		 */
		public final TFTSWGS84Coordinate bottomLeft;

		public final TFTSWGS84Coordinate topRight;

		/**
		 * Both corners are stored as given, with no ordering or null check.
		 */
		public TFTSRectangle(TFTSWGS84Coordinate bottomLeft, TFTSWGS84Coordinate topRight) {
			super();
			this.bottomLeft = bottomLeft;
			this.topRight = topRight;
		}
	}

	/**
	 * Free text search status. *
	 */
	public static final class TFTSStatus {

		/**
		 * Status OK *
		 */
		public final static byte EFTSStatusOK = 0;

		/**
		 * The search was aborted *
		 */
		public final static byte EFTSStatusAborted = -1;

		/**
		 * No search to continue *
		 */
		public final static byte EFTSStatusNoSearchToContinue = -3;

		/**
		 * Internal error *
		 */
		public final static byte EFTSStatusInternalError = -4;

		/**
		 * The index is missing *
		 */
		public final static byte EFTSStatusIndexMissing = -5;

		/**
		 * Bad version *
		 */
		public final static byte EFTSStatusBadVersion = -6;

		/**
		 * Invalid search query *
		 */
		public final static byte EFTSStatusInvalidParameterQuery = -7;

		/**
		 * Invalid search location *
		 */
		public final static byte EFTSStatusInvalidParameterSearchLocation = -8;

		/**
		 * The prefix is too short *
		 */
		public final static byte EFTSStatusPrefixTooShort = -2;

		/**
		 * Invalid page size *
		 */
		public final static byte EFTSStatusInvalidParameterPageSize = -10;

		/**
		 * Invalid fuzzy level *
		 */
		public final static byte EFTSStatusInvalidParameterFuzzyLevel = -14;

		/**
		 * Invalid search options *
		 */
		public final static byte EFTSStatusInvalidParameterSearchOptions = -11;

		/**
		 * Invalid search conditions *
		 */
		public final static byte EFTSStatusInvalidParameterSearchConditions = -12;

		/**
		 * Invalid search shapes *
		 */
		public final static byte EFTSStatusInvalidParameterSearchShapes = -13;

		/**
		 * Input coordinates are invalid *
		 */
		public final static byte EFTSStatusInvalidCoordinatesInput = -15;
	}

	/**
	 * Shape type enumeration *
	 */
	public static final class TFTSShapeType {

		/**
		 * Circle shape type; it must match the code CircleShape passes to the constructor.
		 */
		public final static short EFTSShapeTypeCircle = 1;

		/**
		 * Rectangle shape type; it must match the code RectangleShape passes to the constructor.
		 */
		public final static short EFTSShapeTypeRectangle = 2;

		/**
		 * Route corridor shape type; it must match the code RouteCorridorShape passes to the
		 * constructor.
		 */
		public final static short EFTSShapeTypeRouteCorridor = 3;
	}

	/**
	 * A geographic circle *
	 */
	public static final class TFTSCircle {

		/**
		 * Centre of the circle.
		 */
		public final TFTSWGS84Coordinate center;

		/**
		 * Radius of the circle; it is not checked for sign or range.
		 */
		public final int radius;

		/**
		 * The values are stored as given, with no validation.
		 */
		public TFTSCircle(TFTSWGS84Coordinate center, int radius) {
			super();
			this.center = center;
			this.radius = radius;
		}
	}

	/**
	 * A corridor along a route.
	 */
	public static final class TFTSRouteCorridor {
		
		/**
		 * The handle of the route.
		 */
		public final long routeHandle; 
		
		/**
		 * The offset on the route where the corridor starts.
		 */
		public final int startOffset; 
		
		/**
		 * The width of the corridor.
		 */
		public final int corridorWidth;
		
		/**
		 * The length of the corridor.
		 */
		public final int corridorLength;

		/**
		 * constructor
		 * 
		 * @param routeHandle
		 * @param startOffset
		 * @param corridorWidth
		 * @param corridorLength
		 */
		public TFTSRouteCorridor(long routeHandle, int startOffset, int corridorWidth, int corridorLength) {
			// The values are stored as given; offset, width and length are not checked against
			// each other or the route.
			super();
			this.routeHandle = routeHandle;
			this.startOffset = startOffset;
			this.corridorWidth = corridorWidth;
			this.corridorLength = corridorLength;
		}
	}

	/**
	 * A search shape of one shape type.
	 */
	public static class TFTSShape {
		
		/**
		 * Shape type is a value from {@link TFTSShapeType}
		 */
		public final short shapeType;
		
		/**
		 * Private so that only the nested variants can extend TFTSShape, which keeps shapeType and
		 * the overridden getter in step. Build instances through the static factory methods below.
		 */
		private TFTSShape(short shapeType) {
			super();
			this.shapeType = shapeType;
		}

		/**
		 * Same pattern as TFTSAddressDetails: the private TFTSShape constructor means these nested
		 * variants are the only subclasses, and each overrides just the getter matching its
		 * shapeType.
		 */
		private static final class CircleShape extends TFTSShape{
			private final TFTSCircle circle;

			protected CircleShape(TFTSCircle circle) {
				super(TFTSShapeType.EFTSShapeTypeCircle);
				this.circle = circle;
			}

			@Override
			public final TFTSCircle getEFTSShapeTypeCircle() {
				return circle;
			}
		}
		
		private static final class RectangleShape extends TFTSShape{
			private final TFTSRectangle rectangle;

			protected RectangleShape(TFTSRectangle rectangle) {
				super(TFTSShapeType.EFTSShapeTypeRectangle);
				this.rectangle = rectangle;
			}

			@Override
			public final TFTSRectangle getEFTSShapeTypeRectangle() {
				return rectangle;
			}
		}

		private static final class RouteCorridorShape extends TFTSShape{
			private final TFTSRouteCorridor corridor;

			protected RouteCorridorShape(TFTSRouteCorridor corridor) {
				super(TFTSShapeType.EFTSShapeTypeRouteCorridor);
				this.corridor = corridor;
			}

			@Override
			public final TFTSRouteCorridor getEFTSShapeTypeRouteCorridor() {
				return corridor;
			}
		}
		
		/**
		 * Factory for a circle shape; shapeType becomes EFTSShapeTypeCircle (1). The circle is
		 * stored as given, including null.
		 */
		public static final TFTSShape EFTSShapeTypeCircle(TFTSCircle circle) {
			return new CircleShape(circle);
		}
		
		/**
		 * Factory for a rectangle shape; shapeType becomes EFTSShapeTypeRectangle (2).
		 */
		public static final TFTSShape EFTSShapeTypeRectangle(TFTSRectangle rectangle) {
			return new RectangleShape(rectangle);
		}
		
		/**
		 * Factory for a route corridor shape; shapeType becomes EFTSShapeTypeRouteCorridor (3).
		 */
		public static final TFTSShape EFTSShapeTypeRouteCorridor(TFTSRouteCorridor corridor) {
			return new RouteCorridorShape(corridor);
		}
		
		/**
		 * Returns the Circle data.
		 * 
		 * @return The circle data
		 * @throws ReflectionBadParameterException
		 *             Exception to be thrown if this object does not contain this type.
		 */
		public TFTSCircle getEFTSShapeTypeCircle() throws ReflectionBadParameterException {
			// Reached for every shape that is not a circle; only CircleShape overrides this. Check
			// shapeType first to avoid the exception.
			throw new ReflectionBadParameterException("This object does not contain this type");
		}
		
		/**
		 * Returns the Rectangle data.
		 * 
		 * @return The rectangle data
		 * @throws ReflectionBadParameterException
		 *             Exception to be thrown if this object does not contain this type.
		 */
		public TFTSRectangle getEFTSShapeTypeRectangle() throws ReflectionBadParameterException {
			throw new ReflectionBadParameterException("This object does not contain this type");
		}
		
		/**
		 * Returns the Route Corridor data.
		 * 
		 * @return The route corridor data
		 * @throws ReflectionBadParameterException
		 *             Exception to be thrown if this object does not contain this type.
		 */
		public TFTSRouteCorridor getEFTSShapeTypeRouteCorridor() throws ReflectionBadParameterException {
			throw new ReflectionBadParameterException("This object does not contain this type");
		}

	}
}
