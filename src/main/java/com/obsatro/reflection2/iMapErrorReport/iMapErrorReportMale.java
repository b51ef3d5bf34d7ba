/*
 * Declares the callbacks that receive decoded iMapErrorReport replies, together with constants
 * identifying the interface. iMapErrorReportFemaleProxy.__handleMessage reads each incoming
 * message and calls one of these methods on the peer bound through __bindPeer. Any details object,
 * turn id or control point list whose presence flag was false is passed as null.
 */
package com.obsatro.reflection2.iMapErrorReport;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * The interface id 171 declared here is the same value the proxy writes at the start of every
 * outgoing request.
 */
public interface iMapErrorReportMale extends com.obsatro.reflection2.iMapErrorReport.iMapErrorReport
{
    final String __INTERFACE_NAME = "iMapErrorReport";
    final int __INTERFACE_ID  = 171;
    /**
     * These two flags mark which side of the interface pair this type is; exactly one of them is
     * true.
     */
    final boolean __IS_MALE   = true;
    final boolean __IS_FEMALE = false;

    /**
     * Each selection callback gets the selection id and the status byte read from the message;
     * details is null when the sender set the presence flag to false.
     */
    void         AdjustedSelection(int selectionToken, short message, iMapErrorReport.TiMapErrorReportAdjustedSelectionDetails details)
                 throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
    void         DrivingDirectionSelection(int selectionToken, short message, iMapErrorReport.TiMapErrorReportDrivingDirectionDetails details)
                 throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
    void         IntersectionSelection(int selectionToken, short message, iMapErrorReport.TiMapErrorReportIntersectionDetails details)
                 throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
    void         MaxLegalSpeedSelection(int selectionToken, short message, iMapErrorReport.TiMapErrorReportMaxLegalSpeedDetails details)
                 throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
    /**
     * Receives the token and result code of function 44; this reply has no details object.
     */
    void         ReportResult(int resultId, short message)
                 throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
    /**
     * controlPoints is null when it is absent, and an empty array when it is present with a count
     * of zero.
     */
    void         SnapPoints(int selectionToken, short message, iMapErrorReport.TiMapErrorReportControlPoint[] controlPoints)
                 throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
    void         StreetNameSelection(int selectionToken, short message, iMapErrorReport.TiMapErrorReportStreetNameDetails details)
                 throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
    /**
     * turnId is null when it is absent; when present it holds a single unsigned byte value, 0 to
     * 255.
     */
    void         Turn(int selectionToken, short message, java.lang.Short turnId)
                 throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
    void         TurnsOnIntersection(int selectionToken, short message, iMapErrorReport.TiMapErrorReportTurnsOnIntersectionDetails details)
                 throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
