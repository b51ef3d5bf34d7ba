/*
 * Subscribes a DrivingContextListener to speed, maximum legal speed, street name and city name,
 * delivered together as one DrivingContext per result. An inner callback object is added to the
 * listener registry on construction. When its interface is activated, it keeps the handle, takes a
 * query id from the registry and opens a query for the four attributes. Each Result is validated,
 * copied column by column into a fresh DrivingContext and handed to the listener, whose
 * Subscription answer goes to handleSubscriptionResult. unregister closes the query only while a
 * handle is held and then removes the callback, so the handle and the query id are shared by the
 * callback and the outer class.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.DrivingContext;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.DrivingContextListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.DrivingContextInfoConversion;

public class Provider_SubscribeDrivingContext extends BaseProvider<DrivingContextListener> {

    /**
     * The same instance is passed to addListener and removeListener.
     */
    private final DrivingContextInfoMale drivingContextInfoMale;

    /**
     * Non-null only between activation and deactivation; unregister uses it to decide whether a
     * query is open.
     */
    private iDrivingContextInfoFemale drivingContextInfoFemale;

    /**
     * Written on activation and read by unregister when closing the query.
     */
    private int queryId;

    public Provider_SubscribeDrivingContext(ReflectionListenerRegistry reflectionRegistry,
                                            DrivingContextListener subscription) {
        super(reflectionRegistry, subscription);
        drivingContextInfoMale = new DrivingContextInfoMale();
        timber.log.Timber.v("Provider_SubscribeDrivingContext");
        reflectionRegistry.addListener(drivingContextInfoMale);
    }

    @Override
    protected void unregister() {
        // After deactivation the handle is null and CloseQuery is skipped; removal from the
        // registry still happens, also after a close failure has been reported.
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

        /**
         * Results arrive through Result, so this set-shaped callback is ignored.
         */
        @Override
        public void ResultSet(int queryId, short queryError, iDrivingContextInfo.TiDrivingContextInfoAttributeValue[][][] attributeNamesBasicSays1) {
            //NOP
        }

        @Override
        public void onInterfaceActivated(ReflectionHandler iInterfaceFemale) {
            drivingContextInfoFemale = (iDrivingContextInfoFemale) iInterfaceFemale;
            // Narrowing the registry id to int gives the query id that CloseQuery uses again.
            queryId = (int) reflectionListenerRegistry.getUniqueId(this);
            try {
                short validityThreshold = 1;
                boolean includeSpecifiedCategories = true;
                // The column order in this list sets the indices Result reads: 0 speed, 1 maximum
                // legal speed, 2 street name, 3 city name.
                drivingContextInfoFemale.Query(queryId, (short) 1, "speed, maxLegalSpeed, streetName, cityName", null, null, validityThreshold, includeSpecifiedCategories, 0L);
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
            if (queryError == 0) {
                // Rejected before any column is read, with onFail called instead of the listener;
                // only the first row matters.
                if (attributeValues == null || attributeValues.length <= 0 || attributeValues[0] == null || attributeValues[0].length <= 0) {
                    timber.log.Timber.e("Invalid result set");
                    onFail("Invalid result set");
                    return;
                }

                // Fields whose column is null or of another type keep whatever a new
                // DrivingContext holds, so the listener can receive a partly filled object, for
                // example one with speed and street set but no city.
                DrivingContext result = new DrivingContext();
                try {
                    // type 4: signed 32-bit value, type 5: unsigned 32-bit value, type 2: string
                    if (attributeValues[0][0] != null && attributeValues[0][0].type == 4) {
                        result.setSpeed(attributeValues[0][0].getEiDrivingContextInfoAttributeTypeInt32());
                    }
                    if (attributeValues[0][1] != null && attributeValues[0][1].type == 5) {
                        result.setMaxLegalSpeed(attributeValues[0][1].getEiDrivingContextInfoAttributeTypeUnsignedInt32());
                    }
                    if (attributeValues[0][2] != null && attributeValues[0][2].type == 2) {
                        result.setStreetName(attributeValues[0][2].getEiDrivingContextInfoAttributeTypeString());
                    }
                    if (attributeValues[0][3] != null && attributeValues[0][3].type == 2) {
                        result.setCityName(attributeValues[0][3].getEiDrivingContextInfoAttributeTypeString());
                    }
                } catch (ReflectionBadParameterException e) {
                    // A typed getter refusing a value abandons the whole result, so nothing partly
                    // read reaches the listener.
                    timber.log.Timber.e(e, "ReflectionChannelFailureException: ");
                    onFail("ReflectionChannelFailureException");
                    return;
                }
                subscriptionResult = listener.onContext(result);
            } else {
                // A non-zero error code is converted to text for onFail and the listener is
                // skipped.
                onFail(DrivingContextInfoConversion.replyStatusToString(queryError));
                return;
            }
            // Only the path that called onContext gets here.
            handleSubscriptionResult(subscriptionResult);
        }
    }
}
