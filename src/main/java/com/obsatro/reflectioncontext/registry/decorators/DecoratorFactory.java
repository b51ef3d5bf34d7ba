/*
 * Builds decorator chains around reflection handlers according to the settings, and owns the list
 * of location handles. decoratePeer adds logging and then location-handle tracking, each only when
 * its setting is on. onConnected empties the list and onDestroy reports whatever is still in it,
 * so the list describes a single connection.
 */
package com.obsatro.reflectioncontext.registry.decorators;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflectioncontext.ReferenceReflectionContextSettings;
import com.obsatro.reflectioncontext.registry.decorators.locationhandles.Factory_DecoratorLocationHandle;
import com.obsatro.reflectioncontext.registry.decorators.logging.Factory_DecoratorLogging;

import java.util.ArrayList;
import java.util.List;

import logging.core.Logger;

public class DecoratorFactory {

    /**
     * Passed to every Factory_DecoratorLocationHandle.decoratePeer call. The location-handle
     * decorators in this package add handles to it and remove handles from it.
     */
    private final List<Long> locationHandleList = new ArrayList<>();
    private final ReferenceReflectionContextSettings settings;

    public DecoratorFactory(final ReferenceReflectionContextSettings settings) {

        if (settings == null) {
            throw new IllegalArgumentException("ReferenceReflectionContextSettings can not be null");
        }
        this.settings = settings;
    }

    public ReflectionHandler decoratePeer(final ReflectionHandler reflectionHandler, final String interfaceName) {
        // The two short overloads pass a null framework, and this one also passes false for the
        // male flag.
        return decoratePeer(null, reflectionHandler, interfaceName, false );
    }

    public ReflectionHandler decoratePeer(final ReflectionHandler reflectionHandler, final String interfaceName, final boolean male) {
        return decoratePeer(null, reflectionHandler, interfaceName, male );
    }

    public ReflectionHandler decoratePeer(final ReflectionFramework framework, final ReflectionHandler reflectionHandler, final String interfaceName, final boolean isMale) {
        ReflectionHandler resultReflectionHandler = reflectionHandler;
        // A null handler returns null at once, before either setting is consulted.
        if( reflectionHandler == null){
            return null;
        }

        if( settings.isLoggingEnabled() == true) {
            resultReflectionHandler = Factory_DecoratorLogging.decoratePeer(framework, resultReflectionHandler, interfaceName, isMale);
        }

        // Runs after the logging step and receives its result. With both settings on, the
        // location-handle step is therefore handed the already logging-decorated handler.
        if( settings.isLocationHandleMonitorEnabled() == true) {
            resultReflectionHandler = Factory_DecoratorLocationHandle.decoratePeer(framework, resultReflectionHandler, locationHandleList, interfaceName);
        }

        return resultReflectionHandler;
    }

    public boolean isLocationHandleMonitorEnabled(){
        return settings.isLocationHandleMonitorEnabled();
    }

    public boolean isLoggingEnabled(){
        return settings.isLoggingEnabled();
    }

    public void onConnected() {
        locationHandleList.clear();
    }

    /**
     * Returns a snapshot copy, so callers cannot change the tracked list and later changes do not
     * show up in the returned list.
     */
    public List<Long> getOpenLocationHandles() {
        return new ArrayList<Long>(locationHandleList);
    }

    public void onDestroy(){
        // Only reports on the list and leaves it as it is; onConnected is what empties it.
        if( settings.isLocationHandleMonitorEnabled() == true){
            if( locationHandleList.size() > 0 ){

                Logger.warning("The following location handles are still open: %s", locationHandleList.toString());
                Logger.warning("During onDestroy there were still %d locationHandles open, this could indicate leakage of location handles. The location handles will automatically be released by destroying the connection to NavKit.", locationHandleList.size());
            } else {
                Logger.info("No location handles were open at onDestroy");
            }
        }

    }
}
