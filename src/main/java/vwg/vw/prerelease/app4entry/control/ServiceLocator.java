/*
 * Static service registry: a subclass installs itself with setInstance and registers a factory per
 * class. get resolves through that single instance, creating each service on first request and
 * caching it. get runs initialize first whenever isInitRequired is true, which is the default.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.HashMap;
import java.util.Map;

public abstract class ServiceLocator {
    private final Map<Class<?>, Object> instances = new HashMap();
    private final Map<Class<?>, Factory<?>> factories = new HashMap();
    private static ServiceLocator instance;

    public interface Factory<T> {
        T create();
    }

    /**
     * Calling get before setInstance throws NullPointerException, since instance is still null.
     */
    public static <T> T get(Class<T> cls) {
        if (instance.isInitRequired()) {
            instance.initialize();
        }
        return instance.resolve(cls);
    }

    protected static void setInstance(ServiceLocator serviceLocator) {
        instance = serviceLocator;
    }

    protected boolean isInitRequired() {
        return true;
    }

    protected abstract void initialize();

    protected synchronized <T> ServiceLocator register(Class<T> cls, Factory<T> factory) {
        // Dropping the cached instance makes the next resolve build from the new factory.
        instances.remove(cls);
        factories.put(cls, factory);
        return this;
    }

    // Lazily creates and caches the instance for the given service class
    protected synchronized <T> T resolve(Class<T> cls) {
        Object ret = instances.get(cls);
        if (ret == null) {
            Factory<?> factory = factories.get(cls);
            if (factory != null) {
                ret = factory.create();
                // A factory that returns null caches null, so the next resolve calls the factory
                // again.
                instances.put(cls, ret);
            } else {
                throw new IllegalArgumentException("No factory registered for service: " + cls.getSimpleName());
            }
        }
        return (T) ret;
    }
}
