package com.obsatro.reflection2.iProperty;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Female side part of the Abstract Properties Service. The 
 * iProperty service provides means to retrieve all or individual
 * properties value.
 * 
 */
public interface iPropertyFemale extends iProperty {

    /**
     * This field defines the name of the interface. The Male and Female
     * has the same name, so the only way to differentiate is to check the
     * other attributes and/or message IDs.
     */
    String __INTERFACE_NAME = "iProperty";

    /**
     * This field defines the unique intefer identifier of the interface.
     * The Male and Female has the same ID, so the only way to differentiate
     * is to have different message IDs within the The inteferace.
     */
    int __INTERFACE_ID = 148;

    /**
     * This field defines whether the interface is a Male side interface.
     */
    boolean __IS_MALE = false;

    /**
     * This field defines whether the interface is a Female side interface.
     */
    boolean __IS_FEMALE = true;

    /**
     * Triggers components retrieval.
     */
    void GetComponents() throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Triggers all property retrieval.
     */
    void GetProperties(final short component) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Triggers property retrieval of particular key.
     */
    void GetProperty(final short component, final int key) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
