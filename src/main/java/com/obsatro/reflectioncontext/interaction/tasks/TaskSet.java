package com.obsatro.reflectioncontext.interaction.tasks;

import android.util.Pair;

import com.obsatro.reflectioncontext.interaction.datacontainers.SearchLoggingData;
import com.obsatro.reflectioncontext.interaction.datacontainers.VehicleProfile;
import com.obsatro.reflectioncontext.interaction.enums.Language;
import com.obsatro.reflectioncontext.interaction.enums.PoiSearchLocation;
import com.obsatro.reflectioncontext.interaction.enums.PositionSimulationStatus;
import com.obsatro.reflectioncontext.interaction.enums.SafetyCameraType;
import com.obsatro.reflectioncontext.interaction.listeners.ActivateListener;
import com.obsatro.reflectioncontext.interaction.listeners.AllPoiCategoriesInfoListener;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.CategoryKeyListener;
import com.obsatro.reflectioncontext.interaction.listeners.CategoryKeyNameListener;
import com.obsatro.reflectioncontext.interaction.listeners.CityAndStreetListener;
import com.obsatro.reflectioncontext.interaction.listeners.CityListener;
import com.obsatro.reflectioncontext.interaction.listeners.CoordinateListener;
import com.obsatro.reflectioncontext.interaction.listeners.CreateItineraryListener;
import com.obsatro.reflectioncontext.interaction.listeners.CreateVehicleProfileListener;
import com.obsatro.reflectioncontext.interaction.listeners.DeleteItineraryListener;
import com.obsatro.reflectioncontext.interaction.listeners.DeleteVehicleProfileListener;
import com.obsatro.reflectioncontext.interaction.listeners.FtsGetAddressesPOIsListener;
import com.obsatro.reflectioncontext.interaction.listeners.GetActiveVehicleProfileListener;
import com.obsatro.reflectioncontext.interaction.listeners.GetAllCountriesListener;
import com.obsatro.reflectioncontext.interaction.listeners.GetItineraryListListener;
import com.obsatro.reflectioncontext.interaction.listeners.GetItineraryListener;
import com.obsatro.reflectioncontext.interaction.listeners.GetItineraryLocationNameListener;
import com.obsatro.reflectioncontext.interaction.listeners.GetLanguageSettingListener;
import com.obsatro.reflectioncontext.interaction.listeners.GetPrivateDataUsageConsentSettingListener;
import com.obsatro.reflectioncontext.interaction.listeners.GetStatesListener;
import com.obsatro.reflectioncontext.interaction.listeners.GetVehicleProfileDataListener;
import com.obsatro.reflectioncontext.interaction.listeners.GetVehicleProfileListListener;
import com.obsatro.reflectioncontext.interaction.listeners.HomeLocationListener;
import com.obsatro.reflectioncontext.interaction.listeners.HouseNumberListener;
import com.obsatro.reflectioncontext.interaction.listeners.LiveServiceCredentialsListener;
import com.obsatro.reflectioncontext.interaction.listeners.LiveServiceSubscriptionsListener;
import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;
import com.obsatro.reflectioncontext.interaction.listeners.MapInformationListener;
import com.obsatro.reflectioncontext.interaction.listeners.PoiAlongRouteListener;
import com.obsatro.reflectioncontext.interaction.listeners.PoiListener;
import com.obsatro.reflectioncontext.interaction.listeners.PoiLocationInfoListener;
import com.obsatro.reflectioncontext.interaction.listeners.PoiSummaryListener;
import com.obsatro.reflectioncontext.interaction.listeners.PositionSimulationSpeedListener;
import com.obsatro.reflectioncontext.interaction.listeners.PositionSimulationStatusListener;
import com.obsatro.reflectioncontext.interaction.listeners.ProvideMapContentListener;
import com.obsatro.reflectioncontext.interaction.listeners.RecentDestinationsListener;
import com.obsatro.reflectioncontext.interaction.listeners.RemainingRouteListListener;
import com.obsatro.reflectioncontext.interaction.listeners.RemoveRouteListener;
import com.obsatro.reflectioncontext.interaction.listeners.RevokeMapContentListener;
import com.obsatro.reflectioncontext.interaction.listeners.RoadNamesOnRouteListener;
import com.obsatro.reflectioncontext.interaction.listeners.RouteHandleListener;
import com.obsatro.reflectioncontext.interaction.listeners.RouteInstructionsListener;
import com.obsatro.reflectioncontext.interaction.listeners.RouteLocationsListener;
import com.obsatro.reflectioncontext.interaction.listeners.RouteSummaryListener;
import com.obsatro.reflectioncontext.interaction.listeners.SearchLoggable;
import com.obsatro.reflectioncontext.interaction.listeners.SearchLoggingListener;
import com.obsatro.reflectioncontext.interaction.listeners.SetActiveVehicleProfileListener;
import com.obsatro.reflectioncontext.interaction.listeners.SetListener;
import com.obsatro.reflectioncontext.interaction.listeners.SpeechInstructionsListener;
import com.obsatro.reflectioncontext.interaction.listeners.StreetListener;
import com.obsatro.reflectioncontext.interaction.listeners.TrafficIncidentDetailListener;
import com.obsatro.reflectioncontext.interaction.listeners.UpdateItineraryListener;
import com.obsatro.reflectioncontext.interaction.listeners.UpdateVehicleProfileListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;

/**
 * <p>
 * Task that can be executed while connected to the server.
 * </p>
 * It is an implementation of the Facade design pattern: providing a simplified interface to the
 * server.
 */
public class TaskSet { // NOPMD

    /**
     * The listener registry containing listeners for potential results.
     */
    protected ReflectionListenerRegistry reflectionListenerRegistry;

    /**
     * The constructor of TaskSet takes a reflectionListenerRegistry to be used for its tasks.
     *
     * @param reflectionListenerRegistry
     *            The connection that takes place should not be null
     */
    public TaskSet(final ReflectionListenerRegistry reflectionListenerRegistry) {

        // Fails at construction rather than later, so every task built by this facade can rely on
        // a registry being present. A null here would otherwise only show up when the first task
        // tried to register a listener.
        if (reflectionListenerRegistry == null) {
            throw new IllegalArgumentException("reflectionListenerRegistry is null");
        }

        // This single registry is shared by every task this instance creates. Results for all
        // requests made through one TaskSet therefore arrive through the same registry.
        this.reflectionListenerRegistry = reflectionListenerRegistry;
    }

    /* task_addrecentdestinationlocation */

