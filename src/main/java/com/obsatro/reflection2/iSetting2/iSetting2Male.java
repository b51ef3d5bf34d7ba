package com.obsatro.reflection2.iSetting2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Reporting side: sends Report and ReportResetToFactoryDefault, and receives Set, Get and
 * ResetToFactoryDefault through its proxy.
 */
public interface iSetting2Male extends iSetting2
{
	// ID associated with this interface
	static final int __INTERFACE_ID   = 106;
	static final String __INTERFACE_NAME = "iSetting2";
	/**
	 * Flags are the reverse of iSetting2Female; the id and name match it.
	 */
	static final boolean __IS_MALE    = true;
	static final boolean __IS_FEMALE  = false;

		

    /**
     * Report the value of the setting, based on group and key.
     * 
     */
    void Report(final short group, final long key, final iSetting2.TiSetting2Value value) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
		

    /**
     * Report a reset of the settings to factory default.
     */
    void ReportResetToFactoryDefault() throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
