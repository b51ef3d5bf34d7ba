package com.obsatro.reflection2.iFreeTextSearch;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

// Male-facing interface for handling messages sent from a male interface
public interface iFreeTextSearchMale extends iFreeTextSearch {

    // Unique interface name
    static final String __INTERFACE_NAME = "iFreeTextSearch";
    
    // Unique ID for this interface
    static final int __INTERFACE_ID = 201;
    
    // Faces 
    static final boolean __IS_MALE = true;
    /**
     * Exactly one of the two face flags is true. This interface is the male face, and it receives
     * the calls the female proxy dispatches.
     */
    static final boolean __IS_FEMALE = false;
    
    // methods for handling sent messages from a male interface
    public abstract void FtsDone(int QueryID, byte Error) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
    /**
     * The proxy calls these methods with freshly decoded arrays. It passes IDs exactly as they
     * were read from the wire and does not check them against earlier requests.
     */
    public abstract void FtsResultAddresses(int QueryID, TFTSMatchAddresses Addresses) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
    public abstract void FtsResultPois(int QueryID, TFTSMatchPois Pois) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
    public abstract void FtsResultPoiSuggestions(int QueryID, TFTSMatchPoiCategory[] arrCategory) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
