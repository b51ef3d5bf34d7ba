/*
 * Relays POI category callbacks from the peer to the registered iPoiCategoryInfoMale listeners.
 * ChangedNotification is broadcast to every listener. Result and SubscriptionResult go only to the
 * listener found by request id and are dropped when none is found. Nothing is cached, so
 * onClearCache is empty, and onRegisterInterface registers the iPoiCategoryInfoFemale proxy class
 * on the male side of the framework.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfo;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoFemale;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoFemaleProxy;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

public class ProxyPoiCategoryInfoMale
        extends AbstractProxyReflectionHandler<iPoiCategoryInfoFemale>
        implements iPoiCategoryInfoMale {
    private static final String TAG = ProxyPoiCategoryInfoMale.class.getSimpleName();

    protected ProxyPoiCategoryInfoMale(ReflectionFramework reflectionFramework, DecoratorFactory decoratorFactory) {
        super(reflectionFramework, decoratorFactory, TAG);
    }

    @Override
    public void ChangedNotification() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // If one listener throws, the exception leaves this loop, so the listeners after it are
        // not notified.
        for (final ReflectionListener element : this.getAllListeners()) {
            ((iPoiCategoryInfoMale) element).ChangedNotification();
        }
    }

    @Override
    public void Result(int requestId, short jsonRes, iPoiCategoryInfo.TiPoiCategoryInfoAttributeValue[][] jsonCatInfoAttrValue) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException{
        // The two-dimensional attribute array is forwarded as is; when no listener owns requestId,
        // it is discarded with no further action.
        final iPoiCategoryInfoMale listenerOfRequest = (iPoiCategoryInfoMale) getListenerById(requestId);

        if (null != listenerOfRequest) {
            listenerOfRequest.Result(requestId, jsonRes, jsonCatInfoAttrValue);
        }
    }

    @Override
    public void SubscriptionResult(int requestId, short jsonRes) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // A subscription result with an unknown request id is dropped without logging.
        final iPoiCategoryInfoMale listenerOfRequest = (iPoiCategoryInfoMale) getListenerById(requestId);

        if (null != listenerOfRequest) {
            listenerOfRequest.SubscriptionResult(requestId, jsonRes);
        }
    }

    @Override
    protected void onClearCache() {
        // Empty on purpose
    }

    @Override
    protected boolean onIsTargetReflectionHandler(ReflectionListener aListener) {
        // The casts in ChangedNotification, Result and SubscriptionResult rely on listeners
        // passing this check.
        return aListener instanceof iPoiCategoryInfoMale;
    }

    @Override
    protected void onRegisterInterface(ReflectionFramework reflectionFramework, ReflectionHandler targetReflectionHandler) {
        // Registers the iPoiCategoryInfoFemale proxy class on the male side under that interface's
        // id, bound to the given handler.
        reflectionFramework.registerInterface(iPoiCategoryInfoFemale.__INTERFACE_ID, ReflectionFramework.INTERFACE_SIDE_MALE, iPoiCategoryInfoFemaleProxy.class, targetReflectionHandler);
    }
}
