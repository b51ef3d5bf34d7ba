/*
 * Collects the road name and the from, to and reason descriptions of one traffic incident by
 * sending two requests on the traffic-info interface. Both answers are merged into one
 * TrafficIncidentDetail. The constructor registers the inner TrafficInfoMale with the registry. On
 * activation it draws one request id per request and sends both. Each reply callback ignores
 * foreign ids, records that its reply came, and fills its part of the detail. The listener is
 * called, and cleanup runs, only once both replies are in, in either order. Deactivation or a send
 * exception fails the task.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoFemale;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.TrafficIncidentDetail;
import com.obsatro.reflectioncontext.interaction.listeners.TrafficIncidentDetailListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

public class Task_GetTrafficIncidentDetail extends BaseTask<TrafficIncidentDetailListener> {
    /**
     * The same instance is added in the constructor and removed in unregister, so it must not be
     * replaced.
     */
    private final TrafficInfoMale trafficInfoMale = new TrafficInfoMale();
    /**
     * Shared by both reply callbacks, each of which sets only its own fields.
     */
    private final TrafficIncidentDetail trafficIncidentDetail = new TrafficIncidentDetail();
    private final int trafficIncident;

    public Task_GetTrafficIncidentDetail(int trafficIncident, ReflectionListenerRegistry reflectionListenerRegistry, TrafficIncidentDetailListener listener) {
        super(reflectionListenerRegistry, listener);
        Timber.v("Task_GetTrafficIncidentDetail (trafficIncident = %d)", trafficIncident);

        this.trafficIncident = trafficIncident;

        reflectionListenerRegistry.addListener(trafficInfoMale);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(trafficInfoMale);
    }

    final private class TrafficInfoMale implements ReflectionListener, iTrafficInfoMale {
        private int trafficInfoRequestId;
        private int trafficDetailsRequestId;
        /**
         * These flags mark which reply has arrived; delivery waits until both are true.
         */
        private boolean trafficIncidentsInfoCalled;
        private boolean trafficIncidentDetailCalled;

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
            // Two separate ids let each reply callback accept only the answer to its own request.
            trafficInfoRequestId = (int) reflectionListenerRegistry.getUniqueId(this);
            trafficDetailsRequestId = (int) reflectionListenerRegistry.getUniqueId(this);
            try {
                // The info request takes an array, here holding just the one incident.
                int[] incidentIds = {trafficIncident};
                ((iTrafficInfoFemale) reflectionHandler).GetTrafficIncidentsInfo(trafficInfoRequestId, incidentIds);
                ((iTrafficInfoFemale) reflectionHandler).GetTrafficIncidentDetail(trafficDetailsRequestId, trafficIncident);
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
        public void TrafficIncidentsInfo(int requestId, iTrafficInfo.TiTrafficInfoIncidentInfo[] incidentsInfo) {
            if (requestId != trafficInfoRequestId) {
                return;
            }
            trafficIncidentsInfoCalled = true;

            // The road name is set only when exactly one non-null entry comes back. Otherwise the
            // reply still counts as received, and the info field is left unset.
            if (incidentsInfo != null && incidentsInfo.length == 1 && incidentsInfo[0] != null) {
                trafficIncidentDetail.setInfo(incidentsInfo[0].roadName);
            }

            // Whichever reply comes second delivers. For example, if the detail reply arrives
            // first, it only sets its flag, and this info reply then calls the listener.
            if (trafficIncidentsInfoCalled && trafficIncidentDetailCalled) {
                listener.onTrafficIncidentDetail(trafficIncidentDetail);
                cleanup();
            }
        }

        @Override
        public void TrafficIncidentDetail(int requestId, iTrafficInfo.TiTrafficInfoIncidentDetailInfo incidentsDetail) {
            if (requestId != trafficDetailsRequestId) {
                return;
            }
            trafficIncidentDetailCalled = true;

            // A null detail still counts as received; the descriptions are simply left unset.
            if (incidentsDetail != null) {
                trafficIncidentDetail.setDetails(incidentsDetail.descriptionFrom, incidentsDetail.descriptionTo, incidentsDetail.descriptionReason);
            }

            if (trafficIncidentsInfoCalled && trafficIncidentDetailCalled) {
                listener.onTrafficIncidentDetail(trafficIncidentDetail);
                cleanup();
            }
        }

        /**
         * The remaining interface callbacks carry nothing this task requested, so they stay empty.
         */
        @Override
        public void TrafficIncidentDetails(int requestId, iTrafficInfo.TiTrafficInfoIncidentDetails incidentDetails) {

        }

        @Override
        public void TrafficIncidents(int requestId, int[] trafficIncidentIds) {

        }

        @Override
        public void TrafficUpdated() {

        }

        @Override
        public void TrafficStatusUpdated(short status, short detailStatus, short[] regionalInfo) {

        }
    }
}
