/*
 * Definitions shared by both sides of position simulation: an invalid route handle constant,
 * status codes and an immutable WGS84 coordinate pair.
 */
package com.obsatro.reflection2.iPositionSimulation;

/**
 * Used for simulating positions.
 */
public interface iPositionSimulation 
{
	/**
	 * A route handle of 0 stands for no valid route.
	 */
	public static final byte KiInvalidRouteHandle = 0;
	
	public final class TiPositionSimulationStatus 
	{
		public static final short EiPositionSimulationStatusNoSimulation = 1;
		public static final short EiPositionSimulationStatusRunning = 2;
		public static final short EiPositionSimulationStatusPaused = 3;
		public static final short EiPositionSimulationStatusFixedPosition = 4;
	}

	public final class TiPositionSimulationWGS84CoordinatePair 
	{
		public TiPositionSimulationWGS84CoordinatePair(int latitude, int longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
		}
		public final int latitude;
		public final int longitude;
	}
}
