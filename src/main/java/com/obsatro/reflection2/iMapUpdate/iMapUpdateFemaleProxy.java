/*
 * Encodes iMapUpdate requests onto a channel and decodes the replies and events that come back,
 * passing each one to a bound handler. Each request method rewinds the single shared outBuffer and
 * writes the interface id 178 and a one-byte function code. It then writes its arguments in a
 * fixed order and hands the buffer to __postMessage. __handleMessage works the other way: it reads
 * a one-byte function code, decodes that message's fields with the static read helpers, and calls
 * the matching iMapUpdateMale method on peer. __bindPeer must run before any incoming message is
 * handled, or __handleMessage rejects it as inactive.
 */
package com.obsatro.reflection2.iMapUpdate;

public final class iMapUpdateFemaleProxy extends com.obsatro.reflection2.ReflectionProxyHandler implements iMapUpdateFemale {
	/** Output buffer for producing messages on the channel. */
	private com.obsatro.reflection2.ReflectionBufferOut outBuffer;
	/** Reference to opposite interface handler for fast access. */
	private iMapUpdateMale peer;
	
	/**
	 * Starts unbound, so incoming messages fail until __bindPeer is called; the output buffer is
	 * created once here and reused for every request.
	 */
	public iMapUpdateFemaleProxy(com.obsatro.reflection2.ReflectionFramework reflection) {
		super(reflection);
		peer = null;
		outBuffer = new com.obsatro.reflection2.ReflectionBufferOut();
	}

	/**
	 * Decodes one message from inBuffer and returns the byte count the buffer reports as consumed.
	 * In each case the fields must be read in exactly the order the sender wrote them, because
	 * reading one out of place shifts every later value. The peer method is called only after all
	 * of its fields have been read, so a short message fails with ReflectionOutOfDataException
	 * before any callback runs.
	 */
	public final int __handleMessage(com.obsatro.reflection2.ReflectionBufferIn inBuffer, long messageId) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionInactiveInterfaceException, com.obsatro.reflection2.ReflectionMarshalFailureException, com.obsatro.reflection2.ReflectionOutOfDataException, com.obsatro.reflection2.ReflectionUnknownFunctionException {
		// Checked before the function byte is read, so a message rejected as inactive leaves
		// inBuffer untouched.
		if (peer == null) {
			throw new com.obsatro.reflection2.ReflectionInactiveInterfaceException("iMapUpdate is inactive");
		}
		// The function code selects the message layout; these incoming codes are separate from the
		// request codes that the methods below write.
		short function = inBuffer.readUint8();
		switch (function) {
			case 2: {
				int appData = inBuffer.readInt32();
				short sourceId = inBuffer.readUint8();
				// The package list sits between sourceId and result, so it must be decoded in full
				// before result can be read.
				com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdatePackage[] packages = readPackages(inBuffer);
				short result = inBuffer.readUint8();
				peer.UpdateCatalog(appData, sourceId, packages, result);
				break;
			}
			case 11: {
				int appData = inBuffer.readInt32();
				int jobId = inBuffer.readInt32();
				short result = inBuffer.readUint8();
				peer.JobAdded(appData, jobId, result);
				break;
			}
			case 13: {
				int appData = inBuffer.readInt32();
				short result = inBuffer.readUint8();
				peer.JobsAdded(appData, result);
				break;
			}
			case 21: {
				int jobId = inBuffer.readInt32();
				peer.JobStarted(jobId);
				break;
			}
			case 22: {
				int jobId = inBuffer.readInt32();
				// Progress here is a single unsigned byte, while the progress in case 41 is a
				// signed 32-bit value.
				short progress = inBuffer.readUint8();
				peer.JobProgress(jobId, progress);
				break;
			}
			case 23: {
				int jobId = inBuffer.readInt32();
				short status = inBuffer.readUint8();
				short errorId = inBuffer.readUint8();
				peer.JobFinished(jobId, status, errorId);
				break;
			}
			case 31: {
				int appData = inBuffer.readInt32();
				short result = inBuffer.readUint8();
				peer.CancelJobResult(appData, result);
				break;
			}
			case 41: {
				int appData = inBuffer.readInt32();
				short status = inBuffer.readUint8();
				// Read as a full 32-bit value, unlike the one-byte progress of case 22.
				int progress = inBuffer.readInt32();
				short result = inBuffer.readUint8();
				short jobType = inBuffer.readUint8();
				peer.JobInfo(appData, status, progress, result, jobType);
				break;
			}
			case 51: {
				int appData = inBuffer.readInt32();
				int[] jobIds = readIntArray(inBuffer);
				peer.JobList(appData, jobIds);
				break;
			}
			case 61: {
				int appData = inBuffer.readInt32();
				// A single package, laid out the same way as each entry of the catalog list in
				// case 2.
				com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdatePackage info = readPackage(inBuffer);
				short result = inBuffer.readUint8();
				peer.UpdatePackageInfo(appData, info, result);
				break;
			}
			case 71: {
				int appData = inBuffer.readInt32();
				short result = inBuffer.readUint8();
				peer.AutoFetchConfigurationSet(appData, result);
				break;
			}
			case 73: {
				int appData = inBuffer.readInt32();
				// The unsigned 32-bit interval is held in a long so that values above the int
				// range stay positive.
				long interval = inBuffer.readUint32();
				com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdateConfigItem[] configItems = readConfigItems(inBuffer);
				// The configuration is rebuilt from the interval followed by the item list, the
				// same order in which SetAutoFetchConfiguration writes them.
				com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdateAutoFetchConfiguration configuration = new com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdateAutoFetchConfiguration(interval, configItems);
				short status = inBuffer.readUint8();
				peer.AutoFetchConfiguration(appData, configuration, status);
				break;
			}
			case 81: {
				int appData = inBuffer.readInt32();
				// Optional string: a bool presence flag, then the text with a cap of 4096 only
				// when the flag is true; a false flag yields null, matching what ResetUpdateSource
				// writes for a null defaultMap.
				String defaultMap = inBuffer.readBool() ? inBuffer.readUtf8String(4096) : null;
				short result = inBuffer.readUint8();
				peer.UpdateSourceReset(appData, defaultMap, result);
				break;
			}
			case 83: {
				int appData = inBuffer.readInt32();
				String defaultMap = inBuffer.readBool() ? inBuffer.readUtf8String(4096) : null;
				peer.UpdateSourceResult(appData, defaultMap);
				break;
			}
			case 85: {
				int appData = inBuffer.readInt32();
				// Directory strings use a cap of 512, the same cap ResetFetchDirectory applies
				// when writing.
				String directory = inBuffer.readBool() ? inBuffer.readUtf8String(512) : null;
				short result = inBuffer.readUint8();
				peer.FetchDirectoryReset(appData, directory, result);
				break;
			}
			case 87: {
				int appData = inBuffer.readInt32();
				String directory = inBuffer.readBool() ? inBuffer.readUtf8String(512) : null;
				peer.FetchDirectoryResult(appData, directory);
				break;
			}
			case 88: {
				// Code 88 carries no payload, so only the function byte is consumed.
				peer.FinishedWritingToMap();
				break;
			}
			default: {
				// Any code not listed above is rejected here, after peer was found bound but
				// before any further bytes are read.
				throw new com.obsatro.reflection2.ReflectionUnknownFunctionException();
			}
		}
		return inBuffer.bytesConsumed();
	}

