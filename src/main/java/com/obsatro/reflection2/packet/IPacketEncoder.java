package com.obsatro.reflection2.packet;

/**
 * Packet encoder interface.
 * <p>
 * Used to encode a packet into some encoded byte stream.
 *
 */
public interface IPacketEncoder
{
	/**
	 * Encode byte data into a packet.
	 * <p>
	 * Because the encoder has to work in isolation, the packet
	 * to be encoded will be supplied as an array of bytes.
	 * <p>
	 * If the packet exceeds the maximum packet size specified
	 * (through the {@link #setFragmentSize}) method, and packet is 
	 * returned as a series of packet fragments to the handler. 
	 * A true is returned to indicate a successful encode.
	 * 
	 * @param data Data to encode to the output stream
	 * @param datalength The amount of data to encode
	 * 
	 * @return A boolean indicating if the full packet has been
	 *         encoded. False can be returned for multiple
	 *         reasons. These are dependent on the specific encoder.
	 */
	public abstract boolean encode(byte[] data, int datalength);
	
	/**
	 * Encode byte data into a packet.
	 * <p>
	 * This variant allows to specify if the last fragment needs to be
	 * terminated. This method behaves identical as the non-flush version,
	 * except that termination of the fragment is determined by the
	 * terminate parameter instead of automatic determination.
	 *          
	 * @param data Data to encode to the output stream
	 * @param datalength The amount of data to encode
	 * @param terminate If true, the last fragment needs to be terminated.
	 * 
	 * @return A boolean indicating if the full packet has been
	 *         encoded. False can be returned for multiple
	 *         reasons. These are dependent on the specific encoder.
	 */
	public abstract boolean encode(byte[] data, int datalength, boolean terminate);
	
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
	public abstract void setFragmentSize(int fragmentSize);
	
	/**
	 * Set a handler for the encoder. The encoder supports only one handler
	 * at a time, a second handler will overwrite the previous.
	 * 
	 * @param handler The handler to set 
	 */
	public abstract void setHandler(IPacketEncodeHandler handler);
}
