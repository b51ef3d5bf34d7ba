/*
 * Logs each call that passes through a decorator, while the call itself goes on to the peer held
 * by BaseDecorator. The constructor fixes a direction arrow, an interface name and a listener
 * name, and builds the log prefix from them once. Subclasses call log with the pieces of a message
 * and then forward the call themselves. The lifecycle overrides log their own name before
 * delegating to the base implementation.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflectioncontext.registry.decorators.BaseDecorator;

import timber.log.Timber;

/**
 * Basic logging class to provide a simple 'status' check on client side logging.
 * Each interface decorator extends this object, forwarding the interface calls to its peer
 * while at the same time providing a log of the interaction.
 */
public abstract class BaseLogDecoratorReflectionHandler extends BaseDecorator {
    /**
     * Arrow, space, interface name and a dot, for example "--> iDrivingContextInfo." for a
     * TO_NAVKIT decorator.
     */
    protected final String prefix;
    protected final Direction direction;
    protected final String listenerName;
    protected final String interfaceName;

    public BaseLogDecoratorReflectionHandler (ReflectionFramework aNavkitReflectionFramework, 
                                              ReflectionHandler aPeer,
                                              Direction aDirection,
                                              String aInterfaceName,
                                              String aListenerName) {
        super(aNavkitReflectionFramework, aPeer);

        this.direction = aDirection;
        this.listenerName = aListenerName;
        this.interfaceName = aInterfaceName;
        // Must stay after the direction and interfaceName assignments, or direction.toString()
        // would run on null and throw a NullPointerException.
        this.prefix = direction.toString() + " " + interfaceName + ".";
    }

    @Override
    protected boolean __activateInterface() {
        log("__activateInterface()");
        return super.__activateInterface();
    }
 
    @Override
    public void __bindPeer(ReflectionHandler aPeer) {
        // Only the peer's canonical class name is logged, and a null peer is written as the word
        // null so the lookup is never made on null.
        log("__bindPeer(peer=", aPeer == null ? "null" : aPeer.getClass().getCanonicalName(), ")");
        super.__bindPeer(aPeer);
    }

    @Override
    protected boolean __deactivateInterface() {
        log("__deactivateInterface()");
        return super.__deactivateInterface();
    }

    /**
     * Joins the parameters in order after the prefix and writes one debug line, preceded for
     * TO_NAVKIT by a verbose line naming the caller. For example log("CloseQuery(aQueryId=", 7,
     * ")") gives "--> iDrivingContextInfo.CloseQuery(aQueryId=7)".
     */
    protected void log(final Object... aParams) {

        final StringBuilder sb = new StringBuilder();
        if (direction == Direction.TO_NAVKIT) {
            sb.append(interfaceName);
            sb.append(" call from ");
            sb.append(listenerName);
            Timber.v(sb.toString());
            // Clears the builder so the verbose text does not run into the debug line.
            sb.setLength(0);
        }
        sb.append(prefix);
        
        for (Object o : aParams) {
            // StringBuilder.append(Object) writes a null parameter as "null".
            sb.append(o);
        }
        
        Timber.d(sb.toString());
    }
    
    /**
     * toString returns the arrow, which is what ends up at the start of the prefix.
     */
    protected static enum Direction {
        TO_NAVKIT("-->"), FROM_NAVKIT("<--");
        
        String direction;
        
        Direction(final String aDirection) {
            direction = aDirection;
        }
        
        @Override
        public String toString() {
            return direction;
        }
    }
}
