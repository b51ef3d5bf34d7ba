package com.obsatro.reflection2.iMapUpdate;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionBufferIn;
import com.obsatro.reflection2.ReflectionBufferOut;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.ReflectionOutOfDataException;

/**
 * Proxy stub for the male side of iMapUpdate. Outgoing messages are marshalled into a
 * single shared output buffer; incoming messages are unmarshalled and dispatched to the
 * bound female peer.
 */
final public class iMapUpdateMaleProxy extends com.obsatro.reflection2.ReflectionProxyHandler implements com.obsatro.reflection2.iMapUpdate.iMapUpdateMale
{
    private com.obsatro.reflection2.iMapUpdate.iMapUpdateFemale peer_ = null;
    /**
     * One output buffer is reused by every outgoing call; each call resets its position, so two
     * calls interleaving on different threads would corrupt each other's message.
     */
    private ReflectionBufferOut outBuffer_ = new ReflectionBufferOut();

    public iMapUpdateMaleProxy(ReflectionFramework framework)
    {
        super(framework);
    }

    //
    // Utility functions to put and get custom marshallable structures
    //

    private static void writeCoverage(ReflectionBufferOut buffer, iMapUpdate.TiMapUpdateCoverage structVal) throws ReflectionBadParameterException, ReflectionMarshalFailureException
    {
        // A null coverage is refused rather than encoded, because the wire form has no absent
        // marker for the whole structure.
        if (structVal == null)
            throw new ReflectionBadParameterException();
        
        buffer.writeInt32(structVal.productId);
        // The optional regionId goes out as a presence flag followed by the value only when
        // present. readCoverage relies on the same flag so that a null round-trips as null.
        if (structVal.regionId == null)
        {
            buffer.writeBool(false);
        }
        else
        {
            buffer.writeBool(true);
            buffer.writeInt32(structVal.regionId.intValue());
        }
    }

    /**
     * Reads fields in the same order writeCoverage writes them: productId, flag, then regionId
     * only if the flag is true.
     */
    private static iMapUpdate.TiMapUpdateCoverage readCoverage(ReflectionBufferIn buffer) throws ReflectionOutOfDataException
    {
        int productId;
        Integer regionId;
        productId = buffer.readInt32();
        if (buffer.readBool())
            regionId = Integer.valueOf(buffer.readInt32());
        else
            regionId = null;
        return new iMapUpdate.TiMapUpdateCoverage(productId, regionId);
    }

    /**
     * The field order here is the wire layout of a package, with the coverage nested between size
     * and timestamp. Any reorder must be mirrored by the reader on the other side.
     */
    private static void writePackage(ReflectionBufferOut buffer, iMapUpdate.TiMapUpdatePackage structVal) throws ReflectionBadParameterException, ReflectionMarshalFailureException
    {
        if (structVal == null)
            throw new ReflectionBadParameterException();
        
        buffer.writeInt32(structVal.id);
        buffer.writeUint32(structVal.size);
        writeCoverage(buffer, structVal.coverage);
        buffer.writeUint32(structVal.timestamp);
        buffer.writeInt32(structVal.version);
        buffer.writeUint8(structVal.state);
        buffer.writeInt32(structVal.fromVersion);
    }

    /**
     * The count is a uint16, so the wire permits up to 65535. Anything over 4096 is rejected
     * before the array is allocated, so a bad count cannot force a large allocation.
     */
    private static iMapUpdate.TiMapUpdateCoverage[] readCoverages(ReflectionBufferIn buffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        int numItems = buffer.readUint16();
        if (numItems > 4096)
            throw new ReflectionMarshalFailureException();
        iMapUpdate.TiMapUpdateCoverage[] items = new iMapUpdate.TiMapUpdateCoverage[numItems];
        for (int i = 0; i < numItems; ++i)
            items[i] = readCoverage(buffer);
        return items;
    }
    