    /**
     * Add a location to the SDK for the usage as latest recently used destinations.
     *
     * @param handle long with the location handle.
     * @param placeDisplayName String with the place display name.
     * @param listener LocationHandleListener to set the generated handle.
     */
    public void addRecentDestinationLocation(final long handle, final String placeDisplayName, final LocationHandleListener listener) {
        // Each facade method starts its request just by constructing the task. The new object is
        // not kept, so nothing here can wait for it or cancel it. Results reach the caller only
        // through the listener.
        new Task_AddRecentDestinationLocation(reflectionListenerRegistry, handle, placeDisplayName, listener);
    }

    /* task_addsafetylocation */
    /**
     * Adds a safety location, a point on the map that is related to safety.
     *
     * @param type the safety location type like traffic incident or safety camera
     * @param latitude latitude of the location as microdegrees.
     * @param longitude longitude of the location (in microdegrees).
     * @param listener LocationHandleListener to set the generated handle for the safety location.
     */
    public void addSafetyLocation(final SafetyCameraType type, final int latitude, final int longitude,
        final LocationHandleListener listener) {
        new Task_AddSafetyLocation(reflectionListenerRegistry, type, latitude, longitude, listener);
    }

    /* task_clonelocationhandle */
    /**
     * Clone a location handle.
     *
     * @param handle The location handle to duplicate.
     * @param listener A listener for a single location handle and for provide results
     *            asynchronously.
     */
    public void cloneLocationHandle(final long handle, final LocationHandleListener listener) {
        new Task_CloneLocationHandle(reflectionListenerRegistry, handle, listener);
    }

    /* task_createitinerary */
    /**
     * Add the itinerary, which has to be pair of textual (one of handle, address, position) and
     * numerical
     * identifier.
     *
     * @param itineraryName The name of the itinerary to be created
     * @param locations A list of pairs of
     *            String identifier and Long value.
     */
    public void createItinerary(final String itineraryName, final ArrayList<Pair<String, Long>> locations) {
        // This overload passes no listener, so the caller gets no word on whether the itinerary
        // was created.
        new Task_CreateItinerary(reflectionListenerRegistry, itineraryName, locations);
    }

    /**
     * Add the itinerary, which has to be pair of textual (one of handle, address, position) and
     * numerical
     * identifier.
     *
     * @param itineraryName The name of the itinerary to be created
     * @param locations A list of pairs of String identifier and Long value.
     * @param listener CreateItineraryListener to receive result information asynchronously.
     */
    public void createItinerary(final String itineraryName, final ArrayList<Pair<String, Long>> locations,
        final CreateItineraryListener listener) {
        new Task_CreateItinerary(reflectionListenerRegistry, itineraryName, locations, listener);
    }

    /* task_createvehicleprofile */
    /**
     * Create a new vehicle profile.
     *
     * @param vehicleProfileData VehicleProfile containing data for the new vehicle profile
     * @param listener CreateVehicleProfileListener to client to receive information on the handle
     *            of the new vehicle profile to be created.
     */
    public void createVehicleProfile(final VehicleProfile vehicleProfileData, final CreateVehicleProfileListener listener) {
        new Task_CreateVehicleProfile(reflectionListenerRegistry, vehicleProfileData, listener);
    }

    /* task_deleteitinerary */
    /**
     * Delete the specified itinerary.
     *
     * @param itineraryId The Id of itinerary which should be deleted
     */
    public void deleteItinerary(final String itineraryId) {
        // This overload passes no listener, so the caller is not told whether the delete
        // succeeded.
        new Task_DeleteItinerary(reflectionListenerRegistry, itineraryId);
    }

    /**
     * Delete the specified itinerary.
     *
     * @param itineraryId The Id of itinerary which should be deleted
     * @param listener DeleteItineraryListener to receive result information asynchronously.
     */
    public void deleteItinerary(final String itineraryId, final DeleteItineraryListener listener) {
        new Task_DeleteItinerary(reflectionListenerRegistry, itineraryId, listener);
    }

    /* task_deletevehicleprofile */
    /**
     * Delete a vehicle profile for the given handle.
     *
     * @param vehicleProfileHandle long with the handle of the vehicle profile to delete
     * @param listener DeleteVehicleProfileListener to set the status of the delete action.
     */
    public void deleteVehicleProfile(final long vehicleProfileHandle, final DeleteVehicleProfileListener listener) {
        new Task_DeleteVehicleProfile(reflectionListenerRegistry, vehicleProfileHandle, listener);
    }

    /* task_destructroute */
    /**
     * Destructs a Route object associated with the given route handle. After the route has been
     * destructed this handle must not be used again.
     *
     * @param routeHandle long specifying the handle of a route.
     */
    public void destructRoute(final long routeHandle) {
        // The handle is not tracked here. Keeping callers from reusing it after this call is up to
        // them.
        new Task_DestructRoute(reflectionListenerRegistry, routeHandle);
    }

    /* task_getactivemapinformation */
    /**
     * Get map provider and map version information of active map.
     *
     * @param listener MapInformationListener that will receive information of the active map.
     */
    public void getActiveMapInformation(final MapInformationListener listener) {
        new Task_GetActiveMapInformation(reflectionListenerRegistry, listener);
    }

    /* task_getactivevehicleprofile */
    /**
     * Get the handle of the active vehicle profile.
     *
     * @param listener GetActiveVehicleProfileListener to receive information on the handle of the
     *            active vehicle profile.
     */
    public void getActiveVehicleProfile(final GetActiveVehicleProfileListener listener) {
        new Task_GetActiveVehicleProfile(reflectionListenerRegistry, listener);
    }

    /* task_getallcountries */
    /**
     * Get all countries for which reverse geocoding information is available, so countries for
     * which location
     * handles can be requested.
     *
     * @param listener GetAllCountriesListener to receive ISO country codes of all available
     *            countries.
     */
    public void getAllCountries(final GetAllCountriesListener listener) {
        new Task_GetAllCountries(reflectionListenerRegistry, listener);
    }

    /* task_getallpoicategoriesinfo */
    /**
     * Get the meta data for all categories.
     *
     * @param listener AllPoiCategoriesInfoListener to receive information of the request.
     */
    public void getAllPoiCategoriesInfo(final AllPoiCategoriesInfoListener listener) {
        new Task_GetAllPoiCategoriesInfo(reflectionListenerRegistry, listener);
    }

    /* task_getcategorykeys */
    /**
     * Get all category keys.
     *
     * @param listener CategoryKeyListener to receive POI categories.
     */
    public void getCategoryKeys(final CategoryKeyListener listener) {
        new Task_GetCategoryKeys(reflectionListenerRegistry, listener);
    }

