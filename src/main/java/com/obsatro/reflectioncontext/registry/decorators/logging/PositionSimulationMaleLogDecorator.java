/*
 * Logs each notification an iPositionSimulationMale handler receives, namely relative-speed
 * reports and simulation status, and then forwards it unchanged to the wrapped peer. The base
 * class is given the peer as a ReflectionHandler with Direction.FROM_NAVKIT and the interface name
 * "iPositionSimulation". Status codes are turned into readable text by
 * PositionSimulationConversion.statusToString before logging, while the raw short is still what
 * the peer receives.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.PositionSimulationConversion;

public class PositionSimulationMaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iPositionSimulationMale {

    private final iPositionSimulationMale peer;

    public PositionSimulationMaleLogDecorator(final ReflectionFramework framework, final String name,
            final iPositionSimulationMale peer) {
        super(framework, (ReflectionHandler) peer, Direction.FROM_NAVKIT, "iPositionSimulation", name);
        this.peer = peer;
    }

    @Override
    public void RelativeSpeed(final short aRequestId, final int aRelativeSpeed) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("RelativeSpeed(aRequestId=", aRequestId,
                ", aRelativeSpeed=", aRelativeSpeed,
                ")");

        this.peer.RelativeSpeed(aRequestId, aRelativeSpeed);
    }

    @Override
    public void Status(final short aRequestId, final long aRouteHandle, final short aStatus) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Status(aRequestId=", aRequestId,
                ", aRouteHandle=", aRouteHandle,
                ",aStatus=", PositionSimulationConversion.statusToString(aStatus),
                ")");

        this.peer.Status(aRequestId, aRouteHandle, aStatus);
    }

    @Deprecated
    @Override
    public void Status(final short aRequestId, final short aStatus) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Status(aRequestId=", aRequestId,
                ", aStatus=", PositionSimulationConversion.statusToString(aStatus),
                ")");

        this.peer.Status(aRequestId, aStatus);
    }
}
