/*
 * Callback through which the registry obtains extra proxies, given the current framework, null
 * before connecting, and the decorator factory.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import java.util.List;

public interface SetCustomProxyListener {
    List<AbstractProxyReflectionHandler<?>> onAddProxies(final ReflectionFramework reflectionFramework, final DecoratorFactory decoratorFactory);
}