    /* task_getcategoryname */
    /**
     * Get the POI category name for the given key.
     *
     * @param categoryKey long with the unique key to identify the POI category.
     * @param listener CategoryKeyNameListener to receive the name for the given POI category key.
     */
    public void getCategoryNameForKey(final long categoryKey, final CategoryKeyNameListener listener) {
        new Task_GetCategoryName(reflectionListenerRegistry, categoryKey, listener);
    }

    /* task_getcities */
    /**
     * Get a list of cities for a specific country-state combination.
     *
     * @param isoCountryCode String with ISO 3166-1-alpha-3 country code uppercase
     * @param state String with the state of the given country
     * @param beginOfName String which is the search pattern for city names matching
     * @param timeout Timeout int in milliseconds after which the search is to be aborted.
     * @param listener CityListener returning the list of cities matching the search criteria
     * @return Cancelable to allow for cancelling the get cities task
     */
    public Cancelable getCities(final String isoCountryCode, final String state, final String beginOfName, final int timeout,
        final CityListener listener) {
        // This is one of the few methods that returns the task itself, typed as Cancelable, so the
        // caller can stop a search that is still running. Methods returning void give no way to
        // cancel.
        return new Task_GetCities(reflectionListenerRegistry, isoCountryCode, state, beginOfName, timeout, listener);
    }

    /* task_getcityandstreetforcoordinate */
    /**
     * Get the city and street for the given coordinate.
     *
     * @param latitude latitude of the coordinate as microdegrees.
     * @param longitude longitude of the coordinate (in microdegrees).
     * @param timeout Timeout int in milliseconds after which the search is to be aborted.
     * @param listener CityAndStreetListener that will receive city and street as well as additional
     *            information.
     */
    public void getCityAndStreetForCoordinate(final int latitude, final int longitude, final int timeout,
        final CityAndStreetListener listener) {
        new Task_GetCityAndStreetForCoordinate(reflectionListenerRegistry, latitude, longitude, timeout, listener);
    }

    /* task_getclosestsafetylocationhandle */
    /**
     * Get a location handle of the closest safety location to the requested latitude/longitude
     * coordinates.
     *
     * @param latitude latitude of the location as microdegrees.
     * @param longitude longitude of the location (in microdegrees).
     * @param radius long defining the radius in metres for the search of safety locations
     *            surrounding the requested coordinates.
     * @param listener LocationHandleListener to set the generated handle for the closest safety
     *            location found.
     */
    public void getClosestSafetyLocationHandle(final int latitude, final int longitude, final long radius,
        final LocationHandleListener listener) {
        new Task_GetClosestSafetyLocationHandle(reflectionListenerRegistry, latitude, longitude, radius, listener);
    }

    /* task_getcoordinatesforlocationhandle */
    /**
     * Get the coordinates associated with the passed location handle.
     *
     * @param handle long containing the handle of a location.
     * @param listener CoordinateListener that will receive latitude and longitude of the location
     *            associated with the location handle so that it is available for the
     *            client.
     */
    public void getCoordinatesForLocationHandle(final long handle, final CoordinateListener listener) {
        new Task_GetCoordinatesForLocationHandle(reflectionListenerRegistry, handle, listener);
    }

    /* task_getcurrentcoordinate */
    /**
     * Get the current coordinates.
     *
     * @param listener CoordinateListener that will receive latitude and longitude of the current
     *            position so that it is available for the client.
     */
    public void getCurrentCoordinate(final CoordinateListener listener) {
        new Task_GetCurrentCoordinate(reflectionListenerRegistry, listener);
    }

    /* task_getcurrentlocationhandle */
    /**
     * Get a handle for the current location.
     *
     * @param listener LocationHandleListener to return the current location handle.
     */
    public void getCurrentLocationHandle(final LocationHandleListener listener) {
        new Task_GetCurrentLocationHandle(reflectionListenerRegistry, listener);
    }

    /* task_ftsgetaddresses */
    /**
     * Get a list of addresses which could be matched with the given query.
     *
     * @param latitude latitude of the location as microdegrees.
     * @param longitude longitude of the location (in microdegrees).
     * @param query String which is the search pattern
     * @param timeout Timeout int in milliseconds after which the search is to be aborted.
     * @param listener FtsGetAddressesPOIsListener returning the list of requested addresses.
     */
    public void getFtsAddresses(final int latitude, final int longitude, final String query, final int timeout,
        final FtsGetAddressesPOIsListener listener) {
        new Task_FtsGetAddresses(reflectionListenerRegistry, latitude, longitude, query, timeout, listener);
    }

    /* task_ftsgetpois */
    /**
     * Get all POI locations on the given map, which could be matched with the given query.
     *
     * @param latitude latitude of the location as microdegrees.
     * @param longitude longitude of the location (in microdegrees).
     * @param query String which is the search pattern
     * @param timeout Timeout int in milliseconds after which the search is to be aborted.
     * @param listener FtsGetAddressesPOIsListener returning the list of requested POIs.
     */
    public void getFtsPOIs(final int latitude, final int longitude, final String query, final int timeout,
        final FtsGetAddressesPOIsListener listener) {
        new Task_FtsGetPOIs(reflectionListenerRegistry, latitude, longitude, query, timeout, listener);
    }

    /* task_gethomelocation */
    /**
     * Get the current home location.
     *
     * @param listener HomeLocationListener to provide the current home location.
     */
    public void getHomeLocation(final HomeLocationListener listener) {
        new Task_GetHomeLocation(reflectionListenerRegistry, listener);
    }

    /* task_gethousenumbers */
    /**
     * Get the region of house numbers for a specific country, city and street combination.
     *
     * @param isoCountryCode ISO 3166-1-alpha-3 country code as uppercase text
     * @param city name for a specific city.
     * @param street name for a specific street.
     * @param beginOfNumber String partial housenumber to be used for the search.
     * @param listener HouseNumberListener returning the list of house numbers matching the given
     *            search criteria.
     * @return Cancelable to allow for cancelling the get house number task
     */
    public Cancelable getHouseNumber(final String isoCountryCode, final String city, final String street,
        final String beginOfNumber, final HouseNumberListener listener) {
        // The task is returned as Cancelable. Note that unlike getCities and getStreets, this
        // method takes no timeout.
        return new Task_GetHouseNumber(reflectionListenerRegistry, isoCountryCode, city, street, beginOfNumber, listener);
    }

    /* task_getitinerary */
    /**
     * Get the specified itinerary.
     *
     * @param itineraryId Id of the itinerary to fetch
     * @param listener GetItineraryListener to receive the itinerary for the given itineraryId.
     */
    public void getItinerary(final String itineraryId, final GetItineraryListener listener) {
        new Task_GetItinerary(reflectionListenerRegistry, itineraryId, listener);
    }

