/*
 * Builds itinerary storage-location arrays from name and handle pairs, and formats itinerary
 * descriptors, locations, storage locations and reply statuses as text for logs. The list writers
 * wrap their entries in "[...]", separate them with ", " and print a null entry as "null". A null
 * argument returns null.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import android.util.Pair;

import com.obsatro.reflection2.iItinerary.iItinerary;

import java.util.Arrays;
import java.util.List;

import logging.core.Logger;

public final class ItineraryConversion
{
	/**
	 * Returns an array the same size as the list, filled in list order. A null list returns null
	 * and an empty list returns an empty array. Each entry is logged at info level before it is
	 * stored.
	 */
	public static iItinerary.TiItineraryStorageLocation[] createItineraryStorageLocationArray (final List<Pair<String, Long>> aRouteLocationNames)
	{
		if(aRouteLocationNames == null) return null;
		final iItinerary.TiItineraryStorageLocation[] lItineraryStorageLocationArray = new iItinerary.TiItineraryStorageLocation[aRouteLocationNames.size()];
		for (int lIndex = 0; lIndex < aRouteLocationNames.size(); ++lIndex)
		{
			Logger.info ("ItineraryLocation %d: LocationHandle: %d LocationName: %s", lIndex, aRouteLocationNames.get (lIndex).second, aRouteLocationNames.get (lIndex).first);
            // Each pair's Long second and String first go to the constructor with a short zero
            // between them, the same values the log line above prints as handle and name.
            lItineraryStorageLocationArray[lIndex] = new iItinerary.TiItineraryStorageLocation (aRouteLocationNames.get (lIndex).second, (short) 0, aRouteLocationNames.get (lIndex).first);
		}
		return lItineraryStorageLocationArray;
	}

	public static String descriptorToString(final iItinerary.TiItineraryDescriptor aDescriptor)
	{
		if(aDescriptor == null) return null;
		return "(" +
				"name=" + aDescriptor.name +
				", labels=" + Arrays.toString(aDescriptor.labels) +
				", starred=" + aDescriptor.starred +
				", rank=" + aDescriptor.rank +
				", created=" + aDescriptor.created +
				", lastModified=" + aDescriptor.lastModified +
				")";
	}
	
	public static String itineraryDescriptorsToString(final iItinerary.TiItineraryDescriptor[] aItineraryDescriptors)
	{
		if(aItineraryDescriptors == null) return null;
		final StringBuilder builder = new StringBuilder();
		builder.append("[");
		String separator = "";
		for(final iItinerary.TiItineraryDescriptor descriptor : aItineraryDescriptors)
		{
			builder.append(separator);
			// A null descriptor is handled here before calling descriptorToString; either way the
			// output for it is "null".
			builder.append(descriptor == null ? "null" : descriptorToString(descriptor));
			separator = ", ";
		}
		builder.append("]");
		return builder.toString();
	}
	
	public static String locationsToString(final iItinerary.TiItineraryLocation[] aLocations)
	{
		if(aLocations == null) return null;
		final StringBuilder builder = new StringBuilder();
		builder.append("[");
		String separator = "";
		for(final iItinerary.TiItineraryLocation location : aLocations)
		{
			builder.append(separator);
			if(location == null)
			{
				builder.append("null");
			} else
			{
				builder.append("(");
				builder.append("locationHandle=");
				builder.append(location.locationHandle);
				builder.append(", ");
				builder.append("type=");
				builder.append(location.type);
				builder.append(")");
			}
			separator = ", ";
		}
		builder.append("]");
		return builder.toString();
	}
	
	/**
	 * Code 1 has no name here and is reported as unknown. Codes 2 and 3 have the opposite meanings
	 * from DrivingContextInfoConversion.replyStatusToString.
	 */
	public static String replyStatusToString(final short aReplyStatus)
	{
		switch(aReplyStatus)
		{
		case 2:
			return "ProcessingProblem";
		case 0:
			return "Success";
		case 3:
			return "BadParameters";
		default:
			return "Unknown reply status: \"" + aReplyStatus + "\"";
		}
	}
	
	/**
	 * Unlike descriptorToString, this leaves out the created and lastModified fields.
	 */
	public static String storageDescriptorToString(final iItinerary.TiItineraryStorageDescriptor aDescriptor)
	{
		if(aDescriptor == null) return null;
		return "(" +
				"name=" + aDescriptor.name +
				", labels=" + Arrays.toString(aDescriptor.labels) +
				", starred=" + aDescriptor.starred +
				", rank=" + aDescriptor.rank +
				")";
	}
	
	/**
	 * Same layout as locationsToString with a name field added, e.g. "[(locationHandle=7, type=0,
	 * name=Home)]" for one entry; names are not quoted.
	 */
	public static String storageLocationsToString(final iItinerary.TiItineraryStorageLocation[] aLocations)
	{
		if(aLocations == null) return null;
		final StringBuilder builder = new StringBuilder();
		builder.append("[");
		String separator = "";
		for(final iItinerary.TiItineraryStorageLocation location : aLocations)
		{
			builder.append(separator);
			if(location == null)
			{
				builder.append("null");
			} else
			{
				builder.append("(");
				builder.append("locationHandle=");
				builder.append(location.locationHandle);
				builder.append(", ");
				builder.append("type=");
				builder.append(location.type);
				builder.append(", ");
				builder.append("name=");
				builder.append(location.name);
				builder.append(")");
			}
			separator = ", ";
		}
		builder.append("]");
		return builder.toString();
	}
}
