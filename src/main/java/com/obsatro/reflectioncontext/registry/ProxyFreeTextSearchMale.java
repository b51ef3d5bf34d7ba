/*
 * Routes iFreeTextSearchMale results from the peer to the listener whose ID equals the subId.
 * Results with no owning listener are dropped, except that address and POI results hold location
 * handles, which this proxy releases on the peer one handle at a time. The handler registers as
 * the male side of iFreeTextSearchFemale.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchFemale;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchFemaleProxy;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

public class ProxyFreeTextSearchMale extends AbstractProxyReflectionHandler<iFreeTextSearchFemale> implements iFreeTextSearchMale {

	private static final String TAG = ProxyFreeTextSearchMale.class.getSimpleName();

	/**
	 * Package-private, so only code in this package creates it.
	 */
	ProxyFreeTextSearchMale(final ReflectionFramework mFramework,
	                        final DecoratorFactory decoratorFactory) {
		super(mFramework, decoratorFactory, TAG);
	}

	private void releaseLocationHandle(long releaseHandle) {

		// Before __bindPeer there is no peer to release on, so the handle is left as is.
		if (decoratedPeer == null) {
			return;
		}

		try {
			timber.log.Timber.w("Releasing location handles in the Proxy. This indicates that the ReflectionLister did not close a query correctly.");
			// Each handle goes in its own one-element array, and every failure is logged and
			// swallowed, so one failed release does not stop the caller's loop from releasing the
			// rest.
			decoratedPeer.Release( new long[] { releaseHandle } );
		}
		catch (ReflectionBadParameterException e) {
			timber.log.Timber.e(e, "ReflectionBadParameterException: ");
		}
		catch (ReflectionMarshalFailureException e) {
			timber.log.Timber.e(e, "ReflectionMarshalFailureException: ");
		}
		catch (ReflectionChannelFailureException e) {
			timber.log.Timber.e(e, "ReflectionChannelFailureException: ");
		}
	}

	@Override
	public void FtsDone(final int subId, final byte status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// Only forward method calls for requests that were started by a listener
		iFreeTextSearchMale listener = (iFreeTextSearchMale) getListenerById(subId);
		// An unowned FtsDone carries no handles, so it is just dropped.
		if (listener != null) {
			listener.FtsDone(subId, status);
		}
	}

	@Override
	public void FtsResultAddresses(final int subId, final iFreeTextSearch.TFTSMatchAddresses addresses)
			throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {

		// Only forward information for requests that were started by a listener
		iFreeTextSearchMale listener = (iFreeTextSearchMale) getListenerById(subId);
		if (listener != null) {
			listener.FtsResultAddresses(subId, addresses);
		}
		else {
			// If no listener was found that sent the request, the proxy is responsible of releasing the resources.
			if (addresses != null) {
				iFreeTextSearch.TFTSMatchAddressRecord[] addressArray = addresses.addresses;
				if (addressArray != null && addressArray.length > 0) {
					for (iFreeTextSearch.TFTSMatchAddressRecord record : addressArray) {
						if (record != null) {
							releaseLocationHandle( record.locationHandle );
						}
					}
				}
			}
		}
	}

	@Override
	public void FtsResultPoiSuggestions(final int subId, final iFreeTextSearch.TFTSMatchPoiCategory[] poiCategories)
			throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {

		// Only forward information for requests that were started by a listener
		iFreeTextSearchMale listener = (iFreeTextSearchMale) getListenerById(subId);
		// Unowned POI suggestions are dropped without any release call.
		if (listener != null) {
			listener.FtsResultPoiSuggestions( subId, poiCategories );
		}
	}

	@Override
	public void FtsResultPois(final int subId, final iFreeTextSearch.TFTSMatchPois pois) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// Only forward information for requests that were started by a listener
		iFreeTextSearchMale listener = (iFreeTextSearchMale) getListenerById(subId);
		if (listener != null) {
			listener.FtsResultPois( subId, pois );
		}
		else {
			// If no listener was found that sent the request, the proxy is responsible of releasing the resources.
			if (pois != null) {
				iFreeTextSearch.TFTSMatchPoiRecord[] poisArray = pois.pois;
				if (poisArray != null && poisArray.length > 0) {
					for (iFreeTextSearch.TFTSMatchPoiRecord record : poisArray) {
						if (record != null) {
							releaseLocationHandle( record.locationHandle );
						}
					}
				}
			}
		}
	}

	@Override
	protected boolean onIsTargetReflectionHandler(ReflectionListener listener) {

		return listener instanceof iFreeTextSearchMale;
	}

	@Override
	protected void onRegisterInterface(final ReflectionFramework frameworkToRegisterTo, final ReflectionHandler _this) {

		// Called once from the base class with a decorated view of this handler, which the
		// framework uses as the male side of iFreeTextSearchFemale.
		frameworkToRegisterTo.registerInterface( iFreeTextSearchFemale.__INTERFACE_ID,
				 ReflectionFramework.INTERFACE_SIDE_MALE,
				 iFreeTextSearchFemaleProxy.class,
				 _this );
	}

	@Override
	protected void onClearCache() {

		// Nothing to do here.
	}

}
