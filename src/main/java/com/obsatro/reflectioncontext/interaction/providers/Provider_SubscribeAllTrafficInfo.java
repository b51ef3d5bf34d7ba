/*
 * Turns traffic status updates into listener calls and, when the provider reports data, gathers
 * incident totals for an AllTrafficInfoListener. onInterfaceActivated stores the handler as an
 * iTrafficInfoFemale and takes a request id from the registry. TrafficStatusUpdated maps both
 * status shorts to enums and reports them through onTrafficStatus. For provider status 1 with a
 * non-zero data status, it first requests incidents near the current position. A matching
 * TrafficIncidents reply triggers a request for incident info, and TrafficIncidentsInfo sums delay
 * and length into onTrafficReceived. Reflection exceptions are logged and routed to onFail.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoFemale;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoMale;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.enums.TrafficInfoDataStatus;
import com.obsatro.reflectioncontext.interaction.enums.TrafficInfoProviderStatus;
import com.obsatro.reflectioncontext.interaction.listeners.AllTrafficInfoListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

public class Provider_SubscribeAllTrafficInfo extends BaseProvider<AllTrafficInfoListener> {

    private final TrafficInfoMale trafficInfoMale = new TrafficInfoMale();

    public Provider_SubscribeAllTrafficInfo(ReflectionListenerRegistry aReflectionListenerRegistry, AllTrafficInfoListener aAllTrafficInfoListener) {
        super(aReflectionListenerRegistry, aAllTrafficInfoListener);
        Timber.v("Provider_SubscribeAllTrafficInfo");
        aReflectionListenerRegistry.addListener(trafficInfoMale);
    }

    /**
     * This is the only path in this file that sends a listener answer to handleSubscriptionResult;
     * onTrafficReceived's return value is not passed on.
     */
    private void informListenerOnProviderStatus(TrafficInfoProviderStatus aProviderStatus, TrafficInfoDataStatus aTrafficInfoDataStatus) {
        Subscription _subscription = listener.onTrafficStatus(aProviderStatus, aTrafficInfoDataStatus);
        handleSubscriptionResult(_subscription);
    }

    @Override
    protected void unregister() {
        Timber.v("unregister");
        reflectionListenerRegistry.removeListener(trafficInfoMale);
    }

    private class TrafficInfoMale implements ReflectionListener, iTrafficInfoMale {

        /**
         * Null before onInterfaceActivated and again after onInterfaceDeactivated. The calls made
         * on it assume the interface is active at that moment.
         */
        private iTrafficInfoFemale trafficInfoFemale;
        /**
         * Stays -1 until activation, then holds this listener's registry id. Replies carrying any
         * other id are dropped, so only answers to this object's own requests are used.
         */
        private int trafficInfoRequestId = -1;

        @Override
        public void TrafficUpdated() {
        }

        @Override
        public void TrafficStatusUpdated(short aTrafficProviderStatus, short aTrafficInfoDataStatus, short[] aIncidentDataSources) {
            TrafficInfoProviderStatus _status = TrafficInfoProviderStatus.getByValue(aTrafficProviderStatus);
            TrafficInfoDataStatus _trafficInfoDataStatus = TrafficInfoDataStatus.getByValue(aTrafficInfoDataStatus);
            // Both enum lookups must succeed before any branching. An unknown value ends in
            // onFail, and the listener is not called.
            if (_status == null) {
                onFail("Received invalid providerStatus" + aTrafficProviderStatus);
                return;
            }
            if (_trafficInfoDataStatus == null) {
                onFail("Received invalid infoDataStatus" + aTrafficInfoDataStatus);
                return;
            }
            // The raw short is compared here, not the enum. Provider 1 with data status 0 is
            // reported directly. Provider 1 with any other data status first requests incidents,
            // then reports. Any other provider value is reported directly.
            if (aTrafficProviderStatus == 1) {
                if (aTrafficInfoDataStatus == 0) {
                    informListenerOnProviderStatus(_status, _trafficInfoDataStatus);
                } else {
                    /* Try requesting data around current position */
                    try {
                        // The stored request id is reused, so the TrafficIncidents reply passes
                        // the id check below.
                        trafficInfoFemale.GetTrafficIncidents(trafficInfoRequestId, iTrafficInfo.TiTrafficInfoSearchArea.EiTrafficInfoSearchAreaTypeNearCurrentPosition());
                    } catch (ReflectionBadParameterException e) {
                        Timber.e(e, "ReflectionBadParameterException: ");
                        onFail("ReflectionBadParameterException");
                        return;
                    } catch (ReflectionMarshalFailureException e) {
                        Timber.e(e, "ReflectionMarshalFailureException: ");
                        onFail("ReflectionMarshalFailureException");
                        return;
                    } catch (ReflectionChannelFailureException e) {
                        Timber.e(e, "ReflectionChannelFailureException: ");
                        onFail("ReflectionChannelFailureException");
                        return;
                    }
                    informListenerOnProviderStatus(_status, _trafficInfoDataStatus);
                }
            } else {
                informListenerOnProviderStatus(_status, _trafficInfoDataStatus);
            }
        }

        @Override
        public void TrafficIncidents(int aRequestId, int[] aTrafficIncidentsIds) {
            // Filters out replies to requests made under another id.
            if (trafficInfoRequestId != aRequestId) {
                return;
            }
            // A null id list is dropped silently; an empty array is still forwarded to
            // GetTrafficIncidentsInfo.
            if (aTrafficIncidentsIds == null) {
                return;
            }
            /* Query details of the reported incidents */
            try {
                // The catches below call onFail but need no return, since nothing follows in this
                // method.
                trafficInfoFemale.GetTrafficIncidentsInfo(trafficInfoRequestId, aTrafficIncidentsIds);
            } catch (ReflectionBadParameterException e) {
                Timber.e(e, "ReflectionBadParameterException: ");
                onFail("ReflectionBadParameterException");
            } catch (ReflectionMarshalFailureException e) {
                Timber.e(e, "ReflectionMarshalFailureException: ");
                onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                Timber.e(e, "ReflectionChannelFailureException: ");
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void TrafficIncidentDetails(int aRequestId, iTrafficInfo.TiTrafficInfoIncidentDetails aTrafficIncidentDetails) {
        }

        @Override
        public void TrafficIncidentsInfo(int aRequestId, iTrafficInfo.TiTrafficInfoIncidentInfo[] aTrafficIncidentInfo) {
            if (trafficInfoRequestId != aRequestId) {
                return;
            }
            // An empty or null reply produces no onTrafficReceived call at all.
            if (aTrafficIncidentInfo == null || aTrafficIncidentInfo.length == 0) {
                return;
            }
            // Totals use long. Example: incidents with delays 120 and 30 and lengths 500 and 0
            // give count 2, delay 150 and length 500.
            long _totalDelay = 0;
            long _totalLength = 0;
            for (iTrafficInfo.TiTrafficInfoIncidentInfo _incidentInfo : aTrafficIncidentInfo) {
                // Null entries add nothing to the sums but still count in the array length passed
                // as the incident count; three entries with one null report 3.
                if (_incidentInfo == null) {
                    continue;
                }
                _totalDelay += _incidentInfo.delay;
                _totalLength += _incidentInfo.length;
            }
            listener.onTrafficReceived(aTrafficIncidentInfo.length, _totalDelay, _totalLength);
        }

        @Override
        public void TrafficIncidentDetail(int aRequestId, iTrafficInfo.TiTrafficInfoIncidentDetailInfo aTrafficIncidentDetailInfo) {
        }

        @Override
        public void onInterfaceActivated(ReflectionHandler aReflectionHandler) {
            trafficInfoFemale = (iTrafficInfoFemale) aReflectionHandler;
            // The registry id is cast to int to fit the request-id parameter of the female calls.
            trafficInfoRequestId = (int) reflectionListenerRegistry.getUniqueId(this);
        }

        @Override
        public void onInterfaceDeactivated() {
            // The request id is kept, so the same id is used if the interface is activated again.
            trafficInfoFemale = null;
        }
    }
}
