package com.obsatro.reflection2.packet;

import com.obsatro.reflection2.log.ReflectionLogger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SlipEncoder is used to construct the Reflection SLIP stream packets.
 * It provides the byte-stuffing and the adding of the packet framing field. 
 * <p>
 * The SlipEncoder uses the fragmentation feature to encode a packet. 
 * This allows packets to be fragmented into smaller parts. By using the
 * handler the various packets fragments have to be retrieved
 * and transmitted.
 * <p>
 * It is also possible to disable the fragmentation feature. If this
 * is the case all packets will be encoded as a single part. To disable
 * the feature set the maximum fragmentation size to zero.
 *
 */
public final class SlipEncoder implements IPacketEncoder
{
    /**
     * Tag for log
     */
    private final static String tag = "SlipEncoder";

    /**
     * Atomic int. correct thread usage is if this value is 0. Everything else indicates
     * multiple threads concurrently executing.
     */
    private AtomicInteger activeEncodes;
    
    /**
     * The inner buffer which contains the encoded byte stream. The buffer
     * must be large enough to contain the packet for which the encoding is
     * required.
     */
    private byte buffer[] = null;
    
    /**
     * The maximum size of a single fragment. Zero disables fragmentation.
     */
    private int fragmentSize = 0;
    
    /**
     * Optional handler ({@link IPacketEncodeHandler}) which can be used
     * to send a encoded byte stream back to the user.
     */
    private IPacketEncodeHandler handler = null;
    
    /**
     * Used to track the current write position to prevent from 
     * looking back into the stream. Multiple packets can be encoded
     * into a single buffer
     */
    private int writePosition = 0;
    
    /**
     * End of frame identifier
     */
    private static byte endFrame[] = {(byte)0xc0};

    /**
     * Constructor for the SlipEncoder with a defined initial buffer size.
     * <p>
     * The default size of the internal encoder buffer is set to 1024 bytes
     * at creation of the encoder. However if a different value if required
     * this constructor allows to set the initial value of the internal
     * buffer. If the size of the packet exceeds the defined value of this
     * buffer during the encode this will be resized to allow to contain
     * the full packet.
     * <p>
     * Except for the initial buffer size, this constructor is equal to
     * the default {@link SlipEncoder} constructor.
     * 
     * @param initialSize Positive, non-zero integer.
     *                    The initial SLIP buffer size.
     */
    public SlipEncoder(int initialSize)
    {
        buffer = new byte[initialSize];
        activeEncodes = new AtomicInteger(0);
    }
    
    /**
     * Default constructor for the SlipEncoder.
     * <p>
     * The constructor initializes a new internal buffer. This buffer
     * is unbounded (dynamically changed) but has an initial size of
     * 1024 bytes. If this is a problem the other constructor can be
     * used with initial size properly.
     */
    public SlipEncoder()
    {
        buffer = new byte[1024];
        activeEncodes = new AtomicInteger(0);
    }
    
    /**
     * Encode byte data into a packet.
     * <p>
     * Because the encoder has to work in isolation, the packet
     * to be encoded will be supplied as an array of bytes.
     * If the packet exceeds the fragment size it is passed to
     * the handler in multiple fragments. 
     * 
     * @param data                      Data to encode to the output stream
     * @param datalength                The amount of data to encode 
     * @return                          A boolean indicating if the packet 
     *                                  encoding succeeded
     */
    @Override
    public final boolean encode(byte[] data, int datalength)
    {
        return encode(data, datalength, true);
    }
    