    /**
     * Same bounded-count pattern with a limit of 8192. Each request is a uint8 priority followed
     * by an int32 item id, read inline in that order.
     */
    private static iMapUpdate.TiMapUpdateJobRequest[] readJobRequests(ReflectionBufferIn buffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        int numItems = buffer.readUint16();
        if (numItems > 8192)
            throw new ReflectionMarshalFailureException();
        iMapUpdate.TiMapUpdateJobRequest[] items = new iMapUpdate.TiMapUpdateJobRequest[numItems];
        for (int i = 0; i < numItems; ++i)
        {
            short priority = buffer.readUint8();
            int itemId = buffer.readInt32();
            items[i] = new iMapUpdate.TiMapUpdateJobRequest(priority, itemId);
        }
        return items;
    }
    

    /**
     * The 4096 limit is checked before anything is written, so an oversize array fails without
     * writing a count. A null element met later still leaves a partly written buffer, which is
     * only discarded by the next resetPosition.
     */
    private static void writeConfigItems(ReflectionBufferOut buffer, iMapUpdate.TiMapUpdateConfigItem[] items) throws ReflectionBadParameterException, ReflectionMarshalFailureException
    {
        if (items == null)
            throw new ReflectionBadParameterException();
        if (items.length > 4096)
            throw new ReflectionBadParameterException();
        // The length fits the uint16 count because the check above caps it at 4096.
        buffer.writeUint16(items.length);
        for (int i = 0; i < items.length; ++i)
        {
            iMapUpdate.TiMapUpdateConfigItem item = items[i];
            if (item == null)
                throw new ReflectionBadParameterException();
            writeCoverage(buffer, item.coverage);
            buffer.writeUint16(item.connection);
        }
    }
    

    /**
     * Mirrors writeConfigItems: a coverage, then a uint16 connection per item, with the same 4096
     * cap enforced on receipt.
     */
    private static iMapUpdate.TiMapUpdateConfigItem[] readConfigItems(ReflectionBufferIn buffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        int numItems = buffer.readUint16();
        if (numItems > 4096)
            throw new ReflectionMarshalFailureException();
        iMapUpdate.TiMapUpdateConfigItem[] items = new iMapUpdate.TiMapUpdateConfigItem[numItems];
        for (int i = 0; i < numItems; ++i)
        {
            iMapUpdate.TiMapUpdateCoverage coverage = readCoverage(buffer);
            int connection = buffer.readUint16();
            items[i] = new iMapUpdate.TiMapUpdateConfigItem(coverage, connection);
        }
        return items;
    }
    

    @Override
    public final void JobAdded(int callId, int job, short status) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
    {
        // Every outgoing message starts with the same two-byte value 178 followed by a one-byte
        // message number. The number tells the receiver which call it is and must match the
        // receiver's table.
        outBuffer_.resetPosition();
        outBuffer_.writeUint16(178);
        outBuffer_.writeUint8(11);
        // Marshal parameter 'callId' of type 'int32'.
        outBuffer_.writeInt32(callId);
        // Marshal parameter 'job' of type 'int32'.
        outBuffer_.writeInt32(job);
        // Marshal parameter 'status' of type 'uint8'.
        outBuffer_.writeUint8(status);
        // The size passed is the buffer's size after this message's writes. It relies on
        // resetPosition having discarded the previous message.
        __postMessage(outBuffer_, outBuffer_.getSize());
    }
    
    @Override
    public final void JobStarted(int callId) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
    {
        outBuffer_.resetPosition();
        outBuffer_.writeUint16(178);
        outBuffer_.writeUint8(21);
        // Marshal parameter 'callId' of type 'int32'.
        outBuffer_.writeInt32(callId);
        __postMessage(outBuffer_, outBuffer_.getSize());
    }
    
    @Override
    public final void JobProgress(int callId, short progress) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
    {
        outBuffer_.resetPosition();
        outBuffer_.writeUint16(178);
        outBuffer_.writeUint8(22);
        // Marshal parameter 'callId' of type 'int32'.
        outBuffer_.writeInt32(callId);
        // Marshal parameter 'progress' of type 'uint8'.
        outBuffer_.writeUint8(progress);
        __postMessage(outBuffer_, outBuffer_.getSize());
    }
    
