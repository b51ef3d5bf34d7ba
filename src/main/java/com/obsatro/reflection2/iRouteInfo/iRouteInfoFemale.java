package com.obsatro.reflection2.iRouteInfo;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Female side of the iRouteInfo interface.
 */
public interface iRouteInfoFemale extends iRouteInfo
{

	/**
	 * The interface name and ID identify this interface on the channel. Both must agree with the
	 * male side, so they must not be changed on one side only.
	 */
	public static final String __INTERFACE_NAME = "iRouteInfo";
	public static final int __INTERFACE_ID = 124;
	/**
	 * These flags mark this declaration as the female end of iRouteInfo. Exactly one of the two is
	 * true.
	 */
	public static final boolean __IS_FEMALE = true;
	public static final boolean __IS_MALE = false;

/**
 * StartRealTimeTrigger() is for registering real-time monitoring of a trigger type. See StopRealTimeTriggers for unregistering triggers.
 *
 * @param sourceId 32 bit source identification.
 * @param triggerType The iRouteInfo trigger type.
 * @param context_specifier_values Determines the context.
 * @throws ReflectionChannelFailureException
 * @throws ReflectionMarshalFailureException
 */
	public void StartRealTimeTriggers(int sourceId, short triggerType, String context_specifier_values) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
/**
 * Stops all real-time monitoring of a trigger type.
 *
 * @param sourceId this value was specified in a prior call to StartRealTimeTriggers().
 * @throws ReflectionChannelFailureException
 * @throws ReflectionMarshalFailureException
 */
	public void StopRealTimeTriggers(int sourceId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
/**
 * Query() sends a query.
 *
 * @param sessionHandle Serves as a session identifier. Pass this sessionHandle into all calls belonging to this session.
 * @param queryNumber An ID that represents the query and is to be used for subsequent calls including, for example, the calls CloseQuery, Requery.
 * @param cmdType command type.
 * @param query_part1 first part of the query.
 * @param query_part2 second part of the query.
 * @param query_part3 third part of the query.
 * @param iSource specifies which source(s) is called.
 * @param maxResults maximum number of results the client requests.
 * @param dataSources data source flag.
 *
 * @throws ReflectionChannelFailureException
 * @throws ReflectionMarshalFailureException
 */
	public void Query(long sessionHandle, long queryNumber, short cmdType, String query_part1, String query_part2, String query_part3, long iSource, long maxResults, boolean dataSources) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
/**
 * To continue processing on a query, the client can call Requery().
 *
 * @param sessionHandle Serves as a session identifier. Pass this sessionHandle into all calls belonging to this session.
 * @param queryNumber An ID that represents the query and is to be used for subsequent calls including, for example, the calls CloseQuery, Requery.
 * @param firstResultNum the index for the reply.
 * @param maxResults maximum number of results.
 *
 * @throws ReflectionChannelFailureException
 * @throws ReflectionMarshalFailureException
 */
	public void Requery(long sessionHandle, long queryNumber, long firstResultNum, long maxResults) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
/**
 * To close an open query, a client can call CloseQuery().
 *
 * @param sessionHandle Serves as a session identifier. Pass this sessionHandle into all calls belonging to this session.
 * @param queryNumber An ID that represents the query to close.
 * @throws ReflectionChannelFailureException
 * @throws ReflectionMarshalFailureException
 */
	public void CloseQuery(long sessionHandle, long queryNumber) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
