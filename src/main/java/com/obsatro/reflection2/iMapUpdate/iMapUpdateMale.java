/*
 * Declares the callbacks that receive decoded iMapUpdate replies and events, along with constants
 * that identify the interface. iMapUpdateFemaleProxy.__handleMessage decodes each incoming message
 * and calls one of these methods on the handler bound through __bindPeer. Anything a callback
 * throws leaves __handleMessage, which declares the same exception types.
 */
package com.obsatro.reflection2.iMapUpdate;

public interface iMapUpdateMale extends com.obsatro.reflection2.iMapUpdate.iMapUpdate {
	/**
	 * Marks this as the receiving side; the proxy that sends requests implements iMapUpdateFemale
	 * instead.
	 */
	public static final boolean __IS_MALE = true;
	public static final boolean __IS_FEMALE = false;
	/**
	 * The proxy writes this same value, 178, as the leading field of every request it sends.
	 */
	public static final int __INTERFACE_ID = 178;
	public static final String __INTERFACE_NAME = "iMapUpdate";
	/**
	 * Called for function code 2; packages holds at most 2048 entries, because the proxy rejects
	 * larger counts while decoding.
	 */
	public void UpdateCatalog(int appData, short sourceId, com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdatePackage[] packages, short result) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;
	public void JobAdded(int appData, int jobId, short result) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;
	public void JobsAdded(int appData, short result) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;
	public void JobStarted(int jobId) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;
	public void JobProgress(int jobId, short progress) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;
	public void JobFinished(int jobId, short status, short errorId) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;
	public void CancelJobResult(int appData, short result) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;
	/**
	 * progress is the 32-bit value from code 41, not the one-byte value passed to JobProgress.
	 */
	public void JobInfo(int appData, short status, int progress, short result, short jobType) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;
	/**
	 * jobIds holds at most 8192 entries and may be empty, but the proxy never passes null.
	 */
	public void JobList(int appData, int[] jobIds) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;
	public void UpdatePackageInfo(int appData, com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdatePackage info, short result) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;
	public void AutoFetchConfigurationSet(int appData, short result) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;
	/**
	 * The proxy always builds configuration itself in case 73, so it arrives non-null, with an
	 * item list of at most 4096 entries.
	 */
	public void AutoFetchConfiguration(int appData, com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdateAutoFetchConfiguration configuration, short status) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;
	/**
	 * defaultMap here, and directory in the two directory callbacks, is null when the message's
	 * presence flag was false.
	 */
	public void UpdateSourceReset(int appData, String defaultMap, short result) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;
	public void UpdateSourceResult(int appData, String defaultMap) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;
	public void FetchDirectoryReset(int appData, String directory, short result) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;
	public void FetchDirectoryResult(int appData, String directory) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;
	/**
	 * Called for code 88, which carries no payload.
	 */
	public void FinishedWritingToMap() throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;
}