    @Override
    public final void JobFinished(int callId, short states, short completion) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
    {
        outBuffer_.resetPosition();
        outBuffer_.writeUint16(178);
        outBuffer_.writeUint8(23);
        // Marshal parameter 'callId' of type 'int32'.
        outBuffer_.writeInt32(callId);
        // Marshal parameter 'states' of type 'uint8'.
        outBuffer_.writeUint8(states);
        // Marshal parameter 'completion' of type 'uint8'.
        outBuffer_.writeUint8(completion);
        __postMessage(outBuffer_, outBuffer_.getSize());
    }
    
    @Override
    public final void UpdateCatalog(int callId, short states, iMapUpdate.TiMapUpdatePackage[] info, short options) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException, ReflectionBadParameterException
    {
        outBuffer_.resetPosition();
        outBuffer_.writeUint16(178);
        outBuffer_.writeUint8(2);
        // Marshal parameter 'callId' of type 'int32'.
        outBuffer_.writeInt32(callId);
        // Marshal parameter 'states' of type 'uint8'.
        outBuffer_.writeUint8(states);
        
        // Marshal parameter 'info' of Array type 'TiMapUpdatePackage[]'.
        if(info == null)
        {
            throw new ReflectionBadParameterException();
        }
        // Arrays longer than 2048 are rejected before the count is written. This keeps the count
        // within uint16 and within the receiver's limit.
        if(info.length > 2048)
        {
            throw new ReflectionBadParameterException();
        }
        // This is an example of the layout: three packages go out as count 3, then three packages
        // one after another in writePackage's layout.
        outBuffer_.writeUint16(info.length);   // Marshal the nr of elements of the array.
        for (int i = 0; i < info.length; i++)
        {
            // Marshal parameter of type TiMapUpdatePackage
            writePackage(outBuffer_, info[i]);
        }
        // Marshal parameter 'options' of type 'uint8'.
        outBuffer_.writeUint8(options);
        __postMessage(outBuffer_, outBuffer_.getSize());
    }
    
    @Override
    public final void CancelJobResult(int callId, short errorCode) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
    {
        outBuffer_.resetPosition();
        outBuffer_.writeUint16(178);
        outBuffer_.writeUint8(31);
        // Marshal parameter 'callId' of type 'int32'.
        outBuffer_.writeInt32(callId);
        // Marshal parameter 'errorCode' of type 'uint8'.
        outBuffer_.writeUint8(errorCode);
        __postMessage(outBuffer_, outBuffer_.getSize());
    }
    
    @Override
    public final void UpdatePackageInfo(int callId, iMapUpdate.TiMapUpdatePackage info, short errorCode) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException, ReflectionBadParameterException
    {
        outBuffer_.resetPosition();
        outBuffer_.writeUint16(178);
        outBuffer_.writeUint8(61);
        // Marshal parameter 'callId' of type 'int32'.
        outBuffer_.writeInt32(callId);
        // Marshal parameter 'info' of type 'TiMapUpdatePackage'.
        writePackage(outBuffer_, info);
        // Marshal parameter 'errorCode' of type 'uint8'.
        outBuffer_.writeUint8(errorCode);
        __postMessage(outBuffer_, outBuffer_.getSize());
    }
    
    @Override
    public final void JobList(int callId, int[] job) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException, ReflectionBadParameterException
    {
        outBuffer_.resetPosition();
        outBuffer_.writeUint16(178);
        outBuffer_.writeUint8(51);
        // Marshal parameter 'callId' of type 'int32'.
        outBuffer_.writeInt32(callId);
        
        // Marshal parameter 'job' of Array type 'int32[]'.
        if(job == null)
        {
            throw new ReflectionBadParameterException();
        }
        // This cap of 8192 matches the limit readJobRequests applies to arrays of the same width
        // on the receiving side.
        if(job.length > 8192)
        {
            throw new ReflectionBadParameterException();
        }
        outBuffer_.writeUint16(job.length);   // Marshal the nr of elements of the array.
        for (int i = 0; i < job.length; i++)
        {
            // Marshal parameter of type int32
            outBuffer_.writeInt32(job[i]);
        }
        __postMessage(outBuffer_, outBuffer_.getSize());
    }
    
