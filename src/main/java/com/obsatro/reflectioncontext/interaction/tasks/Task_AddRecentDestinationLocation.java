/*
 * Adds a named location handle to a location store through the iLocationInfo interface and reports
 * the outcome to a LocationHandleListener. The constructor validates both inputs and registers an
 * inner listener only when they pass. When the registry activates that listener with an
 * iLocationInfoFemale handler, it sends one AddLocation request. AddLocationResult passes the
 * returned handle, or its absence, to the caller's listener and calls cleanup. A thrown call, a
 * non-zero result or deactivation ends in onFail instead.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

/**
 * Calls AddLocation on the iLocationInfoFemale to add a recent destination built from the location handle and name.
 */
public class Task_AddRecentDestinationLocation extends BaseTask<LocationHandleListener> {
  /**
   * This inner listener both sends the request and receives its reply. It is created with the
   * task, so unregister removes the same instance the constructor added.
   */
  LocationInfoMale locationInfoMale = new LocationInfoMale();
  private final String locationName;
  private final long locationHandle;

  public Task_AddRecentDestinationLocation(ReflectionListenerRegistry reflectionListenerRegistry,
      long locationHandle, String locationName, LocationHandleListener locationHandleListener) {
    super(reflectionListenerRegistry, locationHandleListener);
    timber.log.Timber.v("Task_AddRecentDestinationLocation (locationHandle = %d locationName = %s)", locationHandle, locationName);

    this.locationHandle = locationHandle;
    this.locationName = locationName;

    // A handle of zero or below, or a null or empty name, fails the task at once and skips
    // registration, so no AddLocation is ever sent. For example, handle 0 with name "Home" fails
    // with the handle message, and the name is never checked.
    if(locationHandle <=0 ){
      onFail("Invalid locationHandle used");
    }else if( locationName == null || locationName.length() == 0){
      onFail("Invalid locationName used");
    }else {
      reflectionListenerRegistry.addListener(locationInfoMale);
    }
  }

  @Override
  protected void unregister() {
    reflectionListenerRegistry.removeListener(locationInfoMale);
  }

  private class LocationInfoMale implements ReflectionListener, iLocationInfoMale {
    @Override
    public void onInterfaceActivated(ReflectionHandler handler) {
      // The registry's id for this listener tags the request. It is not stored, and
      // AddLocationResult below does not compare its id argument with it.
      long uniqueId = reflectionListenerRegistry.getUniqueId(this);
      // Two attributes go out: the handle, typed as a location handle under key "locationHandle",
      // and the name, typed as a string under key "name".
      iLocationInfo.TiLocationInfoAttribute attributeArray[] = new iLocationInfo.TiLocationInfoAttribute[]{
              new iLocationInfo.TiLocationInfoAttribute("locationHandle", iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeLocationHandle(locationHandle)),
              new iLocationInfo.TiLocationInfoAttribute("name", iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeString(locationName)),
      };

      // The cast assumes activation delivers an iLocationInfoFemale handler; any other handler
      // type throws ClassCastException here.
      iLocationInfoFemale locationInfoFemale = (iLocationInfoFemale) handler;
      try {
        // 3 selects the recent destinations store
        locationInfoFemale.AddLocation(uniqueId, 3, attributeArray);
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
      onFail("onInterfaceDeactivated");
    }

    @Override
    public void AddLocationResult(long id, short result, Long locationHandle) {
      // Zero is the only success status; any other value is turned into text by
      // LocationInfoConversion and passed to onFail. On success, a null handle is routed to
      // onNoLocationHandle rather than being unboxed, which would throw NullPointerException.
      if(result == 0){
        LocationHandleListener locationHandleListener = Task_AddRecentDestinationLocation.this.listener;
        if (locationHandle != null) {
          locationHandleListener.onLocationHandle(locationHandle);
        }else{
          locationHandleListener.onNoLocationHandle();
        }
        cleanup();
      }else{
        onFail(LocationInfoConversion.replyStatusToString(result));
      }
    }

    /**
     * The remaining iLocationInfoMale callbacks carry no work for this task and are left empty.
     */
    @Override
    public void Changed(long id) {

    }

    @Override
    public void Result(long id, long handle, short result, iLocationInfo.TiLocationInfoAttributeValue[] value) {

    }

    @Override
    public void Labels(long id, short result, String[] labels) {

    }

    @Override
    public void LabelResult(long id, short result) {

    }

    @Override
    public void Clone(long id, Long handle) {

    }

    @Override
    public void QueryHandle(long id, long result) {

    }

    @Override
    public void LocationUpdated(String s, int i) {

    }

    @Override
    public void UpdateLocationResult(long l, short i) {

    }

    @Override
    public void LocationAdded(String s1, int i) {

    }

    @Override
    public void LocationRemoved(String s1, int i) {

    }

    @Override
    public void SubscribeResult(long l, short i) {

    }
  }
}
