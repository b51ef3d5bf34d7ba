/*
 * Logs each itinerary storage and label request on its way to NavKit and then forwards it to the
 * wrapped iItineraryFemale. Every method calls the inherited log method with its call name and
 * arguments before it delegates, so failed calls are recorded too. Storage descriptors and
 * location arrays are rendered by ItineraryConversion, handle arrays by Arrays.toString, and name
 * and label strings are placed between quote characters.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iItinerary.iItinerary;
import com.obsatro.reflection2.iItinerary.iItineraryFemale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.ItineraryConversion;

import java.util.Arrays;

public class ItineraryFemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iItineraryFemale {
    private final      iItineraryFemale peer;

    public ItineraryFemaleLogDecorator (ReflectionFramework framework,
            String instanceName, iItineraryFemale peer) {
        // TO_NAVKIT tags these as outgoing requests, and "iItinerary" is the interface name shared
        // with the Male decorator.
        super(framework, (ReflectionHandler) peer, Direction.TO_NAVKIT, "iItinerary", instanceName);
        this.peer = peer;
    }

    @Override
    public void AddLabel(
            short aRequestID,
            String aLabel)
            throws ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        // The label is passed between escaped quote literals, so an empty label or one with
        // leading or trailing spaces stays visible in the log.
        log("AddLabel(aRequestId=", aRequestID, ", aLabel=\"", aLabel, "\")");
        peer.AddLabel(aRequestID, aLabel);
    }

    @Override
    public void GetItineraries(
            short aRequestID)
            throws ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        log("GetItineraries(aRequestId=", aRequestID, ")");
        peer.GetItineraries(aRequestID);
    }

    @Override
    public void GetLabels(
            short aRequestID)
            throws ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        log("GetLabels(aRequestId=", aRequestID, ")");
        peer.GetLabels(aRequestID);
    }

    @Override
    public void GetLocations(
            short aRequestID,
            String aName)
            throws ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        log("GetLocations(aRequestId=", aRequestID, ", aName=\"", aName, "\")");
        peer.GetLocations(aRequestID, aName);
    }

    @Override
    public void ReleaseLocationHandles(
            long[] aLocationHandles)
            throws ReflectionBadParameterException,
                ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        // Handles are logged by value: {3, 7} logs as "[3, 7]", an empty array as "[]" and a null
        // array as "null". The array itself goes to the peer untouched.
        log("ReleaseLocationHandles(aLocationHandles=", Arrays.toString(aLocationHandles), ")");
        peer.ReleaseLocationHandles(aLocationHandles);
    }

    @Override
    public void Remove(
            short aRequestID,
            String aName)
            throws ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        log("Remove(aRequestId=", aRequestID, ", aName=\"", aName, "\")");
        peer.Remove(aRequestID, aName);
    }

    @Override
    public void RemoveLabel(
            short aRequestID,
            String aLabel)
            throws ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        log("RemoveLabel(aRequestId=", aRequestID, ", aLabel=\"", aLabel, "\")");
        peer.RemoveLabel(aRequestID, aLabel);
    }

    @Override
    public void RenameLabel(
            short aRequestID,
            String aFromLabel,
            String aToLabel)
            throws ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        // Both the source label and the target label are quoted, so a rename to or from an empty
        // string can be told apart in the trace.
        log("RenameLabel(aRequestId=", aRequestID, ", aFromLabel=\"", aFromLabel, "\", aToLabel=\"", aToLabel, "\")");
        peer.RenameLabel(aRequestID, aFromLabel, aToLabel);
    }

    @Override
    public void Store(
            short aRequestID,
            iItinerary.TiItineraryStorageDescriptor aStorageDescriptor,
            iItinerary.TiItineraryStorageLocation[] aStorageLocations)
            throws ReflectionBadParameterException,
                ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        // The descriptor and the locations array each go through their own ItineraryConversion
        // helper, and the peer receives the original objects.
        log("Store(aRequestId=", aRequestID, ", aStorageDescriptor=", ItineraryConversion.storageDescriptorToString(aStorageDescriptor),
                ", aStorageLocations=", ItineraryConversion.storageLocationsToString(aStorageLocations), ")");
        peer.Store(aRequestID, aStorageDescriptor, aStorageLocations);
    }

    @Override
    public void Update(
            short aRequestID,
            String aName,
            iItinerary.TiItineraryStorageDescriptor aStorageDescriptor,
            iItinerary.TiItineraryStorageLocation[] aStorageLocations)
            throws ReflectionBadParameterException,
                ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        // Update logs the same parts as Store, plus the quoted itinerary name that comes before
        // the descriptor.
        log("Update(aRequestId=", aRequestID, ", aName=\"", aName, "\", aStorageDescriptor=",
                ItineraryConversion.storageDescriptorToString(aStorageDescriptor), ", aStorageLocations=",
                ItineraryConversion.storageLocationsToString(aStorageLocations), ")");
        peer.Update(aRequestID, aName, aStorageDescriptor, aStorageLocations);
    }


}
