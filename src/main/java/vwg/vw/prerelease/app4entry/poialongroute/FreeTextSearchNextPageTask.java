/*
 * Requests the next page of a free-text search and hands the collected addresses and POIs to a
 * SearchListener. The constructor registers an inner NextPageListener with the registry. When the
 * interface is activated, the listener takes a unique id from the registry and sends FtsNextPage
 * with that id and a page size of 3. Address and POI result callbacks for that id convert each
 * record and append it to the task's lists. FtsDone then maps the status byte to exactly one
 * outcome, and the lists are delivered only on status 0.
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

public class FreeTextSearchNextPageTask extends BaseTask<SearchListener> {

    /**
     * Page size sent with every FtsNextPage call; a status of -10 in FtsDone is reported as
     * onInvalidPageSize.
     */
    private final long pageSize = 3;


    /**
     * The same instance is added in the constructor, removed in unregister and used as the key for
     * getUniqueId, so all three must keep referring to this one object.
     */
    private final NextPageListener ftsListener = new NextPageListener();
    /**
     * Filled by FtsResultAddresses across all batches and passed as is to onSearchResults; this
     * class never clears it.
     */
    private List<FtsAddress> addresses = new ArrayList<>();
    private List<FtsPoi> pois = new ArrayList<>();
    /**
     * Both flags keep their default false unless a result batch of that kind arrives before
     * FtsDone.
     */
    private boolean hasMoreAddresses;
    private boolean hasMorePois;


    public FreeTextSearchNextPageTask(ReflectionListenerRegistry reflectionListenerRegistry,
                                      SearchListener listener) {
        super(reflectionListenerRegistry, listener);
        // The constructor only registers; the page request itself is sent later from
        // onInterfaceActivated.
        reflectionListenerRegistry.addListener(ftsListener);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(ftsListener);
    }



    /**
     * Receives the interface lifecycle and the search callbacks, and fills the outer task's lists
     * and flags for the request it sent.
     */
    protected class NextPageListener implements ReflectionListener, iFreeTextSearchMale {

        /**
         * Zero until activation; every result callback compares its id against this, so callbacks
         * carrying any other id are dropped.
         */
        private int requestId;


        @Override
        public void onInterfaceActivated(ReflectionHandler handler) {
            // The long id is narrowed to int, and that same narrowed value is both sent and
            // compared in the callbacks, so they still match.
            requestId = (int) reflectionListenerRegistry.getUniqueId(ftsListener);

            // The handler must implement iFreeTextSearchFemale, otherwise this cast throws
            // ClassCastException.
            iFreeTextSearchFemale male = (iFreeTextSearchFemale) handler;
            try {
                // If sending fails, onFail is called and no FtsDone is expected for this id.
                male.FtsNextPage(requestId, pageSize);
            } catch (ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            // Losing the interface before FtsDone is treated as a failure of the task.
            onFail("onInterfaceDeactivated");
        }

        @Override
        public void FtsDone(int requestId, byte OperationContinuation) {
            if (this.requestId != requestId) {
                return;
            }

            // Known statuses each map to one listener call, for example -2 to onInputTooShort. An
            // unknown value such as 5 goes to onFail and returns before cleanup.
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
            // Runs for status 0 and for each recognised error status alike.
            cleanup();
        }

        @Override
        public void FtsResultAddresses(int requestId,
                                       iFreeTextSearch.TFTSMatchAddresses result)
                throws ReflectionBadParameterException {
            if (this.requestId != requestId) {
                return;
            }

            // Overwritten per batch, so with several address batches only the last batch's flag
            // counts.
            hasMoreAddresses = result.moreAvailable;
            for (iFreeTextSearch.TFTSMatchAddressRecord addressRecord : result.addresses) {
                // Copied into an ArrayList because the list from Arrays.asList has a fixed size.
                final List<String> placeNames = new ArrayList<>(Arrays.asList(addressRecord.place));
                List<String> postalCodes = new ArrayList<>(Arrays.asList(addressRecord.postalCode));
                FtsAddressDetails addressDetails = new FtsAddressDetails(addressRecord.addressDetails);
                FtsAddress address =
                        new FtsAddress.FtsAddressBuilder().ftsLocationHandle(addressRecord.locationHandle)
                                .countryCode(addressRecord.countryCode)
                                .stateCode(addressRecord.stateCode)
                                .placeNames(placeNames)
                                .postalCodes(postalCodes)
                                .mapCode(addressRecord.mapCode)
                                .addressDetails(addressDetails)
                                .latitude(addressRecord.coordinate.latitude)
                                .longitude(addressRecord.coordinate.longitude)
                                .distance(addressRecord.distance)
                                .score(addressRecord.score)
                                .build();
                addresses.add(address);
            }

        }

        /**
         * POI category suggestions are accepted but ignored by this task.
         */
        @Override
        public void FtsResultPoiSuggestions(int requestId,
                                            iFreeTextSearch.TFTSMatchPoiCategory[] iFreeTextSearchTFTSMatchPoiCategory) {
        }

        @Override
        public void FtsResultPois(int requestId, iFreeTextSearch.TFTSMatchPois result) {
            if (this.requestId != requestId) {
                return;
            }

            // As with addresses, the last POI batch decides hasMorePois.
            hasMorePois = result.moreAvailable;
            for (iFreeTextSearch.TFTSMatchPoiRecord poiRecord : result.pois) {
                final List<String> placeNames = new ArrayList<>(Arrays.asList(poiRecord.place));
                List<String> postalCodes = new ArrayList<>(Arrays.asList(poiRecord.postalCode));
                // Brand names are copied the same way as place names and postal codes, giving a
                // resizable list.
                List<String > brandNames = new ArrayList<>(Arrays.asList(poiRecord.brandNames));
                FtsPoi poi =
                        new FtsPoi.FtsPoiBuilder().ftsLocationHandle(poiRecord.locationHandle)
                                .countryCode(poiRecord.countryCode)
                                .stateCode(poiRecord.stateCode)
                                .placeNames(placeNames)
                                .postalCodes(postalCodes)
                                .mapCode(poiRecord.mapCode)
                                .latitude(poiRecord.coordinate.latitude)
                                .longitude(poiRecord.coordinate.longitude)
                                .distance(poiRecord.distance)
                                .score(poiRecord.score)
                                .address(poiRecord.address)
                                .brandNames(brandNames)
                                .categoryCode(poiRecord.categoryCode)
                                .poiName(poiRecord.poiName)
                                .telephone(poiRecord.telephone)
                                .build();

                pois.add(poi);
            }
        }
    }

}
