/*
 * Adds a safety camera location to a location store through iLocationInfo and reports the new
 * handle through a LocationHandleListener. The location is given by a camera type and a WGS84
 * coordinate pair in micro degrees. The constructor stores its arguments and registers an inner
 * listener without checking them. Once that listener is activated with an iLocationInfoFemale
 * handler, it sends a single AddLocation request. AddLocationResult calls cleanup on success,
 * while errors from the call, a non-zero result or deactivation go to onFail.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflectioncontext.interaction.enums.SafetyCameraType;
import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

/**
 * Add a location to one of the virtual stores in iLocationInfo
 */
public class Task_AddSafetyLocation extends BaseTask<LocationHandleListener> {
  /**
   * Created together with the task, so the instance added in the constructor is the one removed in
   * unregister.
   */
  private LocationInfoMale locationInfoMale = new LocationInfoMale();
  /**
   * Assigned only in onInterfaceActivated and not read anywhere else in this class; it stays null
   * until activation.
   */
  private iLocationInfoFemale locationInfoFemale;

  /** Type of safety camera. */
  private final SafetyCameraType safetyCameraType;
  /** Latitude micro degrees of safety camera. */
  private final int latitudeMicroDegrees;
  /** Longitude micro degrees of safety camera. */
  private final int longitudeMicroDegrees;

  /**
   * Add safety location.
   *
   * @param reflectionListenerRegistry Registry to attach Male-ears to.
   * @param safetyCameraType Type of safety camera.
   * @param latitudeMicroDegrees Latitude micro degrees of safety camera.
   * @param longitudeMicroDegrees Longitude micro degrees of safety camera.
   * @param addLocationListener Listener for result.
   */
  public Task_AddSafetyLocation(ReflectionListenerRegistry reflectionListenerRegistry,
                                SafetyCameraType safetyCameraType, int latitudeMicroDegrees,
                                int longitudeMicroDegrees,
                                LocationHandleListener addLocationListener) {
    super(reflectionListenerRegistry, addLocationListener);
    timber.log.Timber.v("Task_AddSafetyLocation (safetyCameraType = %s, latitudeMicroDegrees = %d, longitudeMicroDegrees = %d)",
        safetyCameraType, latitudeMicroDegrees, longitudeMicroDegrees);

    this.safetyCameraType = safetyCameraType;
    this.latitudeMicroDegrees = latitudeMicroDegrees;
    this.longitudeMicroDegrees = longitudeMicroDegrees;

    // Registration comes after the fields are assigned, because onInterfaceActivated reads them to
    // build the request.
    reflectionListenerRegistry.addListener(locationInfoMale);
  }

  @Override
  protected void unregister() {
    reflectionListenerRegistry.removeListener(locationInfoMale);
  }


  private class LocationInfoMale implements ReflectionListener, iLocationInfoMale {
    @Override
    public void onInterfaceActivated(ReflectionHandler iLocationInfoFemaleHandler) {
      long uniqueId = reflectionListenerRegistry.getUniqueId(this);
      // safetyCameraType.getLocationInfoValue() supplies the int32 type code, so a null
      // safetyCameraType throws NullPointerException here rather than in the constructor.
      // Coordinates are passed latitude first, then longitude. For example, 52.37° N, 4.89° E
      // arrives as 52370000 and 4890000.
      iLocationInfo.TiLocationInfoAttribute[] attributeArray = new iLocationInfo.TiLocationInfoAttribute[]{
          new iLocationInfo.TiLocationInfoAttribute("safetyLocationType", iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeInt32(
              safetyCameraType.getLocationInfoValue())),
          new iLocationInfo.TiLocationInfoAttribute("wgs84CoordinatePairRaw", iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeCoordinatePair(
              new iLocationInfo.TiLocationInfoWGS84CoordinatePair(latitudeMicroDegrees, longitudeMicroDegrees)))
      };

      // The handler is cast and kept in the field; a handler of any other type throws
      // ClassCastException.
      locationInfoFemale = (iLocationInfoFemale) iLocationInfoFemaleHandler;
      try {
        // 13 selects the user safety locations store
        locationInfoFemale.AddLocation(uniqueId, 13, attributeArray);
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

    /**
     * Callbacks that are not part of adding a location are left empty for this task.
     */
    @Override
    public void Changed(long changed) {

    }

    @Override
    public void Result(long handle, long locationHandle, short result, iLocationInfo.TiLocationInfoAttributeValue[] attributeValues) {

    }

    @Override
    public void AddLocationResult(long handle, short result, Long locationHandle) {
      // Only result 0 counts as success; every other status fails with the fixed text "Unexpected
      // result". On success, a null handle is reported through onNoLocationHandle instead of being
      // unboxed.
      if(result == 0){
        LocationHandleListener locationHandleListener = Task_AddSafetyLocation.this.listener;
        if (locationHandle != null) {
          locationHandleListener.onLocationHandle(locationHandle);
        }else{
          locationHandleListener.onNoLocationHandle();
        }
        cleanup();
      }else{
        onFail("Unexpected result");
      }
    }

    @Override
    public void Labels(long handle, short result, String[] typeNamesArray) {

    }

    @Override
    public void LabelResult(long handle, short result) {

    }

    @Override
    public void Clone(long handle, Long cloneHandle) {

    }

    @Override
    public void QueryHandle(long handle, long matchedHandle) {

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