    @Override
    public final void JobInfo(int callId, short status, int progress, short priority, short completion) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
    {
        outBuffer_.resetPosition();
        outBuffer_.writeUint16(178);
        outBuffer_.writeUint8(41);
        // Marshal parameter 'callId' of type 'int32'.
        outBuffer_.writeInt32(callId);
        // Marshal parameter 'status' of type 'uint8'.
        outBuffer_.writeUint8(status);
        // Marshal parameter 'progress' of type 'int32'.
        outBuffer_.writeInt32(progress);
        // Marshal parameter 'priority' of type 'uint8'.
        outBuffer_.writeUint8(priority);
        // Marshal parameter 'completion' of type 'uint8'.
        outBuffer_.writeUint8(completion);
        __postMessage(outBuffer_, outBuffer_.getSize());
    }
    
    @Override
    public final void JobsAdded(int callId, short status) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
    {
        outBuffer_.resetPosition();
        outBuffer_.writeUint16(178);
        outBuffer_.writeUint8(13);
        // Marshal parameter 'callId' of type 'int32'.
        outBuffer_.writeInt32(callId);
        // Marshal parameter 'status' of type 'uint8'.
        outBuffer_.writeUint8(status);
        __postMessage(outBuffer_, outBuffer_.getSize());
    }
    
    @Override
    public final void AutoFetchConfigurationSet(int callId, short status) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
    {
        outBuffer_.resetPosition();
        outBuffer_.writeUint16(178);
        outBuffer_.writeUint8(71);
        // Marshal parameter 'callId' of type 'int32'.
        outBuffer_.writeInt32(callId);
        // Marshal parameter 'status' of type 'uint8'.
        outBuffer_.writeUint8(status);
        __postMessage(outBuffer_, outBuffer_.getSize());
    }
    
    @Override
    public final void AutoFetchConfiguration(int callId, iMapUpdate.TiMapUpdateAutoFetchConfiguration configuration, short status) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException, ReflectionBadParameterException
    {
        outBuffer_.resetPosition();
        outBuffer_.writeUint16(178);
        outBuffer_.writeUint8(73);
        // Marshal parameter 'callId' of type 'int32'.
        outBuffer_.writeInt32(callId);
        // Marshal parameter 'configuration' of type 'TiMapUpdateAutoFetchConfiguration'.
        if (configuration == null)
            throw new ReflectionBadParameterException();
        // The configuration is written inline as interval then items. Case 70 of __handleMessage
        // reads it back in that order.
        outBuffer_.writeUint32(configuration.interval);
        writeConfigItems(outBuffer_, configuration.configItems);
        // Marshal parameter 'status' of type 'uint8'.
        outBuffer_.writeUint8(status);
        __postMessage(outBuffer_, outBuffer_.getSize());
    }
    
    @Override
    public final void UpdateSourceReset(int callId, String source, short status) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
    {
        outBuffer_.resetPosition();
        outBuffer_.writeUint16(178);
        outBuffer_.writeUint8(81);
        // Marshal parameter 'callId' of type 'int32'.
        outBuffer_.writeInt32(callId);
        // Marshal parameter 'source' of type 'string'.
        if (source == null)
            outBuffer_.writeBool(false);
        else
        {
            outBuffer_.writeBool(true);
            outBuffer_.writeUtf8String(source, 4096);
        }
        // Marshal parameter 'status' of type 'uint8'.
        outBuffer_.writeUint8(status);
        __postMessage(outBuffer_, outBuffer_.getSize());
    }
    
    @Override
    public final void UpdateSourceResult(int callId, String source) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
    {
        outBuffer_.resetPosition();
        outBuffer_.writeUint16(178);
        outBuffer_.writeUint8(83);
        // Marshal parameter 'callId' of type 'int32'.
        outBuffer_.writeInt32(callId);
        // Marshal parameter 'source' of type 'string'.
        if (source == null)
            outBuffer_.writeBool(false);
        else
        {
            outBuffer_.writeBool(true);
            outBuffer_.writeUtf8String(source, 4096);
        }
        __postMessage(outBuffer_, outBuffer_.getSize());
    }
    
