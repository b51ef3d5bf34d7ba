package com.obsatro.reflection2.iNavKitLifecycle;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Requests sent towards the service. Each call is encoded by iNavKitLifecycleFemaleProxy and
 * decoded by iNavKitLifecycleMaleProxy, which must use the same function numbers.
 */
public interface iNavKitLifecycleFemale extends iNavKitLifecycle{
    
    /**
     * Must match iNavKitLifecycleMale.__INTERFACE_ID, because both proxies write it as the first
     * uint16 of every message.
     */
    public final static int __INTERFACE_ID=0x90;
    public final static String __INTERFACE_NAME="iNavKitLifecycle";
    public final static boolean __IS_FEMALE=true;
    public final static boolean __IS_MALE=false;
 
	/**
	 * Make the service go into active mode by informing it that it was
	 * requested. The service should perform its required initialization steps
	 * and then signal the applications registry that it is ready to go into
	 * active mode. When the service is in active mode it MUST update its
	 * Heartbeat by means of the EiNavKitLifecycleHeartbeat function on a
	 * regular basis. The pulse rate is indicated by the
	 * KiNavKitLifecycleHeartbeatPeriod constant in this interface.
	 * 
	 * @param aClientId id to associate with anyonymous response to this request
	 *     
	 */
	void Activate(long aClientId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * Test if the service is active.
	 * 
	 * Queries the service if it is currently active. The service should reply to
	 * this message by issuing the EiNavKitLifecycleReport call.
	 * 
	 * @param aClientId id to associate with anyonymous response to this request
	 *     
	 */
	void GetState(long aClientId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * Put the service in standby mode whether it is currently active or not.
	 * 
	 * Requests the service to go to the standby state. If the service ignores
	 * this request then the Heartbeat timeout will cause the service to be
	 * paused by the lifecycle manager.
	 * 
	 * @param aClientId id to associate with anyonymous response to this request
	 *     
	 */
	void StandBy(long aClientId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
