/*
 * Routes each ReflectionListener to the first proxy handler in an ordered list that accepts it,
 * and keeps that list in step with the framework connection. The constructor records the creating
 * thread and a Handler for it. Add and remove are posted to that Handler, and every lookup checks
 * that it runs on the creating thread. Proxies are first built with a null framework. On each
 * onConnected they are rebuilt with the live framework, and existing subscriptions are carried
 * over by position. Extra proxies from a SetCustomProxyListener are appended both when the
 * listener is set and on every rebuild.
 */
package com.obsatro.reflectioncontext.registry;

import android.content.res.Resources;
import android.os.Handler;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflectioncontext.connection.Connector;
import com.obsatro.reflectioncontext.connection.ConnectorListener;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import timber.log.Timber;

@SuppressWarnings( {"FieldCanBeLocal", "RedundantIfStatement", "Convert2Diamond"})
public class ReflectionListenerRegistryImpl implements ReflectionListenerRegistry {
    // The thread ID is compared by checkThread; the thread name is used only in its error message.
    private final long initialThreadId;
    @SuppressWarnings("FieldCanBeLocal")
    private final String initialThreadName;

    // Order matters: getProxyReflectionHandler returns the first proxy that accepts a listener,
    // and recreateProxyReflectionHandlers pairs saved subscriptions with proxies by index.
    private final List<AbstractProxyReflectionHandler<?>> proxyReflectionHandlerList = new ArrayList<>();
    /**
     * Handler to ensure events to be received on the initialization thread
     */
    private final Handler handler;
    private final DecoratorFactory decoratorFactory;
    private SetCustomProxyListener setCustomProxyListener;
    private ReflectionFramework reflectionFramework;


    public ReflectionListenerRegistryImpl(final Connector<ReflectionFramework> navKitManager, final DecoratorFactory decoratorFactory) {
        this.decoratorFactory = decoratorFactory;

        initialThreadId = Thread.currentThread().getId();
        initialThreadName = Thread.currentThread().getName();
        // A no-argument Android Handler binds to the current thread's Looper, so the constructing
        // thread must have a Looper, and posted work runs back on that thread.
        handler = new Handler();

        // setCustomProxyListener is still null at this point, so only the built-in proxies exist
        // until a custom listener is set. Listeners can still subscribe before any connection.
        createProxyReflectionHandlers(null, decoratorFactory);

        navKitManager.addListener(new ConnectorListener() {
            @Override
            public void onConnected() {
                Timber.v("onConnected");
                checkThread();
                // Kept so that a later setCustomProxyListener call can hand the live framework to
                // onAddProxies.
                reflectionFramework = navKitManager.getConnectionObject();

                decoratorFactory.onConnected();

                recreateProxyReflectionHandlers(navKitManager.getConnectionObject(), decoratorFactory);
            }

            @Override
            public void onDisconnected() {
                Timber.v("onDisconnected");
                // Disconnect leaves the proxies and their listeners in place; they are rebuilt on
                // the next onConnected.
                checkThread();
            }
        });
    }


    private void addProxyReflectionHandlers(final List<AbstractProxyReflectionHandler<?>> newProxyReflectionHandlerList) {
        // A null or empty result from onAddProxies adds nothing.
        if (newProxyReflectionHandlerList == null || newProxyReflectionHandlerList.size() == 0) {
            return;
        }

        for (AbstractProxyReflectionHandler<?> proxyReflectionHandler : newProxyReflectionHandlerList) {
            // contains uses equals, so the same proxy returned again, for example by a repeated
            // setCustomProxyListener call, is not added twice.
            if (!proxyReflectionHandlerList.contains(proxyReflectionHandler)) {
                proxyReflectionHandlerList.add(proxyReflectionHandler);
            }
        }
    }

    private void checkThread() {
        // Any call from a thread other than the creator fails immediately rather than touching the
        // unsynchronised list.
        if (Thread.currentThread().getId() != this.initialThreadId) {
            throw new IllegalThreadStateException("The ReferenceReflectionContext is not thread safe. " +
                    "Please access it from one thread only. Created from thread \"" + initialThreadName + "\", " +
                    "accessing from thread \"" + Thread.currentThread().getName() + "\"");
        }
    }

