/*
 * Common base for decorators that track location handles. It keeps the wrapped handler typed as
 * its interface T for forwarding, and offers add and remove helpers that work on a list handed in
 * by the caller. Subclasses add handles found in incoming results, and remove handles before
 * forwarding release calls.
 */
package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflectioncontext.registry.decorators.BaseDecorator;

import java.util.List;

public abstract class BaseDecoratorLocationHandle<T> extends BaseDecorator {

    protected final List<Long> locationHandleList;
    protected final T peer;

    public BaseDecoratorLocationHandle(final ReflectionFramework reflectionFramework, final T reflectionHandler, List<Long> locationHandleList) {
        // T must also be a ReflectionHandler; otherwise this cast throws ClassCastException during
        // construction.
        super(reflectionFramework, (ReflectionHandler)reflectionHandler);
        this.locationHandleList = locationHandleList;
        this.peer = reflectionHandler;
    }

    protected void add(final long locationHandle) {
        // Duplicates are kept, so a handle reported twice stays listed until it has been removed
        // twice.
        locationHandleList.add(locationHandle);
    }

    protected void add(final Long locationHandle) {
        if( locationHandle != null ){
            locationHandleList.add(locationHandle);
        }
    }

    protected void add(final long[] locationHandles) {
        if(locationHandles==null){
            return;
        }
        for(long locationHandle : locationHandles){
            locationHandleList.add(locationHandle);
        }
    }

    protected void add(final Long[] locationHandles) {
        for(long locationHandle : locationHandles){
            locationHandleList.add(locationHandle);
        }
    }

    protected void remove(final long locationHandle) {
        // List has no remove(long), so the value is boxed and List.remove(Object) takes out the
        // first equal element rather than treating it as an index. An absent handle leaves the
        // list unchanged.
        locationHandleList.remove(locationHandle);
    }

    protected void remove(final Long locationHandle) {
        if( locationHandle != null ){
            locationHandleList.remove(locationHandle);
        }
    }

    protected void remove(final long[] locationHandles) {
        if(locationHandles==null){
            return;
        }
        for(long locationHandle : locationHandles){
            locationHandleList.remove(locationHandle);
        }
    }

    protected void remove(final Long[] locationHandles) {
        for(long locationHandle : locationHandles){
            locationHandleList.remove(locationHandle);
        }
    }
}
