/*
 * Turns a driving-context query for speed and maximum legal speed into calls on a
 * CurrentSpeedListener. The constructor adds an inner callback object to the listener registry.
 * When the registry activates the interface, that object keeps the handle, takes a query id from
 * the registry and opens a query for the two attributes. Each Result is checked, its two values
 * are read and passed to the listener, and the listener's Subscription answer goes to
 * handleSubscriptionResult. unregister closes the query while a handle is held and then removes
 * the callback, so the handle and the query id are state shared by the callback and the outer
 * class.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoMale;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.CurrentSpeedListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.DrivingContextInfoConversion;

public class Provider_SubscribeCurrentSpeedInfo extends BaseProvider<CurrentSpeedListener> {

    /**
     * The same instance is added in the constructor and removed in unregister, so it must not be
     * replaced.
     */
    private final DrivingContextInfoMale drivingContextInfoMale;

    /**
     * Set on activation and cleared on deactivation; null means there is no open query to close.
     */
    private iDrivingContextInfoFemale drivingContextInfoFemale;

    /**
     * Id under which the query was opened; CloseQuery must be given the same value.
     */
    private int queryId;

    public Provider_SubscribeCurrentSpeedInfo(ReflectionListenerRegistry reflectionRegistry,
                                              CurrentSpeedListener subscription) {
        super(reflectionRegistry, subscription);
        drivingContextInfoMale = new DrivingContextInfoMale();
        timber.log.Timber.v("Provider_SubscribeCurrentSpeedInfo");
        // The callback field is assigned before registering, so unregister later removes exactly
        // the object that was added.
        reflectionRegistry.addListener(drivingContextInfoMale);
    }

    @Override
    protected void unregister() {
        // Skips CloseQuery after deactivation, when there is no handle to send it through; the
        // callback is still removed from the registry, even after a close failure has been
        // reported.
        if (drivingContextInfoFemale != null) {
            try {
                drivingContextInfoFemale.CloseQuery(queryId);
            } catch (ReflectionMarshalFailureException e) {
                timber.log.Timber.e(e, "ReflectionMarshalFailureException: ");
                onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                timber.log.Timber.e(e, "ReflectionChannelFailureException: ");
                onFail("ReflectionChannelFailureException");
            }
        }
        reflectionListenerRegistry.removeListener(drivingContextInfoMale);
    }

    private class DrivingContextInfoMale implements iDrivingContextInfoMale, ReflectionListener {

        @Override
        public void ResultSet(int queryId, short queryError, iDrivingContextInfo.TiDrivingContextInfoAttributeValue[][][] attributeNamesBasicSays1) {
            //NOP
        }

        @Override
        public void onInterfaceActivated(ReflectionHandler iInterfaceFemale) {
            drivingContextInfoFemale = (iDrivingContextInfoFemale) iInterfaceFemale;
            // The registry's id for this callback is narrowed to int and becomes the query id that
            // unregister later passes to CloseQuery.
            queryId = (int) reflectionListenerRegistry.getUniqueId(this);
            try {
                short validityThreshold = 1;
                boolean includeSpecifiedCategories = true;
                // Asks for the two attributes in this order, which Result relies on: speed in
                // column 0 and maximum legal speed in column 1.
                drivingContextInfoFemale.Query(queryId, (short) 1, "speed, maxLegalSpeed", null, null, validityThreshold, includeSpecifiedCategories, 0L);
            } catch (ReflectionMarshalFailureException e) {
                timber.log.Timber.e(e, "ReflectionMarshalFailureException: ");
                onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                timber.log.Timber.e(e, "ReflectionChannelFailureException: ");
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            drivingContextInfoFemale = null;
        }

        @Override
        public void Result(int queryId, short queryError, iDrivingContextInfo.TiDrivingContextInfoAttributeValue[][] attributeValues) {
            Subscription subscriptionResult;
            // A non-zero error code is turned into text and reported through onFail, and the
            // listener is not called.
            if (queryError == 0) {
                // Only the first row is read; a null or empty array, or a null or empty first row,
                // counts as an invalid result set.
                if (attributeValues != null && attributeValues.length != 0 && attributeValues[0] != null && attributeValues[0].length != 0) {
                    // Both values start at 0, so a column that is null or of an unexpected type
                    // reaches the listener as 0; for example, a type 4 speed of 50 with a null
                    // second column gives onCurrentSpeed(0, 50).
                    int speed = 0;
                    long unsignedLong = 0;
                    try {
                        // type 4: signed 32-bit value
                        if (attributeValues[0][0] != null && attributeValues[0][0].type == 4) {
                            speed = attributeValues[0][0].getEiDrivingContextInfoAttributeTypeInt32();
                        }
                        // type 5: unsigned 32-bit value
                        if (attributeValues[0][1] != null && attributeValues[0][1].type == 5) {
                            unsignedLong = attributeValues[0][1].getEiDrivingContextInfoAttributeTypeUnsignedInt32();
                        }
                    } catch (ReflectionBadParameterException e) {
                        timber.log.Timber.e(e, "ReflectionChannelFailureException");
                        onFail("ReflectionChannelFailureException");
                        return;
                    }
                    // The column-1 value is passed first and the column-0 speed second.
                    subscriptionResult = listener.onCurrentSpeed(unsignedLong, speed);
                } else {
                    timber.log.Timber.e("Invalid result set");
                    onFail("Invalid result set");
                    return;
                }
            } else {
                onFail(DrivingContextInfoConversion.replyStatusToString(queryError));
                return;
            }
            // Reached only when the listener was called; each failure path returns before this.
            handleSubscriptionResult(subscriptionResult);
        }
    }
}
