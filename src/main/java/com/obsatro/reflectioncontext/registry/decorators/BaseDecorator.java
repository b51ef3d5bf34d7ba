/*
 * Base for handler decorators. Each one extends ReflectionHandler itself and holds the handler it
 * wraps, so it can stand in for that handler in the framework. Activation and deactivation are
 * protected, so they are forwarded to the wrapped handler by reflection. Binding a peer is public
 * and is forwarded with a direct call.
 */
package com.obsatro.reflectioncontext.registry.decorators;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import logging.core.Logger;

public abstract class BaseDecorator extends ReflectionHandler {

    protected final ReflectionHandler reflectionHandler;

    public BaseDecorator(ReflectionFramework reflectionFramework, ReflectionHandler reflectionHandler){
        super(reflectionFramework);
        this.reflectionHandler = reflectionHandler;
    }

    @Override
    protected boolean __activateInterface() {
        Boolean result = false;
        try {
            // The method is looked up on ReflectionHandler, but Method.invoke dispatches
            // virtually, so the wrapped handler's own override is the one that runs. Any failure
            // is logged and false is returned instead of throwing.
            result = invokePrivateMethod(ReflectionHandler.class, reflectionHandler, "__activateInterface", null, null);
        } catch (Exception e) {
            Logger.error(e, "Exception: ");
        }

        return result;
    }

    @Override
    public void __bindPeer(ReflectionHandler reflectionHandler){
        this.reflectionHandler.__bindPeer(reflectionHandler);
    }

    @Override
    protected boolean __deactivateInterface() {
        Boolean result = false;
        try {
            result = invokePrivateMethod(ReflectionHandler.class, reflectionHandler, "__deactivateInterface", null, null);
        } catch (Exception e) {
            Logger.error(e, "Exception: ");
        }
        return result;
    }

    /**
     * getDeclaredMethod finds only methods declared on targetClass itself, not inherited ones. An
     * exception thrown by the target method comes back wrapped in InvocationTargetException. The
     * unchecked cast to T fails only where the caller assigns the result.
     */
    public static <T> T invokePrivateMethod(Class<?> targetClass, Object object, String methodName, Class<?>[] parameterTypes, Object[] parameters)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method m = targetClass.getDeclaredMethod(methodName, parameterTypes);
        m.setAccessible(true); // if security settings allow this
        T result = (T) m.invoke(object, parameters); // use null if the method is static
        return result;
    }
}
