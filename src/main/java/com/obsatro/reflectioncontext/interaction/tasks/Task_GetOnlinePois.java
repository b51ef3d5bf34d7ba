/*
 * Runs one online location-info query for a search term within a search area and collects the rows
 * it returns into a list of PoiDetail objects. The list is passed to the PoiListener once the
 * results end. The constructor validates its inputs, builds the query through the private getQuery
 * and creates a LocationInfoQueryTaskHelper. That helper's callbacks share the poiList field:
 * onResult appends to it, onEndOfResults delivers it and cleans up, and onFail routes into the
 * task's own failure handling. cancel ends the task early, and the public getQuery supplies the
 * query text for search logging.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import androidx.annotation.NonNull;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.datacontainers.PoiDetail;
import com.obsatro.reflectioncontext.interaction.enums.PoiSearchLocation;
import com.obsatro.reflectioncontext.interaction.interfacehelpers.LocationInfoSearchAreaHelper;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.PoiListener;
import com.obsatro.reflectioncontext.interaction.listeners.SearchLoggable;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Task to get the online pois for a given search term.
 */
public class Task_GetOnlinePois extends BaseTask<PoiListener> implements Cancelable, SearchLoggable {
	/**
	 * Filled only by onResult and handed to the listener as a whole in onEndOfResults, so the
	 * listener gets every row at once rather than one by one.
	 */
	@NonNull
	private final List<PoiDetail> poiList;
	/**
	 * Owns the query and its registry callbacks; unregister and the public getQuery both go
	 * through it.
	 */
	@NonNull
	private final LocationInfoQueryTaskHelper locationInfoQueryTaskHelper;

	/**
	 * Constructor of the task.
	 *
	 * @param registry               The listener registry.
	 * @param poiSearchLocation      The area to search in (around you, around destination, along route).
	 * @param locationName           The search input.
	 * @param searchLocationHandle   The search location. This should be the lat/lon handle around which you wanna search.
	 * @param poiListener            The listener for pois.
	 * @throws IllegalArgumentException When searchLocationHandle is less then 0 or locationName or poiSearchLocation is null.
	 */
	public Task_GetOnlinePois(@NonNull ReflectionListenerRegistry registry, @NonNull PoiSearchLocation poiSearchLocation,
			@NonNull String locationName, long searchLocationHandle, @NonNull final PoiListener poiListener) {
		super(registry, poiListener);
		Timber.v("Task_GetOnlinePois (searchInput = %s, searchLocationHandle = %d)", locationName, searchLocationHandle);

		// Assigned before the handle check because it is final, and because the callbacks below
		// capture it.
		this.poiList = new ArrayList<>();

		// A negative handle is rejected here, before any query is built; zero passes this check.
		if (searchLocationHandle < 0) {
			throw new IllegalArgumentException("searchLocationHandle cannot be less then 0");
		}

		// Throws IllegalArgumentException for a null poiSearchLocation or locationName, so every
		// failed check fails the constructor rather than the query.
		LocationInfoQuery locationInfoQuery = getQuery(poiSearchLocation, locationName, searchLocationHandle);
		locationInfoQueryTaskHelper = new LocationInfoQueryTaskHelper(registry, locationInfoQuery, new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {

			@Override
			public void onEndOfResults() {
				// Delivers the accumulated list even when no row arrived, so an empty list means
				// no hits rather than an error.
				poiListener.onPois(poiList);
				cleanup();
			}

			@Override
			public void onFail(@NonNull String error) {
				// Routes helper failures into the task's own onFail rather than straight to the
				// listener.
				Task_GetOnlinePois.this.onFail(error);
			}

			@Override
			public void onResult(@NonNull iLocationInfo.TiLocationInfoAttributeValue[] aRowResult) {
				// One value is expected per selected column; any other length fails the whole task
				// instead of skipping the row.
				if (aRowResult.length != 4) {
					onFail("Incorrect result size");
					return;
				}
				String searchInput = LocationInfoConversion.locationInfoAttributeValueToString(aRowResult[0]);
				long straightLineDistance = LocationInfoConversion.locationInfoAttributeValueToLong(aRowResult[1]);
				long locationHandle = LocationInfoConversion.locationInfoAttributeValueToLocationHandle(aRowResult[2]);
				String name = LocationInfoConversion.locationInfoAttributeValueToString(aRowResult[3]);

				// A non-positive handle aborts the whole search, so the rows already collected are
				// never delivered.
				if (locationHandle <= 0) {
					onFail("failed to retrieve offline POIs");
					return;
				}

				poiList.add(new PoiDetail(-1L, name, searchInput, straightLineDistance, locationHandle, false));
			}
		});
	}

	@NonNull
	private LocationInfoQuery getQuery(@NonNull PoiSearchLocation poiSearchLocation, @NonNull String locationName, long locationHandle) {
		if (poiSearchLocation == null) {
			throw new IllegalArgumentException("poiSearchLocation cannot be null");
		}

		if (locationName == null) {
			throw new IllegalArgumentException("locationName cannot be null");
		}

		LocationInfoQuery locationInfoQuery = new LocationInfoQuery();
		// The sanitised term is what gets embedded between single quotes in the where clause
		// below.
		final String sqlInput = LocationInfoQueryTaskHelper.makeSqlSafe(locationName);

		// online location info database
		locationInfoQuery.setTable(8);
		locationInfoQuery.setSelect("name, straightLineDistance, locationHandle, businessId");
		// The search area is built from the chosen search location around the given handle.
		locationInfoQuery.setSearchArea(LocationInfoSearchAreaHelper.getSearchArea(poiSearchLocation, 0L, locationHandle));
		locationInfoQuery.setWhere("searchInput ='" + sqlInput + "'");

		return locationInfoQuery;
	}

	@Override
	protected void unregister() {
		// The helper is detached from the registry here, which stops further row callbacks.
		if (locationInfoQueryTaskHelper != null) {
			locationInfoQueryTaskHelper.unregister();
		}
	}

	@Override
	public void cancel() {
		// Only cleanup runs, so rows gathered so far are not passed to onPois from here.
		cleanup();
	}

	@NonNull
	@Override
	public String getQuery() {
		// Public overload used for search logging; unlike the private getQuery it builds nothing
		// and returns the helper's existing query as text.
		return locationInfoQueryTaskHelper.getLocationInfoQuery().toString();
	}
}
