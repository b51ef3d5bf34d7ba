/*
 * Sits on the client-to-server path of iDrivingContextInfo: each request is written to the log
 * with its arguments, then passed to the peer unchanged. Direction TO_NAVKIT makes the base log
 * also emit a line naming the listener that made the call. Table ids and query-parameter arrays
 * are turned into text by DrivingContextInfoConversion only for the log, while the peer receives
 * the original values.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.DrivingContextInfoConversion;

/**
 * Simply forwards calls from client side on interface iDrivingContextInfoFemale to server, logging parameters of each call.
 */
public class DrivingContextInfoFemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iDrivingContextInfoFemale {

    /**
     * Kept with its interface type so calls can be forwarded without a cast; the same object also
     * goes to the base class as a ReflectionHandler.
     */
    private final iDrivingContextInfoFemale peer;

    public DrivingContextInfoFemaleLogDecorator(final ReflectionFramework aNavkitReflectionFramework,
                                                final String aListenerName,
                                                final iDrivingContextInfoFemale aPeer) {
        // The cast succeeds only if the peer also implements ReflectionHandler; otherwise
        // construction fails with a ClassCastException.
        super(aNavkitReflectionFramework,  
              (ReflectionHandler) aPeer,      
              Direction.TO_NAVKIT,
              "iDrivingContextInfo",
              aListenerName);
        this.peer = aPeer;
    }

    @Override
    public void CloseQuery(int aQueryId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Logging comes before forwarding, so the call is recorded even if the peer then throws a
        // channel or marshal failure.
        log("CloseQuery(aQueryId=", aQueryId, ")");
        peer.CloseQuery(aQueryId);
    }

    @Override
    public void Query(int aQueryId,
                      short aTable,
                      String aSelect,
                      String aWhere,
                      String aOrderBy,
                      short aMaxResults,
                      boolean aSubscribe,
                      Long aMaxUpdateDelay) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // String arguments are wrapped in quotes, so a query with aWhere set to x=1 logs
        // aWhere="x=1" and an empty string shows as "". A null string or delay is written as null.
        log("Query(aQueryId=", aQueryId, 
                ", aTable=", DrivingContextInfoConversion.tableIdToString(aTable), 
                ", aSelect=\"", aSelect, "\"", 
                ", aWhere=\"", aWhere, "\"",
                ", aOrderBy=\"", aOrderBy, "\"",
                ", aMaxResults=", aMaxResults,
                ", aSubscribe=", aSubscribe, 
                ", aMaxUpdateDelay=", aMaxUpdateDelay,
                ")");
        peer.Query(aQueryId, 
                   aTable, 
                   aSelect, 
                   aWhere, 
                   aOrderBy, 
                   aMaxResults, 
                   aSubscribe,
                   aMaxUpdateDelay);
    }

    @Override
    public void QuerySet(int aQueryId,
                         iDrivingContextInfo.TiDrivingContextInfoQueryParameters[] aQuerySet,
                         boolean aSubscribe,
                         Long aMaxUpdateDelay) throws ReflectionChannelFailureException, ReflectionMarshalFailureException, ReflectionBadParameterException {
        // The conversion helper runs while the log arguments are built, before the peer is
        // reached; the original array is what the peer receives.
        log("QuerySet(aQueryId=", aQueryId, 
                     ", aQuerySet=", DrivingContextInfoConversion.queryParametersListToString(aQuerySet),
                     ", aSubscribe=", aSubscribe, 
                     ", aMaxUpdateDelay=", aMaxUpdateDelay,
                     ")");
        peer.QuerySet(aQueryId, 
                      aQuerySet, 
                      aSubscribe,
                      aMaxUpdateDelay);
    }
    
}