    @SuppressWarnings("all")
    private void createProxyReflectionHandlers(final ReflectionFramework reflectionFramework, final DecoratorFactory decoratorFactory) {
        // Discards the old proxies. recreateProxyReflectionHandlers saves their listeners before
        // calling this.
        proxyReflectionHandlerList.clear();

        proxyReflectionHandlerList.add(new ProxyDrivingContextInfoMale(reflectionFramework, decoratorFactory));
        proxyReflectionHandlerList.add(new ProxyLocationInfoMale(reflectionFramework, decoratorFactory));
        proxyReflectionHandlerList.add(new ProxyRouteInfoMale(reflectionFramework, decoratorFactory));
        proxyReflectionHandlerList.add(new ProxyMapSelectionMale(reflectionFramework, decoratorFactory));
        proxyReflectionHandlerList.add(new ProxyNavKitLifecycleMale(reflectionFramework, decoratorFactory));
        proxyReflectionHandlerList.add(new ProxyPositionSimulationMale(reflectionFramework, decoratorFactory));
        proxyReflectionHandlerList.add(new ProxyTrafficInfoMale(reflectionFramework, decoratorFactory));
        proxyReflectionHandlerList.add(new ProxyRouteConstructorMale(reflectionFramework, decoratorFactory));
        proxyReflectionHandlerList.add(new ProxyRouteMale(reflectionFramework, decoratorFactory));
        proxyReflectionHandlerList.add(new ProxyServicesAuthenticationMale(reflectionFramework, decoratorFactory));
        proxyReflectionHandlerList.add(new ProxyServicesAuthorizationMale(reflectionFramework, decoratorFactory));
        proxyReflectionHandlerList.add(new ProxySetting2Male(reflectionFramework, decoratorFactory));
        proxyReflectionHandlerList.add(new ProxyItineraryMale(reflectionFramework, decoratorFactory));
        proxyReflectionHandlerList.add(new ProxySearchLoggingMale(reflectionFramework, decoratorFactory));
        proxyReflectionHandlerList.add(new ProxyPropertyMale(reflectionFramework, decoratorFactory));
        proxyReflectionHandlerList.add(new ProxyFreeTextSearchMale(reflectionFramework, decoratorFactory));
        proxyReflectionHandlerList.add(new ProxyPoiCategoryInfoMale(reflectionFramework, decoratorFactory));
        proxyReflectionHandlerList.add(new ProxyVehicleProfileMale(reflectionFramework, decoratorFactory));
        proxyReflectionHandlerList.add(new ProxyContentProvisioningFemale(reflectionFramework, decoratorFactory));

        // Custom proxies go after the built-ins, so a built-in proxy wins for any listener type
        // that both accept.
        if (setCustomProxyListener != null) {
            final List<AbstractProxyReflectionHandler<?>> newProxyReflectionHandlerList = setCustomProxyListener.onAddProxies(reflectionFramework, decoratorFactory);
            addProxyReflectionHandlers(newProxyReflectionHandlerList);
        }


        Timber.v("Created a total of %d ReflectionHandler proxies", proxyReflectionHandlerList.size());
    }

    private AbstractProxyReflectionHandler<?> getProxyReflectionHandler(final ReflectionListener reflectionListener) {
        if (reflectionListener == null) {
            throw new IllegalArgumentException("reflectionListener cannot be null");
        }

        checkThread();

        // A linear scan where the first acceptor wins. When none accepts,
        // Resources.NotFoundException, an unchecked exception, is thrown to the caller or, for
        // posted add and remove, on the Handler's thread.
        for (AbstractProxyReflectionHandler<?> proxyReflectionHandler : proxyReflectionHandlerList) {
            if (proxyReflectionHandler.isTargetReflectionHandler(reflectionListener)) {
                return proxyReflectionHandler;
            }
        }

        throw new Resources.NotFoundException("No Reflection proxy exists for the given Reflection listener " +
                reflectionListener.getClass().getSimpleName());
    }

