/*
 * Sits in front of an iPositionSimulationFemale handler: each simulation command is logged with
 * its arguments and then handed to the peer with the same values. The commands cover fixing or
 * unfixing a position, starting, pausing, resuming or stopping, and changing the relative speed.
 * The base class gets the peer as its ReflectionHandler with Direction.TO_NAVKIT and the interface
 * name "iPositionSimulation". Coordinate pairs go through PositionSimulationConversion for their
 * log text, and other values go to log as they are. Both deprecated overloads stay implemented and
 * forward to the matching peer method, so callers of the older signatures keep working.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulation;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationFemale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.PositionSimulationConversion;

public class PositionSimulationFemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iPositionSimulationFemale {

    /**
     * The same object the base class holds as a ReflectionHandler, typed so each command can be
     * forwarded directly.
     */
    private final iPositionSimulationFemale peer;

    public PositionSimulationFemaleLogDecorator(final ReflectionFramework framework, final String name,
            final iPositionSimulationFemale peer) {
        super(framework, (ReflectionHandler) peer, Direction.TO_NAVKIT, "iPositionSimulation", name);
        this.peer = peer;
    }

    /**
     * The six-argument form logs no HDOP entry and reaches the peer through its seven-argument
     * Fix. For the peer, a call here is therefore the same as a call to the deprecated overload
     * below with aHdop set to null.
     */
    public void Fix(final short aRequestId, final iPositionSimulation.TiPositionSimulationWGS84CoordinatePair aCoordinatePair, final int aAltitude, final int aHeading, final Short aSpeed, final Integer aAccuracy)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Fix(aRequestId=", aRequestId,
                ", aCoordinatePair=", PositionSimulationConversion.coordinatePairToString(aCoordinatePair),
                ", aAltitude=", aAltitude,
                ", aHeading=", aHeading,
                ", aSpeed=", aSpeed,
                ", aAccuracy=", aAccuracy,
                ")");

        // Forwarded without an HDOP value
        this.peer.Fix(aRequestId, aCoordinatePair, aAltitude, aHeading, aSpeed, null, aAccuracy);
    }

    /**
     * Logs aHdop with the other fields and forwards it as given. aSpeed, aHdop and aAccuracy are
     * boxed, so any of them may arrive as null and is passed on that way.
     */
    @Deprecated
    @Override
    public void Fix(final short aRequestId, final iPositionSimulation.TiPositionSimulationWGS84CoordinatePair aCoordinatePair, final int aAltitude, final int aHeading, final Short aSpeed, final Integer aHdop, final Integer aAccuracy)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Fix(aRequestId=", aRequestId,
                ", aCoordinatePair=", PositionSimulationConversion.coordinatePairToString(aCoordinatePair),
                ", aAltitude=", aAltitude,
                ", aHeading=", aHeading,
                ", aSpeed=", aSpeed,
                ", aHdop=", aHdop,
                ", aAccuracy=", aAccuracy,
                ")");

        this.peer.Fix(aRequestId, aCoordinatePair, aAltitude, aHeading, aSpeed, aHdop, aAccuracy);
    }

    @Override
    public void Pause(final short aRequestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Pause(aRequestId=", aRequestId,
                ")");

        this.peer.Pause(aRequestId);
    }

    @Override
    public void Resume(final short aRequestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Resume(aRequestId=", aRequestId,
                ")");

        this.peer.Resume(aRequestId);
    }

    @Override
    public void SetRelativeSpeed(final short aRequestId, final int aRelativeSpeed) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("SetRelativeSpeed(aRequestId=", aRequestId,
                ", aRelativeSpeed=", aRelativeSpeed,
                ")");

        this.peer.SetRelativeSpeed(aRequestId, aRelativeSpeed);
    }

    @Deprecated
    @Override
    public void Start(final short aRequestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Start(aRequestId=", aRequestId,
                ")");

        this.peer.Start(aRequestId);
    }

    @Override
    public void Start(final short aRequestId, final long aRouteHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Start(aRequestId=", aRequestId,
                ", aRouteHandle", aRouteHandle,
                ")");

        this.peer.Start(aRequestId, aRouteHandle);
    }

    @Override
    public void Stop(final short aRequestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Stop(aRequestId=", aRequestId,
                ")");

        this.peer.Stop(aRequestId);
    }

    @Override
    public void Unfix(final short aRequestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Unfix(aRequestId=", aRequestId,
                ")");

        this.peer.Unfix(aRequestId);
    }
}
