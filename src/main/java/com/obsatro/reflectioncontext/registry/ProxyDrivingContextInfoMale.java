package com.obsatro.reflectioncontext.registry;

import android.annotation.SuppressLint;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemaleProxy;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Proxy for iDrivingContextInfo Male. For ReflectionListener registration on the DrivingContextInfoFemale.
 *
 */
@SuppressWarnings("squid:S1488")
public class ProxyDrivingContextInfoMale extends AbstractProxyReflectionHandler<iDrivingContextInfoFemale> implements iDrivingContextInfoMale {

	private static final String TAG = ProxyDrivingContextInfoMale.class.getSimpleName();
	@SuppressLint("UseSparseArrays")
	private final Map<Integer, Boolean> closedQueryHandles = new HashMap<>();
    ProxyDrivingContextInfoMale(final ReflectionFramework mFramework,
                                final DecoratorFactory decoratorFactory)
    {
        super(mFramework, decoratorFactory, TAG);
    }

	private void closeQuery(int queryHandle){

		// Closing is skipped only for a handle already marked closed. Any failure is logged and
		// leaves the handle unmarked, so a later result can try again.
		if (closedQueryHandles.get(queryHandle) == null || !closedQueryHandles.containsKey(queryHandle)){
			try {
				timber.log.Timber.w("Closing a query in the Proxy. This indicates that the ReflectionLister did not close a query correctly.");
				decoratedPeer.CloseQuery(queryHandle);
				closedQueryHandles.put(queryHandle, true);
			} catch (ReflectionMarshalFailureException e) {
				timber.log.Timber.e(e, "ReflectionMarshalFailureException: ");
			} catch (ReflectionChannelFailureException e) {
				timber.log.Timber.e(e, "ReflectionChannelFailureException: ");
			}
		}
	}

	@Override
	public void Result(final int subId, final short status,  final iDrivingContextInfo.TiDrivingContextInfoAttributeValue[][] values) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// A non-zero status clears the closed mark of the query.
		if (status != 0){
			closedQueryHandles.remove(subId);
		}

		// Only forward method calls for requests that were started by a listener
		iDrivingContextInfoMale listener = (iDrivingContextInfoMale) getListenerById(subId);
		if (listener != null) {
			listener.Result(subId, status, values);
		} else {
			// If no listener was found that sent the request, the proxy is responsible of closing the query.
			if(decoratedPeer != null) {
				// The proxy closes only queries that succeeded with status 0 and have no owning
				// listener.
				if (status == 0) {
					closeQuery(subId);
					timber.log.Timber.v("Result: Automatically closing query %d", subId);
				}
			}
		}
	}

	@Override
	public void ResultSet(final int subId, final short status, final iDrivingContextInfo.TiDrivingContextInfoAttributeValue[][][] values) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// A non-zero status clears the closed mark of the query.
		if (status != 0){
			closedQueryHandles.remove(subId);
		}

		// Only forward method calls for requests that were started by a listener
		iDrivingContextInfoMale listener = (iDrivingContextInfoMale) getListenerById(subId);
		if (listener != null) {
			listener.ResultSet(subId, status, values);
		} else {
			// If no listener was found that sent the request, the proxy is responsible of closing the query.
			if (decoratedPeer != null) {
				if (status == 0) {
					// Unlike Result, this bypasses closeQuery: it is not deduplicated, and
					// exceptions propagate to the caller.
					decoratedPeer.CloseQuery(subId);
					timber.log.Timber.v("ResultSet: Automatically closing query %d", subId);
				}
			}
		}
	}


	@Override
	protected boolean onIsTargetReflectionHandler(ReflectionListener listener) {
		return listener instanceof iDrivingContextInfoMale;
	}

	@Override
	protected void onRegisterInterface(final ReflectionFramework frameworkToRegisterTo , final ReflectionHandler _this) {
		frameworkToRegisterTo.registerInterface(iDrivingContextInfoFemale.__INTERFACE_ID,
				ReflectionFramework.INTERFACE_SIDE_MALE,
				iDrivingContextInfoFemaleProxy.class,
				_this);
	}
	@Override
	protected void onClearCache() {
		// Nothing to do here.
	}
}
