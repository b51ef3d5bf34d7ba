/*
 * Logs outgoing traffic-incident requests and forwards each one to an iTrafficInfoFemale peer with
 * unchanged arguments. Single identifiers are logged as plain numbers. The search area is rendered
 * through TrafficInfoConversion. The identifier array is rendered with Arrays.toString. Every
 * method writes its log entry before calling the peer, so the request is on record even if
 * forwarding throws.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoFemale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.TrafficInfoConversion;

import java.util.Arrays;

public class TrafficInfoFemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iTrafficInfoFemale
{
    private final iTrafficInfoFemale peer;

    public TrafficInfoFemaleLogDecorator(final ReflectionFramework aFramework, final String aContextName, final iTrafficInfoFemale aPeer)
    {
        super(aFramework, (ReflectionHandler) aPeer, Direction.TO_NAVKIT, "iTrafficInfo", aContextName);
        peer = aPeer;
    }

    @Override
    public void GetTrafficIncidentDetail(final int aRequestId, final int aTrafficIncidentIdentifier) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // GetTrafficIncidentDetail and GetTrafficIncidentDetails each log under their own name, so
        // the two calls stay apart in the log.
        log("GetTrafficIncidentDetail(aRequestId=", aRequestId, ", aTrafficIncidentIdentifier=", aTrafficIncidentIdentifier, ")");
        peer.GetTrafficIncidentDetail(aRequestId, aTrafficIncidentIdentifier);
    }

    @Override
    public void GetTrafficIncidentDetails(final int aRequestId, final int aTrafficIncidentIdentifier) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        log("GetTrafficIncidentDetails(aRequestId=", aRequestId, ", aTrafficIncidentIdentifier=", aTrafficIncidentIdentifier, ")");
        peer.GetTrafficIncidentDetails(aRequestId, aTrafficIncidentIdentifier);
    }

    @Override
    public void GetTrafficIncidents(final int aRequestId, final iTrafficInfo.TiTrafficInfoSearchArea aSearchArea) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // The search area is turned into text for the log only; the peer gets the original
        // structure.
        log("GetTrafficIncidents(aRequestId=", aRequestId, ", aSearchArea=", TrafficInfoConversion.searchAreaToString(aSearchArea), ")");
        peer.GetTrafficIncidents(aRequestId, aSearchArea);
    }

    @Override
    public void GetTrafficIncidentsInfo(final int aRequestId, final int[] aTrafficIncidents) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // Arrays.toString lists the identifiers in order: an array holding 3 and 7 logs as "[3,
        // 7]", an empty array as "[]" and a null array as "null". The peer receives the same array
        // reference.
        log("GetTrafficIncidentsInfo(aRequestId=", aRequestId, ", aTrafficIncidents=", Arrays.toString(aTrafficIncidents), ")");
        peer.GetTrafficIncidentsInfo(aRequestId, aTrafficIncidents);
    }
}
