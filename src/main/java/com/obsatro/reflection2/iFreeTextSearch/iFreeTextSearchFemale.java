package com.obsatro.reflection2.iFreeTextSearch;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Free text search API. <br>
 * [Female API]
 */
public interface iFreeTextSearchFemale extends iFreeTextSearch {
	/**
	 * Interface identifier *
	 */
	public static final int __INTERFACE_ID = 201;

	/**
	 * Interface gender (TRUE for female, FALSE otherwise) *
	 */
	public static final boolean __IS_FEMALE = true;

	/**
	 * Interface gender (TRUE for male, FALSE otherwise) *
	 */
	public static final boolean __IS_MALE = !__IS_FEMALE;

	/**
	 * Interface name *
	 */
	public static final String __INTERFACE_NAME = "iFreeTextSearch";

	/**
	 * Starts a search.
	 *
	 * @param search_type
	 *            The search type, see TFTSSearchType.
	 * @param query
	 *            The search query.
	 * @param location
	 *            The search location.
	 * @param shapes
	 *            The search shapes.
	 * @param pageSize
	 *            The page size.
	 * @param searchOptions
	 *            Search option flags, see TFTSSearchOption.
	 * @param searchConditions
	 *            The search conditions.
	 * @param fuzzyLevel
	 *            The fuzzy level.
	 *
	 * @throws ReflectionBadParameterException
	 *             A parameter is not correct.
	 * @throws ReflectionChannelFailureException
	 *             Functions failed when trying to write in/read out the interface.
	 * @throws ReflectionMarshalFailureException
	 *             Functions failed when trying to map objects to/from the cross platform encodings.
	 */

	public void FtsRequest(int search_type, String query, TFTSWGS84Coordinate location,
	        TFTSShape[] shapes, int pageSize, long searchOptions, String searchConditions,
	        short fuzzyLevel) throws ReflectionBadParameterException,
	        ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * Ask for a next page.
	 *
	 * @param searchID
	 *            The search identifier.
	 * @param nextPageHandle
	 *            The handle of the next page.
	 *
	 * @throws ReflectionChannelFailureException
	 *             Functions failed when trying to write in/read out the interface.
	 * @throws ReflectionMarshalFailureException
	 *             Functions failed when trying to map objects to/from the cross platform encodings.
	 */
	public void FtsNextPage(int searchID, long nextPageHandle)
	        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * Cancel current active search
	 *
	 * @throws ReflectionChannelFailureException
	 *             Functions failed when trying to write in/read out the interface.
	 * @throws ReflectionMarshalFailureException
	 *             Functions failed when trying to map objects to/from the cross platform encodings.
	 */
	public void FtsCancel() throws ReflectionChannelFailureException,
	        ReflectionMarshalFailureException;

	/**
	 * Changes the max result count for an id
	 *
	 * @param searchID
	 *            The search identifier.
	 * @param maxResultCount
	 *            Max result count
	 *
	 * @throws ReflectionChannelFailureException
	 *             Functions failed when trying to write in/read out the interface.
	 * @throws ReflectionMarshalFailureException
	 *             Functions failed when trying to map objects to/from the cross platform encodings.
	 */
	public void FtsSetMaxResultCount(int searchID, int maxResultCount)
	        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * Release client resources
	 *
	 * @param handles
	 *            The handles to release.
	 *
	 * @throws ReflectionBadParameterException
	 *             A parameter is not correct.
	 * @throws ReflectionChannelFailureException
	 *             Functions failed when trying to write in/read out the interface.
	 * @throws ReflectionMarshalFailureException
	 *             Functions failed when trying to map objects to/from the cross platform encodings.
	 */
	public void Release(long[] handles) throws ReflectionBadParameterException,
	        ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
