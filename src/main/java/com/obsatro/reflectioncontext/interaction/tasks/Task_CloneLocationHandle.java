/*
 * Asks the iLocationInfo interface for a clone of an existing location handle and passes the
 * clone's handle to a LocationHandleListener. The constructor registers an inner listener without
 * validating the handle. On activation, that listener records the registry's unique id and sends
 * GetClone tagged with it. Clone replies carrying any other id are ignored. Only the matching
 * reply reaches the listener and triggers cleanup.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class Task_CloneLocationHandle extends BaseTask<LocationHandleListener> {
  private final LocationInfoMale locationInfoMale = new LocationInfoMale();

  /**
   * This is the handle to clone, passed unchanged to GetClone.
   */
  long locationHandle;

  public Task_CloneLocationHandle(ReflectionListenerRegistry reflectionListenerRegistry, long locationHandle,
      LocationHandleListener locationHandleListener) {
    super(reflectionListenerRegistry, locationHandleListener);
    timber.log.Timber.v("CloneLocationHandle (locationHandle = %d)", locationHandle);

    this.locationHandle = locationHandle;

    reflectionListenerRegistry.addListener(locationInfoMale);
  }

  @Override
  protected void unregister() {
    reflectionListenerRegistry.removeListener(locationInfoMale);
  }

  private class LocationInfoMale implements ReflectionListener, iLocationInfoMale {
    /**
     * This is the id that GetClone is tagged with, and Clone compares against it. It must be
     * assigned before the request goes out, as onInterfaceActivated does.
     */
    long requestId;

    @Override
    public void onInterfaceActivated(ReflectionHandler handler) {
      iLocationInfoFemale locationInfoFemale = (iLocationInfoFemale) handler;

      requestId = reflectionListenerRegistry.getUniqueId(this);

      // There is no bad-parameter catch around GetClone, so only marshal and channel failures
      // reach onFail.
      try {
        locationInfoFemale.GetClone(requestId, locationHandle);
      } catch (ReflectionMarshalFailureException e) {
        onFail("ReflectionMarshalFailureException");
      } catch (ReflectionChannelFailureException e) {
        onFail("ReflectionChannelFailureException");
      }
    }

    @Override
    public void onInterfaceDeactivated() {
      onFail("onInterfaceDeactivated");
    }

    @Override
    public void Changed(long changed) {

    }

    @Override
    public void Result(long handle, long locationHandle, short result,
        iLocationInfo.TiLocationInfoAttributeValue[] attributeValues) {

    }

    @Override
    public void AddLocationResult(long handle, short result, Long locationHandle) {

    }

    @Override
    public void Labels(long handle, short result, String[] typeNamesArray) {

    }

    @Override
    public void LabelResult(long handle, short result) {

    }

    @Override
    public void Clone(long handle, Long cloneHandle) {
      // A reply whose handle differs from requestId belongs to another request and is dropped
      // without failing the task. For example, with requestId 7, Clone(8, ...) does nothing. On a
      // match, a null clone handle goes to onNoLocationHandle.
      if (requestId == handle) {
        LocationHandleListener locationHandleListener = listener;
        if (cloneHandle != null) {
          locationHandleListener.onLocationHandle(cloneHandle);
        } else {
          locationHandleListener.onNoLocationHandle();
        }
        cleanup();
      }
    }

    /**
     * The remaining callbacks are empty, since this task only waits for Clone.
     */
    @Override
    public void QueryHandle(long requestId, long locationHandle) {

    }

    @Override
    public void LocationUpdated(String objectPath, int index) {

    }

    @Override
    public void UpdateLocationResult(long changed, short result) {

    }

    @Override
    public void LocationAdded(String objectPath, int index) {

    }

    @Override
    public void LocationRemoved(String objectPath, int index) {

    }

    @Override
    public void SubscribeResult(long changed, short result) {

    }
  }
}
