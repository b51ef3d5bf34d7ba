package com.obsatro.reflection2.packet;

/**
 * The decoder will call the {@link onPacketDecoded} method when a packet is decoded.
 *
 */
public interface IPacketDecodeHandler 
{
	/**
	 * Will be called by an {@link IPacketDecoder} when a packet is decoded.
	 * 
	 * @param data The decoded packet data
	 * @param dataLength The size of the packet data
	 */
	public abstract void onPacketDecoded(byte[] data, int dataLength);
}
