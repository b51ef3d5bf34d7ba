package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemaleProxy;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Routes incoming location-info callbacks to the registered listener for each request, and
 * releases handles and closes queries itself when no listener is left to do so.
 */
public class ProxyLocationInfoMale
        extends AbstractProxyReflectionHandler<iLocationInfoFemale>
        implements iLocationInfoMale {
    private static final String TAG = ProxyLocationInfoMale.class.getSimpleName();

    // Contains the registered database query handles as key and the subscription request id as value.
    private final HashMap<Long, Long> queryHandleToRequestId = new HashMap<>();

    // Contains the closed database query handles.
    private final HashMap<Long, Boolean> closedQueryHandles = new HashMap<>();

    protected ProxyLocationInfoMale(ReflectionFramework reflectionFramework, DecoratorFactory decoratorFactory) {
        super(reflectionFramework, decoratorFactory, TAG);
    }

    /**
     * Closes the query with the given queryHandle, unless this proxy has already closed it.
     * The closed queries are registered until a final result for them arrives.
     */
    private void closeQuery(long queryHandle) {
        // Without a peer there is nothing to close.
        if (decoratedPeer == null) {
            return;
        }

        // When the query is already closed then return.
        if (closedQueryHandles.get(queryHandle) != null && closedQueryHandles.containsKey(queryHandle)) {
            return;
        }

        // Receive the requestId that was registered with the QueryHandle, but first remove
        // the queryHandle key to requestId mapping from the hashMap.
        Long requestId = queryHandleToRequestId.remove(queryHandle);

        // Create a requestId when no mapping has been found.
        if (requestId == null) {
            // With no recorded subscription the close is sent with request id 0.
            requestId = 0L;
        }

        // Close the unhandled query because the ReflectionLister did not close a query correctly.
        try {
            timber.log.Timber.w("Closing a query in the Proxy. This indicates that the ReflectionLister did not close a query correctly.");
            decoratedPeer.CloseQuery(requestId, queryHandle);

            // The closed queryHandle are temporary registered to recognize that the query is closed.
            closedQueryHandles.put(queryHandle, true);
        } catch (ReflectionMarshalFailureException e) {
            timber.log.Timber.e(e, "ReflectionMarshalFailureException: ");
        } catch (ReflectionChannelFailureException e) {
            timber.log.Timber.e(e, "ReflectionChannelFailureException: ");
        }
    }

    /**
     * Releases the location with the given locationHandle at the peer.
     */
    private void releaseLocationHandles(long locationHandle) {
        // Without a peer there is nothing to release.
        if (decoratedPeer == null) {
            return;
        }
        // Release the locationHandle that is not handled,
        // because the receiver does not release the location handle itself.
        try {
            timber.log.Timber.w("Releasing location handles in the Proxy. This indicates that the ReflectionLister did not close a query correctly.");
            // One handle is released per call, wrapped in a single-element array.
            decoratedPeer.ReleaseLocationHandles(new long[]{locationHandle});
        } catch (ReflectionBadParameterException e) {
            timber.log.Timber.e(e,"ReflectionBadParameterException: ");
        } catch (ReflectionMarshalFailureException e) {
            timber.log.Timber.e(e,"ReflectionMarshalFailureException: ");
        } catch (ReflectionChannelFailureException e) {
            timber.log.Timber.e(e,"ReflectionChannelFailureException: ");
        }
    }

    /**
     * Releases every location handle carried in a result nobody will read; a null array means
     * nothing to release.
     */
    private void releaseLocationHandlesByAttributeValue(iLocationInfo.TiLocationInfoAttributeValue[] values) {
        // Without a peer there is nothing to release.
        if (decoratedPeer == null) {
            return;
        }

        if (values == null) {
           return;
        }

        // Release the attribute values with locations that are not used
        for (iLocationInfo.TiLocationInfoAttributeValue value : values) {
            // Type 3 carries a location handle.
            if (value.type == 3) {
                try {
                    releaseLocationHandles(value.getEiLocationInfoAttributeTypeLocationHandle());
                } catch (ReflectionBadParameterException e) {
                    timber.log.Timber.e(e, "ReflectionBadParameterException :");
                }
            }
        }
    }

    private void removeQueryHandleByRequestId(Long requestId) {
        if (requestId == null) {
            return;
        }

        // Scans all entries because the map is keyed by query handle, and removes through the
        // iterator so the map can change during the loop.
        for (Iterator<Long> i = queryHandleToRequestId.keySet().iterator(); i.hasNext(); ) {
            final Long queryHandle = i.next();
            final Long value = queryHandleToRequestId.get(queryHandle);
            if (requestId.equals(value)) {
                timber.log.Timber.v("Remove QueryHandle to RequestId mapping (requestId = %d queryHandle = %d)", value, queryHandle);
                i.remove();
            }
        }
    }

    @Override
    public void AddLocationResult(long requestId, short status, Long locationHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        iLocationInfoMale listener = (iLocationInfoMale) getListenerById(requestId);
        if (listener != null) {
            listener.AddLocationResult(requestId, status, locationHandle);
        } else if (decoratedPeer != null && locationHandle != null) {
            // With no listener the handle the peer just handed out would never be freed, so it is
            // released here.
            releaseLocationHandles(locationHandle);
        }
    }

    @Override
    public void Changed(long queryHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // A query handle that was never paired with a request cannot be routed, so the query is
        // closed.
        Long requestId = queryHandleToRequestId.get(queryHandle);
        if (requestId == null) {
            // Close a query that is not connected to a ref.
            closeQuery(queryHandle);
            return;
        }

        final iLocationInfoMale listener = (iLocationInfoMale) getListenerById(requestId);
        if (listener != null) {
            listener.Changed(queryHandle);
        } else {
            // Close a query that is not connected to a ref anymore when a listener is being removed.
            closeQuery(queryHandle);
        }
    }

    @Override
    public void Clone(long requestId, Long locationHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        final iLocationInfoMale listener = (iLocationInfoMale) getListenerById(requestId);
        if (listener != null) {
            listener.Clone(requestId, locationHandle);
        } else if (decoratedPeer != null && locationHandle != null) {
            // A clone nobody receives is released at once, as in AddLocationResult.
            releaseLocationHandles(locationHandle);
        }
    }

    @Override
    public void LabelResult(long requestId, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        final iLocationInfoMale listener = (iLocationInfoMale) getListenerById(requestId);
        if (listener != null) {
            listener.LabelResult(requestId, status);
        }
    }

    @Override
    public void Labels(long requestId, short status, String[] labels) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        final iLocationInfoMale listener = (iLocationInfoMale) getListenerById(requestId);
        if (listener != null) {
            listener.Labels(requestId, status, labels);
        }
    }

    /**
     * Location change events are not tied to a request, so every listener gets them.
     */
    @Override
    public void LocationAdded(String id, int version) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        for (final ReflectionListener l : getAllListeners()) {
            iLocationInfoMale listener = (iLocationInfoMale) l;
            listener.LocationAdded(id, version);
        }
    }

    @Override
    public void LocationRemoved(String id, int version) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        for (final ReflectionListener l : getAllListeners()) {
            iLocationInfoMale listener =  (iLocationInfoMale) l;
            listener.LocationRemoved(id, version);
        }
    }

    @Override
    public void LocationUpdated(String id, int version) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        for (final ReflectionListener l : getAllListeners()) {
            iLocationInfoMale listener =  (iLocationInfoMale) l;
            listener.LocationUpdated(id, version);
        }
    }

    @Override
    public void QueryHandle(long requestId, long queryHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The mapping is recorded before the listener check, so later Changed and Result calls for
        // this handle can be routed or closed.
        queryHandleToRequestId.put(queryHandle, requestId);

        final iLocationInfoMale listener = (iLocationInfoMale) getListenerById(requestId);
        if (listener != null) {
            listener.QueryHandle(requestId, queryHandle);
        } else if (decoratedPeer != null) {
            // There is no listener interested on the queryHandle so we have to close the handle to prevent an resource
            // leak, because the listener did not close the handle itself.
            closeQuery(queryHandle);
        }
    }

    @Override
    public void Result(long requestId, long queryHandle, short position, iLocationInfo.TiLocationInfoAttributeValue[] jsonAttributeValue) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Position 0 keeps the query open; any other position ends it, so its bookkeeping is
        // dropped before dispatch.
        if (position != 0) {
            queryHandleToRequestId.remove(queryHandle);
            closedQueryHandles.remove(queryHandle);
        }

        final iLocationInfoMale listener = (iLocationInfoMale) getListenerById(requestId);
        if (listener != null) {
            listener.Result(requestId, queryHandle, position, jsonAttributeValue);
        } else  {
            // Location handles are released even when the query itself is not closed.
            releaseLocationHandlesByAttributeValue(jsonAttributeValue);
            // Close the unhandled handle to prevent an resource leak.
            if (position != 2 && position != 1) {
                closeQuery(queryHandle);
            }
        }
    }

    @Override
    public void SubscribeResult(long requestId, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        final iLocationInfoMale listener = (iLocationInfoMale) getListenerById(requestId);
        if (listener != null) {
            listener.SubscribeResult(requestId, status);
        }
    }

    @Override
    public void UpdateLocationResult(long requestId, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        final iLocationInfoMale listener = (iLocationInfoMale) getListenerById(requestId);
        if (listener != null) {
            listener.UpdateLocationResult(requestId, status);
        }
    }

    /**
     * Only the handle-to-request map is cleared; closedQueryHandles keeps its entries.
     */
    @Override
    protected void onClearCache() {
        queryHandleToRequestId.clear();
    }

    @Override
    protected boolean onIsTargetReflectionHandler(ReflectionListener reflectionListener) {
        return reflectionListener instanceof iLocationInfoMale;
    }

    @Override
    protected void onListenerRemoved(ReflectionListener reflectionListener, List<Long> subscriptionIdsByListener) {
        // Drops the query mappings of the removed listener's subscriptions, so later callbacks for
        // those queries find no request and close the query.
        if (subscriptionIdsByListener != null) {
            for (final Long subscriptionId : subscriptionIdsByListener) {
                removeQueryHandleByRequestId(subscriptionId);
            }
        }
    }

    @Override
    protected void onRegisterInterface(ReflectionFramework reflectionFramework, ReflectionHandler reflectionHandler) {
        reflectionFramework.registerInterface(iLocationInfoFemale.__INTERFACE_ID, ReflectionFramework.INTERFACE_SIDE_MALE, iLocationInfoFemaleProxy.class, reflectionHandler);
    }
}
