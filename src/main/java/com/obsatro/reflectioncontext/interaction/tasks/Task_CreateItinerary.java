/*
 * Stores a named itinerary built from a list of (String, Long) location pairs through the
 * iItinerary interface and signals completion to a CreateItineraryListener. The three-argument
 * constructor supplies a listener that ignores both outcomes. The main constructor registers an
 * inner listener. On activation, that listener builds a storage descriptor and a location array
 * and sends one Store request tagged with a request id. Result replies for other ids are skipped.
 * A matching zero status calls onItineraryCreated and cleanup; any other status goes to onFail as
 * text.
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
import com.obsatro.reflectioncontext.interaction.listeners.CreateItineraryListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.ItineraryConversion;
import com.obsatro.reflectioncontext.utils.StringUtils;

import java.util.List;

import timber.log.Timber;

public class Task_CreateItinerary extends BaseTask<CreateItineraryListener> {
  private final ItineraryMale itineraryMale = new ItineraryMale();
  private final String itineraryName;
  private final List<Pair<String, Long>> itineraryLocations;

  public Task_CreateItinerary(ReflectionListenerRegistry reflectionListenerRegistry, String itineraryName,
      List<Pair<String, Long>> itineraryLocations) {
    // Delegates to the four-argument constructor so that listener is never null. Both callbacks on
    // this anonymous listener do nothing, so the caller learns nothing of the outcome.
    this(reflectionListenerRegistry, itineraryName, itineraryLocations, new CreateItineraryListener() {
      @Override
      public void onFail(String reason) {
        // No-op listener
      }

      @Override
      public void onItineraryCreated() {
        // No-op listener
      }
    });
  }

  public Task_CreateItinerary(ReflectionListenerRegistry reflectionListenerRegistry, String itineraryName,
      List<Pair<String, Long>> itineraryLocations, CreateItineraryListener createItineraryListener) {
    super(reflectionListenerRegistry, createItineraryListener);
    // The pair list is turned into text through StringUtils.pairsToString only for this log line.
    Timber.v("CreateItinerary (itineraryName = %s, itineraryLocations = %s)", itineraryName, StringUtils.pairsToString(itineraryLocations));

    this.itineraryName = itineraryName;
    this.itineraryLocations = itineraryLocations;

    reflectionListenerRegistry.addListener(itineraryMale);
  }

  @Override
  protected void unregister() {
    reflectionListenerRegistry.removeListener(itineraryMale);
  }

  private class ItineraryMale implements ReflectionListener, iItineraryMale {
    /**
     * This is a short because the iItinerary callbacks identify requests by short ids.
     */
    private short requestId;

    @Override
    public void onInterfaceActivated(ReflectionHandler handler) {
      iItineraryFemale itineraryFemale = (iItineraryFemale) handler;

      // Narrowing the registry's long id to short keeps its low 16 bits; for example, 65537
      // becomes 1. This narrowed value is what Store sends and what Result compares against.
      requestId = (short) reflectionListenerRegistry.getUniqueId(this);
      // Only the name is set in the descriptor; its other three fields are passed as null.
      iItinerary.TiItineraryStorageDescriptor itineraryStorageDescriptor = new iItinerary.TiItineraryStorageDescriptor(itineraryName, null, null, null);
      // ItineraryConversion builds, from the pair list, the location array that Store takes.
      iItinerary.TiItineraryStorageLocation[] tiItineraryStorageLocations = ItineraryConversion.createItineraryStorageLocationArray(itineraryLocations);

      try {
        itineraryFemale.Store(requestId, itineraryStorageDescriptor, tiItineraryStorageLocations);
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
      onFail("Interface deactivated");
    }

    @Override
    public void Result(short id, short opResult) {
      if (requestId != id) {
        return;
      }
      if (opResult == 0) {
        listener.onItineraryCreated();
        cleanup();
      } else {
        onFail(ItineraryConversion.replyStatusToString(opResult));
      }
    }

    /**
     * The callbacks for listing itineraries, locations and labels carry nothing for this task and
     * are left empty.
     */
    @Override
    public void Itineraries(short argId, iItinerary.TiItineraryDescriptor[] itineraries) {

    }

    @Override
    public void Locations(short argId, short result, iItinerary.TiItineraryLocation[] locations) {

    }

    @Override
    public void LabelResult(short id, short result) {

    }

    @Override
    public void Labels(short id, short result, String[] labels) {

    }
  }
}
