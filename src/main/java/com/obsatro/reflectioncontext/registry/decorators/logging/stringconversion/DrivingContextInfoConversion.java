/*
 * Turns driving-context query data into readable text for log lines: attribute values, nested
 * result arrays, road-shield information, query parameters, table ids and reply statuses. The
 * bracketed list writers share one pattern. Each starts with "[", puts ", " before every element
 * except the first and ends with "]". They nest, so a multi-result set is written through lists of
 * attribute arrays down to single values. A null input generally yields null rather than text, and
 * StringBuilder.append prints that as "null" when one writer embeds another.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo;
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes;

import java.util.Arrays;

import logging.core.Logger;

public class DrivingContextInfoConversion
{

	/**
	 * Picks the typed getter that matches the value's type tag and formats only that field. Tag 1
	 * yields null, and a tag outside the listed cases gives an "Unknown attribute type" message
	 * instead of throwing.
	 */
	public static String attributeValueToString(final iDrivingContextInfo.TiDrivingContextInfoAttributeValue aAttributeValue)
	{
		if(aAttributeValue == null) return null;
		try {
		switch(aAttributeValue.type)
		{
		case 9: return Arrays.toString(aAttributeValue.getEiDrivingContextInfoAttributeTypeArrayHyper());
		case 7: return Arrays.toString(aAttributeValue.getEiDrivingContextInfoAttributeTypeArrayInt32());
		case 8: return Arrays.toString(aAttributeValue.getEiDrivingContextInfoAttributeTypeArrayUnsignedInt32());
		case 10: return Boolean.toString(aAttributeValue.getEiDrivingContextInfoAttributeTypeBoolean());
		case 11: return coordinatePairToString(aAttributeValue.getEiDrivingContextInfoAttributeTypeCoordinatePair());
		case 6: return Long.toString(aAttributeValue.getEiDrivingContextInfoAttributeTypeHyper());
		case 4: return Integer.toString(aAttributeValue.getEiDrivingContextInfoAttributeTypeInt32());
		case 1: return null;
		case 13: return roadShieldInfoToString(aAttributeValue.getEiDrivingContextInfoAttributeTypeRoadShieldInformation());
		case 3: return Long.toString(aAttributeValue.getEiDrivingContextInfoAttributeTypeRouteHandle());
		// String values are wrapped in double quotes so empty or space-padded text stays visible;
		// a null string shows as "null" between the quotes.
		case 2: return "\"" + aAttributeValue.getEiDrivingContextInfoAttributeTypeString() + "\"";
		case 5: return Long.toString(aAttributeValue.getEiDrivingContextInfoAttributeTypeUnsignedInt32());
		default:
				return "Unknown attribute type: \"" + aAttributeValue.type + "\"";
			}
		} catch(final ReflectionBadParameterException e) {
				Logger.error(e, "ReflectionBadParameterException: ");
				return "";
			}
	}

	public static String roadShieldsToString(final iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield[] aShields)
	{
		if(aShields == null)
				return null;
		final StringBuilder builder = new StringBuilder();
		builder.append("[");
		// Empty before the first element and ", " afterwards, so an array {a, b} gives "[a, b]"
		// and an empty array gives "[]".
		String separator = "";
		for(final iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield shield : aShields)
		{
			builder.append(separator);
			// A null entry is printed as "null" so the positions of later entries stay visible.
			if(shield == null)
			{
				builder.append("null");
			} else
			{
				builder.append("(");
				builder.append("roadNumber=");
				builder.append(shield.roadNumber);
				builder.append(", ");
				builder.append("roadType=");
				builder.append(shield.roadType);
				builder.append(", ");
				builder.append("affixes=");
				builder.append(roadShieldsAffixesToString(shield.affixes));
				builder.append(")");
			}
			separator = ", ";
		}
		builder.append("]");
		return builder.toString();
	}

	public static String roadShieldsAffixesToString(final iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldAffix[] aAffixes)
	{
		if(aAffixes == null)
				return null;
		final StringBuilder builder = new StringBuilder();
		builder.append("[");
		String separator = "";
		for(final iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldAffix affix : aAffixes)
		{
			builder.append(separator);
			if(affix == null)
			{
				builder.append("null");
			} else
			{
				// Unlike shields, an affix gets no surrounding parentheses, so two affixes read
				// "affixType=.., affixContent=.., affixType=.., affixContent=..".
				builder.append("affixType=");
				builder.append(affix.affixType);
				builder.append(", ");
				builder.append("affixContent=");
				builder.append(affix.affixContent);
			}
			separator = ", ";
		}
		builder.append("]");
		return builder.toString();
	}

	public static String roadShieldInfoToString(final iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo aRoadShieldInfo)
	{
		if(aRoadShieldInfo == null)
				return null;
		return "(country=" + aRoadShieldInfo.country + ", roadShields=" + roadShieldsToString(aRoadShieldInfo.roadShields) + ")";
	}

	public static String attributeValuesToString(final iDrivingContextInfo.TiDrivingContextInfoAttributeValue[] aAttributeValues)
	{
		if(aAttributeValues == null)
				return null;
		final StringBuilder builder = new StringBuilder();
		builder.append("[");
		String separator = "";
		for(final iDrivingContextInfo.TiDrivingContextInfoAttributeValue attribute : aAttributeValues)
		{
			builder.append(separator);
			// A null element reaches attributeValueToString, which returns null;
			// StringBuilder.append then writes "null".
			builder.append(attributeValueToString(attribute));
			separator = ", ";
		}
		builder.append("]");
		return builder.toString();
	}

	public static String attributeValuesListToString(final iDrivingContextInfo.TiDrivingContextInfoAttributeValue[][] aAttributeValuesList)
	{
		if(aAttributeValuesList == null)
				return null;
		final StringBuilder builder = new StringBuilder();
		builder.append("[");
		String separator = "";
		for(final iDrivingContextInfo.TiDrivingContextInfoAttributeValue[] attributes : aAttributeValuesList)
		{
			builder.append(separator);
			builder.append(attributeValuesToString(attributes));
			separator = ", ";
		}
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Three nesting levels map to three bracket levels. A set holding one list with one array
	 * containing an Int32 value 4, followed by an empty list, prints "[[[4]], []]".
	 */
	public static String multiResultSetToString(final iDrivingContextInfo.TiDrivingContextInfoAttributeValue[][][] aMultiResultSet)
	{
		if(aMultiResultSet == null)
				return null;
		final StringBuilder builder = new StringBuilder();
		builder.append("[");
		String separator = "";
		for(final iDrivingContextInfo.TiDrivingContextInfoAttributeValue[][] attributes : aMultiResultSet)
		{
			builder.append(separator);
			builder.append(attributeValuesListToString(attributes));
			separator = ", ";
		}
		builder.append("]");
		return builder.toString();
	}

	public static String queryParametersListToString(final iDrivingContextInfo.TiDrivingContextInfoQueryParameters[] aQueryParametersList)
	{
		if(aQueryParametersList == null)
				return null;
		final StringBuilder builder = new StringBuilder();
		builder.append("[");
		String separator = "";
		for(final iDrivingContextInfo.TiDrivingContextInfoQueryParameters queryParameters : aQueryParametersList)
		{
			builder.append(separator);
			if(queryParameters == null)
			{
				builder.append("null");
			} else
			{
				builder.append("(");
				builder.append("aTable=");
				builder.append(tableIdToString(queryParameters.aTable));
				builder.append(", ");
				builder.append("aSelect=");
				// The select, where and order-by texts are quoted so that an empty clause shows as
				// "".
				builder.append("\"");
				builder.append(queryParameters.aSelect);
				builder.append("\"");
				builder.append(", ");
				builder.append("aWhere=");
				builder.append("\"");
				builder.append(queryParameters.aWhere);
				builder.append("\"");
				builder.append(", ");
				builder.append("aOrderBy=");
				builder.append("\"");
				builder.append(queryParameters.aOrderBy);
				builder.append("\"");
				builder.append(", ");
				builder.append("aMaxResults=");
				builder.append(queryParameters.aMaxResults);
				builder.append(")");
			}
			separator = ", ";
		}
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Maps table ids 0 to 5 to names; any other id is reported with its number rather than
	 * rejected.
	 */
	public static String tableIdToString(final short aTableId)
	{
		switch(aTableId)
		{
		case 2:
			return "AdasPaths";
		case 3:
			return "AdasSegments";
		case 4:
			return "AdasStubs";
		case 1:
			return "DrivingStatus";
		case 0:
			return "Nil";
		case 5:
			return "SafetyLocations";
		default:
			return "Unknown table ID: \"" + aTableId + "\"";
		}
	}

	public static String coordinatePairToString(final iDrivingContextInfo.TiDrivingContextInfoWGS84CoordinatePair aCoordinatePair)
	{
		if(aCoordinatePair == null)
				return null;
		return "(latitudeMicroDegrees=" + aCoordinatePair.latitudeMicroDegrees + ", longitudeMicroDegrees=" + aCoordinatePair.longitudeMicroDegrees + ")";
	}

	/**
	 * This mapping belongs to driving-context replies. ItineraryConversion has its own
	 * replyStatusToString in which 2 and 3 have the opposite meanings.
	 */
	public static String replyStatusToString(final short aReplyStatus)
	{
		switch(aReplyStatus)
		{
		case 2:
			return "BadParameters";
		case 1:
			return "Closed";
		case 3:
			return "ProcessingProblem";
		case 0:
			return "Success";
		default:
			return "Unknown reply status: \"" + aReplyStatus + "\"";
		}
	}
	
}
