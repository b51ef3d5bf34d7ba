/*
 * Adds a location named "Home" for a given location handle through iLocationInfo, then reports the
 * resulting handle to a LocationHandleListener. A non-positive handle fails the task in the
 * constructor. Otherwise a callback object is registered, and when the registry activates the
 * interface it sends AddLocation with the handle, a location type and the name. The
 * AddLocationResult callback either fails with the status text, passes on the returned handle, or
 * reports that no handle was returned.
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

public class Task_SetHomeLocation extends BaseTask<LocationHandleListener> {
    LocationInfoMale locationInfoMale = new LocationInfoMale();
    /**
     * Set when the interface is activated and null until then.
     */
    iLocationInfoFemale locationInfoFemale;
    private final long locationHandle;

    public Task_SetHomeLocation(final ReflectionListenerRegistry reflectionListenerRegistry,
                                final long locationHandle,
                                final LocationHandleListener listener) {
        super(reflectionListenerRegistry, listener);
        timber.log.Timber.v("Task_SetHomeLocation (locationHandle = %d)", locationHandle);
        this.locationHandle = locationHandle;
        // Handles of zero or below are rejected before registration, so no callback object is
        // registered and no request is ever sent for them.
        if (locationHandle <= 0) {
            onFail("Invalid locationHandle used");
            return;
        }
        reflectionListenerRegistry.addListener(locationInfoMale);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(locationInfoMale);
    }

    /**
     * Responsible for handling callbacks from iLocationInfo.
     */
    private class LocationInfoMale implements ReflectionListener, iLocationInfoMale {
        @Override
        public void onInterfaceActivated(final ReflectionHandler reflectionHandler) {
            // Fresh id sent as the wrapping id of this AddLocation request.
            final long requestId = reflectionListenerRegistry.getUniqueId(this);
            // Three attributes are sent: the given handle, the location type as an unsigned 32-bit
            // value, and the fixed name "Home".
            final iLocationInfo.TiLocationInfoAttribute[] attributes =
                    new iLocationInfo.TiLocationInfoAttribute[]{new iLocationInfo.TiLocationInfoAttribute("locationHandle",
                            iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeLocationHandle(locationHandle)), new iLocationInfo.TiLocationInfoAttribute("locationType",
                            iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeUnsignedInt32(3l)), new iLocationInfo.TiLocationInfoAttribute("name",
                            iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeString("Home"))};

            locationInfoFemale = (iLocationInfoFemale) reflectionHandler;
            try {
                // The short argument and the attribute array are passed to AddLocation unchanged.
                // Any send failure fails the task at once, since no result will follow.
                locationInfoFemale.AddLocation(requestId, (short) 16, attributes);
            } catch (final ReflectionBadParameterException e) {
                onFail("ReflectionBadParameterException");
            } catch (final ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException");
            } catch (final ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            // Losing the interface fails the task, since the add result can no longer arrive.
            onFail("onInterfaceDeactivated");
        }

        @Override
        public void UpdateLocationResult(final long wrappingId, final short result) {
        }

        @Override
        public void AddLocationResult(final long wrappingId, final short result, final Long locationHandle) {
            // A non-zero result is turned into readable text by LocationInfoConversion and fails
            // the task. With result 0 and handle 7, onLocationHandle(7) is called; with result 0
            // and a null handle, onNoLocationHandle is called.
            if (result != 0) {
                onFail(LocationInfoConversion.replyStatusToString(result));
            } else {
                if (locationHandle == null) {
                    listener.onNoLocationHandle();
                } else {
                    listener.onLocationHandle(locationHandle);
                }
                // Cleanup follows only the zero-result branch.
                cleanup();
            }
        }

        /**
         * Change notifications and replies to other location requests are not needed here and are
         * left empty.
         */
        @Override
        public void LocationUpdated(final String locationName, final int locationType) {
        }

        @Override
        public void LocationAdded(final String locationName, final int locationType) {
        }

        @Override
        public void LocationRemoved(final String locationName, final int locationType) {
        }

        @Override
        public void QueryHandle(final long wrappingId, final long handle) {
        }

        @Override
        public void Result(final long wrappingId, final long wrappingId2, final short result, final iLocationInfo.TiLocationInfoAttributeValue[] locationInfoAttributeValues) {
        }

        @Override
        public void Changed(final long wrappingId) {
        }

        @Override
        public void Labels(final long wrappingId, final short result, final String[] keyLabels) {
        }

        @Override
        public void LabelResult(final long wrappingId, final short result) {
        }

        @Override
        public void SubscribeResult(final long wrappingId, final short result) {
        }

        @Override
        public void Clone(final long wrappingId, final Long newHandle) {
        }
    }

}
