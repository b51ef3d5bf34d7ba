/*
 * Declares the calling side of the map update interface: reading update catalogs and package
 * details, setting the fetch directory and update source, queuing, cancelling and listing fetch or
 * install jobs, and reading or setting the auto-fetch schedule. Extending iMapUpdate brings in the
 * constants and value classes used as parameters. Each method returns void and takes a
 * caller-chosen correlation id first, so no result comes back through the call itself.
 */
package com.obsatro.reflection2.iMapUpdate;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iMapUpdateFemale extends iMapUpdate {
    /** Interface name */
    public static final String __INTERFACE_NAME = "iMapUpdate";
    public static final int __INTERFACE_ID = 178;
    /**
     * The true female flag and false male flag mark this as the female side of interface 178.
     */
    public static final boolean __IS_MALE = false;
    public static final boolean __IS_FEMALE = true;

    /**
     * catalogType and versionType match the short constants in TiMapUpdateCatalogType and
     * TiMapUpdateVersionType. Like SetAutoFetchConfiguration and AddJobs, it takes an array and
     * may throw ReflectionBadParameterException.
     */
    public void GetUpdateCatalog(int correlationId, short catalogType,
            TiMapUpdateCoverage[] coverage, short versionType)
            throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void GetUpdatePackageInfo(int correlationId, int packageId)
            throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    public void GetFetchDirectory(int correlationId)
            throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    public void ResetFetchDirectory(int correlationId, String path)
            throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * jobType is a TiMapUpdateJobType value, fetch or install; AddJobs sends several such pairs as
     * TiMapUpdateJobRequest entries.
     */
    public void AddJob(int correlationId, short jobType, int packageId)
            throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    public void AddMapSynchronizationJob(int correlationId, String mapPath)
            throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    public void CancelJob(int correlationId, int jobId)
            throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    public void GetJobInfo(int correlationId, int jobId)
            throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * jobState is a boxed Short, so null can be passed here; other values match
     * TiMapUpdateJobState.
     */
    public void GetJobList(int correlationId, Short jobState)
            throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    public void SetAutoFetchConfiguration(int correlationId,
            TiMapUpdateAutoFetchConfiguration config)
            throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void GetAutoFetchConfiguration(int correlationId)
            throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    public void GetUpdateSource(int correlationId)
            throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    public void ResetUpdateSource(int correlationId, String path)
            throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * Adds several jobs at once.
     */
    public void AddJobs(int correlationId, TiMapUpdateJobRequest[] jobs)
            throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