	/**
	 * Writes productId, then regionId as an optional value: a false flag alone when it is null, or
	 * a true flag followed by the value. A null coverage throws, and because the exception leaves
	 * the calling request method before __postMessage, the partly written buffer is never posted.
	 */
	private static void writeCoverage(com.obsatro.reflection2.ReflectionBufferOut outBuffer, com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdateCoverage value) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionMarshalFailureException {
		if (value == null) {
			throw new com.obsatro.reflection2.ReflectionBadParameterException();
		}
		outBuffer.writeInt32(value.productId);
		if (value.regionId == null) {
			outBuffer.writeBool(false);
		}
		else {
			outBuffer.writeBool(true);
			outBuffer.writeInt32(value.regionId);
		}
	}

	/**
	 * Reads a 16-bit count and rejects any count above 2048 before allocating. For example, a
	 * count of 3000 throws ReflectionMarshalFailureException and no array is created. A short loop
	 * index is enough because the count never exceeds 2048.
	 */
	private static com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdatePackage[] readPackages(com.obsatro.reflection2.ReflectionBufferIn inBuffer) throws com.obsatro.reflection2.ReflectionMarshalFailureException, com.obsatro.reflection2.ReflectionOutOfDataException {
		int size = inBuffer.readUint16();
		if (size > 2048) {
			throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
		}
		com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdatePackage[] values = new com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdatePackage[size];
		for (short i = 0; i < size; ++i) {
			values[i] = readPackage(inBuffer);
		}
		return values;
	}

