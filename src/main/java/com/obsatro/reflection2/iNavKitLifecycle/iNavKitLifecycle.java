package com.obsatro.reflection2.iNavKitLifecycle;

/**
 * Shared constants for both ends of the iNavKitLifecycle channel; the Female and Male interfaces
 * extend this so both sides agree on state values and the heartbeat period.
 */
public interface iNavKitLifecycle {
    
	/**
	 * Constants for Generated Enum TiNavKitLifecycleState
	 */
    final class TiNavKitLifecycleState {
		/**
		 * iNavKit is in standby state and waiting for service requests ( = foreground idle )
		 */
		public static final short EiNavKitLifecycleStateStandby = 1;
		/**
		 * iNavKit is performing a service ( foreground active )
		 */
		public static final short EiNavKitLifecycleStateActive = 2;
    }
    /**
     * After this period of time without receiving a heartbeat signal the event
     * manager will assume that a service is no longer available and will exit
     * the active state, this unit is in seconds
     */
    public static final byte KiNavKitLifecycleHeartbeatPeriod = 60;
}
