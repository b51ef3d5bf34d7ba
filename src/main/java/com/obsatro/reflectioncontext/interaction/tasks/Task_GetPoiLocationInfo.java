package com.obsatro.reflectioncontext.interaction.tasks;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.listeners.PoiLocationInfoListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

/**
 * Task to get the LocationInfo of a specific Poi.
 * This task will query a POI its name and category value.
 */
public class Task_GetPoiLocationInfo extends BaseTask<PoiLocationInfoListener> {
	@NonNull
	private final LocationInfoQueryTaskHelper locationInfoQueryTaskHelper;

	/**
	 * Instantiates a new Task get POI location info.
	 *
	 * @param locationInfoDatabaseId The location handle of the poi.
	 * @param registry               The reference to the NavKIT registry.
	 * @param poiLocationInfoListener            The reference to the POI location info listener.
	 */
	public Task_GetPoiLocationInfo(Long locationInfoDatabaseId, @NonNull ReflectionListenerRegistry registry, @NonNull final PoiLocationInfoListener poiLocationInfoListener) {
		super(registry, poiLocationInfoListener);

		// The id is logged with %d and concatenated into the where clause, so a null id reaches
		// the query as the text "null".
		Timber.v("Task_GetPoiLocationInfo (locationHandle = %d)", locationInfoDatabaseId);

		LocationInfoQuery locationInfoQuery = new LocationInfoQuery();
		// offline location info database
		locationInfoQuery.setTable(5);
		locationInfoQuery.setSelect("name, categoryValue");
		locationInfoQuery.setWhere("locationHandle=" + locationInfoDatabaseId);
		// Only one hit is requested because the handle identifies a single POI.
		locationInfoQuery.setMaxHits(1);

		locationInfoQueryTaskHelper = new LocationInfoQueryTaskHelper(registry, locationInfoQuery, new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {

			@Override
			public void onEndOfResults() {

			}

			@Override
			public void onFail(@NonNull String error) {
				Task_GetPoiLocationInfo.this.onFail(error);
			}

			@Override
			public void onResult(@NonNull iLocationInfo.TiLocationInfoAttributeValue[] aRowResult) {
				// expects a string (name) followed by an unsigned 32-bit value (categoryValue)
				if (null != aRowResult && aRowResult.length == 2 && aRowResult[0].type == 2 && aRowResult[1].type == 5) {
					String poiName;
					Integer poiCategory;
					try {
						poiName = aRowResult[0].getEiLocationInfoAttributeTypeString();
						// The unsigned value is cast to int, so values above Integer.MAX_VALUE
						// become negative.
						poiCategory = (int) aRowResult[1].getEiLocationInfoAttributeTypeUnsignedInt32();
					} catch (ReflectionBadParameterException e) {
						Timber.e(e, "ReflectionBadParameterException: ");
						onFail("Invalid result received from NavKit");
						return;
					}
					Timber.v("poiLocationInfoReceived (name = %s & categoryValue = %d)", poiName, poiCategory);
					poiLocationInfoListener.poiLocationInfoReceived(new Pair<>(poiName, poiCategory));
					// Cleanup follows the first valid row, which is the only one expected with max
					// hits set to 1.
					cleanup();
				} else {
					onFail("Invalid result received from NavKit");
				}
			}
		});
	}

	@Override
	protected void unregister() {
		if (locationInfoQueryTaskHelper != null) {
			locationInfoQueryTaskHelper.unregister();
		}
	}
}
