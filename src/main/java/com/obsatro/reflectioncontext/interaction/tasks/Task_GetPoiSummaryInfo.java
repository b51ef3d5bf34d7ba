/*
 * Resolves a single POI into a PoiSummary, either from the online location-info table by search
 * term and area or from the offline table by location handle. The online flag picks which one,
 * once, in the constructor. The constructor builds the matching query and a
 * LocationInfoQueryTaskHelper whose listener keeps the latest row it receives. When results end,
 * summaryReceived parses that row with the parser matching the same flag and reports either a
 * summary or a failure to the PoiSummaryListener. Both queries are capped at one hit.
 * getSearchArea turns the search location into an area for the online query, and getQuery exposes
 * the query text for search logging.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.datacontainers.PoiSummary;
import com.obsatro.reflectioncontext.interaction.enums.PoiSearchLocation;
import com.obsatro.reflectioncontext.interaction.listeners.PoiSummaryListener;
import com.obsatro.reflectioncontext.interaction.listeners.SearchLoggable;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Task to get online or offline summary info from POI (Point Of Interest)'s
 */
public class Task_GetPoiSummaryInfo extends BaseTask<PoiSummaryListener> implements SearchLoggable {
	/**
	 * Holds the query and its registry callbacks until unregister detaches them.
	 */
	@NonNull
	private final LocationInfoQueryTaskHelper locationInfoQueryTaskHelper;
	/**
	 * Chosen once in the constructor, this flag selects both the query built and the parser used
	 * in summaryReceived, so the two always agree.
	 */
	final private boolean online;

	/**
	 * Instantiates a new Task get summary info.
	 *
	 * @param registry                   The reference to the NavKIT registry.
	 * @param poiSearchLocation          The POI search type
	 * @param title                      The value for the POI title
	 * @param searchSpecificLocationHandle the search specific POI ID.
	 * @param online                     indicates if summary info will be retrieved for online or offline POI's.
	 * @param poiSummaryListener         The reference to the POI summary listener.
	 */
	public Task_GetPoiSummaryInfo(@NonNull ReflectionListenerRegistry registry, @NonNull PoiSearchLocation poiSearchLocation,
			@NonNull String title, long searchSpecificLocationHandle, boolean online, @NonNull final PoiSummaryListener poiSummaryListener) {
		super(registry, poiSummaryListener);

		Timber.v("Task_GetPoiSummaryInfo (title = %s, searchSpecificLocationHandle = %d, online = %b)", title, searchSpecificLocationHandle, online);
		this.online = online;

		// The offline query ignores title and poiSearchLocation and looks the POI up by handle
		// alone.
		LocationInfoQuery locationInfoQuery = online ? createOnlineQuery(title, poiSearchLocation, searchSpecificLocationHandle) : createOfflineQuery(searchSpecificLocationHandle);

		locationInfoQueryTaskHelper = new LocationInfoQueryTaskHelper(registry, locationInfoQuery, new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {
			// Only the latest row is kept; with maxHits at 1 there is normally at most one. If
			// none arrives it stays null and parsing yields a failure.
			iLocationInfo.TiLocationInfoAttributeValue[] rows;

			@Override
			public void onEndOfResults() {
				// Parsing happens only after the end of results, not in onResult, so the summary
				// is built from the row that was kept.
				summaryReceived(rows);
				cleanup();
			}

			@Override
			public void onFail(@NonNull String error) {
				// Errors go straight to the listener, then the task is cleaned up.
				poiSummaryListener.onFail(error);
				cleanup();
			}

			@Override
			public void onResult(@NonNull iLocationInfo.TiLocationInfoAttributeValue[] rows) {
				this.rows = rows;
			}
		});
	}

	@NonNull
	private LocationInfoQuery createOfflineQuery(long searchSpecificId) {
		LocationInfoQuery locationInfoQuery = new LocationInfoQuery();
		// The handle is appended as a number, so no quoting or sanitising is applied.
		final String where = "locationHandle=" + searchSpecificId;

		// offline location info database
		locationInfoQuery.setTable(5);
		locationInfoQuery.setSelect("name, cityName, postalCode, streetName, houseNumber, phoneNumber, wgs84CoordinatePairRaw, straightLineDistance, categoryValue");
		locationInfoQuery.setWhere(where);
		locationInfoQuery.setSearchArea(null); // NULL, because locationHandle is used in "where" statement
		// One hit is enough because the where clause targets a single handle.
		locationInfoQuery.setMaxHits(1);

		return locationInfoQuery;
	}

