/*
 * Asks the itinerary interface for all known itineraries and hands them to a
 * GetItineraryListListener as Itinerary objects. The constructor registers an inner ItineraryMale.
 * On activation it takes a request id and calls GetItineraries, and the Itineraries reply carrying
 * that id is converted by ItineraryUnitHelper and delivered before cleanup. The other reply
 * callbacks of the interface are left empty.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iItinerary.iItinerary;
import com.obsatro.reflection2.iItinerary.iItineraryFemale;
import com.obsatro.reflection2.iItinerary.iItineraryMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.Itinerary;
import com.obsatro.reflectioncontext.interaction.interfacehelpers.ItineraryUnitHelper;
import com.obsatro.reflectioncontext.interaction.listeners.GetItineraryListListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

/**
 * A task to retrieve the list of Itineraries currently in the NavKit's knowledgebase.
 */
public class Task_GetItineraryList extends BaseTask<GetItineraryListListener> {

    /**
     * The same instance is added to and removed from the registry, so unregister detaches exactly
     * what the constructor attached.
     */
    private final ItineraryMale itineraryMale = new ItineraryMale();

    public Task_GetItineraryList(final ReflectionListenerRegistry reflectionListenerRegistry,
                                 final GetItineraryListListener listener) {
        super(reflectionListenerRegistry, listener);
        Timber.v("Task_GetItineraryList");

        reflectionListenerRegistry.addListener(itineraryMale);
    }

    @Override protected void unregister() {
        reflectionListenerRegistry.removeListener(itineraryMale);
    }

    /**
     * @see iItinerary
     */
    private class ItineraryMale implements ReflectionListener, iItineraryMale {

        /**
         * Set on each activation; only an Itineraries reply carrying this id is acted on.
         */
        private short requestId;

        @Override public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
            final iItineraryFemale female = (iItineraryFemale) reflectionHandler;

            // Narrowed to short for GetItineraries; the comparison in Itineraries uses this same
            // narrowed value.
            requestId = (short) reflectionListenerRegistry.getUniqueId(this);
            try {
                female.GetItineraries(requestId);
            } catch (ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override public void onInterfaceDeactivated() {
            // Deactivation fails the task whether or not a reply is pending.
            onFail("Interface deactivated");
        }

        @Override public void Result(short requestId, short status) {
            // Not handling this task
        }

        @Override public void LabelResult(short requestId, short status) {
            // Not handling this task
        }

        @Override public void Locations(short requestId, short replyStatus, iItinerary.TiItineraryLocation[] itineraryLocations) {
            // Not handling this task
        }

        @Override public void Itineraries(short requestId, iItinerary.TiItineraryDescriptor[] itineraries) {
            if (this.requestId != requestId) { // not our request
                return;
            }

            // Null or zero itineraries call onNoItineraries instead of delivering an empty array,
            // unlike the location list in the single-itinerary task.
            if (itineraries == null || itineraries.length == 0) {
                listener.onNoItineraries();
            } else {
                Itinerary[] itineraryList = ItineraryUnitHelper.itineraryDescriptorsToItineraryArray(itineraries);
                listener.onItineraryListReceived(itineraryList);
            }
            // Reached for both outcomes, so the listener is detached once a matching reply has
            // been handled.
            cleanup();
        }

        @Override public void Labels(short requestId, short replyStatus, String[] labels) {
            // Not handling this task
        }
    }
}
