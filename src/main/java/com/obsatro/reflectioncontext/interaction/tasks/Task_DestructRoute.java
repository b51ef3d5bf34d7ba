/*
 * Sends a single DestructRoute request for a route construction handle and ends the task without
 * waiting for any reply. The constructor registers an inner callback object with the listener
 * registry. On activation that object casts the handler, calls DestructRoute and then cleanup, and
 * every reply callback of the interface is left empty. The task's listener is a built-in
 * NullListener that only logs failures, so callers get no result.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorFemale;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale;
import com.obsatro.reflectioncontext.interaction.listeners.NullListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import logging.core.Logger;

public class Task_DestructRoute extends BaseTask<NullListener>
{
    /**
     * Assigned from the handler on activation and used only inside that same activation.
     */
    private iRouteConstructorFemale routeConstructorFemale;
    private final RouteConstructorMale routeConstructorMale = new RouteConstructorMale();
    /**
     * The handle passed unchanged to DestructRoute.
     */
    private final long routeConstructionHandle;

    public Task_DestructRoute( ReflectionListenerRegistry _reflectionListenerRegistry, long routeConstructionHandle )
    {
        // The built-in listener only logs failures as warnings; this constructor accepts no caller
        // listener.
        super( _reflectionListenerRegistry, new NullListener()
        {
            @Override
            public void onFail( String reason )
            {
                Logger.warning( "NullListener onFail %s", reason );
            }
        } );

        Logger.info( "Task_DestructRoute (routeConstructionHandle = %d)", routeConstructionHandle );

        this.routeConstructionHandle = routeConstructionHandle;

        // Registered after the handle is stored, so activation always sends the constructor's
        // handle.
        _reflectionListenerRegistry.addListener( routeConstructorMale );
    }

    @Override
    protected void unregister()
    {
        reflectionListenerRegistry.removeListener( routeConstructorMale );
    }

    private class RouteConstructorMale implements ReflectionListener, iRouteConstructorMale
    {

        @Override
        public void onInterfaceActivated( ReflectionHandler handler )
        {
            routeConstructorFemale = ( iRouteConstructorFemale ) handler;

            try
            {
                routeConstructorFemale.DestructRoute( routeConstructionHandle );
            }
            catch ( ReflectionMarshalFailureException e )
            {
                // Marshal or channel exceptions are reported through onFail with the exception
                // name, and cleanup below still follows.
                onFail( "ReflectionMarshalFailureException" );
            }
            catch ( ReflectionChannelFailureException e )
            {
                onFail( "ReflectionChannelFailureException" );
            }
            // cleanup runs right after the call, whether it returned normally or onFail was
            // triggered, because none of the callbacks below is used to confirm the destruction.
            cleanup();
        }

        @Override
        public void onInterfaceDeactivated()
        {
            // Deactivation is reported as a failure, which the built-in listener only logs.
            onFail( "onInterfaceDeactivated" );
        }

        /**
         * All route constructor replies are ignored, since this task has finished on activation.
         */
        @Override
        public void Invalidate( long routeConstructionHandle )
        {
            // not used here
        }

        @Override
        public void InvalidateRouteHandle( long[] routeHandles )
        {
            // not used here
        }

        @Override
        public void PlanningFinished( long requestId, int result )
        {
            // not used here
        }

        @Override
        public void PlanningProgress( long requestId, int result, short percentage )
        {
            // not used here
        }

        @Override
        public void PlanningStarted( long requestId, int result, short subRequestId )
        {
            // not used here
        }

        @Override
        public void Route( long requestId, int result, Long geometryHandle,
                short index )
        {
            // not used here
        }

        @Override
        public void RouteConstruction( int result, long routeConstructionHandle )
        {
            // not used here
        }
    }
}