    /* task_getitinerarylist */
    /**
     * Get all available itineraries.
     *
     * @param listener GetItineraryListListener that will receive a list of available itineraries.
     */
    public void getItineraryList(final GetItineraryListListener listener) {
        new Task_GetItineraryList(reflectionListenerRegistry, listener);
    }

    /* task_getitinerarylocationname */
    /**
     * Get the name of an itinerary location.
     *
     * @param itineraryLocationHandle Handle to registered location.
     * @param listener GetItineraryLocationNameListener to receive the name displayed for an
     *            itinerary stop.
     */
    public void getItineraryLocationName(final Long itineraryLocationHandle, final GetItineraryLocationNameListener listener) {
        new Task_GetItineraryLocationName(reflectionListenerRegistry, itineraryLocationHandle, listener);
    }

    /* task_getlanguagesetting */
    /**
     * Return the language corresponding to the map metadata chosen by user for centrally
     * configurable location search.
     *
     * @param listener GetLanguageSettingListener to receive information on the language the user
     *            has chosen for map metadata.
     */
    public void getLanguageSetting(final GetLanguageSettingListener listener) {
        new Task_GetLanguageSetting(reflectionListenerRegistry, listener);
    }

    /* task_getliveservicesubscriptions */
    /**
     * Get all active live services subscriptions for the live service user specified by the
     * previous login: an active login is required for this API to
     * work.
     *
     * @param listener LiveServiceSubscriptionsListener to receive a list of live services to which
     *            this live services user has been subscribed.
     */
    public void getLiveServiceSubscriptions(final LiveServiceSubscriptionsListener listener) {
        new Task_GetLiveServiceSubscriptions(reflectionListenerRegistry, listener);
    }

    /* task_getlocationhandle */
    /**
     * Get a handle for a corresponding location specified by a concrete address.
     *
     * @param isoCountryCode ISO 3166-1-alpha-3 country code as uppercase text
     * @param cityName name for a specific city.
     * @param streetName name for a specific street.
     * @param houseNumber String number of the building in the given street
     * @param listener LocationHandleListener which is set to the handle found for the given
     *            combination.
     * @return Cancelable to allow for cancelling the get location handle task
     */
    public Cancelable getLocationHandle(final String isoCountryCode, final String cityName, final String streetName, final String houseNumber,
        final LocationHandleListener listener) {
        // The task is returned as Cancelable so a pending address lookup can be stopped.
        return new Task_GetLocationHandle(reflectionListenerRegistry, isoCountryCode, cityName, streetName, houseNumber, listener);
    }

    /* task_getlocationhandleforcoordinates */
    /**
     * Get a location handle for the given coordinates.
     *
     * @param latitude latitude of the location as microdegrees.
     * @param longitude longitude of the location (in microdegrees).
     * @param listener LocationHandleListener to receive the location handle for the given
     *            coordinates.
     * @return Cancelable to allow for cancelling the get location handle for coordinates task
     */
    public Cancelable getLocationHandleForCoordinates(final int latitude, final int longitude, final LocationHandleListener listener) {
        // The task is returned as Cancelable so a pending coordinate lookup can be stopped.
        return new Task_GetLocationHandleForCoordinates(reflectionListenerRegistry, latitude, longitude, listener);
    }

    /* task_getofflinepois */
    /**
     * Get all OFFLINE POI locations on the given map, which could be matched with the given query
     * and category. The returned handles have to be released after use.
     *
     * @param poiSearchLocation Location specifics for the POI search.
     * @param categoryKey long key of the category which restricts the search for POIs.
     * @param query String which is the search pattern
     * @param timeout Timeout long in milliseconds after which the search is to be aborted.
     * @param listener PoiListener returning the list of requested POIs.
     * @return Cancelable to allow for cancelling the get offline pois task
     */
    public Cancelable getOfflinePois(final PoiSearchLocation poiSearchLocation, final long categoryKey, final String query, final long timeout,
        final PoiListener listener) {
        // Here the timeout is a long, while most other search methods here take an int. The
        // handles returned through the listener still have to be released by the caller, for
        // example with releaseLocationHandles.
        return new Task_GetOfflinePois(reflectionListenerRegistry, poiSearchLocation, categoryKey, query, timeout, listener);
    }

    /* task_getonlinepois */
    /**
     * Get all ONLINE POI location on the given map, which could be matched with the given query and
     * category. The result of this search is not available through a position handle and should not
     * be used for building routes.
     *
     * @param poiSearchLocation Location specifics for the POI search
     * @param query Free text query to be used for the POI search.
     * @param categoryKey for a specific POI search.
     * @param listener PoiListener to return the list of requested POIs.
     * @return Cancelable to allow for cancelling the get online pois task
     */
    public Cancelable getOnlinePois(final PoiSearchLocation poiSearchLocation, final String query, final long categoryKey,
        final PoiListener listener) {
        // This overload takes no timeout. Its argument order also differs from getOfflinePois:
        // query comes before categoryKey here, and both are passed through in that order.
        return new Task_GetOnlinePois(reflectionListenerRegistry, poiSearchLocation, query, categoryKey, listener);
    }

    /* task_getpoilocationinfo */
    /**
     * Get detailed information for the given POI.
     *
     * @param poiId long with the unique identifier of the POI.
     * @param listener PoiLocationInfoListener to receive detailed information for the POI location.
     */
    public void getPoiLocationInfo(final long poiId, final PoiLocationInfoListener listener) {
        // The POI id comes before the registry in this constructor call, unlike most tasks here.
        // Keep this order if the signature is touched.
        new Task_GetPoiLocationInfo(poiId, reflectionListenerRegistry, listener);
    }

    /* task_getpoisummaryinfo */
    /**
     * Get a list of POIs that match the given query either by name or low level text search or low
     * level category search.
     *
     * @param poiSearchLocation Location specifics for the POI search
     * @param query Free text query to be used for the POI search.
     * @param categoryKey long specifying a category POIs should belong to
     * @param asHandles Return results as location handles (on) or not (off)
     * @param listener Listener for incoming PoiSummary result data
     * @return SearchLoggable for the started search
     */
    public SearchLoggable getPoiSummarySearch(final PoiSearchLocation poiSearchLocation, final String query, final long categoryKey,
        final boolean asHandles, final PoiSummaryListener listener) {
        // The task is returned as SearchLoggable rather than Cancelable. This lets the caller
        // refer to this search afterwards, for example when building data for submitSearchLogging.
        return new Task_GetPoiSummaryInfo(reflectionListenerRegistry, poiSearchLocation, query, categoryKey, asHandles, listener);
    }