    /**
     * Encode byte data into a packet.
     * <p>
     * This encodeFlush variant allows to specify if the last fragment needs to be
     * terminated. This method behaves identical as the non-flush version, except
     * that termination of the fragment is determined by the flush parameter
     * instead of automatic determination.
     * <p>
     * Flushing is always done when the fragmentation feature is disabled.
     * 
     * @param data                      Data to encode to the output stream
     * @param datalength                The amount of data to encode        
     * @param flush                     If true, the encoded data is passed to the
     *                                  handler and the packet is terminated
     * 
     * @return                          A boolean indicating if the packet 
     *                                  encoding succeeded
     */
    @Override
    public final boolean encode(byte[] data, int datalength, boolean flush)
    {
        // The counter only detects concurrent callers and logs them; it does not block them, and
        // encoding proceeds anyway.
        int numActive = activeEncodes.getAndIncrement();
        if(numActive>0)
        {
            ReflectionLogger.getLogger().e(tag, "FATAL CRITICAL CRASH ERROR: Java Reflection2 is written from multiple threads! This will cause random corruption and disconnections, as well as data loss and random behaviour. Please fix this in your code.");
        }

        boolean retVal = false;

        if(data != null && datalength > 0 && buffer != null && handler != null)
        {       
            // Growing is allowed only while the buffer is smaller than the fragment size, or when
            // fragmentation is off.
            boolean  allowResizing = (buffer.length < fragmentSize || fragmentSize == 0);

            /*
            *       Two byte space is required to add the completely worst
            *       case escape character
            */
            if((datalength * 2 + 2) > (buffer.length - writePosition) && allowResizing)
            {
                // The worst case is every byte escaped into two bytes, plus two frame bytes.
                // Example: 100 input bytes need up to 202 bytes. The long arithmetic with 2L
                // avoids int overflow, and the result is capped at Integer.MAX_VALUE.
                long newBufferLength = buffer.length + datalength * 2L + 2L;
                if(newBufferLength > Integer.MAX_VALUE)
                {
                    newBufferLength = Integer.MAX_VALUE;
                }
                
                // With fragmentation on, the buffer never grows past one fragment, so each handler
                // call stays within fragmentSize.
                if((int)newBufferLength > fragmentSize && fragmentSize != 0)
                    newBufferLength = fragmentSize;

                
                /*
                *       If we do not have enough space we extend the buffer with new
                *       space to be able contain the worst case situation (pure 0xDB
                *       or 0xC0 bytes).
                */
                byte[] newBuffer = new byte[(int)newBufferLength];

                /*
                *       Copy the existing buffer content to the newly created buffer
                *       and take over the new buffer as actual buffer used.
                */
                System.arraycopy(buffer, 0, newBuffer, 0, writePosition);

                buffer = newBuffer;
            }

            /*
            *       In case our framework is working together with the
            *       fragmentation feature the user has the ability to
            *       get the encoded packets in multiple chunks of 
            *       data. The maximum data length is limited by
            *       our parent.
            *       
            *       In case the parent does not want us to use 
            *       fragmentation the full buffer can be used.
            */        
            int maxDataLength = buffer.length;
            if(fragmentSize > 0)
            {                
                /*
                *       Stick with the passed packet fragment size to be
                *       able to work with the fragmentation feature.
                */
                maxDataLength = fragmentSize;
            }
            else
            {
                // Disable fragmentation but flush whenever we did a single encode call.
                flush = true;
            }


            /*
            *       Mark our start of the encoded packet
            */
            buffer[writePosition++] = (byte)0xC0;

            /*
            *       Encode all the bytes of the passed data
            */
            byte escapeNextByteWith = 0x00;
            // This records whether the closing 0xC0 fit into the buffer. If it did not, a separate
            // one-byte end frame is sent after the loop.
            boolean needsTermination = false;
            int dataOffset = 0;
            while(true)
            {
                // An escaped byte takes two loop passes. datalength is decremented only after its
                // second byte is written, so an escape split across a fragment boundary is
                // finished at the start of the next fragment.
                while(writePosition < maxDataLength && datalength > 0)
                {
                    /*
                    *       If our last byte to encode was a byte to be escaped, the
                    *       second byte of the escape sequence is written first.
                    *       It may have been left over when the previous fragment was full.
                    */
                    if(escapeNextByteWith != 0x00)
                    {
                        buffer[writePosition++] = escapeNextByteWith;
                
                        escapeNextByteWith = 0x00;

                        // This completes the pending escape pair; the input byte is counted as
                        // done only now.
                        datalength--;
                    }
                    else
                    {
                        byte currentByte = data[dataOffset++];

                        /*
                        *       Escape/stuff any byte which is equal to an SLIP identifier
                        */
                        if(currentByte == (byte)0xC0)
                        {
                            // 0xC0 is written as 0xDB 0xDC and 0xDB as 0xDB 0xDD, so 0xC0 appears
                            // in the output only as a frame byte.
                            buffer[writePosition++] = (byte)0xDB;

                            escapeNextByteWith = (byte)0xDC;
                        }
                        else if(currentByte == (byte)0xDB)
                        {
                            buffer[writePosition++] = (byte)0xDB;

                            escapeNextByteWith = (byte)0xDD;
                        }
                        else
                        {

                            datalength--;

                            buffer[writePosition++] = currentByte;
                        }

                    }
                }
                
                /*
                *       If there is no packet to be encoded left we mark the package as being completed.
                */
                if(datalength == 0 && flush && writePosition < maxDataLength)
                {
                    // The closing frame byte is added only if room is left. Otherwise
                    // needsTermination stays false and endFrame is sent separately.
                    buffer[writePosition++] = (byte)0xC0;   
                    needsTermination = true;
                }

                /*
                *       Send out each gathered buffer chunk to the registered handler.
                *       The buffer chunk will always be send out if the buffer is being
                *       completely filled with data. 
                *
                *       If the the flush parameter is set to true the buffer will need to be flushed.
                */
                if(writePosition == maxDataLength || flush)
                {
                    // The handler receives the internal buffer directly and must use or copy it
                    // before returning, because writePosition is reset next.
                    handler.onPacketEncoded(buffer, writePosition);
                    
                    /*
                    *       As the newly full buffer has been send to the handler we can
                    *       start overwriting the buffer again.
                    */
                    writePosition = 0;
                }

                /*
                *       If we encountered more data that can be encoded into a single buffer
                *       we will jump back into the while loop and will get a
                *       refill of the buffer.
                */
                if(datalength > 0)
                {
                    // Remaining input, including a pending escape second byte, continues in a
                    // fresh fragment.
                    continue;
                }

                /*
                *       Inform the receiver our packet has been terminated by using an end fragment.
                */
                if(needsTermination == false && flush)
                {   
                    // This sends the terminator for a packet whose last fragment was exactly full.
                    handler.onPacketEncoded(endFrame, 1);
                }

                /*
                *       As the entire packet has been encoded and send to the handler a
                *       a successful status is set.
                */
                retVal = true;
                break;                 
            }
        }

        // The counter is decremented on every path, including rejected input, so the next call
        // sees zero again.
        activeEncodes.getAndDecrement();
        return retVal;
    }
    
    /**
     * Specify a fragment size for the packet fragment size.
     * <p>
     * If set to zero no fragmentation is used, and the entire packet
     * must be contained by a single buffer. If set to a non-zero value
     * wrapping of the packet stream will be enforced at the set 
     * maximum fragment packet size.
     * 
     * @param fragmentSize The maximum fragmentation size
     */
    @Override
    public final void setFragmentSize(int fragmentSize)
    {
        this.fragmentSize = fragmentSize;

/*
*       If the current buffer length exceeds our fragment size
*       we will adjust our own buffer.
*/
        if(buffer.length > fragmentSize)
        {
            // The buffer is replaced without copying, which discards any unflushed bytes. A
            // fragment size of zero allocates an empty buffer, so later encodes only work once the
            // buffer has grown.
            buffer = new byte[fragmentSize];
        }
    }

    /**
     * Sets the packet encode handler for the SLIP encoder.
     * This will overwrite any handler previously registered.
     * 
     *  @param handler Handler for the encoder callbacks
     */
    @Override
    public final void setHandler(IPacketEncodeHandler handler)
    {
        this.handler = handler;        
    }
}
