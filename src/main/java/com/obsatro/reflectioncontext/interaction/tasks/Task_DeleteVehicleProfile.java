/*
 * Deletes one vehicle profile through a remote vehicle profile interface and reports the deleted
 * handle to a DeleteVehicleProfileListener. The constructor stores the handle and registers an
 * inner callback object with the listener registry. Activation casts the handler and sends
 * DeleteProfile with a new request id. Only the ProfileDeleted reply for that id is examined.
 * Success needs both a zero result code and a returned handle equal to the requested one;
 * otherwise onFail is used. unregister removes the callback from the registry.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileFemale;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileMale;
import com.obsatro.reflectioncontext.interaction.listeners.DeleteVehicleProfileListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import logging.core.Logger;

public class Task_DeleteVehicleProfile extends BaseTask<DeleteVehicleProfileListener>
{
    /**
     * Single callback object shared by the constructor's addListener and unregister's
     * removeListener.
     */
    private final VehicleProfileMale vehicleProfileMale = new VehicleProfileMale();
    /**
     * Handle of the profile to delete. It is sent in the request and checked again against the
     * handle echoed back in ProfileDeleted.
     */
    private long vehicleProfileHandle = 0;

    public Task_DeleteVehicleProfile( ReflectionListenerRegistry _reflectionListenerRegistry, long vehicleProfileHandle,
            DeleteVehicleProfileListener listener )
    {
        super( _reflectionListenerRegistry, listener );

        Logger.info( "Task_DeleteVehicleProfile (vehicleProfileHandle = %d)", vehicleProfileHandle );

        this.vehicleProfileHandle = vehicleProfileHandle;

        // Registered only after the handle field is assigned, so activation sends the caller's
        // handle.
        _reflectionListenerRegistry.addListener( vehicleProfileMale );
    }

    @Override
    protected void unregister()
    {
        reflectionListenerRegistry.removeListener( vehicleProfileMale );
    }

    private class VehicleProfileMale implements ReflectionListener, iVehicleProfileMale
    {
        /**
         * Kept as long, matching the long request ids of DeleteProfile and every reply callback,
         * so no narrowing is needed here.
         */
        private long requestId;

        @Override
        public void onInterfaceActivated( ReflectionHandler handler )
        {
            // Uses the outer field vehicleProfileMale, which is this same object, as the key for
            // the id.
            requestId = reflectionListenerRegistry.getUniqueId( vehicleProfileMale );
            iVehicleProfileFemale vehicleProfileFemale = ( iVehicleProfileFemale ) handler;
            try
            {
                vehicleProfileFemale.DeleteProfile( requestId, vehicleProfileHandle );
            }
            catch ( ReflectionMarshalFailureException e )
            {
                // Marshal or channel exceptions from DeleteProfile become onFail with the
                // exception name as the reason.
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
            // Deactivation before a reply is treated as failure.
            onFail( "onInterfaceDeactivated" );
        }

        /**
         * Every reply other than ProfileDeleted is ignored by this task.
         */
        @Override
        public void ActiveProfile( long requestId, iVehicleProfile.TiVehicleProfileResult result,
                long vehicleProfileHandle )
        {
            // not used here
        }

        @Override
        public void ProfileActivated( long requestId, iVehicleProfile.TiVehicleProfileResult result,
                long vehicleProfileHandle )
        {
            // not used here
        }

        @Override
        public void ProfileData( long requestId, iVehicleProfile.TiVehicleProfileResult result,
                long vehicleProfileHandle, iVehicleProfile.TiVehicleProfileKeyValuePair[] profileData )
        {
            // not used here
        }

        @Override
        public void ProfileDeleted( long requestId, iVehicleProfile.TiVehicleProfileResult result,
                long vehicleProfileHandle )
        {
            // this.requestId must be qualified because the parameter of the same name shadows the
            // field; a mismatch means the reply belongs to another request.
            if ( this.requestId != requestId )
            {
                return;
            }
            // A non-zero result.result fails the task, and the whole result object is logged and
            // placed in the reason.
            if ( result.result != 0 )
            {
                Logger.warning( "Delete profile failed with result: %s", result );
                onFail( "Delete profile failed with result: " + result );
            }
            else
            {

                // Even a success result is rejected unless the returned handle is non-zero and
                // equals the handle this task was built with. Example: built with 42, a reply
                // carrying 41 gives the reason "Invalid vehicle profile handle returned: 41
                // expected: 42". The outer class name is needed because the parameter shadows the
                // field.
                if ( vehicleProfileHandle == 0
                        || Task_DeleteVehicleProfile.this.vehicleProfileHandle != vehicleProfileHandle )
                {
                    Logger.warning( "Invalid vehicle profile handle returned: %d expected: %d", vehicleProfileHandle,
                            Task_DeleteVehicleProfile.this.vehicleProfileHandle );
                    onFail( "Invalid vehicle profile handle returned: "
                            + vehicleProfileHandle
                            + " expected: "
                            + Task_DeleteVehicleProfile.this.vehicleProfileHandle );
                    // Return so that a rejected handle never reaches onProfileDeleted or cleanup.
                    return;
                }

                // At this point the handle equals the requested one, so the listener receives the
                // caller's own handle.
                listener.onProfileDeleted( vehicleProfileHandle );
                cleanup();
            }
        }

        @Override
        public void ProfileList( long requestId, iVehicleProfile.TiVehicleProfileResult result,
                long[] vehicleProfileHandles )
        {
            // not used here
        }

        @Override
        public void ProfileUpdated( long requestId, long result,
                iVehicleProfile.TiVehicleProfileResult vehicleProfileHandle, iVehicleProfile.TiVehicleProfileKeyValuePair[] profileData )
        {
            // not used here
        }

        @Override
        public void VehicleProfile( long requestId, iVehicleProfile.TiVehicleProfileResult result,
                long vehicleProfileHandle )
        {
            // not used here
        }
    }
}