    /* task_getpoisalongroute */
    /**
     * Get a list of POIs along the given routes.
     *
     * @param routeHandles long[] containing identifiers of routes
     * @param query Free text query to be used for the POI search.
     * @param minDetourTime long specifying a minimum detour time to set the search zone
     *            width/offset
     * @param maxDetourTime long specifying a maximum detour time to set the search zone
     *            width/offset
     * @param categoryKey for a specific POI search.
     * @param timeout Timeout int in milliseconds after which the search is to be aborted.
     * @param listener PoiAlongRouteListener to retrieve the result list
     * @return Cancelable to allow for cancelling the get POIs along route task
     */
    public Cancelable getPoisAlongRoute(final long[] routeHandles, final String query, final long minDetourTime, final long maxDetourTime,
        final long categoryKey, final int timeout, final PoiAlongRouteListener listener) {
        // The array of route handles is passed on as given. Any later change the caller makes to
        // that array is visible to the task.
        return new Task_GetPoisAlongRoute(reflectionListenerRegistry, routeHandles, query, minDetourTime, maxDetourTime, categoryKey, timeout,
            listener);
    }

    /* task_getprivatedatausageconsentsetting */
    /**
     * Return the navigation private data usage consent chosen by the user.
     *
     * @param listener GetPrivateDataUsageConsentSettingListener to receive consent chosen by user
     */
    public void getPrivateDataUsageConsentSetting(final GetPrivateDataUsageConsentSettingListener listener) {
        new Task_GetPrivateDataUsageConsentSetting(reflectionListenerRegistry, listener);
    }

    /* task_getrecentdestinations */
    /**
     * Get a list of recently used destinations, which have previously been added to the SDK.
     *
     * @param numberOfLocations int with the number of recent locations to be returned.
     * @param listener RecentDestinationsListener to retrieve a list of the recent destinations.
     */
    public void getRecentDestinations(final int numberOfLocations, final RecentDestinationsListener listener) {
        new Task_GetRecentDestinations(reflectionListenerRegistry, numberOfLocations, listener);
    }

    /* task_getremainingroutelist */
    /**
     * Get the remaining route list for the given route handle and location handle.
     *
     * @param routeHandle The route for which the remaining route is wanted.
     * @param locationHandle The location for which the remaining route is wanted.
     * @param listener The listener for receiving the remaining route list.
     */
    public void getRemainingRouteList(final long routeHandle, final long locationHandle, final RemainingRouteListListener listener) {
        new Task_GetRemainingRouteList(reflectionListenerRegistry, routeHandle, locationHandle, listener);
    }

    /* task_getroadnamesonroute */
    /**
     * Get road names composed out of consecutive route instructions.
     *
     * @param routeHandle Route handle identifying route which road names to be extracted for.
     * @param listener RoadNamesOnRouteListener receiving road names on route.
     */
    public void getRoadNamesOnRoute(final long routeHandle, final RoadNamesOnRouteListener listener) {
        new Task_GetRoadNamesOnRoute(reflectionListenerRegistry, routeHandle, listener);
    }

    /* task_getrouteinstructions */
    /**
     * Get all route instructions according to the given destination for a given route.
     *
     * @param routeHandle Route which data is requested, of previously successfully planned route.
     * @param listener RouteInstructionsListener.
     */
    public void getRouteInstructions(final long routeHandle, final RouteInstructionsListener listener) {
        new Task_GetRouteInstructions(reflectionListenerRegistry, routeHandle, listener);
    }

    /* task_getroutelocations */
    /**
     * Get handles for the start and target locations of a given route.
     *
     * @param routeHandle long with the handle for the route.
     * @param listener RouteLocationsListener to receive handles for start and target locations of
     *            the given route.
     */
    public void getRouteLocations(final long routeHandle, final RouteLocationsListener listener) {
        new Task_GetRouteLocations(reflectionListenerRegistry, routeHandle, listener);
    }

    /* task_getroutesummary */
    /**
     * Get summary information similar to the summary screen in the advanced planning mode.
     *
     * @param routeHandle Route which data is requested, of previously successfully planned route.
     * @param listener RouteSummaryListener.
     */
    public void getRouteSummary(final long routeHandle, final RouteSummaryListener listener) {
        new Task_GetRouteSummary(reflectionListenerRegistry, routeHandle, listener);
    }

    /* task_getspeechinstructions */
    /**
     * Get all speech instructions according to the given destination for a given route.
     *
     * @param routeHandle Route which data is requested, of previously successfully planned route.
     * @param listener SpeechInstructionsListener.
     */
    public void getSpeechInstructions(final long routeHandle, final SpeechInstructionsListener listener) {
        new Task_GetSpeechInstructions(reflectionListenerRegistry, routeHandle, listener);
    }

    /* task_getstates */
    /**
     * Get a list of states for a specific country.
     *
     * @param isoCountryCode String containing the ISO 3166-1-alpha-3 country code specifies the
     *            country uppercase.
     * @param listener GetStatesListener that will retrieve a list of the states requested for the
     *            given country.
     */
    public void getStates(final String isoCountryCode, final GetStatesListener listener) {
        new Task_GetStates(reflectionListenerRegistry, isoCountryCode, listener);
    }

    /* task_getstreets */
    /**
     * Get a list of streets for a specific country-city combination.
     *
     * @param isoCountryCode String containing the ISO 3166-1-alpha-3 country code uppercase
     * @param city String containing the cityName of the city the streets should be returned for
     * @param beginOfName String which is the search pattern for street names matching
     * @param timeout int specifying the timeout in milliseconds after which the search should
     *            be aborted.
     * @param listener StreetListener to retrieve a list of streets matching the given input.
     * @return Cancelable to allow for cancelling the get streets task
     */
    public Cancelable getStreets(final String isoCountryCode, final String city, final String beginOfName, final int timeout,
        final StreetListener listener) {
        return new Task_GetStreets(reflectionListenerRegistry, isoCountryCode, city, beginOfName, timeout, listener);
    }

    /* task_gettrafficincidentdetail */
    /**
     * For the given traffic incidents get detailed information. Incidents will be valid for a
     * certain period of time.
     *
     * @param incidentId int with the unique identifier of the incident.
     * @param listener Set to receive detailed information for the incident of the given id
     */
    public void getTrafficIncidentDetail(final int incidentId, final TrafficIncidentDetailListener listener) {
        // The incident id comes before the registry here, as in getPoiLocationInfo.
        new Task_GetTrafficIncidentDetail(incidentId, reflectionListenerRegistry, listener);
    }

