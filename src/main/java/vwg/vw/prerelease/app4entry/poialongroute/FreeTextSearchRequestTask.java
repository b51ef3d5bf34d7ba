/*
 * Starts a new free-text search at a given WGS84 coordinate and collects the matching addresses
 * and POIs for a SearchListener. The constructor stores the query text, coordinate and hit limit,
 * then registers an inner RequestListener. On interface activation the listener takes a unique
 * request id from the registry and sends FtsRequest. Address and POI batches carrying that id are
 * converted into FtsAddress and FtsPoi objects and accumulated. FtsDone turns the status byte into
 * one listener call or onFail, and only status 0 delivers the accumulated lists.
 */
package vwg.vw.prerelease.app4entry.poialongroute;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchFemale;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.FtsAddress;
import com.obsatro.reflectioncontext.interaction.datacontainers.FtsAddressDetails;
import com.obsatro.reflectioncontext.interaction.datacontainers.FtsPoi;
import com.obsatro.reflectioncontext.interaction.tasks.BaseTask;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vwg.vw.prerelease.app4entry.gesture.SearchListener;

public class FreeTextSearchRequestTask extends BaseTask<SearchListener> {

    /**
     * One shared empty array, so every request is sent with an empty shape list.
     */
    private static final iFreeTextSearch.TFTSShape[] NO_SHAPES = new iFreeTextSearch.TFTSShape[0];
    /**
     * Built once in the constructor from the integer latitude and longitude, and reused by the
     * request.
     */
    private final iFreeTextSearch.TFTSWGS84Coordinate coordinate;
    private final String query;
    /**
     * Passed unchanged as the hit limit of FtsRequest.
     */
    private final int maxHits;

    /**
     * The same object is registered, unregistered and used to obtain the request id, so it must
     * not be swapped for another instance.
     */
    private final RequestListener requestListener = new RequestListener();
    /**
     * Accumulates results over every address batch for the current id; this class never clears it.
     */
    private List<FtsAddress> addresses = new ArrayList<>();
    private List<FtsPoi> pois = new ArrayList<>();
    /**
     * These flags stay false when no batch of that kind arrives before FtsDone.
     */
    private boolean hasMoreAddresses;
    private boolean hasMorePois;


    public FreeTextSearchRequestTask(ReflectionListenerRegistry reflectionListenerRegistry,
                                     int latitude,
                                     int longitude,
                                     String query,
                                     int maxHits,
                                     SearchListener listener) {
        super(reflectionListenerRegistry, listener);

        this.query = query;
        coordinate = new iFreeTextSearch.TFTSWGS84Coordinate(
                latitude,
                longitude);
        this.maxHits = maxHits;

        // The search is not sent here; it is sent once the interface reports activation to the
        // registered listener.
        reflectionListenerRegistry.addListener(requestListener);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(requestListener);
    }

    /**
     * Bridges interface activation and search callbacks to the task, keeping only callbacks that
     * carry its own request id.
     */
    protected class RequestListener implements ReflectionListener, iFreeTextSearchMale {

        /**
         * Holds zero until onInterfaceActivated assigns it; callbacks with a different id are
         * ignored.
         */
        private int requestId;


