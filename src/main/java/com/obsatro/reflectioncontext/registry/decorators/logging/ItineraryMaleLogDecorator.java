/*
 * Logs each itinerary reply coming from NavKit and then forwards it to the wrapped iItineraryMale.
 * Every method calls the inherited log method with its name and arguments before it delegates.
 * Status and result shorts are logged through ItineraryConversion.replyStatusToString, while
 * descriptor and location arrays use their own conversion helpers.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iItinerary.iItinerary;
import com.obsatro.reflection2.iItinerary.iItineraryMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.ItineraryConversion;

import java.util.Arrays;

public class ItineraryMaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iItineraryMale {
    private final      iItineraryMale peer;

    public ItineraryMaleLogDecorator (ReflectionFramework framework,
            String instanceName, iItineraryMale peer) {
        // FROM_NAVKIT tags these as incoming replies under the same "iItinerary" name that the
        // Female decorator uses.
        super(framework, (ReflectionHandler) peer, Direction.FROM_NAVKIT, "iItinerary", instanceName);
        this.peer = peer;
    }

    @Override
    public void Itineraries(
            short aRequestID,
            iItinerary.TiItineraryDescriptor[] aDescriptors)
            throws ReflectionBadParameterException,
                ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        log("Itineraries(aRequestId=", aRequestID, ", aDescriptors=",
                ItineraryConversion.itineraryDescriptorsToString(aDescriptors), ")");
        peer.Itineraries(aRequestID, aDescriptors);
    }

    @Override
    public void LabelResult(
            short aRequestID,
            short aResult)
            throws ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        // The result code goes through the same replyStatusToString as the status in the other
        // replies, so both show up as converted text, not as raw shorts.
        log("LabelResult(aRequestId=", aRequestID, ", aResult=", ItineraryConversion.replyStatusToString(aResult), ")");
        peer.LabelResult(aRequestID, aResult);
    }

    @Override
    public void Labels(
            short aRequestID,
            short aStatus,
            String[] aLabels)
            throws ReflectionBadParameterException,
                ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        // The label array is logged without quoting each element: {"home", "work"} logs as "[home,
        // work]", and a null array logs as "null".
        log("Labels(aRequestId=", aRequestID, ", aStatus=", ItineraryConversion.replyStatusToString(aStatus), ", aLabels=",
                Arrays.toString(aLabels), ")");
        peer.Labels(aRequestID, aStatus, aLabels);
    }

    @Override
    public void Locations(
            short aRequestID,
            short aStatus,
            iItinerary.TiItineraryLocation[] aLocations)
            throws ReflectionBadParameterException,
                ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        // The status is converted and the locations are rendered by locationsToString, but the
        // peer receives both unchanged.
        log("Locations(aRequestId=", aRequestID, ", aStatus=", ItineraryConversion.replyStatusToString(aStatus), ", aLocations=",
                ItineraryConversion.locationsToString(aLocations), ")");
        peer.Locations(aRequestID, aStatus, aLocations);
    }

    @Override
    public void Result(
            short aRequestID,
            short aStatus)
            throws ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        log("Result(aRequestId=", aRequestID, ", aStatus=", ItineraryConversion.replyStatusToString(aStatus), ")");
        peer.Result(aRequestID, aStatus);
    }

}
