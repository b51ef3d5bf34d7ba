package com.obsatro.reflection2.iSetting2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Receiving side of Set, Get and ResetToFactoryDefault; answers come back through iSetting2Male.
 */
public interface iSetting2Female extends iSetting2
{
	// ID associated with this interface
	static final int __INTERFACE_ID   = 106;
	/**
	 * Same id and name as iSetting2Male, so both ends address the same interface.
	 */
	static final String __INTERFACE_NAME = "iSetting2";
	static final boolean __IS_MALE    = false;
	static final boolean __IS_FEMALE  = true;

    /**
     * Set a (new) value of the setting, based on group and key.
     * 
     */
    void Set(final short group, final long key, final iSetting2.TiSetting2Value value) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
    
    /**
     * Ask the value of the setting, based on group and key.
     */
    void Get(final short group, final long key) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
    
    /**
     * Reset the settings to factory default.
     */
    void ResetToFactoryDefault() throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
