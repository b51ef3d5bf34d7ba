/*
 * Runs one free-text address search around a coordinate and hands the matches to an
 * FtsGetAddressesPOIsListener. The constructor stores the input, coordinate and page size and
 * registers an inner callback object with the listener registry. Activation sends FtsRequest with
 * a fresh request id. Each FtsResultAddresses reply for that id converts its records into
 * FtsAddress objects appended to one shared list. FtsDone for the same id then maps the final
 * status to a listener method and calls cleanup, or calls onFail for unknown statuses. The POI
 * search task follows the same flow with POI records.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchFemale;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.FtsAddress;
import com.obsatro.reflectioncontext.interaction.datacontainers.FtsAddressDetails;
import com.obsatro.reflectioncontext.interaction.listeners.FtsGetAddressesPOIsListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logging.core.Logger;

public class Task_FtsGetAddresses extends BaseTask<FtsGetAddressesPOIsListener>
{
    /**
     * Passed unchanged as the search options of FtsRequest; the POI task sends a different value
     * with the same request shape.
     */
    private static final long FTS_SEARCH_OPTIONS = 1L;
    /**
     * An empty condition string and fuzzy level zero are sent with every request of this task.
     */
    private static final String FTS_SEARCH_CONDITIONS = "";
    private static final short FTS_FUZZY_LEVEL = 0;

    private final FreeTextSearchMale ftsMale = new FreeTextSearchMale();
    /**
     * Accumulates records from every FtsResultAddresses reply for the current request until
     * FtsDone. The same list object is then handed to the listener.
     */
    private List<FtsAddress> addressMatches = new ArrayList<FtsAddress>();

    private final String userInput;
    /**
     * Built once in the constructor from the micro-degree integers, so every activation sends the
     * same coordinate.
     */
    private final iFreeTextSearch.TFTSWGS84Coordinate coords;
    private final int pageSize;

    public Task_FtsGetAddresses( ReflectionListenerRegistry _reflectionListenerRegistry,
            final int latitudeMicroDegrees, final int longitudeMicroDegrees, String userInput, int pageSize,
            FtsGetAddressesPOIsListener listener )
    {
        super( _reflectionListenerRegistry, listener );

        Logger.info( "Task_FtsGetAddresses (latitudeMicroDegrees = %d, longitudeMicroDegrees = %d, input = %s, resultCount = %d)",
                latitudeMicroDegrees, longitudeMicroDegrees, userInput, pageSize );

        this.userInput = userInput;
        this.coords = new iFreeTextSearch.TFTSWGS84Coordinate( latitudeMicroDegrees, longitudeMicroDegrees );
        this.pageSize = pageSize;

        // Registered after all request fields are assigned, so activation sends complete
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
         * Id of the request sent on activation; replies carrying any other id are ignored.
         */
        private int requestId;

        @Override
        public void onInterfaceActivated( ReflectionHandler handler )
        {
            // The registry id is narrowed to int to match the int ids of FtsRequest and of every
            // reply.
            requestId = ( ( int ) reflectionListenerRegistry.getUniqueId( ftsMale ) );
            iFreeTextSearchFemale ftsFemale = ( iFreeTextSearchFemale ) handler;

            try
            {
                // An empty shape array is sent, and pageSize goes out as the requested result
                // count.
                ftsFemale.FtsRequest( requestId, userInput, coords, new iFreeTextSearch.TFTSShape[]
                {
                }, pageSize, FTS_SEARCH_OPTIONS, FTS_SEARCH_CONDITIONS, FTS_FUZZY_LEVEL );

            }
            catch ( ReflectionBadParameterException e )
            {
                // Bad-parameter, marshal and channel exceptions from FtsRequest each become onFail
                // with the exception name as the reason.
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
            // Deactivation before FtsDone is reported as a failure.
            onFail( "onInterfaceDeactivated" );
        }

        @Override
        public void FtsResultAddresses( int request, iFreeTextSearch.TFTSMatchAddresses addresses ) throws ReflectionBadParameterException
        {
            // Replies with another id are skipped, so results of other searches on the same
            // interface never mix into addressMatches.
            if ( requestId != request )
                return;

            // One FtsAddress is built per record. The place and postal code arrays are copied into
            // new ArrayLists, so the address holds lists that are separate from the record's
            // arrays.
            for ( iFreeTextSearch.TFTSMatchAddressRecord record : addresses.addresses )
            {
                List<String> places = new ArrayList<String>( Arrays.asList( record.place ) );
                List<String> postalCodes = new ArrayList<String>( Arrays.asList( record.postalCode ) );
                FtsAddressDetails addressDetails = new FtsAddressDetails( record.addressDetails );

                FtsAddress ftsAddress = new FtsAddress.FtsAddressBuilder().ftsLocationHandle( record.locationHandle ).countryCode( record.countryCode ).stateCode( record.stateCode ).placeNames( places )
                        .postalCodes( postalCodes ).mapCode( record.mapCode ).addressDetails( addressDetails )
                        .latitude( record.coordinate.latitude ).longitude( record.coordinate.longitude ).distance( record.distance )
                        .score( record.score ).fuzzyMatch( record.fuzzyMatch ).build();

                // Appending lets several result batches for one request build a single list; a
                // request with no batches yields an empty list.
                addressMatches.add( ftsAddress );
            }
        }

        @Override
        public void FtsDone( int id, byte status )
        {
            // Only the completion for this task's own request ends it.
            if ( requestId != id )
                return;

            // Each listed status calls one listener method and then cleanup. Example: statuses -15
            // and -8 both end in onInvalidSearchCoordinates, while an unlisted status such as 3
            // goes to default.
            switch ( status )
            {
            case 0:
                listener.onAddressesReceived( addressMatches );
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
                // An unlisted status reports a generic failure and returns, so cleanup below is
                // not reached on this path.
                onFail( "FAIL" );
                return;
            }
            // Shared by every listed status, after the listener has been notified.
            cleanup();
        }

        @Override
        public void FtsResultPoiSuggestions( int id, iFreeTextSearch.TFTSMatchPoiCategory[] categories )
        {
            // not used here
        }

        @Override
        public void FtsResultPois( int id, iFreeTextSearch.TFTSMatchPois pois )
        {
            // not used here
        }
    }
}
