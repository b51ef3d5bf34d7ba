/*
 * Asks a remote itinerary interface to remove one itinerary by name and reports the result to a
 * DeleteItineraryListener. The constructor registers an inner callback object with the listener
 * registry. When the registry activates that object with a handler, it sends Remove tagged with a
 * fresh request id. The matching Result reply then leads either to onFail or to onItineraryRemoved
 * followed by cleanup. unregister takes the callback out of the registry again.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iItinerary.iItinerary;
import com.obsatro.reflection2.iItinerary.iItineraryFemale;
import com.obsatro.reflection2.iItinerary.iItineraryMale;
import com.obsatro.reflectioncontext.interaction.listeners.DeleteItineraryListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.ItineraryConversion;

import logging.core.Logger;

public class Task_DeleteItinerary extends BaseTask<DeleteItineraryListener>
{
    /**
     * One callback instance for the task's lifetime, so the same object is passed to addListener
     * in the constructor and to removeListener in unregister.
     */
    private final ItineraryMale itineraryMale = new ItineraryMale();

    private final String itineraryName;

    /**
     * For callers that want no notification: the supplied listener ignores both onFail and
     * onItineraryRemoved, so the outcome shows only in logging.
     */
    public Task_DeleteItinerary( ReflectionListenerRegistry _reflectionListenerRegistry, String itineraryName )
    {
        this( _reflectionListenerRegistry, itineraryName, new DeleteItineraryListener()
        {
            @Override
            public void onFail( String reason )
            {

            }

            @Override
            public void onItineraryRemoved()
            {

            }
        } );
    }

    public Task_DeleteItinerary( ReflectionListenerRegistry _reflectionListenerRegistry, String itineraryName,
            DeleteItineraryListener listener )
    {
        super( _reflectionListenerRegistry, listener );

        Logger.info( "Task_DeleteItinerary (itineraryName = %s)", itineraryName );

        this.itineraryName = itineraryName;

        // Registration comes last, after itineraryName is assigned, so the name is set by the time
        // activation sends Remove.
        _reflectionListenerRegistry.addListener( itineraryMale );
    }

    @Override
    protected void unregister()
    {
        reflectionListenerRegistry.removeListener( itineraryMale );
    }

    private class ItineraryMale implements ReflectionListener, iItineraryMale
    {

        /**
         * Set on each activation and compared against every Result reply, so replies to other
         * requests on the same interface are ignored.
         */
        private short requestId;

        @Override
        public void onInterfaceActivated( ReflectionHandler handler )
        {
            iItineraryFemale itineraryFemale = ( iItineraryFemale ) handler;
            // The registry id is narrowed to short because both Remove and the Result callback
            // carry short request ids.
            requestId = ( ( short ) reflectionListenerRegistry.getUniqueId( this ) );
            try
            {
                itineraryFemale.Remove( requestId, itineraryName );
            }
            catch ( ReflectionMarshalFailureException e )
            {
                // A throw from Remove is reported through onFail with the exception's class name
                // as the reason, and nothing here waits for a Result afterwards.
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
            // Deactivation is reported as a failure with a fixed reason.
            onFail( "Interface deactivated" );
        }

        /**
         * The remaining reply callbacks of the interface are empty because this task only issues
         * Remove.
         */
        @Override
        public void Itineraries( short request, iItinerary.TiItineraryDescriptor[] itineraries )
        {
            // not used here
        }

        @Override
        public void Labels( short request, short totalNoLocations, String[] labels )
        {
            // not used here
        }

        @Override
        public void LabelResult( short request, short result )
        {
            // not used here
        }

        @Override
        public void Locations( short request, short totalNoLocations, iItinerary.TiItineraryLocation[] locations )
        {
            // not used here
        }

        @Override
        public void Result( short request, short replyStatus )
        {
            // Example: if this task sent request 5 and a Result for request 4 arrives, it is
            // dropped and the task keeps waiting.
            if ( requestId != request )
            {
                return;
            }
            // Zero is success. Any other status is turned into a readable reason by
            // ItineraryConversion before onFail is called.
            if ( replyStatus != 0 )
            {
                onFail( ItineraryConversion.replyStatusToString( replyStatus ) );
            }
            else
            {
                // The listener is notified before cleanup runs.
                listener.onItineraryRemoved();
                cleanup();
            }

        }
    }
}
