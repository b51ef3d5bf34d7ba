/*
 * Routes route info callbacks from the peer to the listener that issued the request, and closes
 * queries on the peer when no listener is left to receive them. QueryHandle records which request
 * id owns each query handle. Changed uses that record to find the listener, while Result looks the
 * listener up by the request id it carries. When the owner is gone, closeQuery sends CloseQuery to
 * decoratedPeer and marks the handle, so repeated callbacks do not close it twice. For real-time
 * trigger callbacks with no listener, the triggers are stopped on the peer instead.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemaleProxy;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ProxyRouteInfoMale extends AbstractProxyReflectionHandler<iRouteInfoFemale> implements iRouteInfoMale {

    private static final String TAG = ProxyRouteInfoMale.class.getSimpleName();

    /**
     * Maps each query handle to the request id of the listener that owns the query.
     */
    private final Map<Long, Long> queryHandleToRequestId = new HashMap<Long, Long>();
    /**
     * Holds handles for which CloseQuery succeeded. Only Result removes entries; onClearCache
     * keeps them.
     */
    private final Map<Long, Boolean> closedQueryHandles = new HashMap<Long, Boolean>();

    protected ProxyRouteInfoMale(final ReflectionFramework reflectionFramework, final DecoratorFactory factory) {
        super(reflectionFramework, factory, TAG);
    }

    private void closeQuery(final long queryHandle) {
        // Without a peer nothing is closed, and the handle is not marked, so a later call tries
        // again.
        if (decoratedPeer == null) {
            return;
        }
        // A handle already marked closed is skipped, so repeated Changed callbacks send CloseQuery
        // only once.
        if (closedQueryHandles.get(queryHandle) != null) {
            if (closedQueryHandles.containsKey(queryHandle)) {
                return;
            }
        }
        // The mapping is removed even if CloseQuery then fails. Request id 0 is sent when no owner
        // was recorded, as happens in Changed for an unknown handle.
        Long requestId = queryHandleToRequestId.remove(queryHandle);
        if (requestId == null) {
            requestId = 0L;
        }
        try {
            Timber.w("Closing a query in the Proxy. This indicates that the ReflectionLister did not close a query correctly.");
            decoratedPeer.CloseQuery(requestId, queryHandle);
            // The handle is marked only after CloseQuery returns, so a failed close is retried by
            // the next callback for that handle.
            closedQueryHandles.put(queryHandle, Boolean.TRUE);
        } catch (final ReflectionMarshalFailureException e) {
            Timber.e(e, "ReflectionMarshalFailureException: ");
        } catch (final ReflectionChannelFailureException e) {
            Timber.e(e, "ReflectionChannelFailureException: ");
        }
    }

    private void releaseLocationHandles(final iRouteInfo.TiRouteInfoAttribute[] result) {
        if (decoratedPeer != null && result != null) {
            for (final iRouteInfo.TiRouteInfoAttribute tiRouteInfoAttribute : result) {
                if (tiRouteInfoAttribute.type == 3) {
                    Timber.e("Each interface that returns location handles, must also be able to release the location handles. For now iRouteInfo does not yet return location handles, but as "
                            + "soon as it does, iRouteInfo should also be able to release them.");
                }
            }
        }
    }

    private void removeQueryHandleByRequestId(final Long iListenerID) {
        if (iListenerID == null) {
            return;
        }
        // Removal goes through the iterator, because removing through the map while iterating its
        // key set would throw ConcurrentModificationException. Every handle mapped to the id is
        // removed, not only the first.
        final Iterator<Long> qHandleslist = queryHandleToRequestId.keySet().iterator();
        while (qHandleslist.hasNext()) {
            final Long qHandle = qHandleslist.next();
            final Long mappedListid = queryHandleToRequestId.get(qHandle);
            if (iListenerID.equals(mappedListid)) {
                Timber.v("Remove QueryHandle to RequestId mapping (requestId = %d queryHandle = %d)", mappedListid,
                        qHandle);
                qHandleslist.remove();
            }
        }
    }

    @Override
    public void Changed(final long queryHandle) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        final Long requestId = queryHandleToRequestId.get(queryHandle);
        // An unknown handle has no owner, so the query is closed on the peer with request id 0.
        if (requestId == null) {
            closeQuery(queryHandle);
            return;
        }
        final iRouteInfoMale reflectionHandler = (iRouteInfoMale) getListenerById(requestId);
        if (reflectionHandler != null) {
            reflectionHandler.Changed(queryHandle);
        } else {
            closeQuery(queryHandle);
        }
    }

    @Override
    public void QueryHandle(final long requestId, final long queryHandle) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // The mapping is stored before delivery so that Changed can find the owner. If the owner
        // is missing, closeQuery removes the mapping again.
        queryHandleToRequestId.put(queryHandle, requestId);
        final iRouteInfoMale reflectionHandler = (iRouteInfoMale) getListenerById(requestId);
        if (reflectionHandler != null) {
            reflectionHandler.QueryHandle(requestId, queryHandle);
        } else {
            closeQuery(queryHandle);
        }
    }

    @Override
    public void RealTimeTrigger(final int iListenerId, final long iTriggerTime, final long iStartTime,
            final long iEndTime) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        final ReflectionListener listener = getListenerById(iListenerId);
        if (listener != null) {
            ((iRouteInfoMale) listener).RealTimeTrigger(iListenerId, iTriggerTime, iStartTime, iEndTime);
        } else {
            // No listener with this id remains, so the peer is told to stop the triggers for it.
            if (decoratedPeer != null) {
                decoratedPeer.StopRealTimeTriggers(iListenerId);
            }
        }
    }

    @Override
    public void RealTimeTriggerStatus(final int iListenerId, final short iStatus)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        final ReflectionListener listener = getListenerById(iListenerId);
        if (listener != null) {
            ((iRouteInfoMale) listener).RealTimeTriggerStatus(iListenerId, iStatus);
        } else {
            if (decoratedPeer != null) {
                // Example with no listener: status 0 or 3 stops the triggers, while status 1 or 2
                // leaves them running.
                if (iStatus != 1
                        && iStatus != 2) {
                    decoratedPeer.StopRealTimeTriggers(iListenerId);
                }
            }
        }
    }

    @Override
    public void Result(final long requestId, final long queryHandle, final short iStatus,
            final iRouteInfo.TiRouteInfoAttribute[] attrArray) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Traced with no listener present. Status 0 keeps the mapping, and closeQuery closes the
        // query with its real request id. Status 1 closes nothing. Status 2 drops the mapping and
        // the closed marker but does not close. Any other status drops both and then closes with
        // request id 0, because the mapping is already gone.
        if (iStatus != 0
                && iStatus != 1) {
            queryHandleToRequestId.remove(queryHandle);
            // Clearing the marker means a later closeQuery for this handle is no longer skipped.
            closedQueryHandles.remove(queryHandle);
        }
        final iRouteInfoMale reflectionHandler = (iRouteInfoMale) getListenerById(requestId);
        if (reflectionHandler != null) {
            reflectionHandler.Result(requestId, queryHandle, iStatus, attrArray);
        } else {
            releaseLocationHandles(attrArray);
            if (iStatus != 2
                    && iStatus != 1) {
                closeQuery(queryHandle);
            }
        }
    }

    @Override
    protected void onClearCache() {
        // Only the ownership map is cleared; closedQueryHandles keeps its entries.
        queryHandleToRequestId.clear();
    }

    @Override
    protected boolean onIsTargetReflectionHandler(final ReflectionListener reflectionListener) {
        return reflectionListener instanceof iRouteInfoMale;
    }

    @Override
    protected void onListenerRemoved(final ReflectionListener reflectionListener, final List<Long> removedRequestIds) {
        // A null list leaves all mappings in place.
        if (removedRequestIds != null) {
            // Only the mappings are removed here; the query handles are closed when they come back
            // without a mapping (see Changed).
            for (final Long removedRequestId : removedRequestIds) {
                removeQueryHandleByRequestId(removedRequestId);
            }
        }
    }

    @Override
    protected void onRegisterInterface(final ReflectionFramework reflectionFramework,
            final ReflectionHandler reflectionHandler) {
        // Binds the given handler to the female interface id on the male side, using the female
        // proxy class.
        reflectionFramework.registerInterface(iRouteInfoFemale.__INTERFACE_ID, ReflectionFramework.INTERFACE_SIDE_MALE,
                iRouteInfoFemaleProxy.class, reflectionHandler);
    }
}