    @Override
    public final void FetchDirectoryReset(int callId, String directory, short status) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
    {
        outBuffer_.resetPosition();
        outBuffer_.writeUint16(178);
        outBuffer_.writeUint8(85);
        // Marshal parameter 'callId' of type 'int32'.
        outBuffer_.writeInt32(callId);
        // Marshal parameter 'directory' of type 'string'.
        if (directory == null)
            outBuffer_.writeBool(false);
        else
        {
            outBuffer_.writeBool(true);
            outBuffer_.writeUtf8String(directory, 512);
        }
        // Marshal parameter 'status' of type 'uint8'.
        outBuffer_.writeUint8(status);
        __postMessage(outBuffer_, outBuffer_.getSize());
    }
    
    @Override
    public final void FetchDirectoryResult(int callId, String directory) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
    {
        outBuffer_.resetPosition();
        outBuffer_.writeUint16(178);
        outBuffer_.writeUint8(87);
        // Marshal parameter 'callId' of type 'int32'.
        outBuffer_.writeInt32(callId);
        // Marshal parameter 'directory' of type 'string'.
        if (directory == null)
            outBuffer_.writeBool(false);
        else
        {
            outBuffer_.writeBool(true);
            outBuffer_.writeUtf8String(directory, 512);
        }
        __postMessage(outBuffer_, outBuffer_.getSize());
    }
    
    @Override
    public final void FinishedWritingToMap() throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException
    {
        // Only the header and message number are sent; this message carries no arguments.
        outBuffer_.resetPosition();
        outBuffer_.writeUint16(178);
        outBuffer_.writeUint8(88);
        __postMessage(outBuffer_, outBuffer_.getSize());
    }
    
    @Override
    public final void __bindPeer(ReflectionHandler peer)
    {
        // The cast fails with ClassCastException if the peer is not an iMapUpdateFemale.
        peer_ = (iMapUpdateFemale) peer;
    }

