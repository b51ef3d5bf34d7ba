/*
 * Runs one free-text POI search around a coordinate and hands the matching points of interest to
 * an FtsGetAddressesPOIsListener. The constructor stores the input, coordinate and page size and
 * registers an inner callback object with the listener registry. Activation sends FtsRequest with
 * a fresh request id. Every FtsResultPois reply for that id appends FtsPoi objects to one shared
 * list. FtsDone for the same id maps the final status to a listener method and calls cleanup, or
 * calls onFail for unknown statuses. The address search task uses the same request and status
 * handling.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchFemale;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.FtsPoi;
import com.obsatro.reflectioncontext.interaction.listeners.FtsGetAddressesPOIsListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logging.core.Logger;

public class Task_FtsGetPOIs extends BaseTask<FtsGetAddressesPOIsListener>
{

    /**
     * Passed unchanged as the search options of FtsRequest; it differs from the address task's
     * value while the rest of the request is the same.
     */
    private static final long FTS_SEARCH_OPTIONS = 2L;
    /**
     * An empty condition string and fuzzy level zero go with every request of this task.
     */
    private static final String FTS_SEARCH_CONDITIONS = "";
    private static final short FTS_FUZZY_LEVEL = 0;

    private final FreeTextSearchMale ftsMale = new FreeTextSearchMale();
    /**
     * Collects POIs from all FtsResultPois batches for the current request until FtsDone hands
     * this same list to the listener.
     */
    private List<FtsPoi> poiMatches = new ArrayList<FtsPoi>();

    private final String userInput;
    /**
     * Created once from the micro-degree integers and reused on every activation.
     */
    private final iFreeTextSearch.TFTSWGS84Coordinate coords;
    private final int pageSize;

    public Task_FtsGetPOIs( ReflectionListenerRegistry _reflectionListenerRegistry,
            final int latitudeMicroDegrees, final int longitudeMicroDegrees, String userInput, int pageSize,
            FtsGetAddressesPOIsListener listener )
    {
        super( _reflectionListenerRegistry, listener );

        Logger.info( "Task_FtsGetPOIs (latitudeMicroDegrees = %d, longitudeMicroDegrees = %d, input = %s, resultCount = %d)",
                latitudeMicroDegrees, longitudeMicroDegrees, userInput, pageSize );

        this.userInput = userInput;
        this.coords = new iFreeTextSearch.TFTSWGS84Coordinate( latitudeMicroDegrees, longitudeMicroDegrees );
        this.pageSize = pageSize;

        // Registered only after the request fields are set, so activation sends complete
        // parameters.
        _reflectionListenerRegistry.addListener( ftsMale );
    }

    @Override
    protected void unregister()
    {
        reflectionListenerRegistry.removeListener( ftsMale );
    }

    private class FreeTextSearchMale implements ReflectionListener, iFreeTextSearchMale
    {

        /**
         * Id sent with FtsRequest and compared against every reply and completion.
         */
        private int requestId;

        @Override
        public void onInterfaceActivated( ReflectionHandler handler )
        {
            // Narrowed to int because FtsRequest and all free-text replies carry int ids.
            requestId = ( ( int ) reflectionListenerRegistry.getUniqueId( ftsMale ) );
            iFreeTextSearchFemale ftsFemale = ( iFreeTextSearchFemale ) handler;

            try
            {
                // An empty shape array is sent, with pageSize as the result count.
                ftsFemale.FtsRequest( requestId, userInput, coords, new iFreeTextSearch.TFTSShape[]
                {
                }, pageSize, FTS_SEARCH_OPTIONS, FTS_SEARCH_CONDITIONS, FTS_FUZZY_LEVEL );

            }
            catch ( ReflectionBadParameterException e )
            {
                // Each of the three exception types from FtsRequest becomes onFail with its class
                // name as the reason.
                onFail( "ReflectionBadParameterException" );
            }
            catch ( ReflectionMarshalFailureException e )
            {
                onFail( "ReflectionMarshalFailureException" );
            }
            catch ( ReflectionChannelFailureException e )
            {
                onFail( "ReflectionChannelFailureException" );
            }
        }

        @Override
        public void onInterfaceDeactivated()
        {
            // Losing the interface before completion is reported as a failure.
            onFail( "onInterfaceDeactivated" );
        }

        /**
         * Address and suggestion replies are ignored, since this task collects only POI records.
         */
        @Override
        public void FtsResultAddresses( int id, iFreeTextSearch.TFTSMatchAddresses addresses )
        {
            // not used here
        }

        @Override
        public void FtsResultPoiSuggestions( int id, iFreeTextSearch.TFTSMatchPoiCategory[] categories )
        {
            // not used here
        }

        @Override
        public void FtsResultPois( int request, iFreeTextSearch.TFTSMatchPois pois )
        {
            // Batches for other request ids are skipped, so POIs from other searches never enter
            // poiMatches.
            if ( requestId != request )
                return;

            // One FtsPoi per record. The place, postal code and brand name arrays are copied into
            // new ArrayLists, so the POI does not share the record's arrays.
            for ( iFreeTextSearch.TFTSMatchPoiRecord record : pois.pois )
            {
                List<String> places = new ArrayList<String>( Arrays.asList( record.place ) );
                List<String> postalCodes = new ArrayList<String>( Arrays.asList( record.postalCode ) );
                List<String> brandNames = new ArrayList<String>( Arrays.asList( record.brandNames ) );

                // The builder also copies the parent and child flags, which the address results do
                // not have.
                FtsPoi ftsPoi = new FtsPoi.FtsPoiBuilder().ftsLocationHandle( record.locationHandle ).categoryCode( record.categoryCode )
                        .brandNames( brandNames ).poiName( record.poiName ).address( record.address ).placeNames( places ).postalCodes( postalCodes )
                        .mapCode( record.mapCode ).countryCode( record.countryCode ).stateCode( record.stateCode ).telephone( record.telephone )
                        .latitude( record.coordinate.latitude ).longitude( record.coordinate.longitude ).distance( record.distance ).score( record.score )
                        .fuzzyMatch( record.fuzzyMatch ).hasParents( record.hasParents ).hasChildren( record.hasChildren ).build();

                // Appending merges several batches for one request into one list; with no batches
                // the listener gets an empty list.
                poiMatches.add( ftsPoi );
            }
        }

        @Override
        public void FtsDone( int id, byte status )
        {
            // Completions for other requests are ignored, so this task ends only on its own
            // request.
            if ( requestId != id )
                return;

            // Each listed status calls one listener method and then cleanup. Example: status -10
            // ends in onInvalidPageSize, and -15 falls through to the same branch as -8.
            switch ( status )
            {
            case 0:
                listener.onPOIsReceived( poiMatches );
                break;
            case -10:
                listener.onInvalidPageSize();
                break;
            case -2:
                listener.onInputTooShort();
                break;
            case -1:
                listener.onSearchRequestAborted();
                break;
            case -15:
                // fall through
            case -8:
                listener.onInvalidSearchCoordinates();
                break;
            default:
                // An unlisted status reports a generic failure and returns before the cleanup
                // below.
                onFail( "FAIL" );
                return;
            }
            // Runs after every listed status, once the listener has been told.
            cleanup();
        }
    }
}