	@NonNull
	private LocationInfoQuery createOnlineQuery(@NonNull String title, @NonNull PoiSearchLocation poiSearchLocation, long searchSpecificLocationHandle){
		LocationInfoQuery locationInfoQuery = new LocationInfoQuery();
		// The title is sanitised before it is placed inside single quotes in the where clause.
		final String sqlInput = LocationInfoQueryTaskHelper.makeSqlSafe(title);
		final String where = "searchInput ='" + sqlInput + "'";

		// online location info database
		locationInfoQuery.setTable(8);
		locationInfoQuery.setSelect("name, address, phoneNumber, wgs84CoordinatePairRaw, straightLineDistance, detailedData, businessId");
		locationInfoQuery.setWhere(where);
		// A null poiSearchLocation yields a null area here instead of an exception.
		locationInfoQuery.setSearchArea(getSearchArea(poiSearchLocation, searchSpecificLocationHandle));
		locationInfoQuery.setMaxHits(1);

		return locationInfoQuery;
	}

	/* Result row contains the following:
	 * - String (name)
	 * - String (cityName)
	 * - String (postalCode)
	 * - String (streetName)
	 * - String (houseNumber)
	 * - String (phoneNumber)
	 * - WGS84 coordinate pair
	 * - Uint64 (straightLineDistance)
	 * - categoryValue */
	@Nullable
	private PoiSummary parseResultsOffline(@Nullable iLocationInfo.TiLocationInfoAttributeValue[] aRowResult){
		// The nine expected values match the nine columns selected in createOfflineQuery, in the
		// same order, and the indexes below rely on that order.
		if (null != aRowResult && aRowResult.length == 9) {
			final PoiSummary.PoiSummaryBuilder summaryBuilder = new PoiSummary.PoiSummaryBuilder();

			summaryBuilder.title(LocationInfoConversion.locationInfoAttributeValueToString(aRowResult[0]));
			summaryBuilder.city(LocationInfoConversion.locationInfoAttributeValueToString(aRowResult[1]));
			summaryBuilder.postalCode(LocationInfoConversion.locationInfoAttributeValueToString(aRowResult[2]));
			summaryBuilder.streetName(LocationInfoConversion.locationInfoAttributeValueToString(aRowResult[3]));
			summaryBuilder.houseNumber(LocationInfoConversion.locationInfoAttributeValueToString(aRowResult[4]));
			String phoneNumber = LocationInfoConversion.locationInfoAttributeValueToString(aRowResult[5]);
			summaryBuilder.phoneNumber(phoneNumber);
			// A call is offered only for a non-empty number, so null and "" both leave
			// hasCallAvailable unset.
			if(null != phoneNumber && phoneNumber.length() != 0) {
				summaryBuilder.hasCallAvailable(true);
			}

			try {
				// A missing or unreadable coordinate pair is logged and skipped, and the summary
				// is still built without coordinates.
				if (aRowResult[6] != null) {
					iLocationInfo.TiLocationInfoWGS84CoordinatePair crdPair = aRowResult[6].getEiLocationInfoAttributeTypeCoordinatePair();
					summaryBuilder.longitudeMicroDegrees(crdPair.longitudeMicroDegrees);
					summaryBuilder.latitudeMicroDegrees(crdPair.latitudeMicroDegrees);
				}
			} catch (ReflectionBadParameterException e) {
				Timber.e(e, "ReflectionBadParameterException: ");
			}

			// Index 7 is the distance and 8 the category, following the select order.
			summaryBuilder.straightLineDistance(LocationInfoConversion.locationInfoAttributeValueToLong(aRowResult[7]));
			summaryBuilder.poiCategoryValue(LocationInfoConversion.locationInfoAttributeValueToLong(aRowResult[8]));

			return summaryBuilder.build();
		} else {
			Timber.w("invalid aRowResult");
		}
		return null;
	}

