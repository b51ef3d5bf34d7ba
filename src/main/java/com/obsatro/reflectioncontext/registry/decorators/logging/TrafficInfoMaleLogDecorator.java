/*
 * Wraps an iTrafficInfoMale so that each callback through it is first written to the log and then
 * forwarded, with the same arguments, to the wrapped peer. The constructor gives the same object
 * to the base class as a ReflectionHandler, together with a direction, the interface name
 * "iTrafficInfo" and a path. It also keeps that object typed as iTrafficInfoMale so calls can be
 * forwarded. Array and structure arguments become text through Arrays.toString or
 * TrafficInfoConversion before logging. Any exception the peer throws passes straight back to the
 * caller.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.TrafficInfoConversion;

import java.util.Arrays;


public class TrafficInfoMaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iTrafficInfoMale
{
	/**
	 * Target of every forwarded call: the object the base class received, kept under its interface
	 * type so its callbacks can be invoked directly.
	 */
	private final iTrafficInfoMale peer;

	public TrafficInfoMaleLogDecorator (final ReflectionFramework aReflectionFramework, final String aPath, final iTrafficInfoMale aInterface)
	{
		// aInterface must also implement ReflectionHandler, or this cast throws ClassCastException
		// before peer is set.
		super(aReflectionFramework, (ReflectionHandler) aInterface, Direction.FROM_NAVKIT, "iTrafficInfo", aPath);
		peer = aInterface;
	}

	

	

	/* (non-Javadoc)
	 * @see com.obsatro.reflection2.iTrafficInfo.iTrafficInfoMale#TrafficIncidentDetail(int, iTrafficInfo.TiTrafficInfoIncidentDetailInfo)
	 */
	@Override
	public void TrafficIncidentDetail(final int aRequestId, final iTrafficInfo.TiTrafficInfoIncidentDetailInfo aTrafficIncidentInfo)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		// The log call comes before forwarding, so the entry is written even when the peer call
		// then throws.
		log("TrafficIncidentDetail(aRequestId=", aRequestId, ", aTrafficIncidentInfo=", TrafficInfoConversion.trafficIncidentDetailInfoToString(aTrafficIncidentInfo), ")");
		peer.TrafficIncidentDetail(aRequestId, aTrafficIncidentInfo);
	}

	

	

	/* (non-Javadoc)
	 * @see com.obsatro.reflection2.iTrafficInfo.iTrafficInfoMale#TrafficIncidentDetails(int, iTrafficInfo.TiTrafficInfoIncidentDetails)
	 */
	@Override
	public void TrafficIncidentDetails(final int aRequestId, final iTrafficInfo.TiTrafficInfoIncidentDetails aTrafficIncidentDetails)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		// Only the method name is logged here; neither the request id nor the details structure
		// appears in the output.
		log("TrafficIncidentDetails()");
		peer.TrafficIncidentDetails(aRequestId, aTrafficIncidentDetails);
	}

	

	

	/* (non-Javadoc)
	 * @see com.obsatro.reflection2.iTrafficInfo.iTrafficInfoMale#TrafficIncidents(int, int[])
	 */
	@Override
	public void TrafficIncidents(final int aRequestId, final int[] aTrafficIncidents)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		// Arrays.toString gives "null" for a null array, so a missing list still logs; for example
		// {3, 9} is logged as "[3, 9]".
		log("TrafficIncidents(aRequestId=", aRequestId, ", aTrafficIncidents=", Arrays.toString(aTrafficIncidents), ")");
		peer.TrafficIncidents(aRequestId, aTrafficIncidents);
	}

	

	

	/* (non-Javadoc)
	 * @see com.obsatro.reflection2.iTrafficInfo.iTrafficInfoMale#TrafficIncidentsInfo(int, iTrafficInfo.TiTrafficInfoIncidentInfo[])
	 */
	@Override
	public void TrafficIncidentsInfo(final int aRequestId, final iTrafficInfo.TiTrafficInfoIncidentInfo[] aTrafficIncidentsInfo)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		log("TrafficIncidentsInfo(aRequestId=", aRequestId, ", aTrafficIncidentsInfo=", TrafficInfoConversion.trafficIncidentsInfoToString(aTrafficIncidentsInfo), ")");
		peer.TrafficIncidentsInfo(aRequestId, aTrafficIncidentsInfo);
	}

	

	

	/* (non-Javadoc)
	 * @see com.obsatro.reflection2.iTrafficInfo.iTrafficInfoMale#TrafficStatusUpdated(short, short, short[])
	 */
	@Override
	public void TrafficStatusUpdated(final short aProviderStatus, final short aDataStatus, final short[] aProviders)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		// Both status shorts are logged as raw numbers, not as names.
		log("TrafficStatusUpdated(aProviderStatus=", aProviderStatus, ", aDataStatus=", aDataStatus, ", aProviders=", Arrays.toString(aProviders), ")");
		peer.TrafficStatusUpdated(aProviderStatus, aDataStatus, aProviders);
	}

	

	

	/* (non-Javadoc)
	 * @see com.obsatro.reflection2.iTrafficInfo.iTrafficInfoMale#TrafficUpdated()
	 */
	@Override
	public void TrafficUpdated()
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		// No arguments exist, so the log entry is the method name alone.
		log("TrafficUpdated()");
		peer.TrafficUpdated();
	}

	
}
