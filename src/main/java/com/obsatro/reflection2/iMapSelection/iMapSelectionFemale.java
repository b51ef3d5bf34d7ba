package com.obsatro.reflection2.iMapSelection;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * The iMapSelection interfaces allows to query and activate what maps are
 * available on the system.
 */
public interface iMapSelectionFemale extends iMapSelection {
    //
    // Constants
    //
    public static final int __INTERFACE_ID = 140;
    /**
     * The interface id and name are exposed as constants so both sides of the channel can refer to
     * the same interface.
     */
    public static final String __INTERFACE_NAME = "iMapSelection";
    /**
     * Exactly one of the female and male flags is true; this interface is the female side.
     */
    public static final boolean __IS_FEMALE = true;
    public static final boolean __IS_MALE = false;

    //
    // Methods
    //

    /**
     * Get the {@link TiMapSelectionMap}s matching with the provided map handles
     */
    void GetMaps(short[] InMapHandles) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Attempt to apply a set of MapShare patches to a given map
     */
    void RequestApplyMapSharePatches(int MapHandle, int PatchID) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Attempt to activate a map, with an optional priority
     */
    void RequestMapActivation(int MapHandle, Integer MapPriority) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Requests that the server performs an inventory for a specific MapShare
     * file.
     */
    void RequestMapShareInventory(int MapShareHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
