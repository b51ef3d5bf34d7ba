package com.obsatro.reflection2.iInterfacePublication;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Female side of interface publication. It shares interface ID 0x0001 with the male side, so the
 * ID alone does not tell the two roles apart.
 */
public interface iInterfacePublicationFemale extends iInterfacePublication
{
      /** Interface identifier */
    int __INTERFACE_ID = 0x0001; 

    /** Interface name */
    String __INTERFACE_NAME = "iInterfacePublication"; 

    /** Identifies if the interface is of the male type */
    boolean __IS_MALE = false; 

    /** Identifies if the interface is of the female type */
    boolean __IS_FEMALE = true; 

    /*********/
    /** API **/
    /*********/

    /**
     * function publishes available from the server interfaces available
     * @param interfaceIds [in] interface IDs that are required to be published
     * @param publishedIds [in] interface IDs that were registered and have successfully been published
     */
    void PublishInterfaces( int[] interfaceIds, int[] publishedIds ) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
