/*
 * Routes traffic callbacks from the reflection framework to registered iTrafficInfoMale listeners.
 * The four incident replies each go only to the listener found by their own id argument and are
 * dropped when none matches. TrafficStatusUpdated and TrafficUpdated go to all listeners. The
 * latest status triple is held in a TrafficStatus object that onListenerAdded replays to a later
 * listener and onClearCache drops; TrafficUpdated is not cached.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoFemale;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoFemaleProxy;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

/**
 * This class is a proxy handler between the ReflectionFramework and the different implementation
 * specific Implementers of the Male TrafficInfo interface. This class is highly based on the interface
 * definition. Therefore calls received by this class are directed to the equivalent registered
 * TrafficInfoMale classes. Furthermore this class caches the last received traffic status so it
 * can be sent to a newly added TrafficInfoMale.
 */
public class ProxyTrafficInfoMale extends AbstractProxyReflectionHandler<iTrafficInfoFemale> implements iTrafficInfoMale{
    private static final String TAG = ProxyTrafficInfoMale.class.getSimpleName();

    /**
     * Null until the first TrafficStatusUpdated and again after onClearCache; while it is
     * non-null, onListenerAdded replays it.
     */
    private TrafficStatus cachedTrafficStatus = null;

    ProxyTrafficInfoMale(ReflectionFramework framework, DecoratorFactory decoratorFactory) {
        super(framework, decoratorFactory, TAG);
    }

    @Override
    public void TrafficIncidentDetail(int pIncidentID, iTrafficInfo.TiTrafficInfoIncidentDetailInfo pDetail) throws
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The incident id also serves as the listener lookup key; when nothing matches, the detail
        // is discarded.
        iTrafficInfoMale traficInfo = (iTrafficInfoMale) getListenerById(pIncidentID);
        if (traficInfo != null) {
            traficInfo.TrafficIncidentDetail(pIncidentID, pDetail);
        }
    }

    @Override
    public void TrafficIncidentDetails(int pDetailsID, iTrafficInfo.TiTrafficInfoIncidentDetails pDetails) throws
            ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        iTrafficInfoMale traficInfo = (iTrafficInfoMale) getListenerById(pDetailsID);
        if (traficInfo != null) {
            traficInfo.TrafficIncidentDetails(pDetailsID, pDetails);
        }
    }

    @Override
    public void TrafficIncidents(int pIncidentsID, int[] pIncidents) throws
            ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // pIncidentsID selects the receiver, and the incident array is forwarded without being
        // inspected.
        iTrafficInfoMale traficInfo = (iTrafficInfoMale) getListenerById(pIncidentsID);
        if (traficInfo != null) {
            traficInfo.TrafficIncidents(pIncidentsID, pIncidents);
        }
    }

    @Override
    public void TrafficIncidentsInfo(int pInfoID, iTrafficInfo.TiTrafficInfoIncidentInfo[] pInfo) throws
            ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        iTrafficInfoMale traficInfo = (iTrafficInfoMale) getListenerById(pInfoID);
        if (traficInfo != null) {
            traficInfo.TrafficIncidentsInfo(pInfoID, pInfo);
        }
    }

    @Override
    public void TrafficStatusUpdated(short pProviderStatus, short pDataStatus, short[] pDataProviders) throws
            ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // A fresh object replaces the old one on every call, and pDataProviders is stored by
        // reference, not copied. It is cached before the broadcast, so a listener that throws
        // still leaves the new status stored.
        cachedTrafficStatus = new TrafficStatus();
        cachedTrafficStatus.providerStatus = pProviderStatus;
        cachedTrafficStatus.dataStatus = pDataStatus;
        cachedTrafficStatus.dataProviders = pDataProviders;
        for (ReflectionListener listener : getAllListeners()) {
            ((iTrafficInfoMale)listener).TrafficStatusUpdated(pProviderStatus, pDataStatus, pDataProviders);
        }
    }

    @Override
    public void TrafficUpdated() throws
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Carries no data, so there is nothing to cache and listeners added later receive nothing
        // for it.
        for (ReflectionListener listener : getAllListeners()) {
            ((iTrafficInfoMale)listener).TrafficUpdated();
        }
    }

    @Override
    protected void onClearCache() {
        cachedTrafficStatus = null;
    }

    @Override
    protected boolean onIsTargetReflectionHandler(ReflectionListener listener) {
        return listener instanceof iTrafficInfoMale;
    }

    @Override
    protected void onListenerAdded(ReflectionListener listener) {
        // Replays the three cached fields in their original argument order. Bad-parameter, marshal
        // and channel failures are each logged and swallowed, so none escapes this hook.
        if (cachedTrafficStatus != null) {
            try {
                ((iTrafficInfoMale)listener).TrafficStatusUpdated(cachedTrafficStatus.providerStatus, cachedTrafficStatus.dataStatus, cachedTrafficStatus.dataProviders);
            } catch (ReflectionBadParameterException e) {
                timber.log.Timber.e(e, "ReflectionBadParameterException: ");
            } catch (ReflectionMarshalFailureException e) {
                timber.log.Timber.e(e, "ReflectionMarshalFailureException: ");
            } catch (ReflectionChannelFailureException e) {
                timber.log.Timber.e(e, "ReflectionChannelFailureException: ");
            }
        }
    }

    @Override
    protected void onRegisterInterface(ReflectionFramework framework, ReflectionHandler handler) {
        // Registers this handler through mFramework for the traffic-info female interface id on
        // the male side, with iTrafficInfoFemaleProxy as the proxy class.
        mFramework.registerInterface(iTrafficInfoFemale.__INTERFACE_ID, ReflectionFramework.INTERFACE_SIDE_MALE, iTrafficInfoFemaleProxy.class, handler);

    }

    /**
     * Holds the last received traffic provider status, data status and data providers.
     */
    private static final class TrafficStatus {
        /**
         * These fields are written only by TrafficStatusUpdated and read only by onListenerAdded.
         */
        public short providerStatus;
        public short dataStatus;
        public short[] dataProviders;
    }
}