    /* task_getvehicleprofiledata */
    /**
     * Get data for a vehicle profile.
     *
     * @param vehicleProfileHandle of the SDK's representation of the vehicle profile.
     * @param listener GetVehicleProfileDataListener to receive the vehicle profile data.
     */
    public void getVehicleProfileData(final long vehicleProfileHandle, final GetVehicleProfileDataListener listener) {
        new Task_GetVehicleProfileData(reflectionListenerRegistry, vehicleProfileHandle, listener);
    }

    /* task_getvehicleprofilelist */
    /**
     * Get a list of available vehicle profiles.
     *
     * @param listener GetVehicleProfileListListener to receive a list of handles on available
     *            vehicle profiles.
     */
    public void getVehicleProfileList(final GetVehicleProfileListListener listener) {
        new Task_GetVehicleProfileList(reflectionListenerRegistry, listener);
    }

    /* task_loginliveservices */
    /**
     * Log into live services.
     *
     * @param token token String to be used as token domain part of credentials
     * @param realm realm String to be used as realm domain part of credentials
     */
    public void loginLiveServices(final String token, final String realm) {
        // Login and logout are both done by the same credentials task. Login is the variant that
        // carries a token and a realm.
        new Task_SetLiveServiceCredentials(reflectionListenerRegistry, token, realm);
    }

    /**
     * Log into live services.
     *
     * @param token token String to be used as token domain part of credentials
     * @param realm realm String to be used as realm domain part of credentials
     * @param listener LiveServiceCredentialsListener to listen for result
     */
    public void loginLiveServices(final String token, final String realm, final LiveServiceCredentialsListener listener) {
        new Task_SetLiveServiceCredentials(reflectionListenerRegistry, token, realm, listener);
    }

    /* task_logoutliveservices */
    /**
     * Log out of live services.
     */
    public void logoutLiveServices() {
        // Building the credentials task with no token and no realm is what makes this call a
        // logout.
        new Task_SetLiveServiceCredentials(reflectionListenerRegistry);
    }

    /**
     * Log out of live services.
     *
     * @param listener LiveServiceCredentialsListener to listen for result
     */
    public void logoutLiveServices(final LiveServiceCredentialsListener listener) {
        // The logout form is the same as above, with a listener added to learn the result.
        new Task_SetLiveServiceCredentials(reflectionListenerRegistry, listener);
    }

    /* task_providemapcontent */
    /**
     * Task to provide content to SDK.
     *
     * @param contentPath During contentAdd URI used to provide contents to SDK.
     * @param listener Progress updates and status.
     */
    public void provideMapContent(final String contentPath, final ProvideMapContentListener listener) {
        new Task_ProvideMapContent(reflectionListenerRegistry, contentPath, listener);
    }

    /* task_releaselocationhandle */
    /**
     * Deallocate a location handle.
     *
     * @param handle The location handle to release.
     */
    public void releaseLocationHandle(final long handle) {
        // The single handle goes through the same task used for releasing many handles. A released
        // handle must not be used again.
        new Task_ReleaseLocationHandles(reflectionListenerRegistry, handle);
    }

    /* task_releaselocationhandles */
    /**
     * Deallocate a number of location handles.
     *
     * @param handles The location handles to release.
     */
    public void releaseLocationHandles(final long[] handles) {
        // The array is passed on as given. Don't put a handle in it that was also passed to
        // setHomeLocation, because that handle is managed internally once set.
        new Task_ReleaseLocationHandles(reflectionListenerRegistry, handles);
    }

    /* task_removeroute */
    /**
     * Removes the route corresponding to the given handle and if this route is the active one the
     * system is reset.
     *
     * @param routeHandle The handle of the route to be removed
     * @param listener RemoveRouteListener to receive the removal state of the given route handle.
     */
    public void removeRoute(final long routeHandle, final RemoveRouteListener listener) {
        new Task_RemoveRoute(reflectionListenerRegistry, routeHandle, listener);
    }

    /* task_removesafetylocation */
    /**
     * Remove a safety location based on it's unique identifier.
     *
     * @param locationHandle long containing handle to the safety location that should be removed
     */
    public void removeSafetyLocation(final long locationHandle) {
        new Task_RemoveSafetyLocation(reflectionListenerRegistry, locationHandle);
    }

    /* task_revokemapcontent */
    /**
     * Task to remove content from the SDK.
     *
     * @param contentaccessuri String the uri to identify the content to be removed
     * @param listener Progress update and status for remove progress.
     */
    public void revokeMapContent(final String contentaccessuri, final RevokeMapContentListener listener) {
        new Task_RevokeMapContent(reflectionListenerRegistry, contentaccessuri, listener);
    }

    /* task_setactivemap */
    /**
     * Select a map to be used for current and future calculations. If the given identifier is an
     * empty string the automatic map selection is taken which would use the latest available
     * version of a map matching the given position handle earliest found.
     *
     * @param id The name of the map to be activated as a normalized String. Use getActiveMap to
     *            retrieve the name of the map activated.
     */
    public void setActiveMap(final String id) {
        // Per the contract above, an empty id selects the map automatically. No listener is given,
        // so the caller does not learn the outcome.
        new Task_SetActiveMap(reflectionListenerRegistry, id);
    }

    /**
     * Select a map to be used for current and future calculations. If the given identifier is an
     * empty string the automatic map selection is taken which would use the latest available
     * version of a map matching the given position handle earliest found.
     *
     * @param id The name of the map to be activated as a normalized String. Use getActiveMap to
     *            retrieve the name of the map activated.
     * @param listener ActivateListener to receive information on the result of the activate map process.
     */
    public void setActiveMap(final String id, final ActivateListener listener) {
        new Task_SetActiveMap(reflectionListenerRegistry, id, listener);
    }

    /**
     * Select a map to be used for current and future calculations. If the given identifier is an
     * empty string the automatic map selection is taken which would use the latest available
     * version of a map matching the given position handle earliest found.
     *
     * @param id The name of the map to be activated as a normalized String. Use getActiveMap to
     *            retrieve the name of the map activated.
     * @param version The version of the map to be activated as a normalized String. Use
     *            getActiveMap to retrieve the name of the map version activated.
     * @param listener ActivateListener to receive information on the result of the activate map process.
     */
    public void setActiveMap(final String id, final String version, final ActivateListener listener) {
        // This is the only overload that also pins a map version as well as the id.
        new Task_SetActiveMap(reflectionListenerRegistry, id, version, listener);
    }

    /* task_setactivevehicleprofile */
    /**
     * Set the given vehicle profile to be the active profile used in the SDK.
     *
     * @param vehicleProfileHandle long with the handle of the vehicle profile to be activated
     * @param listener SetActiveVehicleProfileListener
     */
    public void setActiveVehicleProfile(final long vehicleProfileHandle, final SetActiveVehicleProfileListener listener) {
        new Task_SetActiveVehicleProfile(reflectionListenerRegistry, vehicleProfileHandle, listener);
    }

