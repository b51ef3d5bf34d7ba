package com.obsatro.reflection2.iProperty;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Male side part of the Abstract Properties Service.
 * 
 */
public interface iPropertyMale extends iProperty {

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
    boolean __IS_MALE = true;

    /**
     * This field defines whether the interface is a Female side interface.
     */
    boolean __IS_FEMALE = false;

    /**
     * Property components retrieval.
     * 
     * param @components returned component identifiers.
     */
    void Components(final short[] components) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Individual Property value retrieval.
     * 
     * param @property returned property
     */
    void Property(final short component, final iProperty.TiPropertyKeyValuePair property) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * All Property values retrieval.
     * 
     * param @properties returned properties
     */
    void Properties(final short component, final iProperty.TiPropertyKeyValuePair[] properties) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