	/* Result row contains the following:
	 * - String (name)
	 * - String (address)
	 * - String (phoneNumber)
	 * - WGS84 coordinate pair
	 * - Uint64 (straightLineDistance)
	 * - detailedData (static showInfo)
	 * - freeText (BusinessId)
	 */
	@Nullable
	private PoiSummary parseResultsOnline(@Nullable iLocationInfo.TiLocationInfoAttributeValue[] aRowResult){
		// summaryReceived calls this only when online is true, so the expected length is 7, one
		// per column selected in createOnlineQuery.
		final int expectedNumberOfReturnValues = online ? 7 : 6;
		if (null != aRowResult && aRowResult.length == expectedNumberOfReturnValues)
		{
			final PoiSummary.PoiSummaryBuilder summaryBuilder = new PoiSummary.PoiSummaryBuilder();

			summaryBuilder.title(LocationInfoConversion.locationInfoAttributeValueToString(aRowResult[0]));
			summaryBuilder.address(LocationInfoConversion.locationInfoAttributeValueToString(aRowResult[1]));
			String phoneNumber = LocationInfoConversion.locationInfoAttributeValueToString(aRowResult[2]);
			summaryBuilder.phoneNumber(phoneNumber);
			if(null != phoneNumber && phoneNumber.length() != 0) {
				summaryBuilder.hasCallAvailable(true);
			}

			try {
				if (aRowResult[3] != null) {
					iLocationInfo.TiLocationInfoWGS84CoordinatePair crdPair = aRowResult[3].getEiLocationInfoAttributeTypeCoordinatePair();
					summaryBuilder.latitudeMicroDegrees(crdPair.latitudeMicroDegrees);
					summaryBuilder.longitudeMicroDegrees(crdPair.longitudeMicroDegrees);
				}
			} catch (ReflectionBadParameterException e) {
				Timber.e(e, "ReflectionBadParameterException: ");
			}

			// Index 5 is the detailedData column; its key/value pairs become the show-info data.
			iLocationInfo.TiLocationInfoKeyValuePair[] additionalInfo = LocationInfoConversion.locationInfoAttributeToKeyValuePair(
					aRowResult[5]);
			// The pairs are split into two parallel lists with matching indexes. For example,
			// pairs (k1,v1),(k2,v2) give keys [k1,k2] and values [v1,v2] and set
			// hasShowInfoAvailable. An empty or null array sets neither list.
			if(null != additionalInfo && additionalInfo.length > 0){
				summaryBuilder.hasShowInfoAvailable(true);
				List<String> listKeyData = new ArrayList<>();
				List<String> listValueData = new ArrayList<>();
				for ( iLocationInfo.TiLocationInfoKeyValuePair  keyValueData :  additionalInfo) {
					listKeyData.add(keyValueData.key);
					listValueData.add(keyValueData.value);
				}
				summaryBuilder.listKeyData(listKeyData);
				summaryBuilder.listValueData(listValueData);
			}

			// Index 4 is the distance and 6 the business id, following the online select order.
			summaryBuilder.straightLineDistance(LocationInfoConversion.locationInfoAttributeValueToLong(aRowResult[4]));
			summaryBuilder.businessId(LocationInfoConversion.locationInfoAttributeValueToString(aRowResult[6]));

			return summaryBuilder.build();
		} else {
			Timber.w("invalid aRowResult");
		}
		return null;
	}

	private void summaryReceived(@Nullable iLocationInfo.TiLocationInfoAttributeValue[] aRowResult) {
		// A null row, a wrong length or a failed parse all come back as null and reach the failure
		// branch below.
		PoiSummary poiSummary = online ? parseResultsOnline(aRowResult) : parseResultsOffline(aRowResult);

		if (null != poiSummary) {
			listener.onSummaryReceived(poiSummary);
		} else {
			// The listener receives either onSummaryReceived or this failure, never both, for a
			// given row.
			listener.onFail("No valid result from PoiSummary resolving");
		}

		cleanup();
	}

	@Override
	protected void unregister() {
		// The helper is detached from the registry here, which ends further callbacks.
		if (locationInfoQueryTaskHelper != null) {
			locationInfoQueryTaskHelper.unregister();
		}
	}

	/**
	 * Get the search area settings for a POI/SDS resolving query
	 * @return the search area settings
	 */
	@Nullable
	public iLocationInfo.TiLocationInfoSearchArea getSearchArea(@Nullable PoiSearchLocation poiSearchLocation, long locationHandle) {
		// A null search location means the query carries no search area at all.
		if (null == poiSearchLocation) {
			return null;
		}

		switch (poiSearchLocation) {
			// Every case uses the same 25000L value; the location cases differ only in their case
			// label and all centre on locationHandle.
			case POI_SEARCH_TYPE_NEAR_YOU:
				return iLocationInfo.TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypeAroundLocation(
						new iLocationInfo.TiLocationInfoAreaTypeLocation(25000L, locationHandle));
			case POI_SEARCH_TYPE_ALONG_ROUTE:
				// The route area takes no location handle, so locationHandle is ignored for this
				// case.
				return iLocationInfo.TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypeAroundRoute(
						new iLocationInfo.TiLocationInfoAreaTypeRoute(25000L, null, null, null));
			case POI_SEARCH_TYPE_NEAR_DESTINATION:
				return iLocationInfo.TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypeAroundLocation(
						new iLocationInfo.TiLocationInfoAreaTypeLocation(25000L, locationHandle));
			case POI_SEARCH_TYPE_NEAR_HOME:
				return iLocationInfo.TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypeAroundLocation(
						new iLocationInfo.TiLocationInfoAreaTypeLocation(25000L, locationHandle));
			case POI_SEARCH_TYPE_IN_CITY:
				return iLocationInfo.TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypeAroundLocation(
						new iLocationInfo.TiLocationInfoAreaTypeLocation(25000L, locationHandle));
			// Any enum value not listed above fails fast instead of running an unbounded query.
			default:
				throw new IllegalStateException("Unknown POI search type " + poiSearchLocation);
		}
	}

	@NonNull
	@Override
	public String getQuery() {
		// Logs the query text actually built in the constructor, whether it is the online or the
		// offline one.
		return locationInfoQueryTaskHelper.getLocationInfoQuery().toString();
	}
}
