/*
 * Sits on the server-to-client path of iDrivingContextInfo, logging each result callback before
 * handing it unchanged to the peer. With FROM_NAVKIT the base log writes only the debug line,
 * prefixed "<-- iDrivingContextInfo.", and no listener line. Result carries a two-level array of
 * attribute values and ResultSet one level more, each turned into text by its own
 * DrivingContextInfoConversion helper.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.DrivingContextInfoConversion;

/**
 * Simply forwards calls from server on interface iDrivingContextinfoMale to client, logging parameters of each call.
 */
public class DrivingContextInfoMaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iDrivingContextInfoMale {

    /**
     * Typed as the male interface so callbacks can be forwarded without a cast; the base class
     * receives the same object as a ReflectionHandler.
     */
    private final iDrivingContextInfoMale peer;
    
    public DrivingContextInfoMaleLogDecorator(final ReflectionFramework aNavkitReflectionFramework,
                                              final String aListenerName,
                                              final iDrivingContextInfoMale aPeer) {
        super(aNavkitReflectionFramework, 
              (ReflectionHandler) aPeer,
              Direction.FROM_NAVKIT,
              "iDrivingContextInfo", 
              aListenerName);
        this.peer = aPeer;
    }

    @Override
    public void Result(int aResultSetId,
                       short aUpdateTypes,
                       iDrivingContextInfo.TiDrivingContextInfoAttributeValue[][] aData) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The log line labels aResultSetId as aQueryId and aUpdateTypes as aReplyStatus, so those
        // are the names to search for in the log output.
        log("Result(aQueryId=", aResultSetId, 
                ", aReplyStatus=", DrivingContextInfoConversion.replyStatusToString(aUpdateTypes), 
                ", aResultSet=", DrivingContextInfoConversion.attributeValuesListToString(aData), 
                ")");
        peer.Result(aResultSetId, 
                    aUpdateTypes, 
                    aData);
    }

    @Override
    public void ResultSet(int aResultSetId,
                          short aUpdateTypes,
                          iDrivingContextInfo.TiDrivingContextInfoAttributeValue[][][] aData) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The conversion helpers run while the log arguments are built, on every call and before
        // the peer is reached.
        log("ResultSet(aQueryId=", aResultSetId, 
                ", aReplyStatus=", DrivingContextInfoConversion.replyStatusToString(aUpdateTypes), 
                ", aResultSet=", DrivingContextInfoConversion.multiResultSetToString(aData), 
                ")");
        peer.ResultSet(aResultSetId, 
                       aUpdateTypes,
                       aData);
    }
    
}
