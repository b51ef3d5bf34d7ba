/*
 * Relays position simulation callbacks from the peer to every registered listener and remembers
 * the last speed and the last token and status so they can be replayed. RelativeSpeed and the
 * three-argument Status store their values before fanning out. onListenerAdded sends the stored
 * values to each newly added listener, status first and then speed. Only the listener found by
 * getListenerById for the incoming id receives that id; every other listener gets 0. onClearCache
 * drops both stored values, so nothing is replayed until fresh callbacks arrive.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationFemale;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationFemaleProxy;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import timber.log.Timber;

public class ProxyPositionSimulationMale extends AbstractProxyReflectionHandler<iPositionSimulationFemale> implements
        iPositionSimulationMale {

    private static final String TAG = ProxyPositionSimulationMale.class.getSimpleName();

    private static final short INVALID_STATUS = -1;
    /**
     * -1 marks that no speed has been received, so a real speed of -1 is not replayed to new
     * listeners.
     */
    private int cachedRelativeSpeed = -1;
    private short cachedStatus = INVALID_STATUS;
    /**
     * Only read when cachedStatus holds a valid value, which is why onClearCache does not reset
     * it.
     */
    private long cachedTokenId;

    ProxyPositionSimulationMale(final ReflectionFramework reflectionFramework, final DecoratorFactory factory) {
        super(reflectionFramework, factory, TAG);
    }

    @Override
    public void RelativeSpeed(final short id, final int iSpeed) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // Cached before forwarding, so a listener added later still gets this speed even if
        // forwarding to an earlier listener throws.
        cachedRelativeSpeed = iSpeed;
        final ReflectionListener listener = getListenerById(id);
        for (final ReflectionListener l : getAllListeners()) {
            // Compares by identity. For example, id 7 reaches the listener registered under 7 as 7
            // and reaches all other listeners as 0.
            if (l == listener) {
                ((iPositionSimulationMale) l).RelativeSpeed(id, iSpeed);
            } else {
                ((iPositionSimulationMale) l).RelativeSpeed((short) 0, iSpeed);
            }
        }
    }

    /**
     * This overload ignores its arguments: nothing is cached or forwarded.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void Status(final short id, final short iStatus1) {
    }

    @Override
    public void Status(final short id, final long iTokenId, final short iStatus) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // Token and status are stored together because onListenerAdded replays them as one Status
        // call.
        cachedTokenId = iTokenId;
        cachedStatus = iStatus;
        final ReflectionListener listener = getListenerById(id);
        for (final ReflectionListener l : getAllListeners()) {
            if (l == listener) {
                ((iPositionSimulationMale) l).Status(id, iTokenId, iStatus);
            } else {
                ((iPositionSimulationMale) l).Status((short) 0, iTokenId, iStatus);
            }

        }
    }

    @Override
    protected void onClearCache() {
        cachedRelativeSpeed = -1;
        cachedStatus = INVALID_STATUS;
    }

    @Override
    protected boolean onIsTargetReflectionHandler(final ReflectionListener reflectionListener) {
        return reflectionListener instanceof iPositionSimulationMale;
    }

    @Override
    protected void onListenerAdded(final ReflectionListener reflectionListener) {
        // Replays use id 0 because the new listener did not request these values. A failure here
        // is logged, and the speed replay below still runs.
        if (cachedStatus != INVALID_STATUS) {
            try {
                ((iPositionSimulationMale) reflectionListener).Status((short) 0, cachedTokenId, cachedStatus);
            } catch (final ReflectionMarshalFailureException e) {
                Timber.e(e, "ReflectionMarshalFailureException: ");
            } catch (final ReflectionChannelFailureException e) {
                Timber.e(e, "ReflectionChannelFailureException: ");
            }
        }
        if (cachedRelativeSpeed != -1) {
            try {
                ((iPositionSimulationMale) reflectionListener).RelativeSpeed((short) 0, cachedRelativeSpeed);
            } catch (final ReflectionMarshalFailureException e) {
                Timber.e(e, "ReflectionMarshalFailureException: ");
            } catch (final ReflectionChannelFailureException e) {
                Timber.e(e, "ReflectionChannelFailureException: ");
            }
        }
    }

    @Override
    protected void onRegisterInterface(final ReflectionFramework reflectionFramework,
            final ReflectionHandler reflectionHandler) {
        // Binds the given handler to the female interface id on the male side, using the female
        // proxy class.
        reflectionFramework.registerInterface(
                iPositionSimulationFemale.__INTERFACE_ID,
                ReflectionFramework.INTERFACE_SIDE_MALE,
                iPositionSimulationFemaleProxy.class, reflectionHandler);
    }

}
