/*
 * Adds one location entry with a given location handle and name and reports the handle returned in
 * the reply. The constructor wraps the handle and name in an AddListener and registers it with the
 * registry. When the interface activates, the listener takes a request id from the registry and
 * sends AddLocation with three attributes to table 16. The reply arrives in AddLocationResult,
 * where status 0 goes to the callback and then cleanup, and any other status goes to onFail.
 * unregister removes the same listener instance that the constructor registered.
 */
package vwg.vw.prerelease.app4entry.favourite;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflectioncontext.interaction.tasks.BaseTask;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import vwg.vw.prerelease.app4entry.gesture.FavouriteCallback;

import java.util.Arrays;

public class FavouriteAddTask extends BaseTask<FavouriteCallback> {

    /**
     * Holds the handle and name for a single add request; the registry's activation events drive
     * the request, and the reply callback ends it.
     */
    protected class AddListener extends LocationListenerBase {
        private final long locationHandle;
        private final String favouriteName;

        public AddListener(final long locationHandle, final String favouriteName) {
            this.locationHandle = locationHandle;
            this.favouriteName = favouriteName;
        }

        /**
         * Checked exceptions from AddLocation are not handled here; they go up to addFavourite,
         * which turns them into a failure.
         */
        private void addLocation(long requestId, iLocationInfoFemale female)
                throws ReflectionBadParameterException,
                ReflectionChannelFailureException, ReflectionMarshalFailureException {


            // The array size has to match the three slots filled below, because any slot left
            // unfilled would be sent as null.
            iLocationInfo.TiLocationInfoAttribute attributes[] = new iLocationInfo.TiLocationInfoAttribute[3];


            attributes[0] = new iLocationInfo.TiLocationInfoAttribute(
                    "locationHandle",
                    iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeLocationHandle(locationHandle));

            attributes[1] = new iLocationInfo.TiLocationInfoAttribute(
                    "name",
                    iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeString(favouriteName)
            );

            // Every favourite added here gets the shared type value 2, which is the type that
            // FavouriteQueryTask selects with "locationType = 2".
            attributes[2] = new iLocationInfo.TiLocationInfoAttribute(
                    "locationType",
                    locationTypeValue
            );

            String msg = "Adding favourite location with values: " + Arrays.toString(attributes);

            female.AddLocation(requestId, 16, attributes);
        }

        /**
         * Each of the three checked exceptions becomes onFail with its simple class name, for
         * example "ReflectionChannelFailureException".
         */
        private void addFavourite(final long aRequestObject, final iLocationInfoFemale pFemale) {
            try {
                addLocation(aRequestObject, pFemale);
            } catch (ReflectionBadParameterException
                    | ReflectionMarshalFailureException
                    | ReflectionChannelFailureException e) {

                onFail(e.getClass().getSimpleName());
            }
        }
        @Override
        public void AddLocationResult(long aRequestId, short aReplyStatus, Long aLocationHandle) {
            String msg = "AddLocationResult() called with aRequestId = [" + aRequestId + "]" +
                    ", aReplyStatus = [" + aReplyStatus + "], aLocationHandle = [" + aLocationHandle + "]";

            // Only status 0 counts as success and returns the handle; any other short value skips
            // the callback and reports "Unexpected result".
            switch (aReplyStatus) {
                case 0: {
                    listener.onRouteRemoved(aLocationHandle);
                    cleanup();
                    break;
                }
                default:
                    onFail("Unexpected result");
            }
        }

        @Override
        public void onInterfaceActivated(ReflectionHandler aReflectionHandle) {
            // The registry issues the request id for this listener; the reply's request id is not
            // compared against it here.
            long aRequestObject = reflectionListenerRegistry.getUniqueId(this);
            // cast incoming ReflectionHandler to object supporting the actual interface
            final iLocationInfoFemale aFemale = (iLocationInfoFemale) aReflectionHandle;
            addFavourite(aRequestObject, aFemale);
        }

        @Override
        public void onInterfaceDeactivated() {
            onFail("onInterfaceDeactivated");
        }
    }

    /**
     * Kept so that unregister can remove exactly the instance registered in the constructor.
     */
    AddListener addListener;

    /**
     * Static, so it is built once when the class loads and shared by every task instance.
     */
    public static final iLocationInfo.TiLocationInfoAttributeValue locationTypeValue =
            iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeUnsignedInt32(2L);


    public FavouriteAddTask(ReflectionListenerRegistry reflectionListenerRegistry,
                            FavouriteCallback listener,
                            final long aHandle,
                            final String aName) {
        super(reflectionListenerRegistry, listener);
        this.addListener = new AddListener(aHandle, aName);
        // Registration happens inside the constructor, so no separate start call is needed; the
        // add goes out on the next activation.
        reflectionListenerRegistry.addListener(this.addListener);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(addListener);
    }
}
