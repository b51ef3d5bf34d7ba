package com.obsatro.reflection2.iInterfacePublication;

/**
 * Male side of interface publication. It receives PublishInterfaces and declares no functions of
 * its own.
 */
public interface iInterfacePublicationMale extends iInterfacePublication
{
      /** Interface identifier */
    int __INTERFACE_ID = 0x0001; 

    /** Interface name */
    String __INTERFACE_NAME = "iInterfacePublication"; 

    /** Identifies if the interface is of the male type */
    boolean __IS_MALE = true; 

    /** Identifies if the interface is of the female type */
    boolean __IS_FEMALE = false; 
}