	/**
	 * Writes a 16-bit count, then each item's coverage and 16-bit connection. A null array, a null
	 * item or more than 4096 entries throws ReflectionBadParameterException; the 4096 cap equals
	 * the limit that readConfigItems enforces on receipt.
	 */
	private static void writeConfigItems(com.obsatro.reflection2.ReflectionBufferOut outBuffer, com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdateConfigItem[] values) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionMarshalFailureException {
		if (values == null) {
			throw new com.obsatro.reflection2.ReflectionBadParameterException();
		}
		if (values.length > 4096) {
			throw new com.obsatro.reflection2.ReflectionBadParameterException();
		}
		outBuffer.writeUint16(values.length);
		for (int i = 0; i < values.length; ++i) {
			if (values[i] == null) {
				throw new com.obsatro.reflection2.ReflectionBadParameterException();
			}
			writeCoverage(outBuffer, values[i].coverage);
			outBuffer.writeUint16(values[i].connection);
		}
	}

	/**
	 * Stream order: size, timestamp, coverage, usize, province, regionType, regionId. Coverage has
	 * variable length because its regionId is optional, so every field after it depends on
	 * readCoverage consuming exactly the right bytes.
	 */
	private static com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdatePackage readPackage(com.obsatro.reflection2.ReflectionBufferIn inBuffer) throws com.obsatro.reflection2.ReflectionOutOfDataException {
		int size = inBuffer.readInt32();
		long timestamp = inBuffer.readUint32();
		com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdateCoverage coverage = readCoverage(inBuffer);
		long usize = inBuffer.readUint32();
		int province = inBuffer.readInt32();
		short regionType = inBuffer.readUint8();
		int regionId = inBuffer.readInt32();
		return new com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdatePackage(size, timestamp, coverage, usize, province, regionType, regionId);
	}

	/**
	 * Inverse of writeCoverage: the flag decides whether a regionId follows; when the flag is
	 * false, regionId stays null and nothing more is read.
	 */
	private static com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdateCoverage readCoverage(com.obsatro.reflection2.ReflectionBufferIn inBuffer) throws com.obsatro.reflection2.ReflectionOutOfDataException {
		int productId = inBuffer.readInt32();
		Integer regionId = inBuffer.readBool() ? inBuffer.readInt32() : null;
		return new com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdateCoverage(productId, regionId);
	}

	/**
	 * A count above 8192 throws before allocation; a count of zero yields an empty array, never
	 * null.
	 */
	private static int[] readIntArray(com.obsatro.reflection2.ReflectionBufferIn inBuffer) throws com.obsatro.reflection2.ReflectionMarshalFailureException, com.obsatro.reflection2.ReflectionOutOfDataException {
		int size = inBuffer.readUint16();
		if (size > 8192) {
			throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
		}
		int[] values = new int[size];
		for (short i = 0; i < size; ++i) {
			values[i] = inBuffer.readInt32();
		}
		return values;
	}

	/**
	 * Count cap of 4096, checked before allocation; each item is its coverage followed by a 16-bit
	 * connection, mirroring writeConfigItems.
	 */
	private static com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdateConfigItem[] readConfigItems(com.obsatro.reflection2.ReflectionBufferIn inBuffer) throws com.obsatro.reflection2.ReflectionMarshalFailureException, com.obsatro.reflection2.ReflectionOutOfDataException {
		int size = inBuffer.readUint16();
		if (size > 4096) {
			throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
		}
		com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdateConfigItem[] values = new com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdateConfigItem[size];
		for (short i = 0; i < size; ++i) {
			com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdateCoverage coverage = readCoverage(inBuffer);
			int connection = inBuffer.readUint16();
			values[i] = new com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdateConfigItem(coverage, connection);
		}
		return values;
	}

