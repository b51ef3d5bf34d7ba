package com.obsatro.reflection2.iDrivingContextInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * The female side of the iDrivingContextInfo interface, which receives query calls; all data types
 * and limits come from iDrivingContextInfo.
 */
public interface iDrivingContextInfoFemale extends iDrivingContextInfo {

	/**
	 * Number that identifies this interface; both sides must use the same value.
	 */
	public static final int __INTERFACE_ID = 139;

	/**
	 * True if this is a female side.
	 */
	public static final boolean __IS_FEMALE = true;

	/**
	 * True if this is a male side.
	 */
	public static final boolean __IS_MALE = !iDrivingContextInfoFemale.__IS_FEMALE;

	/**
	 * Name of the interface
	 */
	public static final String __INTERFACE_NAME = "iDrivingContextInfo";

	/**
	 * Sets up one or more queries at once.
	 */
	public void QuerySet(final int aQueryHandle,
			final iDrivingContextInfo.TiDrivingContextInfoQueryParameters[] aQuerySet, final boolean aAcceptPartialQuery, final java.lang.Long requestId) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * Queries items from the given table.
	 */
	public void Query(final int aQueryHandle, final short aTableId, final java.lang.String aSelect,
			final java.lang.String aWhere, final java.lang.String aOrderBy, final short aMaxResults,
			final boolean aAcceptPartialQuery, final java.lang.Long requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * Closes a query opened with Query.
	 */
	public void CloseQuery(final int aQueryHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
