package com.obsatro.reflection2.iNavKitLifecycle;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Replies and heartbeats sent from the service back to the lifecycle manager.
 */
public interface iNavKitLifecycleMale extends iNavKitLifecycle{
    
    public final static int __INTERFACE_ID=0x90;
    public final static String __INTERFACE_NAME="iNavKitLifecycle";
    public final static boolean __IS_FEMALE=false;
    public final static boolean __IS_MALE=true;
 
	/**
	 * Reports if the service is current active or not.
	 * 
	 * Returns the requested current lifecycle state to the iNavKit Lifecycle
	 * Manager.
	 * 
	 * @param aClientId as sent with the request
	 *     
	 * @param aState either EiNavKitLifecycleStateStandby when the service is in
	 *        standby mode or EiNavKitLifecycleStateActive when the service is
	 *        currently active.
	 */
	void Report(long aClientId, short aState) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * Regular pulse to inform the iNavKit Lifecycle Manager that the service is
	 * still active.
	 * 
	 * 
	 * @param aHeartbeatPeriod Duration of the heartbeat in seconds
	 */
	void Heartbeat(short aHeartbeatPeriod) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