    @Override
    public final int __handleMessage(ReflectionBufferIn buffer, long socket) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionInactiveInterfaceException, com.obsatro.reflection2.ReflectionMarshalFailureException, com.obsatro.reflection2.ReflectionOutOfDataException, com.obsatro.reflection2.ReflectionUnknownFunctionException
    {
        // Incoming messages are refused until __bindPeer has set a female peer, so a message
        // arriving early fails with this exception rather than a null dereference.
        if ( peer_ == null )
            throw new com.obsatro.reflection2.ReflectionInactiveInterfaceException("iMapUpdate is inactive");

        
        // The interface header (178) is not read here, so the buffer is already positioned at the
        // one-byte message type. Every case must read its arguments in exactly the order and
        // widths the sending side writes them, or all later fields shift.
        short messageType = buffer.readUint8();
        switch(messageType)
        {
            case 3:
            {
                // Unmarshal parameter 'callId' of type 'int32'.
                int callId = buffer.readInt32();
                
                // Unmarshal parameter 'status' of type 'uint8'.
                short status = buffer.readUint8();
                
                // Unmarshal parameter 'coverages' of Array type 'TiMapUpdateCoverage[]'.
                iMapUpdate.TiMapUpdateCoverage[] coverages = readCoverages(buffer);
                
                // Unmarshal parameter 'options' of type 'uint8'.
                short options = buffer.readUint8();
                peer_.GetUpdateCatalog(callId, status, coverages, options);
                break;
            }
            case 10:
            {
                // Unmarshal parameter 'callId' of type 'int32'.
                int callId = buffer.readInt32();
                
                // Unmarshal parameter 'priority' of type 'uint8'.
                short priority = buffer.readUint8();
                
                // Unmarshal parameter 'itemId' of type 'int32'.
                int itemId = buffer.readInt32();
                peer_.AddJob(callId, priority, itemId);
                break;
            }
            case 12:
            {
                // Unmarshal parameter 'callId' of type 'int32'.
                int callId = buffer.readInt32();
                
                // Unmarshal parameter 'jobs' of Array type 'TiMapUpdateJobRequest[]'.
                iMapUpdate.TiMapUpdateJobRequest[] jobs = readJobRequests(buffer);
                peer_.AddJobs(callId, jobs);
                break;
            }
            case 30:
            {
                // Unmarshal parameter 'callId' of type 'int32'.
                int callId = buffer.readInt32();
                
                // Unmarshal parameter 'jobId' of type 'int32'.
                int jobId = buffer.readInt32();
                peer_.CancelJob(callId, jobId);
                break;
            }
            case 40:
            {
                // Unmarshal parameter 'callId' of type 'int32'.
                int callId = buffer.readInt32();
                
                // Unmarshal parameter 'jobId' of type 'int32'.
                int jobId = buffer.readInt32();
                peer_.GetJobInfo(callId, jobId);
                break;
            }
            case 50:
            {
                // Unmarshal parameter 'callId' of type 'int32'.
                int callId = buffer.readInt32();
                
                // Unmarshal optional parameter 'state' of type 'uint8'.
                Short state;
                // The optional state is carried as a presence flag. When the flag is false, the
                // peer receives null rather than a default value.
                if (buffer.readBool())
                    state = Short.valueOf(buffer.readUint8());
                else
                    state = null;
                peer_.GetJobList(callId, state);
                break;
            }
            case 60:
            {
                // Unmarshal parameter 'callId' of type 'int32'.
                int callId = buffer.readInt32();
                
                // Unmarshal parameter 'id' of type 'int32'.
                int id = buffer.readInt32();
                peer_.GetUpdatePackageInfo(callId, id);
                break;
            }
            case 80:
            {
                // Unmarshal parameter 'callId' of type 'int32'.
                int callId = buffer.readInt32();
                
                // Unmarshal parameter 'source' of type 'string'.
                String source;
                if (buffer.readBool())
                    source = buffer.readUtf8String(4096);
                else
                    source = null;
                peer_.ResetUpdateSource(callId, source);
                break;
            }
            case 82:
            {
                // Unmarshal parameter 'callId' of type 'int32'.
                int callId = buffer.readInt32();
                peer_.GetUpdateSource(callId);
                break;
            }
            case 93:
            {
                // Unmarshal parameter 'callId' of type 'int32'.
                int callId = buffer.readInt32();
                
                // Unmarshal parameter 'directory' of type 'string'.
                String directory = buffer.readUtf8String(512);
                peer_.AddMapSynchronizationJob(callId, directory);
                break;
            }
            case 84:
            {
                // Unmarshal parameter 'callId' of type 'int32'.
                int callId = buffer.readInt32();
                
                // Unmarshal parameter 'directory' of type 'string'.
                String directory;
                if (buffer.readBool())
                    directory = buffer.readUtf8String(512);
                else
                    directory = null;
                peer_.ResetFetchDirectory(callId, directory);
                break;
            }
            case 86:
            {
                // Unmarshal parameter 'callId' of type 'int32'.
                int callId = buffer.readInt32();
                peer_.GetFetchDirectory(callId);
                break;
            }
            case 70:
            {
                // Unmarshal parameter 'callId' of type 'int32'.
                int callId = buffer.readInt32();
                
                // Unmarshal parameter 'configuration' of type 'TiMapUpdateAutoFetchConfiguration'.
                
                // Unmarshal parameter 'interval' of type 'uint32'.
                long interval = buffer.readUint32();
                
                // Unmarshal parameter 'configItems' of Array type 'TiMapUpdateConfigItem[]'.
                iMapUpdate.TiMapUpdateConfigItem[] configItems = readConfigItems(buffer);
                // The configuration object is built only after both of its fields have been read
                // successfully. A short buffer throws before the peer is called.
                iMapUpdate.TiMapUpdateAutoFetchConfiguration configuration = new iMapUpdate.TiMapUpdateAutoFetchConfiguration(interval, configItems);
                peer_.SetAutoFetchConfiguration(callId, configuration);
                break;
            }
            case 72:
            {
                // Unmarshal parameter 'callId' of type 'int32'.
                int callId = buffer.readInt32();
                peer_.GetAutoFetchConfiguration(callId);
                break;
            }
            // An unrecognised message number is rejected, and no argument bytes are consumed.
            default:
                throw new com.obsatro.reflection2.ReflectionUnknownFunctionException();
        }
        // Returns how many bytes this message used, counted from the type byte through the last
        // argument read. An exception thrown before this point leaves that count unreported.
        return buffer.bytesConsumed();
    }
    
}
