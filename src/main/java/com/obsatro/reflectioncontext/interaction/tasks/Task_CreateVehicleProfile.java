/*
 * Creates a vehicle profile from a VehicleProfile container through the iVehicleProfile interface
 * and returns the new profile handle to a CreateVehicleProfileListener. The constructor stores the
 * profile and registers an inner listener. On activation, that listener records a request id,
 * converts the profile to key-value pairs with VehicleProfileConverter and sends CreateProfile.
 * The VehicleProfile callback ignores other ids. It counts a reply as success only when the status
 * is zero and the handle is non-zero, then calls onProfileCreated and cleanup; otherwise it calls
 * onFail.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileFemale;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.VehicleProfile;
import com.obsatro.reflectioncontext.interaction.interfacehelpers.VehicleProfileConverter;
import com.obsatro.reflectioncontext.interaction.listeners.CreateVehicleProfileListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

/**
 * Task for creating vehicle profiles.
 */
public class Task_CreateVehicleProfile extends BaseTask<CreateVehicleProfileListener> {
  private final VehicleProfileMale vehicleProfileMale = new VehicleProfileMale();
  /**
   * Read only in onInterfaceActivated, where it is converted to the key-value pairs that
   * CreateProfile takes.
   */
  private VehicleProfile vehicleProfile;

  public Task_CreateVehicleProfile(ReflectionListenerRegistry reflectionListenerRegistry,
                                   VehicleProfile vehicleProfile, CreateVehicleProfileListener createVehicleProfileListener) {
    super(reflectionListenerRegistry, createVehicleProfileListener);
    timber.log.Timber.v("Task_CreateVehicleProfile (vehicleProfile = %s)", vehicleProfile);

    this.vehicleProfile = vehicleProfile;

    reflectionListenerRegistry.addListener(vehicleProfileMale);
  }

  @Override
  protected void unregister() {
    reflectionListenerRegistry.removeListener(vehicleProfileMale);
  }

  private class VehicleProfileMale implements ReflectionListener, iVehicleProfileMale {
    /**
     * This is the id the CreateProfile request is tagged with; VehicleProfile compares its id
     * argument against it.
     */
    private long requestId;

    @Override
    public void onInterfaceActivated(ReflectionHandler handler) {
      // vehicleProfileMale is the instance registered in the constructor, the same object as this
      // listener, so the id matches the one the registry keeps for it.
      requestId = reflectionListenerRegistry.getUniqueId(vehicleProfileMale);
      iVehicleProfileFemale vehicleProfileFemale = (iVehicleProfileFemale) handler;

      iVehicleProfile.TiVehicleProfileKeyValuePair[] pairs =
              VehicleProfileConverter.convertToKeyValuePairs(vehicleProfile);

      try {
        vehicleProfileFemale.CreateProfile(requestId, pairs);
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
    public void VehicleProfile(long id, iVehicleProfile.TiVehicleProfileResult result, long profileHandle) {
      // Replies tagged with another id do not end this task and are left unhandled here.
      if (requestId != id)
        return;
      // A non-zero result.result fails the task before the handle is examined. The whole result
      // object is logged and appended to the failure text.
      if(result.result != 0){
        timber.log.Timber.w("Create profile failed with result: %s", result);
        onFail("Create profile failed with result: " + result);
        return;
      }
      // Even with status zero, a handle of 0 counts as failure. For example, status 0 with handle
      // 42 reports 42, while status 0 with handle 0 calls onFail with "Invalid vehicle profile
      // handle returned: 0".
      if(profileHandle != 0){
        listener.onProfileCreated(profileHandle);
        cleanup();
      }else{
        timber.log.Timber.w("Invalid vehicle profile handle returned: %d", profileHandle);
        onFail("Invalid vehicle profile handle returned: " + profileHandle);
      }
    }

    /**
     * The other profile callbacks belong to other operations and are left empty.
     */
    @Override
    public void ActiveProfile(long id, iVehicleProfile.TiVehicleProfileResult result, long profileHandle) {

    }

    @Override
    public void ProfileActivated(long id, iVehicleProfile.TiVehicleProfileResult result, long profileHandle) {

    }

    @Override
    public void ProfileDeleted(long id, iVehicleProfile.TiVehicleProfileResult result, long profileHandle) {

    }

    @Override
    public void ProfileData(long id, iVehicleProfile.TiVehicleProfileResult result, long profileHandle, iVehicleProfile.TiVehicleProfileKeyValuePair[] values) {

    }

    @Override
    public void ProfileList(long id, iVehicleProfile.TiVehicleProfileResult result, long[] profileHandles) {

    }

    @Override
    public void ProfileUpdated(long id, long profileHandle, iVehicleProfile.TiVehicleProfileResult result, iVehicleProfile.TiVehicleProfileKeyValuePair[] values) {

    }
  }
}