	/**
	 * Layout: 178, function 10, appData, sourceId, jobId. For example, AddJob(5, 1, 7) writes 178,
	 * 10, 5, 1, 7 in that order and then posts getSize() bytes.
	 */
	public final void AddJob(int appData, short sourceId, int jobId) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
		// Each request rewinds the shared buffer before writing its header.
		outBuffer.resetPosition();
		outBuffer.writeUint16(178);
		outBuffer.writeUint8(10);
		outBuffer.writeInt32(appData);
		outBuffer.writeUint8(sourceId);
		outBuffer.writeInt32(jobId);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * The checks run after the header and appData are already in the buffer; if one throws,
	 * nothing is posted. Each job is written as a one-byte jobType and a 32-bit packageId, with up
	 * to 8192 jobs.
	 */
	public final void AddJobs(int appData, com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdateJobRequest[] jobs) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(178);
		outBuffer.writeUint8(12);
		outBuffer.writeInt32(appData);
		{
			if (jobs == null) {
				throw new com.obsatro.reflection2.ReflectionBadParameterException();
			}
			if (jobs.length > 8192) {
				throw new com.obsatro.reflection2.ReflectionBadParameterException();
			}
			outBuffer.writeUint16(jobs.length);
			for (int i = 0; i < jobs.length; ++i) {
				if (jobs[i] == null) {
					throw new com.obsatro.reflection2.ReflectionBadParameterException();
				}
				outBuffer.writeUint8(jobs[i].jobType);
				outBuffer.writeInt32(jobs[i].packageId);
			}
		}
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * mapLabel is written as a required string with a cap of 512 and no presence flag, unlike the
	 * optional strings in ResetFetchDirectory and ResetUpdateSource.
	 */
	public final void AddMapSynchronizationJob(int appData, String mapLabel) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(178);
		outBuffer.writeUint8(93);
		outBuffer.writeInt32(appData);
		outBuffer.writeUtf8String(mapLabel, 512);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	public final void CancelJob(int appData, int jobId) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(178);
		outBuffer.writeUint8(30);
		outBuffer.writeInt32(appData);
		outBuffer.writeInt32(jobId);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	public final void GetAutoFetchConfiguration(int appData) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(178);
		outBuffer.writeUint8(72);
		outBuffer.writeInt32(appData);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	public final void GetFetchDirectory(int appData) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(178);
		outBuffer.writeUint8(86);
		outBuffer.writeInt32(appData);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	public final void GetJobInfo(int appData, int jobId) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(178);
		outBuffer.writeUint8(40);
		outBuffer.writeInt32(appData);
		outBuffer.writeInt32(jobId);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * jobState is optional. GetJobList(4, null) writes 178, 50, 4, false, while GetJobList(4,
	 * (short) 2) writes 178, 50, 4, true, 2.
	 */
	public final void GetJobList(int appData, Short jobState) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(178);
		outBuffer.writeUint8(50);
		outBuffer.writeInt32(appData);
		{
			if (jobState == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				outBuffer.writeUint8(jobState);
			}
		}
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * The filter may be empty, which writes a count of 0, but it must not be null or hold more
	 * than 4096 entries. A null entry throws inside writeCoverage, and sortType is written only
	 * after the whole filter list.
	 */
	public final void GetUpdateCatalog(int appData, short sourceId, com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdateCoverage[] filter, short sortType) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(178);
		outBuffer.writeUint8(3);
		outBuffer.writeInt32(appData);
		outBuffer.writeUint8(sourceId);
		{
			if (filter == null) {
				throw new com.obsatro.reflection2.ReflectionBadParameterException();
			}
			if (filter.length > 4096) {
				throw new com.obsatro.reflection2.ReflectionBadParameterException();
			}
			outBuffer.writeUint16(filter.length);
			for (int i = 0; i < filter.length; ++i) {
				writeCoverage(outBuffer, filter[i]);
			}
		}
		outBuffer.writeUint8(sortType);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	public final void GetUpdatePackageInfo(int appData, int packageId) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(178);
		outBuffer.writeUint8(60);
		outBuffer.writeInt32(appData);
		outBuffer.writeInt32(packageId);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	public final void GetUpdateSource(int appData) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(178);
		outBuffer.writeUint8(82);
		outBuffer.writeInt32(appData);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * A null directory sends only a false flag; otherwise the flag is followed by the string with
	 * a cap of 512, which case 85 and case 87 read back the same way.
	 */
	public final void ResetFetchDirectory(int appData, String directory) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(178);
		outBuffer.writeUint8(84);
		outBuffer.writeInt32(appData);
		{
			if (directory == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				outBuffer.writeUtf8String(directory, 512);
			}
		}
		__postMessage(outBuffer, outBuffer.getSize());
	}

	public final void ResetUpdateSource(int appData, String defaultMap) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(178);
		outBuffer.writeUint8(80);
		outBuffer.writeInt32(appData);
		{
			if (defaultMap == null) {
				outBuffer.writeBool(false);
			}
			else {
				outBuffer.writeBool(true);
				outBuffer.writeUtf8String(defaultMap, 4096);
			}
		}
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * configuration must be non-null. Its interval goes out as an unsigned 32-bit value before the
	 * item list, the order that case 73 decodes.
	 */
	public final void SetAutoFetchConfiguration(int appData, com.obsatro.reflection2.iMapUpdate.iMapUpdate.TiMapUpdateAutoFetchConfiguration configuration) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(178);
		outBuffer.writeUint8(70);
		outBuffer.writeInt32(appData);
		{
			if (configuration == null) {
				throw new com.obsatro.reflection2.ReflectionBadParameterException();
			}
			outBuffer.writeUint32(configuration.interval);
			writeConfigItems(outBuffer, configuration.configItems);
		}
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Casts the handler to iMapUpdateMale, so binding a handler of any other type fails with
	 * ClassCastException; from then on, __handleMessage delivers incoming messages to it.
	 */
	public final void __bindPeer(com.obsatro.reflection2.ReflectionHandler peerHandler) {
		peer = (iMapUpdateMale) peerHandler;
	}
}
