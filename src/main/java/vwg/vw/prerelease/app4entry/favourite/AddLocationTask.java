/*
 * Asks the location-info service to add a location for a Poi and reports the resulting location
 * handle to a LocationHandleListener. The constructor checks the Poi's handle and registers an
 * inner listener with the registry. When the service interface is activated, that listener builds
 * a three-attribute record and sends AddLocation, and the service answers later through
 * AddLocationResult. A successful reply informs the listener and then calls cleanup, while send
 * errors, a non-zero status or interface deactivation go through onFail.
 */
package vwg.vw.prerelease.app4entry.favourite;

import android.text.TextUtils;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;
import com.obsatro.reflectioncontext.interaction.tasks.BaseTask;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

import java.util.Arrays;
import java.util.List;

import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.util.ListUtils;

public class AddLocationTask extends BaseTask<LocationHandleListener> {
    /**
     * Fixes the slot order of the attribute array sent to the service: each attribute is written
     * at the index of its name in this list, so the array's length and positions follow it.
     */
    private static final List<String> attributeNames = Arrays.asList(
            "locationHandle",
            "locationType",
            "name");

    private final Poi location;
    iLocationInfoFemale locationService;

    /**
     * A single listener instance, so the same object that is added in the constructor is removed
     * in unregister.
     */
    AddLocationListener locationListener = new AddLocationListener();
    public AddLocationTask(ReflectionListenerRegistry registry, LocationHandleListener listener, Poi location) {
        super(registry, listener);
        this.location = location;
        // A handle of zero or below fails the task at once, and returning before addListener means
        // no service callback ever reaches this task.
        if (location.getLocationHandle() <= 0) {
            onFail("Invalid locationHandle used");
            return;
        }
        registry.addListener(locationListener);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(locationListener);
    }

    private class AddLocationListener implements ReflectionListener, iLocationInfoMale {

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
            // The registry hands out a request id tied to this listener, and the service passes it
            // back in AddLocationResult.
            long requestId = reflectionListenerRegistry.getUniqueId(this);
            // Sized from attributeNames so it holds exactly one entry per listed name.
            final iLocationInfo.TiLocationInfoAttribute[] data = new iLocationInfo.TiLocationInfoAttribute[attributeNames.size()];
            data[ListUtils.indexOf(attributeNames, "locationHandle")] = new iLocationInfo.TiLocationInfoAttribute(
                    "locationHandle",
                    iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeLocationHandle(location.getLocationHandle()));
            data[ListUtils.indexOf(attributeNames, "locationType")] = new iLocationInfo.TiLocationInfoAttribute(
                    "locationType",
                    iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeUnsignedInt32(3L));

            // TextUtils.isEmpty is true for both null and "", so a Poi without a name is stored as
            // "home", while a name such as "Office" passes through unchanged.
            final String nameToPass = TextUtils.isEmpty(location.getName()) ? "home" : location.getName();
            data[ListUtils.indexOf(attributeNames, "name")] = new iLocationInfo.TiLocationInfoAttribute(
                    "name",
                    iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeString(nameToPass));
            
            // The activated handler is cast to the location-info interface and kept in
            // locationService for the call below.
            locationService = (iLocationInfoFemale) reflectionHandler;
            final short mode = 0x0010;
            // Each reflection exception is reported by its class name through onFail, and in that
            // case no AddLocationResult is awaited.
            try {
                locationService.AddLocation(requestId, mode, data);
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
            // Losing the service interface before the reply arrives ends the task as a failure.
            onFail("onInterfaceDeactivated");
        }

        @Override
        public void AddLocationResult(long requestId, short iLocationInfoListResultEnum, Long locationHandle) {
            // Status 0 is the only success case; any other value is turned into readable text by
            // LocationInfoConversion and passed to onFail, and cleanup is not called here.
            if (iLocationInfoListResultEnum != 0) {
                onFail(LocationInfoConversion.replyStatusToString(iLocationInfoListResultEnum));
                return;
            }

            // A successful reply may still carry no handle, which is reported through
            // onNoLocationHandle rather than as a failure.
            if (locationHandle != null) {
                listener.onLocationHandle(locationHandle);
            } else {
                listener.onNoLocationHandle();
            }
            // Reached only on the success paths.
            cleanup();
        }

        /*unused*/
        @Override
        public void LabelResult(long requestId, short iLocationInfoStatusEnum) {
        }

        @Override
        public void QueryHandle(long requestId, long queryHandle) {
        }

        @Override
        public void Changed(long queryHandle) {
        }

        @Override
        public void Clone(long queryHandle, Long clonedQueryHandle) {
        }

        @Override
        public void Labels(long requestId, short iLocationInfoListResultEnum, String[] labels) {
        }

        @Override
        public void Result(long requestId, long queryHandle, short iLocationInfoListResultEnum, iLocationInfo.TiLocationInfoAttributeValue[] locationAttributes) {
        }

        @Override
        public void SubscribeResult(long requestId, short iLocationInfoListResultEnum) {
        }

        @Override
        public void UpdateLocationResult(long requestId, short iLocationInfoQueryResultEnum) {
        }

        @Override
        public void LocationAdded(String labelString, int labelHandle) {
        }

        @Override
        public void LocationRemoved(String labelString, int labelHandle) {
        }

        @Override
        public void LocationUpdated(String labelString, int labelHandle) {
        }
    }
}
