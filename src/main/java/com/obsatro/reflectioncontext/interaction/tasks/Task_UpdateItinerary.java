/*
 * Sends one update to a stored itinerary (new name, labels, favourite flag and storage locations)
 * through the itinerary interface, and reports the outcome. The constructor checks the identifier,
 * builds the storage descriptor and location array up front, and registers the inner listener. The
 * request is sent only when the registry activates the interface. A Result with status 0 calls
 * onItineraryUpdated and then cleanup; any other status, a send exception or deactivation goes to
 * onFail with a reason. The other itinerary callbacks belong to the interface and are ignored
 * here.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import android.util.Pair;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iItinerary.iItinerary;
import com.obsatro.reflection2.iItinerary.iItineraryFemale;
import com.obsatro.reflection2.iItinerary.iItineraryMale;
import com.obsatro.reflectioncontext.interaction.listeners.UpdateItineraryListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.ItineraryConversion;

import java.util.List;

import timber.log.Timber;

/**
 * Update Itinerary task class.
 */
public class Task_UpdateItinerary extends BaseTask<UpdateItineraryListener>
{
    /**
     * One instance per task, so the object added in the constructor is the same one removed in
     * unregister.
     */
    private final ItineraryMale itineraryMale = new ItineraryMale();

    private final String itineraryIdentifier;
    /**
     * Built once in the constructor from name, labels and starred; its fourth argument is always
     * null here.
     */
    final iItinerary.TiItineraryStorageDescriptor storageDescriptor;
    /**
     * Converted by ItineraryConversion from the (String, Long) pairs passed to the constructor.
     */
    final iItinerary.TiItineraryStorageLocation[] itineraryStorageLocations;

    /**
     * Constructor.
     * @param reflectionListenerRegistry    ReflectionListenerRegistry instance.
     * @param itineraryIdentifier           Identifier of the itinerary.
     * @param itineraryName                 Name to attach to the itinerary.
     * @param starred                       Indicate if the itinerary is marked as a favorite.
     * @param itineraryStorageLocations     List of itinerary storage locations
     * @param labels                        Labels (tags) to attach to the itinerary.
     */
    public Task_UpdateItinerary(final ReflectionListenerRegistry reflectionListenerRegistry, final String itineraryIdentifier, final String itineraryName, final Boolean starred, final List<Pair<String, Long>> itineraryStorageLocations, final List<String> labels)
    {
        // Supplies a listener whose two callbacks do nothing, for callers that only want the
        // update sent.
        this(reflectionListenerRegistry, itineraryIdentifier, itineraryName, starred, itineraryStorageLocations, labels, new UpdateItineraryListener()
        {
            @Override
            public void onFail(final String reason)
            {
                // ignore
            }

            @Override
            public void onItineraryUpdated()
            {
                // ignore
            }
        });
    }

    /**
     * Constructor.
     * @param reflectionListenerRegistry    ReflectionListenerRegistry instance.
     * @param itineraryIdentifier           Identifier of the itinerary.
     * @param itineraryName                 Name to attach to the itinerary.
     * @param starred                       Indicate if the itinerary is marked as a favorite.
     * @param itineraryStorageLocations     List of itinerary storage locations
     * @param labels                        Labels (tags) to attach to the itinerary.
     * @param updateItineraryListener       Callback listener
     */
    public Task_UpdateItinerary(final ReflectionListenerRegistry reflectionListenerRegistry, final String itineraryIdentifier, final String itineraryName, final Boolean starred, final List<Pair<String, Long>> itineraryStorageLocations, final List<String> labels, final UpdateItineraryListener updateItineraryListener)
    {
        super(reflectionListenerRegistry, updateItineraryListener);

        Timber.v("Task_UpdateItinerary (itineraryIdentifier = %s, itineraryName = %s, starred = %s)", itineraryIdentifier, itineraryName, starred);

        // The check runs after super but before addListener, so a null identifier throws without
        // ever registering the listener.
        if (itineraryIdentifier == null)
        {
            throw new IllegalArgumentException("itineraryIdentifier cannot be null");
        }

        // A null label list stays null rather than becoming an empty array, so the descriptor then
        // carries null labels.
        final String[] labelArray = (labels != null) ? labels.toArray(new String[labels.size()]) : null;

        this.itineraryIdentifier = itineraryIdentifier;
        this.storageDescriptor = new iItinerary.TiItineraryStorageDescriptor(itineraryName, labelArray, starred, null);
        this.itineraryStorageLocations = ItineraryConversion.createItineraryStorageLocationArray(itineraryStorageLocations);

        // Registration comes last, after every field the send needs has been set.
        reflectionListenerRegistry.addListener(itineraryMale);
    }

    @Override
    protected void unregister()
    {
        reflectionListenerRegistry.removeListener(itineraryMale);
    }

    private class ItineraryMale implements ReflectionListener, iItineraryMale
    {
        private short requestId;

        @Override
        public void Itineraries(final short requestId, final iItinerary.TiItineraryDescriptor[] itineraryDescriptors)
        {
            // ignore
        }

        @Override
        public void Labels(final short requestId, final short replyStatus, final String[] labels)
        {
           // ignore
        }

        @Override
        public void LabelResult(final short requestId, final short replyStatus)
        {
           // ignore
        }

        @Override
        public void Locations(final short requestId, final short replyStatus, final iItinerary.TiItineraryLocation[] locations)
        {
            // ignore
        }

        /**
         * Status 0 counts as success and is the only path that calls onItineraryUpdated and
         * cleanup. Any non-zero status is turned into text by replyStatusToString and passed to
         * onFail.
         */
        @Override
        public void Result(final short requestId, final short replyStatus)
        {
            if (replyStatus != 0)
            {
                onFail(ItineraryConversion.replyStatusToString(replyStatus));
            }
            else
            {
                listener.onItineraryUpdated();
                cleanup();
            }
        }

        @Override
        public void onInterfaceActivated(final ReflectionHandler reflectionHandler)
        {
            iItineraryFemale itineraryFemale = (iItineraryFemale) reflectionHandler;

            // Narrowed to short in the same way as the other tasks; a registry id above 32767
            // wraps to a negative value.
            requestId = (short) (int) reflectionListenerRegistry.getUniqueId(this);

            try
            {
                // On each of the three exceptions below, onFail is called with the exception's
                // class name as the reason; nothing is retried.
                itineraryFemale.Update(requestId, itineraryIdentifier, storageDescriptor, itineraryStorageLocations);
            }
            catch (final ReflectionBadParameterException ex)
            {
                onFail("ReflectionBadParameterException");
            }
            catch (final ReflectionMarshalFailureException ex)
            {
                onFail("ReflectionMarshalFailureException");
            }
            catch (final ReflectionChannelFailureException ex)
            {
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated()
        {
            // Deactivation is reported as a failure with a fixed reason.
            onFail("Interface deactivated");
        }
    }
}
