/*
 * Relays map-selection callbacks from the peer to the registered iMapSelectionMale listeners.
 * Maps, MapsUpdated, MapSharePatchesAvailable and MapShareInvalidServerPatchFile go to every
 * listener. MapShareInventory and MapSharePatchesApplied go only to the listener found by request
 * id, and are dropped when none is found. ActiveMap and MapShareProgressIndication also go to
 * every listener, but only the listener that owns the request id sees that id; the rest see 0. The
 * last active map is kept in cachedMapHandle, replayed to each listener given to onListenerAdded,
 * and cleared by onClearCache.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iMapSelection.iMapSelection;
import com.obsatro.reflection2.iMapSelection.iMapSelectionFemale;
import com.obsatro.reflection2.iMapSelection.iMapSelectionFemaleProxy;
import com.obsatro.reflection2.iMapSelection.iMapSelectionMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

public class ProxyMapSelectionMale
        extends AbstractProxyReflectionHandler<iMapSelectionFemale>
        implements iMapSelectionMale {
    private static final String TAG = ProxyMapSelectionMale.class.getSimpleName();

    /**
     * Last map passed to ActiveMap, which onListenerAdded replays; it is null before the first
     * ActiveMap and after onClearCache.
     */
    iMapSelection.TiMapSelectionMap cachedMapHandle = null;

    ProxyMapSelectionMale(ReflectionFramework reflectionFramework, DecoratorFactory decoratorFactory) {
        super(reflectionFramework, decoratorFactory, TAG);
    }

    @Override
    public void ActiveMap(int requestId, iMapSelection.TiMapSelectionMap activeMap) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        //Cache map in case listener is attached at a later point and is in need of first notification
        cachedMapHandle = activeMap;

        // Looked up once before the loop, and null when no listener owns requestId, in which case
        // every listener gets 0. Example: requestId 7 is owned by listener A, and A and B are
        // registered, so A gets ActiveMap(7, map) and B gets ActiveMap(0, map).
        final ReflectionListener listenerOfRequest = getListenerById(requestId);

        for (final ReflectionListener element : this.getAllListeners()) {
            // This is a reference comparison, so only the exact listener object registered for the
            // request receives the real request id.
            if (element == listenerOfRequest) {
                ((iMapSelectionMale) element).ActiveMap(requestId, activeMap);
            } else {
                ((iMapSelectionMale) element).ActiveMap(0, activeMap);
            }
        }
    }

    @Override
    public void MapShareInvalidServerPatchFile(short jsonRes) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        for (final ReflectionListener element : this.getAllListeners()) {
            ((iMapSelectionMale) element).MapShareInvalidServerPatchFile(jsonRes);
        }
    }

    @Override
    public void MapShareInventory(int requestId, int[] jsonInventory) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        final iMapSelectionMale listenerOfRequest = (iMapSelectionMale) getListenerById(requestId);

        // A result for a request id with no listener is dropped without logging.
        if (null != listenerOfRequest) {
            listenerOfRequest.MapShareInventory(requestId, jsonInventory);
        }
    }

    @Override
    public void MapSharePatchesApplied(int requestId, short jsonRes) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        final iMapSelectionMale listenerOfRequest = (iMapSelectionMale) getListenerById(requestId);

        if (null != listenerOfRequest) {
            listenerOfRequest.MapSharePatchesApplied(requestId, jsonRes);
        }
    }

    @Override
    public void MapSharePatchesAvailable(int serverIdx) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        for (final ReflectionListener element : this.getAllListeners()) {
            ((iMapSelectionMale) element).MapSharePatchesAvailable(serverIdx);
        }
    }

    @Override
    public void MapShareProgressIndication(int requestId, int progress, short jsonRes) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Same split as in ActiveMap: the requesting listener gets its own id, and all others get
        // 0 with the same progress and result code.
        final ReflectionListener listenerOfRequest = getListenerById(requestId);

        for (final ReflectionListener element : this.getAllListeners()) {
            if (element == listenerOfRequest) {
                ((iMapSelectionMale) element).MapShareProgressIndication(requestId, progress, jsonRes);
            } else {
                ((iMapSelectionMale) element).MapShareProgressIndication(0, progress, jsonRes);
            }
        }
    }

    @Override
    public void Maps(iMapSelection.TiMapSelectionMap[] internalamaps) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        for (final ReflectionListener element : this.getAllListeners()) {
            ((iMapSelectionMale) element).Maps(internalamaps);
        }
    }

    @Override
    public void MapsUpdated() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        for (final ReflectionListener element : this.getAllListeners()) {
            ((iMapSelectionMale) element).MapsUpdated();
        }
    }

    @Override
    protected void onClearCache() {
        // After clearing, a newly added listener gets no replayed map until the next ActiveMap
        // arrives.
        cachedMapHandle = null;
    }

    @Override
    protected boolean onIsTargetReflectionHandler(ReflectionListener aListener) {
        return aListener instanceof iMapSelectionMale;
    }

    @Override
    protected void onListenerAdded(ReflectionListener listenerAdded) {
        //Send cached map to this new listener
        if (null != cachedMapHandle) {
            // This hook declares no checked exceptions, so a failed replay is only logged and not
            // rethrown.
            try {
                final iMapSelectionMale listener = (iMapSelectionMale) listenerAdded;
                // Id 0 matches what non-requesting listeners receive in ActiveMap, so the replay
                // looks like an unsolicited notification.
                listener.ActiveMap(0, cachedMapHandle);
            } catch (ReflectionBadParameterException e) {
                timber.log.Timber.e(e, "ReflectionBadParameterException: ");
            } catch (ReflectionMarshalFailureException e) {
                timber.log.Timber.e(e, "ReflectionMarshalFailureException: ");
            } catch (ReflectionChannelFailureException e) {
                timber.log.Timber.e(e,"ReflectionChannelFailureException: ");
            }
        }
    }

    @Override
    protected void onRegisterInterface(ReflectionFramework reflectionFramework, ReflectionHandler targetReflectionHandler) {
        // Registers the iMapSelectionFemale proxy class on the male side under that interface's
        // id, bound to the given handler.
        reflectionFramework.registerInterface(iMapSelectionFemale.__INTERFACE_ID, ReflectionFramework.INTERFACE_SIDE_MALE, iMapSelectionFemaleProxy.class, targetReflectionHandler);
    }
}
