/*
 * Formats free-text-search results, statuses, option bit masks, coordinates and search shapes as
 * text for logging. Address and POI match lists are written inside parentheses, and each entry is
 * labelled with its index, e.g. "addresses[0]=(...)". POI categories embed their nearby address
 * suggestions through the same address formatter. Unlike the other conversion helpers, a null
 * input here usually produces the literal text "null" rather than a null reference. A private
 * helper adds the ", " separator by checking the builder's current length, so every builder it is
 * used with must start with exactly one character.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch;

import java.util.Arrays;

public final class FreeTextSearchConversion
{
	/**
	 * Relies on the builder holding only "(" before the first item. At length 1 nothing is added;
	 * after any item the length exceeds 1, so ", " is appended.
	 */
	private static StringBuilder addCommaWhenNotFirstItem(final StringBuilder aBuilder)
	{
		if(aBuilder.length() > 1)
			aBuilder.append(", ");
		return aBuilder;
	}
	
	private static String addressRecordToString (final iFreeTextSearch.TFTSMatchAddressRecord aAddressRecord)
	{
		if (aAddressRecord == null)
			return "null";

		return "(" +
				"locationHandle=" + aAddressRecord.locationHandle +
				", countryCode=" + aAddressRecord.countryCode +
				", stateCode=" + aAddressRecord.stateCode +
				", place=" + Arrays.toString (aAddressRecord.place) +
				", postalCode=" + Arrays.toString (aAddressRecord.postalCode) +
				", mapCode=" + aAddressRecord.mapCode +
				", addressDetails=null" +
				", coordinate=" + searchLocationToString (aAddressRecord.coordinate) +
				", distance=" + aAddressRecord.distance +
				", score=" + aAddressRecord.score +
				", fuzzyMatch=" + aAddressRecord.fuzzyMatch +
				")";
	}

	/**
	 * Maps status bytes to names: 0 is OK, and the negative codes down to -15 are named failures.
	 * -9 has no case and falls through to the unknown message.
	 */
	public static String ftsStatusToString (final byte aStatus)
	{
		switch (aStatus)
		{
		case -1:
			return "Aborted";
		case -6:
			return "BadVersion";
		case -5:
			return "IndexMissing";
		case -4:
			return "InternalError";
		case -15:
			return "InvalidCoordinatesInput";
		case -14:
			return "InvalidParameterFuzzyLevel";
		case -10:
			return "InvalidParameterPageSize";
		case -7:
			return "InvalidParameterQuery";
		case -12:
			return "InvalidParameterSearchConditions";
		case -8:
			return "InvalidParameterSearchLocation";
		case -11:
			return "InvalidParameterSearchOptions";
		case -13:
			return "InvalidParameterSearchShapes";
		case -3:
			return "NoSearchToContinue";
		case -2:
			return "PrefixTooShort";
		case 0:
			return "OK";
		default:
			return "Unknown fts status: \"" + aStatus + "\"";
		}
	}

	public static String matchAddressesToString (final iFreeTextSearch.TFTSMatchAddresses aMatchAddresses)
	{
		if (aMatchAddresses == null)
			return "null";
		// A null address array is still reported together with moreAvailable, instead of the whole
		// result becoming "null".
		if (aMatchAddresses.addresses == null)
			return "(aAddresses=null" +
					", moreAvailable=" + aMatchAddresses.moreAvailable +
					")";

		final StringBuilder lSbAddresses = new StringBuilder();
		lSbAddresses.append ("(");
		// Two addresses give "(aAddresses=(addresses[0]=(...), addresses[1]=(...)),
		// moreAvailable=...)"; an empty array gives "(aAddresses=(), moreAvailable=...)".
		for (int lIndex = 0; lIndex < aMatchAddresses.addresses.length; ++lIndex)
			addCommaWhenNotFirstItem(lSbAddresses).append ("addresses[").append (lIndex).append ("]=").append (addressRecordToString (aMatchAddresses.addresses[lIndex]));
		lSbAddresses.append (")");
		return "(aAddresses=" + lSbAddresses.toString() +
				", moreAvailable=" + aMatchAddresses.moreAvailable +
				")";
	}

	/**
	 * Unlike the match-list writers, this has no moreAvailable wrapper; the result is only the
	 * parenthesised, indexed entries.
	 */
	public static String matchPoiCategoryToString (final iFreeTextSearch.TFTSMatchPoiCategory[] aPoiCategory)
	{
		if (aPoiCategory == null)
			return "null";

		final StringBuilder lSbPoiCategory = new StringBuilder();
		lSbPoiCategory.append ("(");
		for (int lIndex = 0; lIndex < aPoiCategory.length; ++lIndex)
			addCommaWhenNotFirstItem(lSbPoiCategory).append ("aPoiCategories[").append (lIndex).append ("]=").append (poiCategoriesToString (aPoiCategory[lIndex]));
		lSbPoiCategory.append (")");
		return lSbPoiCategory.toString();
	}

	public static String matchPoisToString (final iFreeTextSearch.TFTSMatchPois aMatchPois)
	{
		if (aMatchPois == null)
			return "null";
		if (aMatchPois.pois == null)
			return "(aPois=null" +
					", moreAvailable=" + aMatchPois.moreAvailable +
					")";

		final StringBuilder lSbPois = new StringBuilder();
		lSbPois.append ("(");
		for (int lIndex = 0; lIndex < aMatchPois.pois.length; ++lIndex)
			addCommaWhenNotFirstItem(lSbPois).append ("pois[").append (lIndex).append ("]=").append (poiRecordToString (aMatchPois.pois[lIndex]));
		lSbPois.append (")");
		return "(aPois=" + lSbPois.toString() +
				", moreAvailable=" + aMatchPois.moreAvailable +
				")";
	}

	private static String poiCategoriesToString (final iFreeTextSearch.TFTSMatchPoiCategory aPoiCategory)
	{
		if (aPoiCategory == null)
			return "null";

		return "(" +
				"categoryCode=" + aPoiCategory.categoryCode +
				", categoryName=" + aPoiCategory.categoryName +
				", matchedName=" + aPoiCategory.matchedName +
				", searchTextSuggestion=" + aPoiCategory.searchTextSuggestion +
				", nearAddressSuggestions=" + matchAddressesToString (aPoiCategory.nearAddressSuggestions) +
				", score=" + aPoiCategory.score +
				")";
	}

	private static String poiRecordToString (final iFreeTextSearch.TFTSMatchPoiRecord aPoiRecord)
	{
		if (aPoiRecord == null)
			return "null";

		return "(" +
				"locationHandle=" + aPoiRecord.locationHandle +
				", categoryCode=" + aPoiRecord.categoryCode +
				", brandNames=" + Arrays.toString (aPoiRecord.brandNames) +
				", poiName=" + aPoiRecord.poiName +
				", address=" + aPoiRecord.address +
				", place=" + Arrays.toString (aPoiRecord.place) +
				", postalCode=" + Arrays.toString (aPoiRecord.postalCode) +
				", mapCode=" + aPoiRecord.mapCode +
				", countryCode=" + aPoiRecord.countryCode +
				", stateCode=" + aPoiRecord.stateCode +
				", telephone=" + aPoiRecord.telephone +
				", coordinate=" + searchLocationToString (aPoiRecord.coordinate) +
				", distance=" + aPoiRecord.distance +
				", score=" + aPoiRecord.score +
				", fuzzyMatch=" + aPoiRecord.fuzzyMatch +
				", hasParents=" + aPoiRecord.hasParents +
				", hasChildren=" + aPoiRecord.hasChildren +
				")";
	}

	public static String searchLocationToString (final iFreeTextSearch.TFTSWGS84Coordinate aCoordinate)
	{
		// Written as "(latitude,longitude)" with no space after the comma, unlike the other
		// separators here.
		return (aCoordinate == null) ? "null" : ("(" + aCoordinate.latitude + "," + aCoordinate.longitude + ")");
	}

	/**
	 * Each listed bit that is set adds its option name, and other bits are ignored. For example,
	 * 0x10002 has bits 0x2 and 0x10000 set, so the result is "(Poi, NoPlaces)"; 0 gives "()".
	 */
	public static String searchOptionsToString (final long aOptions)
	{
		final long lOptions = aOptions;
		final StringBuilder lSbOptions = new StringBuilder();
		lSbOptions.append ("(");
		// Address is tested first and appended directly because it can only ever be the first
		// name; every later name goes through the comma helper.
		if ((lOptions & 1L) != 0)
			lSbOptions.append ("Address");
		if ((lOptions & 2L) != 0)
			addCommaWhenNotFirstItem(lSbOptions).append ("Poi");
		if ((lOptions & 4L) != 0)
			addCommaWhenNotFirstItem(lSbOptions).append ("PoiSuggestion");
		if ((lOptions & 0x10000L) != 0)
			addCommaWhenNotFirstItem(lSbOptions).append ("NoPlaces");
		if ((lOptions & 0x20000L) != 0)
			addCommaWhenNotFirstItem(lSbOptions).append ("NoStreets");
		if ((lOptions & 0x40000L) != 0)
			addCommaWhenNotFirstItem(lSbOptions).append ("NoPoiCategoryAssumptions");
		if ((lOptions & 0x80000L) != 0)
			addCommaWhenNotFirstItem(lSbOptions).append ("NoPoliticalDivisions");
		if ((lOptions & 0x100000L) != 0)
			addCommaWhenNotFirstItem(lSbOptions).append ("PoiIndicateLinks");
		lSbOptions.append (")");
		return lSbOptions.toString();
	}

	public static String searchShapesToString (final iFreeTextSearch.TFTSShape[] aShapes)
	{
		// Only the first shape is described; a null or empty array yields "null".
		if ((aShapes == null) || (aShapes.length == 0))
			return "null";

		try
		{
			// Type 1 reads the circle getter and type 2 the rectangle getter. Any other type, or a
			// getter throwing ReflectionBadParameterException, falls through to the empty string.
			switch (aShapes[0].shapeType)
			{
			case 1:
				return "Circle" +
						"(" + searchLocationToString (aShapes[0].getEFTSShapeTypeCircle().center) +
						", " + aShapes[0].getEFTSShapeTypeCircle().radius + ")";
			case 2:
				return "Rectangle" +
						"(" + searchLocationToString (aShapes[0].getEFTSShapeTypeRectangle().bottomLeft) +
						", " + searchLocationToString (aShapes[0].getEFTSShapeTypeRectangle().topRight) + ")";
			}
		}
		catch (final ReflectionBadParameterException lException)
		{
		}
		return "";
	}
}
