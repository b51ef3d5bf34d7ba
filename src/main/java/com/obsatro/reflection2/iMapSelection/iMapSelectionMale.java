/*
 * Declares the callbacks and constants for the male side of interface 140, iMapSelection.
 * iMapSelectionFemaleProxy decodes each incoming message and calls one of these methods on its
 * bound peer, one method per incoming function id. Each signature therefore has to match the order
 * and types the proxy reads from the wire.
 */
package com.obsatro.reflection2.iMapSelection;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
  * Interface for the male side of iMapSelection.
  */
public interface iMapSelectionMale
extends iMapSelection
{

  /** Interface id. */
  public static final int __INTERFACE_ID = 140;
  /** Interface name. */
  public static final String __INTERFACE_NAME = "iMapSelection";
  /** Whether this is the female side. */
  public static final boolean __IS_FEMALE = false;
  /** Whether this is the male side. */
  public static final boolean __IS_MALE = true;
  
  
  /**
   * mapSequence is the int32 read first; map is null when the message's flag says no map follows.
   */
  void ActiveMap(final int mapSequence, final iMapSelection.TiMapSelectionMap map)throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
  void Maps(final iMapSelection.TiMapSelectionMap[] maps)throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
  void MapShareInventory(final int mapSupplierIdentifier, final int[] mapInventory)throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
  void MapShareInvalidServerPatchFile(final short serverPatchFileIdentifier)throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  /**
   * The last argument arrives as a signed 16-bit value, so it cannot exceed 32767.
   */
  void MapShareProgressIndication(final int mapSupplierIdentifier, final int numberOfBytesCompleted, final short totalPriggybackedBytesReceived)throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  void MapSharePatchesApplied(final int newMapSharePatchesSequence, final short numberOfAppliedPatches)throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  void MapSharePatchesAvailable(final int newMapSharePatchesSequence)throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  /**
   * Called for function id 5, which carries no arguments.
   */
  void MapsUpdated()throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
