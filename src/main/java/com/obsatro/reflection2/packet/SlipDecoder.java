package com.obsatro.reflection2.packet;

/**
 * The SlipDecoder is used to detect Reflection SLIP stream data packages. 
 * It handles the byte-stuffing and the detection of the packet framing field. 
 * <p>
 * The SlipDecoder detects 0xC0 bytes in the stream data and assumes those 
 * are field used to indicate the end of a packet. The stream content
 * till such byte is then decoded to reconstruct the package data which is then
 * passed to the handler.
 *
 */
public final class SlipDecoder implements IPacketDecoder
{
    /**
     * Inner buffer containing the decoded byte stream. The buffer 
     * provides a single piece of data that can be decoded into
     * a full package, minus the framing field.
     */
    private byte buffer[] = null;
    
    /**
     * This field contains the current number of bytes stored inside the buffer.
     * Zero indicates the buffer does not contain any data.
     */
    private int bufferLength = 0;
    
    /**
     * Optional handler ({@link IPacketDecodeHandler}) which can be used
     * to send a decoded package back to the user code.
     */
    private IPacketDecodeHandler handler = null;
    
    /*
    * Flag to indicate the previous input byte was escaped.
    * This flag needs to be synchronized across the decode 
    * calls.
    */
    private boolean escaped = false;

    /**
     * Default constructor for the SlipDecoder.
     * <p>
     * The constructor initializes a new internal buffer. This buffer
     * is unbounded (dynamically changed) but has an initial size of
     * 1024 bytes.
     */
    public SlipDecoder()
    {
        buffer = new byte[1024];
    }

    /**
     * Constructor for the SlipDecoder with a defined initial buffer size.
     * <p>
     * The default size of the internal decoder buffer is set to 1024 bytes
     * at creation of the decoder. However if a different value if required
     * this constructor allows to set the initial value of the internal
     * buffer. If the size of the packet exceeds the defined value of this
     * buffer during the decode this will be resized to allow to contain
     * the full packet.
     * 
     * @param initialSize Positive, nonzero integer. The initial SLIP buffer size.
     */
    public SlipDecoder(int initialSize)
    {
        buffer = new byte[initialSize];
    }
    
    
    /*
    * Decode byte data.
    * This will massage the data and try to detect packages in the stream.
    * If a package is detected, the handler will be called with the full
    * decoded package. If the data length is zero, the data array is null
    * or no handler is set, nothing is decoded and zero is returned.
    *   
    *   @param data                     An array with byte data
    *   @param dataOffset               Specify the index in the array the decoder should start at
    *   @param dataLength               The length of the data to decode
    *   @return                         The number of bytes processed
    */
    @Override
    public final int decode(byte[] data, int dataOffset, int dataLength)
    {
        // If the data length is zero or the data array is null, nothing
        // is processed
        if (data == null || dataLength <= 0 || buffer == null || handler == null) return 0;
        
        // Local variable to hold the current data byte
        byte localByte = (byte)0xC0;

        // The buffer grows by the whole input length, since every input byte yields at most one
        // decoded byte. Example: buffer 1024 with 1000 bytes held and 100 new bytes grows to 1124.
        // The sum is computed as a long and capped at Integer.MAX_VALUE so it cannot overflow to a
        // negative size.
        if(dataLength > (buffer.length - bufferLength))
        {
            long newBufferLength = (long)buffer.length + dataLength;
            if(newBufferLength > Integer.MAX_VALUE)
            {
                newBufferLength = Integer.MAX_VALUE;
            }
            
            byte[] newBuffer = new byte[(int)newBufferLength];
            // Only the bytes held so far are copied, so a partial packet carried over from an
            // earlier decode call is kept.
            System.arraycopy(buffer, 0, newBuffer, 0, bufferLength);

            buffer = newBuffer;
        }
        
        // Loop through all the data bytes
        for(int i = 0; i < dataLength; ++i)
        {
            // Get the current byte
            localByte = data[dataOffset++];
            
            // If the byte is a frame end ...
            if(localByte == (byte)0xC0)
            {                
                // The received package is only passed on if it is longer
                // than one byte
                if (bufferLength > 1)
                {
                    // The handler receives the whole internal buffer together with a length. It
                    // must copy what it needs before returning, because the next frame overwrites
                    // the buffer.
                    handler.onPacketDecoded(buffer, bufferLength);
                }
                // Reset the length of the buffer back to zero, also after a dropped one-byte frame
                this.bufferLength = 0;
            }
            // If the byte is an escape ...
            else if (localByte == (byte)0xDB)
            {
                // The escape state lives in a field, so an escape byte at the end of one call
                // still applies to the first byte of the next call.
                escaped = true;
            }
            // If the last data byte was an escape indicator ...
            else if (escaped == true)
            {
                // After an escape, any byte other than 0xDC or 0xDD is dropped and not stored.
                if (localByte == (byte)0xDC)
                {
                    buffer[bufferLength++] = (byte)0xC0;
                }
                else if (localByte == (byte)0xDD)
                {
                    buffer[bufferLength++] = (byte)0xDB;
                }

                // The escape flag is cleared in every case, so a broken escape affects only one
                // byte.
                escaped = false;
            }
            else
            {                
                buffer[bufferLength++] = localByte;                    
            }
        }
        // This expression always equals dataLength; every input byte is consumed.
        return dataOffset - (dataOffset - dataLength);
    }

    @Override
    public final void setHandler(IPacketDecodeHandler handler)
    {
        this.handler = handler;        
    }

}