    /* task_setfactorydefault */
    /**
     * Resets ALL SDK settings, routes and locations. Delete ALL downloaded content. License
     * information should not be removed by this operation.
     *
     * <p>
     * This action may be sent long after the user decided to "reset" the device to factory default.
     * So, this method should contain any logic needed to restore the settings to factory defaults.
     * </p>
     */
    public void setFactoryDefault() {
        // This overload passes no listener, so the caller gets no report on the reset.
        new Task_SetFactoryDefault(reflectionListenerRegistry);
    }

    /**
     * Resets ALL SDK settings, routes and locations. Delete ALL downloaded content. License
     * information should not be removed by this operation.
     * <p>
     * This action may be sent long after the user decided to "reset" the device to factory default.
     * So, this method should contain any logic needed to restore the settings to factory defaults.
     * </p>
     *
     * @param listener SetListener to receive information on the factory default process.
     */
    public void setFactoryDefault(final SetListener listener) {
        new Task_SetFactoryDefault(reflectionListenerRegistry, listener);
    }

    /* task_sethomelocation */
    /**
     * Set the given location handle to be used as home location. The given handle must not be
     * released, instead the set location handle will be managed internally.
     *
     * @param handle long with the handle to be used as home location.
     * @param listener LocationHandleListener to receive the handle set to be used as home location.
     */
    public void setHomeLocation(final long handle, final LocationHandleListener listener) {
        // After this call the handle belongs to the SDK side. The caller must not release it.
        new Task_SetHomeLocation(reflectionListenerRegistry, handle, listener);
    }
    
    /* task_setlanguagesetting */
    
    /**
     * Specify the language used by the underlying map provider for the metadata of all maps 
     * that can be used subsequently (and, if applicable, all maps that have been loaded previously).
     * Therefore use of this call is strictly discouraged while in navigation mode (implications 
     * may vary by map provider).
     * @param language Language to be set.
     */
    public void setLanguageSetting(final Language language) {
        // This overload passes no listener. The caller cannot tell when the new language has taken
        // effect.
        new Task_SetLanguageSetting(reflectionListenerRegistry, language);
    }
    
    /**
     * Specify the language used by the underlying map provider for the metadata of all maps 
     * that can be used subsequently (and, if applicable, all maps that have been loaded previously).
     * Therefore use of this call is strictly discouraged while in navigation mode (implications 
     * may vary by map provider).
     * @param language Language to be set.
     * @param listener SetListener signaling the result of the task.
     */
    public void setLanguageSetting(final Language language, final SetListener listener) {
        new Task_SetLanguageSetting(reflectionListenerRegistry, language, listener);
    }

    /* task_setpositionsimulationspeed */
    /**
     * Set the speed of the simulation.
     *
     * @param speed int containing the speed in percent, whereby 100% is the default speed.
     */
    public void setPositionSimulationSpeed(final int speed) {
        // The speed is a percentage, where 100 means normal speed. For example, 200 runs the
        // simulation twice as fast. No range is checked here.
        new Task_SetPositionSimulationSpeed(reflectionListenerRegistry, speed);
    }

    /**
     * Set the speed of the simulation.
     *
     * @param speed int containing the speed in percent, whereby 100% is the default speed.
     * @param listener PositionSimulationSpeedListener to receive the status message.
     */
    public void setPositionSimulationSpeed(final int speed, final PositionSimulationSpeedListener listener) {
        new Task_SetPositionSimulationSpeed(reflectionListenerRegistry, speed, listener);
    }

    /* task_setpositionsimulationstatus */
    /**
     * Start, stop or pause the simulation for a given route handle.
     *
     * @param routeHandle Navigation is initiated for the route associated with this handle.
     * @param simulationStatus Simulationstatus to set for the simulation of the route
     */
    public void setPositionSimulationStatus(final long routeHandle, final PositionSimulationStatus simulationStatus) {
        // This overload passes no listener, so the status message is not delivered to the caller.
        new Task_SetPositionSimulationStatus(reflectionListenerRegistry, routeHandle, simulationStatus);
    }

    /**
     * Start, stop or pause the simulation for a given route handle.
     *
     * @param routeHandle Navigation is initiated for the route associated with this handle.
     * @param simulationStatus Simulationstatus to set for the simulation of the route
     * @param listener PositionSimulationStatusListener to receive the status message.
     */
    public void setPositionSimulationStatus(final long routeHandle, final PositionSimulationStatus simulationStatus,
        final PositionSimulationStatusListener listener) {
        new Task_SetPositionSimulationStatus(reflectionListenerRegistry, routeHandle, simulationStatus, listener);
    }
       

    /* task_setprivatedatausageconsentsetting */
    /**
     * Set the navigation private data usage consent settings choice by user.
     *
     * @param isUserConsent true if user is consent to private data usage
     *              false if user is not consent private data usage
     */
    public void setPrivateDataUsageConsentSetting(final boolean isUserConsent) {
        // This overload passes no listener. The caller cannot confirm that the consent setting was
        // stored.
        new Task_SetPrivateDataUsageConsentSetting(reflectionListenerRegistry, isUserConsent);
    }

    /**
     * Set the navigation private data usage consent settings choice by user.
     *
     * @param isUserConsent true if user is consent to private data usage
     *              false if user is not consent private data usage
     * @param listener SetListener signaling the result of the task.
     */
    public void setPrivateDataUsageConsentSetting(final boolean isUserConsent, final SetListener listener) {
        new Task_SetPrivateDataUsageConsentSetting(reflectionListenerRegistry, isUserConsent, listener);
    }

    /* task_setrouteactive */
    /**
     * Set a route to be used for navigation given by a route handle.
     *
     * @param routeHandle for an existing route which should be set to active.
     */
    public void setRouteActive(final long routeHandle) {
        // This overload passes no listener, so the caller is not told whether the route became
        // active.
        new Task_SetRouteActive(reflectionListenerRegistry, routeHandle);
    }

    /**
     * Set a route to be used for navigation given by a route handle.
     *
     * @param routeHandle for an existing route which should be set to active.
     * @param listener RouteHandleListener which is set to the given route handle.
     */
    public void setRouteActive(final long routeHandle, final RouteHandleListener listener) {
        new Task_SetRouteActive(reflectionListenerRegistry, routeHandle, listener);
    }

