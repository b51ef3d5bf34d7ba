package com.obsatro.reflection2.packet;

/**
 * The encoder can call the {@link onPacketEncoded} method if there is
 * not enough space in the buffer to store the full encoded output. This
 * allows an packet to be "streamed" in packages.
 *
 */
public interface IPacketEncodeHandler 
{
	/**
	 * Will be called by a {@link IPacketEncoder} when a package has
	 * been fully encoded.
	 * 
	 * @param data The encoded packet data
	 * @param dataLength The size of the data
	 */
	public abstract void onPacketEncoded(byte[] data, int dataLength);
	
	/**
	 * Will be called by a {@link IPacketEncoder} when a package has
	 * been partly encoded. 
	 * <p>
	 * If the {@link IPacketEncoder} does not have sufficient
	 * space in the current fragment to store the next part of the
	 * packet, it can indicate that the fragment needs to be flushed.
	 * This is determined by the {@link IPacketEncoder} and based on 
	 * it's implementation.
	 * 
	 *  @param data The encoded fragment data
	 *  @param dataLength The size of the fragment data
	 *  @param flushRemainder Indicates that this fragment contains
	 *         the remainder of a packet
	 */
	public abstract void onPacketEncoded(byte[] data, int dataLength, boolean flushRemainder);
}