    private void recreateProxyReflectionHandlers(final ReflectionFramework reflectionFramework, final DecoratorFactory decoratorFactory) {
        Timber.v("Start recreation of the Reflection proxies");

        // Without a framework the current proxies and subscriptions are kept unchanged.
        if (reflectionFramework == null) {
            Timber.w("Unable to recreate Reflection proxies because ReflectionFramework is null");
            return;
        }

        // Holds one listener list per old proxy, in list order, so that index i of the saved lists
        // matches proxy i of the rebuilt list.
        LinkedBlockingQueue<ArrayList<ReflectionListener>> linkedBlockingQueue = new LinkedBlockingQueue<>();

        try {
            // Gather all existing subscriptions and place then on the queue, for re-adding them on the new proxies
            Timber.v("Saving %d existing Reflection proxies", proxyReflectionHandlerList.size());
            for (final AbstractProxyReflectionHandler<?> proxyReflectionHandler : proxyReflectionHandlerList) {
                // An interrupt stops saving at the current proxy, and the rebuild below still
                // runs.
                linkedBlockingQueue.put(proxyReflectionHandler.getAllListeners());
            }
        } catch (
                InterruptedException e) {
            Timber.e("Unexpected InterruptedException, did not complete restoring of existing Reflection proxies");
        }

        // Recreate all Reflection proxies
        createProxyReflectionHandlers(reflectionFramework, decoratorFactory);

        // Re-add all existing subscriptions
        try {
            Timber.v("Restoring %d Reflection proxies", linkedBlockingQueue.size());
            // Pairs each new proxy with the saved list at the same position. The built-ins are
            // recreated in the same order, so each one gets back its predecessor's listeners. The
            // isTargetReflectionHandler check re-adds only listeners the new proxy accepts.
            for (final AbstractProxyReflectionHandler<?> proxyReflectionHandler1 : proxyReflectionHandlerList) {
                final List<ReflectionListener>allListeners = linkedBlockingQueue.take();
                for (final ReflectionListener listener : allListeners) {
                    if (proxyReflectionHandler1.isTargetReflectionHandler(listener)) {
                        proxyReflectionHandler1.addListener(listener);
                    }
                }
            }
        } catch (InterruptedException e) {
            Timber.e("Unexpected InterruptedException, did not complete restoring of existing Reflection proxies");
        }
    }

    @Override
    public void addListener(final ReflectionListener reflectionListener) {
        if (reflectionListener == null) {
            throw new IllegalArgumentException("reflectionListener cannot be null");
        }
        // The add runs later on the Handler's thread. A getUniqueId call made straight after
        // addListener on the same thread therefore runs before the subscription exists. The null
        // check stays synchronous so the caller sees it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                getProxyReflectionHandler(reflectionListener).addListener(reflectionListener);
            }
        });
    }

    @Override
    public long getUniqueId(final ReflectionListener reflectionListener) {
        // Not posted, so this must be called on the creating thread, or checkThread throws.
        return getProxyReflectionHandler(reflectionListener).getUniqueId(reflectionListener);
    }

    @Override
    public short getWrappingUniqueId(final ReflectionListener reflectionListener) throws OutOfUniqueIdsException {
        return getProxyReflectionHandler(reflectionListener).getWrappingUniqueId(reflectionListener);
    }

    @Override
    public void onDestroy() {
        // Only logs the class of each listener still subscribed and their total count; nothing is
        // unsubscribed or released here.
        int recursiveListenerCount = 0;
        for (final AbstractProxyReflectionHandler<?> proxyReflectionHandler : proxyReflectionHandlerList) {
            final ArrayList<ReflectionListener> allListeners = proxyReflectionHandler.getAllListeners();
            for (final ReflectionListener reflectionListener : allListeners) {
                Timber.i(reflectionListener.getClass().getCanonicalName());
            }
            recursiveListenerCount += allListeners.size();
        }

        if (recursiveListenerCount > 0) {
            Timber.w("During onDestroy there were still %d ReflectionListeners subscribed", recursiveListenerCount);
        } else {
            Timber.v("No ReflectionListeners were still subscribed before onDestroy");
        }
    }

    @Override
    public void removeListener(final ReflectionListener reflectionListener) {
        if (reflectionListener == null) {
            throw new IllegalArgumentException("reflectionListener cannot be null");
        }
        // Posted like addListener, so a removal queued after an add on the same thread runs after
        // it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                getProxyReflectionHandler(reflectionListener).removeListener(reflectionListener);
            }
        });
    }

    @Override
    public void setCustomProxyListener(final SetCustomProxyListener customProxyListener) {
        // Stored so that every later rebuild asks it again for custom proxies. Passing null stops
        // that, but it does not remove proxies already added.
        this.setCustomProxyListener = customProxyListener;
        if (setCustomProxyListener != null) {
            // Before any connection reflectionFramework is still null, so custom proxies added
            // here get a null framework until the next onConnected rebuild.
            addProxyReflectionHandlers(setCustomProxyListener.onAddProxies(reflectionFramework, decoratorFactory));
        }
    }
}
