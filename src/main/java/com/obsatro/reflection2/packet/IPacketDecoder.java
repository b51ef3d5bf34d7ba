package com.obsatro.reflection2.packet;

/**
 * Packet decoder interface.
 * <p>
 * Used to decode a packet from some encoded byte stream.
 *
 */
public interface IPacketDecoder 
{
	/**
	 * Decode byte data.
	 * <p>
	 * This will massage the data and try to detect packages in the stream.
	 * If a package is detected, the handler will be called with the full
	 * decoded package.
	 *   
	 * @param data An array with byte data
	 * @param dataOffset The offset in the byte data
	 * @param dataLength The length of the data to decode
	 * 
	 * @return The number of bytes that were processed
	 */
	public abstract int decode(byte[] data, int dataOffset, int dataLength);
	
	/**
	 * Set a handler for the decoder. The decoder supports only one handler
	 * at a time, a second handler will overwrite the previous.
	 *  
	 * @param handler The handler to set
	 */
	public abstract void setHandler(IPacketDecodeHandler handler);
}
