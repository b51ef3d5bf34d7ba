/*
 * Fetches the location handles of one named itinerary and delivers them to a GetItineraryListener
 * as a Long array. The constructor stores the name and registers an inner ItineraryMale with the
 * listener registry. When that listener's interface is activated, it takes a request id and sends
 * GetLocations. The Locations reply is checked against the stored id and its status, converted,
 * delivered, and followed by cleanup. Marshal or channel exceptions, a non-zero status and
 * interface deactivation all end in onFail.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iItinerary.iItinerary;
import com.obsatro.reflection2.iItinerary.iItineraryFemale;
import com.obsatro.reflection2.iItinerary.iItineraryMale;
import com.obsatro.reflectioncontext.interaction.listeners.GetItineraryListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.ItineraryConversion;

import timber.log.Timber;

/**
 * A task to retrieve the location list of the requested itinerary.
 */
public class Task_GetItinerary extends BaseTask<GetItineraryListener> {

    /**
     * One listener instance, so the same object is added in the constructor and removed in
     * unregister.
     */
    private final ItineraryMale itineraryMale = new ItineraryMale();

    /**
     * The requested itinerary name.
     */
    private final String itineraryName;

    public Task_GetItinerary(final ReflectionListenerRegistry reflectionListenerRegistry,
                             final String itineraryName,
                             final GetItineraryListener listener) {
        super(reflectionListenerRegistry, listener);
        Timber.v("Task_GetItinerary (itineraryName = %s)", itineraryName);

        this.itineraryName = itineraryName;
        // The request itself is sent only from onInterfaceActivated, not from this constructor.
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
         * Id of the outstanding request; replies carrying another id are ignored.
         */
        private short requestId;

        @Override public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
            final iItineraryFemale female = (iItineraryFemale) reflectionHandler;

            // The registry's id is narrowed to short to fit the request signature, and that same
            // short is what Locations compares against.
            requestId = (short) reflectionListenerRegistry.getUniqueId(this);
            try {
                female.GetLocations(requestId, itineraryName);
            } catch (ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override public void onInterfaceDeactivated() {
            // Losing the interface fails the task, including while a reply is still outstanding.
            onFail("Interface deactivated");
        }

        @Override public void Result(short requestId, short status) {
            // Not handling this task
        }

        @Override public void LabelResult(short requestId, short status) {
            // Not handling this task
        }

        @Override public void Locations(short requestId, short replyStatus, iItinerary.TiItineraryLocation[] itineraryLocations) {
            if (this.requestId != requestId) { // not our request
                return;
            }

            // Any non-zero status is a failure, and ItineraryConversion turns the code into the
            // failure message.
            if (replyStatus != 0) {
                onFail(ItineraryConversion.replyStatusToString(replyStatus));
                return;
            }

            // A null or empty list is delivered as an empty array rather than as a failure.
            if (itineraryLocations == null || itineraryLocations.length == 0) {
                listener.onItineraryLocationListReceived(new Long[]{});
            } else {
                Long[] listOfLocationHandles = new Long[itineraryLocations.length];
                int i = 0;

                // Copies each location's handle in order, boxing it to Long; for example, three
                // locations with handles 5, 9 and 7 give {5, 9, 7}.
                for (iItinerary.TiItineraryLocation itineraryLocation : itineraryLocations) {
                    listOfLocationHandles[i] = itineraryLocation.locationHandle;
                    i++;
                }
                listener.onItineraryLocationListReceived(listOfLocationHandles);
            }
            // Reached for both the empty and the non-empty case, once a matching successful reply
            // has been delivered.
            cleanup();
        }

        @Override public void Itineraries(short requestId, iItinerary.TiItineraryDescriptor[] itineraries) {
            // Not handling this task
        }

        @Override public void Labels(short requestId, short replyStatus, String[] labels) {
            // Not handling this task
        }
    }
}