        @Override
        public void onInterfaceActivated(ReflectionHandler handler) {
            // The registry's long id is cast to int, and that same value is sent and later
            // compared.
            requestId = (int) reflectionListenerRegistry.getUniqueId(requestListener);

            // A handler that does not implement iFreeTextSearchFemale makes this cast throw
            // ClassCastException.
            iFreeTextSearchFemale male = (iFreeTextSearchFemale) handler;
            try {
                // The query, coordinate, shapes and maxHits come from the task, and the last three
                // arguments are fixed for every request. Each of the three checked exceptions
                // below ends in onFail.
                male.FtsRequest(requestId,
                        query,
                        coordinate,
                        NO_SHAPES,
                        maxHits,
                        3L,
                        "",
                        (short) 1);
            } catch (ReflectionBadParameterException e) {
                onFail("ReflectionBadParameterException");
            } catch (ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            // Deactivation is reported as a failure, even if some results were already collected.
            onFail("onInterfaceDeactivated");
        }

        @Override
        public void FtsDone(int requestId, byte OperationContinuation) {
            if (this.requestId != requestId) {
                return;
            }

            // Status 0 delivers the lists and flags. The other listed codes each call their own
            // error callback, for example -8 calls onInvalidSearchCoordinates. Any other code,
            // such as 4, calls onFail and returns without cleanup.
            switch (OperationContinuation) {
                case 0:
                    listener.onSearchResults(addresses, pois, hasMoreAddresses, hasMorePois);
                    break;
                case -1:
                    listener.onSearchRequestAborted();
                    break;
                case -2:
                    listener.onInputTooShort();
                    break;
                case -8:
                    listener.onInvalidSearchCoordinates();
                    break;
                case -10:
                    listener.onInvalidPageSize();
                    break;
                default:
                    onFail("FAIL with status: " + OperationContinuation);
                    return;
            }
            // Runs after every recognised status, including the error ones.
            cleanup();
        }

        @Override
        public void FtsResultAddresses(int requestId, iFreeTextSearch.TFTSMatchAddresses patch)
                throws ReflectionBadParameterException {
            if (this.requestId != requestId) {
                return;
            }

            // Each batch overwrites the flag, so the last address batch decides it.
            hasMoreAddresses = patch.moreAvailable;
            for (iFreeTextSearch.TFTSMatchAddressRecord record : patch.addresses) {
                // The ArrayList copy makes the list resizable, unlike the fixed-size view returned
                // by Arrays.asList.
                final List<String> placeNames = new ArrayList<>(Arrays.asList(record.place));
                List<String> postalCodes = new ArrayList<>(Arrays.asList(record.postalCode));
                // The raw address details of the record are wrapped before being passed to the
                // builder.
                FtsAddressDetails details = new FtsAddressDetails(record.addressDetails);
                FtsAddress address =
                        new FtsAddress.FtsAddressBuilder().ftsLocationHandle(record.locationHandle)
                                .countryCode(record.countryCode)
                                .stateCode(record.stateCode)
                                .placeNames(placeNames)
                                .postalCodes(postalCodes)
                                .mapCode(record.mapCode)
                                .addressDetails(details)
                                .latitude(record.coordinate.latitude)
                                .longitude(record.coordinate.longitude)
                                .distance(record.distance)
                                .score(record.score)
                                .build();
                addresses.add(address);
            }

        }

        /**
         * Category suggestions are not used by this task and are dropped.
         */
        @Override
        public void FtsResultPoiSuggestions(int requestId,
                                            iFreeTextSearch.TFTSMatchPoiCategory[] iFreeTextSearchTFTSMatchPoiCategory) {
        }

        @Override
        public void FtsResultPois(int requestId, iFreeTextSearch.TFTSMatchPois patch) {
            if (this.requestId != requestId) {
                return;
            }

            // The last POI batch received decides hasMorePois.
            hasMorePois = patch.moreAvailable;
            for (iFreeTextSearch.TFTSMatchPoiRecord record : patch.pois) {
                final List<String> placeNames = new ArrayList<>(Arrays.asList(record.place));
                List<String> postalCodes = new ArrayList<>(Arrays.asList(record.postalCode));
                // Brand names are copied into a resizable list like the place names and postal
                // codes.
                List<String > brandNames = new ArrayList<>(Arrays.asList(record.brandNames));
                FtsPoi poi =
                        new FtsPoi.FtsPoiBuilder().ftsLocationHandle(record.locationHandle)
                                .countryCode(record.countryCode)
                                .stateCode(record.stateCode)
                                .placeNames(placeNames)
                                .postalCodes(postalCodes)
                                .mapCode(record.mapCode)
                                .latitude(record.coordinate.latitude)
                                .longitude(record.coordinate.longitude)
                                .distance(record.distance)
                                .score(record.score)
                                .address(record.address)
                                .brandNames(brandNames)
                                .categoryCode(record.categoryCode)
                                .poiName(record.poiName)
                                .telephone(record.telephone)
                                .build();
                pois.add(poi);
            }
        }
    }

}
