/*
 * Declares the male role's two notifications, a new provider list and a location sample for one
 * provider index, under id 141; the proxies route function ids 4 and 5 to them.
 */
package com.obsatro.reflection2.iGlobalLocation;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iGlobalLocationMale extends iGlobalLocation
{
    final static boolean __IS_MALE = true;
    final static boolean __IS_FEMALE = !__IS_MALE;
    final static String __INTERFACE_NAME = "iGlobalLocation";
    final static int __INTERFACE_ID = 141;
    
    void OnProvidersChanged( final TiGlobalLocationProvider[] providers ) 
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException, ReflectionBadParameterException;
    /**
     * index is a short, but it travels as one unsigned byte, so a receiver can only deliver 0 to
     * 255.
     */
    void OnLocationChanged( final short index, final TiGlobalLocationLocation location ) 
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException, ReflectionBadParameterException;
}
