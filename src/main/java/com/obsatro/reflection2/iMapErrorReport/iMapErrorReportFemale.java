package com.obsatro.reflection2.iMapErrorReport;

/**
 * Request side of the interface. Every call returns void; results are expected to come back
 * asynchronously and are matched to the request by requestId.
 */
public interface iMapErrorReportFemale extends iMapErrorReport {

    /**
     * Other calls can return EiMapErrorReportReplyStatusNoSession when no session has been
     * started, so this must come first.
     */
    void StartSession()
    throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * Ends the session opened by StartSession; requests sent after this can get the no-session
     * status.
     */
    void EndSession()
    throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * Get a list of snap points and their corresponding coordinates.
     *
     * @param requestId the request identifier, for correlation with response
     * @param selectionId the selection identifier, as provided previously by the selection functions
     * @param find parameter indicates the snapping around entry road/turn
     */
    void GetSnapPoints(int requestId, int selectionId, int find)
    throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * Report a driving direction error.
     *
     * @param requestId the request identifier, for correlation with response
     * @param selectionId the selection identifier, as provided previously by the selection functions
     * @param drivingDirection the driving direction at the given segment
     */
    void ReportDrivingDirectionError(int requestId, int selectionId, short drivingDirection)
    throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * Report a max legal speed error.
     *
     * @param requestId the request identifier, for correlation with response
     * @param selectionId the selection identifier, as provided previously by the selection functions
     * @param maxLegalSpeed the maximum legal speed limit
     */
    void ReportMaxLegalSpeedError(int requestId, int selectionId, int maxLegalSpeed)
    throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * Report a street name error.
     *
     * @param requestId the request identifier, for correlation with response
     * @param selectionId the selection identifier, as provided previously by the selection functions
     * @param streetName the street name at the given segment
     * @param locale the ISO locale of the street name
     */
    void ReportStreetNameError(int requestId, int selectionId, java.lang.String streetName, java.lang.String locale)
    throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * Adjust selection function, designed to select and report a different set of control points.
     *
     * @param requestId the request identifier, for correlation with response
     * @param selectionId the selection identifier, as provided previously by the selection functions
     * @param firstControlPointId first control point of the adjusted selection
     * @param lastControlPointId last control point of the adjusted selection
     */
    void AdjustSelection(int requestId, int selectionId, int firstControlPointId, int lastControlPointId)
    throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * Select an intersection for reporting turn restrictions using the given search location.
     *
     * @param requestId the request identifier, for correlation with response
     * @param searchLocation search location
     */
    void SelectIntersectionForTurnRestrictions(int requestId, com.obsatro.reflection2.iMapErrorReport.iMapErrorReport.TiMapErrorReportSearchLocation searchLocation)
    throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * Get the turns on an intersection using the given coordinate pair.
     *
     * @param requestId the request identifier, for correlation with response
     * @param selectionId the selection identifier, as provided previously by the selection functions
     * @param coordinates coordinates of location
     */
    void GetTurnsOnIntersectionByCoordinates(int requestId, int selectionId, com.obsatro.reflection2.iMapErrorReport.iMapErrorReport.TiMapErrorReportWGS84CoordinatePair coordinates)
    throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;


    /**
     * Get a list of turn restrictions for an intersection using the given entry road ID.
     *
     * @param requestId the request identifier, for correlation with response
     * @param selectionId the selection identifier, as provided previously by the selection functions
     * @param entryRoadId the entry road ID, as provided previously by the selection functions
     */
    void GetTurnsOnIntersection(int requestId, int selectionId, short entryRoadId)
    throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * Get a turn for an intersection using the given entry road ID and coordinates.
     *
     * @param requestId the request identifier, for correlation with response
     * @param selectionId the selection identifier, as provided previously by the selection functions
     * @param entryRoadId the entry road ID, as provided previously by the selection functions
     * @param coordinates Coordinates of location
     */
    void GetTurnByCoordinates(int requestId, int selectionId, short entryRoadId, com.obsatro.reflection2.iMapErrorReport.iMapErrorReport.TiMapErrorReportWGS84CoordinatePair coordinates)
    throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;


    /**
     * Report a turn restrictions error for a particular intersection selection.
     *
     * @param requestId the request identifier, for correlation with response
     * @param selectionId the selection identifier, as provided previously by the list-entry-roads query
     * @param entryRoadId the entry road ID, as provided previously by the list-entry-roads query
     * @param turnRestrictions the reported new turn restrictions from the given entry road
     */
    void ReportTurnRestrictionsError(int requestId, int selectionId, short entryRoadId, com.obsatro.reflection2.iMapErrorReport.iMapErrorReport.TiMapErrorReportTurn[] turnRestrictions)
    throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * Select a road segment for max legal speed reporting.
     *
     * @param requestId the request identifier, for correlation with response
     * @param searchLocation search location
     * @param actualHeading Heading to further designate the closest point
     * @param selectionType type of selection define whether it selects single segment or all segments for this link
     */
    void SelectForMaxLegalSpeed(int requestId, com.obsatro.reflection2.iMapErrorReport.iMapErrorReport.TiMapErrorReportSearchLocation searchLocation, java.lang.Integer actualHeading, short selectionType)
    throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * Select a road segment for driving direction reporting.
     *
     * @param requestId the request identifier, for correlation with response
     * @param searchLocation search location
     */
    void SelectForDrivingDirection(int requestId, com.obsatro.reflection2.iMapErrorReport.iMapErrorReport.TiMapErrorReportSearchLocation searchLocation)
    throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * Select a road segment for street name reporting.
     *
     * @param requestId the request identifier, for correlation with response
     * @param searchLocation search location
     * @param selectionType type of selection define whether it selects single segment or all segments for this link
     */
    void SelectForStreetName(int requestId, com.obsatro.reflection2.iMapErrorReport.iMapErrorReport.TiMapErrorReportSearchLocation searchLocation, short selectionType)
    throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;
    /**
     * Role flags for this side of the channel. Exactly one of __IS_FEMALE and __IS_MALE is true.
     */
    static final boolean __IS_FEMALE = true;
    static final boolean __IS_MALE = false;

    /**
     * The name and numeric ID identify the interface on the reflection channel. Changing either
     * breaks the match with the peer.
     */
    static final String __INTERFACE_NAME = "iMapErrorReport";
    static final int __INTERFACE_ID = 171;

}
