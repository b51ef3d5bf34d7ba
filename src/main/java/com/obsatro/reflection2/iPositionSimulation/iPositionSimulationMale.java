package com.obsatro.reflection2.iPositionSimulation;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Used for simulating positions.
 */
public interface iPositionSimulationMale extends iPositionSimulation 
{
	/**
	 * Matches the female id 131; the direction is told apart by the function ids.
	 */
	public static final int __INTERFACE_ID = 131;
	public static final boolean __IS_MALE = true;
	public static final boolean __IS_FEMALE = false;
	public static final String __INTERFACE_NAME = "iPositionSimulation";

	/**
	 * Notify updates on the position simulation status.
	 * 
	 * @param routeHandle
	 * @param position
	 * @param status
	 * @throws ReflectionMarshalFailureException
	 */
	public void Status(short routeHandle, long position, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Receives the function-5 Status message, which has no position field.
     */
    public void Status(short routeHandle, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
	 * Notify updates on the relative simulation speed.
	 * 
	 * @param routeHandle
	 * @param relativeSpeed
	 * @throws ReflectionMarshalFailureException
	 */
	public void RelativeSpeed(short routeHandle, int relativeSpeed) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
