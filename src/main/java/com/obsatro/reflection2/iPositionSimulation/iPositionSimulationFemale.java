package com.obsatro.reflection2.iPositionSimulation;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Used for simulating positions.
 */
public interface iPositionSimulationFemale extends iPositionSimulation 
{
	/**
	 * Uses the same id as the male interface, and the messages carry it as a uint16; the two sides
	 * are told apart by their function ids.
	 */
	public static final int __INTERFACE_ID = 131;
	public static final boolean __IS_MALE = false;
	public static final boolean __IS_FEMALE = true;
	public static final String __INTERFACE_NAME = "iPositionSimulation";
	
	/**
	 * Start the simulation.
	 * 
	 * @param routeHandle
	 * @throws ReflectionChannelFailureException
	 * @throws ReflectionMarshalFailureException
	 */
	public void Start(short routeHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	/**
	 * Start the simulation on a certain point in the route. 
	 * @param routeHandle
	 * @param time
	 * @throws ReflectionChannelFailureException
	 * @throws ReflectionMarshalFailureException
	 */
	public void Start(short routeHandle, long time) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	/**
	 * Stop the simulation
	 * 
	 * @param routeHandle
	 * @throws ReflectionChannelFailureException
	 * @throws ReflectionMarshalFailureException
	 */
	public void Stop(short routeHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	/**
	 * Pause the simulation 
	 * 
	 * @param routeHandle
	 * @throws ReflectionChannelFailureException
	 * @throws ReflectionMarshalFailureException
	 */
	public void Pause(short routeHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	/**
	 * Resume the simulation 
	 * 
	 * @param routeHandle
	 * @throws ReflectionChannelFailureException
	 * @throws ReflectionMarshalFailureException
	 */
	public void Resume(short routeHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	/**
	 * Set the specified fixed position for the route instance.
	 * @param routeHandle
	 * @param coordinate1 WGS84 [lat,lon].
	 * @param timestamp 
	 * @param accuracy
	 * @param heading optional
	 * @param speed optional
	 * @param covariance optional
	 * @throws ReflectionBadParameterException
	 * @throws ReflectionChannelFailureException
	 * @throws ReflectionMarshalFailureException
	 */
	public void Fix(short routeHandle, TiPositionSimulationWGS84CoordinatePair coordinate1, int timestamp, int accuracy, Short heading, Integer speed, Integer covariance) 
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	/**
	 * Unfix the fixed position.
	 * 
	 * @param routeHandle
	 * @throws ReflectionChannelFailureException
	 * @throws ReflectionMarshalFailureException
	 */
	public void Unfix(short routeHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * Set the relative simulation speed.
	 * @param routeHandle
	 * @param simulationSpeed
	 * @throws ReflectionChannelFailureException
	 * @throws ReflectionMarshalFailureException
	 */
	public void SetRelativeSpeed(short routeHandle, int simulationSpeed) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
