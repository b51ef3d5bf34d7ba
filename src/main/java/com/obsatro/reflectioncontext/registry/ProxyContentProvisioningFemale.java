/*
 * Relays iContentProvisioningFemale calls from the peer to registered listeners and answers the
 * peer itself for reconcile requests. Completion notifications carry an ID issued by the base
 * class and reach only the listener owning it, while ReconcileAndSubscribe and Unsubscribe reach
 * every listener. The handler registers as the female side of the iContentProvisioningMale
 * interface.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioning;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningFemale;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningMale;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningMaleProxy;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

/**
 *
 * Proxy for iContentProvisioning Female. Forwards calls to the registered listeners.
 *
 */
public class ProxyContentProvisioningFemale extends AbstractProxyReflectionHandler<iContentProvisioningMale> implements iContentProvisioningFemale {

	private static final String TAG = ProxyContentProvisioningFemale.class.getSimpleName();

	/**
	 * Any topic containing this text makes ReconcileAndSubscribe report status 0 to the peer.
	 */
	public static final String MAP_TYPE = "navigation/map";
	public static final String URI_PREFIX = "file://";

	protected ProxyContentProvisioningFemale(final ReflectionFramework mFramework,
	                                         final DecoratorFactory decoratorFactory) {
		super(mFramework, decoratorFactory, TAG);
	}

	@Override
	public void NotifyContentOwnershipTransferCompleted(int requestId, short resultCode)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

			// The int ID widens to the long map key; an unknown ID has no owning listener and the
			// notification is dropped. The listener found must implement
			// iContentProvisioningFemale, or the cast throws ClassCastException.
			ReflectionListener listener = getListenerById(requestId);
			if (listener != null) {
				((iContentProvisioningFemale) listener).NotifyContentOwnershipTransferCompleted(requestId, resultCode);
			}
	}

	@Override
	public void NotifyLeasedContentGrantCompleted(int grantId, short resultCode)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		ReflectionListener listener = getListenerById(grantId);
		if (listener != null) {
			((iContentProvisioningFemale) listener).NotifyLeasedContentGrantCompleted(grantId, resultCode);
		}
	}

	@Override
	public void NotifyLeasedContentRevocationCompleted(int grantId) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {

		ReflectionListener listener = getListenerById(grantId);
		if (listener != null) {
			((iContentProvisioningFemale) listener).NotifyLeasedContentRevocationCompleted(grantId);
		}
	}

	@Override
	public void ReconcileAndSubscribe(final iContentProvisioning.TiContentProvisioningContentItem[] content, final String[] topics)
			throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {

		// Every listener sees the request before the peer is answered, and exactly one completion
		// goes to the peer per call.
		for (ReflectionListener listener : getAllListeners()) {
			((iContentProvisioningFemale) listener).ReconcileAndSubscribe(content, topics);
		}

		// Conclude the request on the peer.
		for (String topic : topics) {
			// Matching is by substring, so "navigation/map/extra" matches; the first match ends
			// the method with status 0, otherwise status 7 is sent. topics must be non-null and
			// decoratedPeer bound by __bindPeer.
			if (topic.contains( MAP_TYPE )) {
				decoratedPeer.NotifyReconcileAndSubscribeCompleted((short) 0);
				return;
			}
		}
		decoratedPeer.NotifyReconcileAndSubscribeCompleted( (short) 7);
	}

	@Override
	public void Unsubscribe() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		for (ReflectionListener listener : getAllListeners()) {
			((iContentProvisioningFemale) listener).Unsubscribe();
		}
	}

	@Override
	protected boolean onIsTargetReflectionHandler(ReflectionListener listener) {

		return listener instanceof iContentProvisioningFemale;
	}

	@Override
	protected void onRegisterInterface(final ReflectionFramework frameworkToRegisterTo,
	                                   final ReflectionHandler _this ) {
		// Called once from the base class with a decorated view of this handler, which the
		// framework uses as the female side of iContentProvisioningMale.
		frameworkToRegisterTo.registerInterface(iContentProvisioningMale.__INTERFACE_ID,
				 ReflectionFramework.INTERFACE_SIDE_FEMALE,
				 iContentProvisioningMaleProxy.class, _this);
	}

	@Override
	protected void onClearCache() {

		// Nothing to do here.
	}

}
