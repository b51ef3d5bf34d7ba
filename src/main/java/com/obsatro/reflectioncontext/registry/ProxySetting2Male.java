/*
 * Forwards setting reports from the reflection framework to all registered iSetting2Male
 * listeners. It keeps no state, so onClearCache has nothing to reset and later listeners get no
 * replay. Report treats the listener found by the incoming id differently from the rest, and
 * ReportResetToFactoryDefault is a plain broadcast.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSetting2.iSetting2;
import com.obsatro.reflection2.iSetting2.iSetting2Female;
import com.obsatro.reflection2.iSetting2.iSetting2FemaleProxy;
import com.obsatro.reflection2.iSetting2.iSetting2Male;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

/**
 * This class is a proxy handler between the ReflectionFramework and the different implementation
 * specific Implementers of the Male Setting2 interface. This class is highly based on the interface
 * definition. Therefore calls received by this class are directed to the equivalent registered
 * Setting2Male classes.
 */
public class ProxySetting2Male extends AbstractProxyReflectionHandler<iSetting2Female> implements iSetting2Male{
    private static final String TAG = ProxySetting2Male.class.getSimpleName();

    ProxySetting2Male(ReflectionFramework framework, DecoratorFactory decoratorFactory) {
        super(framework, decoratorFactory, TAG);
    }

    @Override
    public void Report(short settingID, long requestID, iSetting2.TiSetting2Value pSetting) throws
            ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // The listener lookup uses settingID as its key. The matched listener receives the real
        // settingID, and every other listener receives 0 in its place; requestID and pSetting pass
        // unchanged to all. For Report(7, 3, v) with listener A matched by 7 and listener B, A
        // gets (7, 3, v) and B gets (0, 3, v).
        ReflectionListener originalListener= getListenerById(settingID);

        for(ReflectionListener listener: getAllListeners()) {
            if(listener == originalListener) {
                ((iSetting2Male)listener).Report(settingID, requestID, pSetting);
            } else {
                ((iSetting2Male)listener).Report((short)0,requestID , pSetting);
            }

        }
    }

    @Override
    public void ReportResetToFactoryDefault() throws
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        for (ReflectionListener listener : getAllListeners()) {
            ((iSetting2Male)listener).ReportResetToFactoryDefault();
        }
    }

    @Override
    protected void onClearCache() {

    }

    @Override
    protected boolean onIsTargetReflectionHandler(ReflectionListener listener) {
        // Only iSetting2Male listeners are accepted, which keeps the casts in Report and
        // ReportResetToFactoryDefault valid.
        return listener instanceof iSetting2Male;
    }

    @Override
    protected void onRegisterInterface(ReflectionFramework framework, ReflectionHandler handler) {
        framework.registerInterface(iSetting2Female.__INTERFACE_ID, ReflectionFramework.INTERFACE_SIDE_MALE, iSetting2FemaleProxy.class, handler);

    }
}
