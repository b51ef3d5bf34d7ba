package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iItinerary.iItinerary;
import com.obsatro.reflection2.iItinerary.iItineraryFemale;
import com.obsatro.reflection2.iItinerary.iItineraryFemaleProxy;
import com.obsatro.reflection2.iItinerary.iItineraryMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

/**
 * Proxy for iItinerary Male. For ReflectionListener registration on the ItineraryFemale.
 */
public class ProxyItineraryMale extends AbstractProxyReflectionHandler<iItineraryFemale> implements iItineraryMale {

	private static final String TAG = ProxyItineraryMale.class.getSimpleName();

	ProxyItineraryMale(final ReflectionFramework mFramework, final DecoratorFactory decoratorFactory) {
		super(mFramework, decoratorFactory, TAG);
	}

	/**
	 * Itinerary callbacks are forwarded only, with no cleanup when the owning listener is gone. An
	 * unknown session id simply drops the call.
	 */
	@Override
	public void Itineraries(final short sessionId, final iItinerary.TiItineraryDescriptor[] descriptors)
			throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {

		// Only forward information for requests that were started by a listener
		iItineraryMale listener = (iItineraryMale) getListenerById(sessionId);

		if (listener != null) {
			listener.Itineraries(sessionId, descriptors);
		}
	}

	@Override
	public void LabelResult(final short sessionId, final short result) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		// Only forward information for requests that were started by a listener
		iItineraryMale listener = (iItineraryMale) getListenerById(sessionId);

		if (listener != null) {
			listener.LabelResult(sessionId, result);
		}
	}

	@Override
	public void Labels(final short sessionId, final short result, final String[] labels) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {

		// Only forward information for requests that were started by a listener
		iItineraryMale listener = (iItineraryMale) getListenerById(sessionId);

		if (listener != null) {
			listener.Labels(sessionId, result, labels);
		}
	}

	@Override
	public void Locations(final short sessionId, final short nopLocationsFollowing, final iItinerary.TiItineraryLocation[] locations)
			throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {

		// Only forward information for requests that were started by a listener
		iItineraryMale listener = (iItineraryMale) getListenerById(sessionId);

		if (listener != null) {
			listener.Locations(sessionId, nopLocationsFollowing, locations);
		}
	}

	@Override
	public void Result(final short sessionId, final short result) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		// Only forward information for requests that were started by a listener
		iItineraryMale listener = (iItineraryMale) getListenerById(sessionId);

		if (listener != null) {
			listener.Result(sessionId, result);
		}
	}

	/**
	 * Only listeners implementing iItineraryMale trigger registration of this proxy.
	 */
	@Override
	protected boolean onIsTargetReflectionHandler(ReflectionListener listener) {

		return listener instanceof iItineraryMale;
	}

	@Override
	protected void onRegisterInterface(final ReflectionFramework frameworkToRegisterTo, final ReflectionHandler _this) {

		frameworkToRegisterTo.registerInterface( iItineraryFemale.__INTERFACE_ID,
				 ReflectionFramework.INTERFACE_SIDE_MALE,
				 iItineraryFemaleProxy.class,
				 _this );
	}

	@Override
	protected void onClearCache() {

		// Nothing to do here.
	}

}
