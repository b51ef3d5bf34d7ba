/*
 * Declares the operations of the location-info interface and inherits every value type and
 * constant from iLocationInfo. Most calls address a query by a long queryHandle, and the others
 * take location handles or a source mask. Every method returns void, so no result comes back
 * through a return value. The four __ constants identify the interface by number, name and side.
 */
package com.obsatro.reflection2.iLocationInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iLocationInfoFemale extends iLocationInfo
{
	public	final static int	__INTERFACE_ID = 130;
	public	final static boolean	__IS_FEMALE = true;
	public	final static boolean	__IS_MALE = false;

	public final static String	__INTERFACE_NAME = "iLocationInfo";



	/**
	 * Only five methods, Query among them, declare ReflectionBadParameterException, and the rest
	 * can fail only with channel or marshal errors. A lookupHandle above 9223372036854775807, such
	 * as 2^63, arrives here as -9223372036854775808.
	 */
	public void	Query(
					long requestId, // RequestId requestId
					int sourceMask,
					String	fullTextSearchString,
					String	poiCategoryList,
					String	attributeFilterString,
					TiLocationInfoSearchArea searchArea,
					TiLocationInfoReferencePoint	refPoint, // (optional)
					long	lookupHandle, // java does not support unsigned 64bit int, casted to signed long
					short	pageSize, // KiLocationInfoPageSizeReturnAll requests all results
					boolean	sync
					) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void	CloseQuery(
					long	queryHandle, // QueryHandle QueryHandle
					long requestId // RequestId requestId
					) throws ReflectionChannelFailureException,	ReflectionMarshalFailureException;

	/**
	 * pageSize carries an unsigned byte in a short, so 200 is passed as 200, not -56.
	 */
	public void	NextPage(
					long	queryHandle, // QueryHandle QueryHandle
					long requestId, // RequestId requestId
					short 	pageSize // using short for the Byte
					) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void	Requery(
					long	queryHandle, // QueryHandle QueryHandle
					long requestId, // RequestId requestId
					short 	pageSize // using short for the Byte
					) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;	

	/**
	 * A mask with the top bit set, such as 0x80000000, arrives as -2147483648, and bit tests with
	 * & still see the same bits.
	 */
	public	void	Subscribe(
					long	queryHandle, // QueryHandle QueryHandle
					int sourceMask // java does not support unsigned 32bit int, casted to signed int
					) throws ReflectionChannelFailureException,	ReflectionMarshalFailureException;
	
	public	void	Unsubscribe(
					int sourceMask // java does not support unsigned 32bit int, casted to signed int
					) throws ReflectionChannelFailureException,	ReflectionMarshalFailureException;

	/**
	 * The attributes are built with the TiLocationInfoAttributeValue factories.
	 * KiLocationInfoMaxAttributes, 255, is the declared limit on such arrays and is not enforced
	 * by this signature.
	 */
	public	void	UpdateLocation(
					long	locationHandle,
					String	originatorId,
					TiLocationInfoAttribute[]	attributes
					) throws	ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public	void	AddLocation(
					long	queryHandle,
					int sourceMask,
					TiLocationInfoAttribute[]	attributes
					) throws	ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public	void	GetClone(
					long	queryHandle,
					long requestID
					) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

						
	public	void	AddLabel(
					long	queryHandle,
					int sourceMask,
					String label
					) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public	void	RemoveLabel(
					long	queryHandle,
					int sourceMask,
					String label
					) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public	void	RenameLabel(
					long	queryHandle,
					int sourceMask,
					String	oldLabel,
					String	newLabel
					) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public	void	GetLabels(
					long	queryHandle,
					int sourceMask
					) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	
	/**
	 * Both release calls take an array of handles. KiLocationInfoMaxNumberHandles, 255, is the
	 * limit declared for handle counts.
	 */
	public	void	RemoveAndReleaseLocations(
					long[]	locationHandles
					) throws	ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public	void	ReleaseLocationHandles(
					long[]	locationHandles
					) throws	ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