    /* task_submitsearchlogging */
    /**
     * Submit information to logging service about previously finished search.
     *
     * @param logData SearchLoggingData containing information about the previous search executed to
     *            be logged.
     */
    public void submitSearchLogging(final SearchLoggingData logData) {
        // This overload passes no listener, so the sending status is not reported to the caller.
        new Task_SubmitSearchLogging(reflectionListenerRegistry, logData);
    }

    /**
     * Submit information to logging service about previously finished search.
     *
     * @param logData SearchLoggingData containing information about the previous search executed to
     *            be logged.
     * @param listener SearchLoggingListener to get notified about the sending status.
     */
    public void submitSearchLogging(final SearchLoggingData logData, final SearchLoggingListener listener) {
        new Task_SubmitSearchLogging(reflectionListenerRegistry, logData, listener);
    }

    /* task_updateitinerary */
    /**
     * Update a complete itinerary.
     *
     * @param itineraryId Id of the itinerary to update
     * @param name Name of the itinerary
     * @param starred Is itinerary starred (true) and should automatically synced with cloud
     *            services
     * @param locations List of locations stored as pair
     * @param labels All labels associated with an itinerary
     */
    public void updateItinerary(final String itineraryId, final String name, final boolean starred,
        final ArrayList<Pair<String, Long>> locations, final ArrayList<String> labels) {
        // Here the boolean starred is autoboxed. The same task constructor also receives null in
        // that position from the narrower update methods below.
        new Task_UpdateItinerary(reflectionListenerRegistry, itineraryId, name, starred, locations, labels);
    }

    /**
     * Update a complete itinerary.
     *
     * @param itineraryId Id of the itinerary to update
     * @param name Name of the itinerary
     * @param starred Is itinerary starred (true) and should automatically synced with cloud
     *            services
     * @param locations List of locations stored as pair
     * @param labels All labels associated with an itinerary
     * @param listener UpdateItineraryListener receiving the update status.
     */
    public void updateItinerary(final String itineraryId, final String name, final boolean starred,
        final ArrayList<Pair<String, Long>> locations, final ArrayList<String> labels, final UpdateItineraryListener listener) {
        new Task_UpdateItinerary(reflectionListenerRegistry, itineraryId, name, starred, locations, labels, listener);
    }

    /**
     * Update only the itinerary labels.
     *
     * @param itineraryId Id of the itinerary to update
     * @param labels All labels associated with an itinerary
     */
    public void updateItineraryLabels(final String itineraryId, final ArrayList<String> labels) {
        // Only the labels are given here. The name, starred and locations arguments are passed as
        // null.
        new Task_UpdateItinerary(reflectionListenerRegistry, itineraryId, null, null, null, labels);
    }

    /**
     * Update only the itinerary labels.
     *
     * @param itineraryId Id of the itinerary to update
     * @param labels All labels associated with an itinerary
     * @param listener UpdateItineraryListener receiving the update status.
     */
    public void updateItineraryLabels(final String itineraryId, final ArrayList<String> labels, final UpdateItineraryListener listener) {
        // This is the same as the call above, plus a listener for the update status.
        new Task_UpdateItinerary(reflectionListenerRegistry, itineraryId, null, null, null, labels, listener);
    }

    /**
     * Update only the itinerary stop locations.
     *
     * @param itineraryId Id of the itinerary to update
     * @param stops All locations stored in an itinerary
     */
    public void updateItineraryLocations(final String itineraryId, final ArrayList<Pair<String, Long>> stops) {
        // Only the stop locations are given here. The name, starred and labels arguments are
        // passed as null.
        new Task_UpdateItinerary(reflectionListenerRegistry, itineraryId, null, null, stops, null);
    }

    /**
     * Update only the itinerary stop locations.
     *
     * @param itineraryId Id of the itinerary to update
     * @param stops All locations stored in an itinerary
     * @param listener UpdateItineraryListener receiving the update status.
     */
    public void updateItineraryLocations(final String itineraryId, final ArrayList<Pair<String, Long>> stops,
        final UpdateItineraryListener listener) {
        // This is the same as the call above, plus a listener for the update status.
        new Task_UpdateItinerary(reflectionListenerRegistry, itineraryId, null, null, stops, null, listener);
    }

    /**
     * Update only the itinerary name.
     *
     * @param itineraryId Id of the itinerary to update
     * @param name Name of the itinerary
     */
    public void updateItineraryName(final String itineraryId, final String name) {
        // Only the name is given here. The starred, locations and labels arguments are passed as
        // null.
        new Task_UpdateItinerary(reflectionListenerRegistry, itineraryId, name, null, null, null);
    }

    /**
     * Update only the itinerary name.
     *
     * @param itineraryId Id of the itinerary to update
     * @param name Name of the itinerary
     * @param listener UpdateItineraryListener receiving the update status.
     */
    public void updateItineraryName(final String itineraryId, final String name, final UpdateItineraryListener listener) {
        // This is the same as the call above, plus a listener for the update status.
        new Task_UpdateItinerary(reflectionListenerRegistry, itineraryId, name, null, null, null, listener);
    }

    /**
     * Update only the itinerary starring.
     *
     * @param itineraryId Id of the itinerary to update
     * @param starred Is itinerary starred (true) and should automatically synced with cloud
     *            services
     */
    public void updateItineraryStarring(final String itineraryId, final boolean starred) {
        // Only the starred flag is given here, boxed to Boolean. The name, locations and labels
        // arguments are passed as null.
        new Task_UpdateItinerary(reflectionListenerRegistry, itineraryId, null, starred, null, null);
    }

    /**
     * Update only the itinerary starring.
     *
     * @param itineraryId Id of the itinerary to update
     * @param starred Is itinerary starred (true) and should automatically synced with cloud
     *            services
     * @param listener UpdateItineraryListener receiving the update status.
     */
    public void updateItineraryStarring(final String itineraryId, final boolean starred, final UpdateItineraryListener listener) {
        // This is the same as the call above, plus a listener for the update status.
        new Task_UpdateItinerary(reflectionListenerRegistry, itineraryId, null, starred, null, null, listener);
    }

    /* task_updatevehicleprofile */
    /**
     * Change the given vehicle profile stored in the SDK.
     *
     * @param vehicleProfileHandle long with the handle of the profile to change.
     * @param vehicleProfileData VehicleProfile containing the new/changed values for the
     *            vehicle profile
     * @param listener UpdateVehicleProfileListener to receive updated values of the vehicle profile
     */
    public void updateVehicleProfile(final long vehicleProfileHandle, final VehicleProfile vehicleProfileData,
        final UpdateVehicleProfileListener listener) {
        // The profile is picked by its handle. The data object carries the values to change.
        new Task_UpdateVehicleProfile(reflectionListenerRegistry, vehicleProfileHandle, vehicleProfileData, listener);
    }

}
