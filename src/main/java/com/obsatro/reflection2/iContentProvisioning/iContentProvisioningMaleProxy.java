package com.obsatro.reflection2.iContentProvisioning;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionBufferIn;
import com.obsatro.reflection2.ReflectionBufferOut;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionInactiveInterfaceException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.ReflectionOutOfDataException;
import com.obsatro.reflection2.ReflectionProxyHandler;
import com.obsatro.reflection2.ReflectionUnknownFunctionException;

/**Proxy of the iContentProvisioning interface.
 */
public final class iContentProvisioningMaleProxy
	extends ReflectionProxyHandler
	implements iContentProvisioningMale
{	
	
	//Our female peer with which we are communicating.
	private iContentProvisioningFemale femalePeer;
	
	//Buffer used for sending.
	private ReflectionBufferOut outBuffer;
	
	
	/**
	 * Each proxy owns one reusable send buffer, so calls that send on the same proxy must not
	 * overlap.
	 */
	public iContentProvisioningMaleProxy(ReflectionFramework argReflectionFramework) 
	{
		super(argReflectionFramework);
		
		this.femalePeer = null;
		//Allocate the sending buffer.
		this.outBuffer = new ReflectionBufferOut();
	}
	
	
	/**
	 * Writes a uint16 count, then per item a type string of at most 64 and a URI of at most 512.
	 * The 512-item cap matches readContentItems, so both sides agree on the wire limits.
	 */
	private static void writeContentItems(ReflectionBufferOut out, 
			iContentProvisioning.TiContentProvisioningContentItem[] items) 
			throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		// A null array is rejected rather than sent as zero items; an empty array is valid and
		// writes a count of 0.
		if(items == null) {
			throw new ReflectionBadParameterException(); //Missing array.
		}
		if(items.length > 512) {
			throw new ReflectionBadParameterException();
		}
		out.writeUint16(items.length);
		for(int i=0; i<items.length; i++) {
			iContentProvisioning.TiContentProvisioningContentItem item = items[i];
			// Items are checked one by one while writing, so a null at index 3 fails after the
			// count and three items are already in the buffer. The message is never posted in that
			// case.
			if(item == null) {
				throw new ReflectionBadParameterException();
			}
			out.writeUtf8String(item.contentType, 64);
			out.writeUtf8String(item.contentURI, 512);
		}
	}
	
	/**
	 * Mirror of writeContentItems: the field order and length limits must stay identical or every
	 * later field is read from the wrong offset.
	 */
	private static iContentProvisioning.TiContentProvisioningContentItem[] 
	        		readContentItems(ReflectionBufferIn in) throws ReflectionMarshalFailureException, 
	        			ReflectionOutOfDataException {
		
		int elementsCount = in.readUint16();
		// The count is bounded before the array is allocated, so a corrupt count of, for example,
		// 65535 fails instead of allocating that many slots.
		if(elementsCount > 512) {
			throw new ReflectionMarshalFailureException();
		}
		iContentProvisioning.TiContentProvisioningContentItem[] items = 
			new iContentProvisioning.TiContentProvisioningContentItem[elementsCount];
		for(int i=0; i<elementsCount; i++) {
			String contentType = in.readUtf8String(64);
			String contentUri = in.readUtf8String(512);
			items[i] = new iContentProvisioning.TiContentProvisioningContentItem(contentType, contentUri);
		}
		return items;
	}
	
	/**
	 * The count is a uint8 (0..255), but only up to 128 strings of at most 64 each are accepted.
	 */
	private static String[] readStrings(ReflectionBufferIn in) throws ReflectionMarshalFailureException, 
			ReflectionOutOfDataException {
		
		short elementsCount = in.readUint8();
		if(elementsCount > 128) {
			throw new ReflectionMarshalFailureException();//Too big.
		}
		String[] strings = new String[elementsCount];
		for(int i=0; i<elementsCount; i++) {
			strings[i] = in.readUtf8String(64);
		}
		return strings;
	}
	
	
	/** Implementation of iContentProvisioning interface
	 */
	public final void InitiateContentOwnershipTransfer(int argTransferId, 
			iContentProvisioning.TiContentProvisioningContentItem[] argUnnamed1) 
				throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException 
	{
		// Position is reset so each call starts a fresh message in the shared buffer. Layout is
		// interface id (uint16), function id (uint8), then the arguments.
		this.outBuffer.resetPosition();
		//The interface identifier for iContentProvisioning is 147.
		outBuffer.writeUint16(147);
		//And next the function identifier.
		outBuffer.writeUint8(6); //which is InitiateContentOwnershipTransfer
		//Writing argTransferId of type dword::.
		outBuffer.writeInt32(argTransferId);
		
		// Same array encoding as the other two transfer calls; any of the checks inside can throw
		// before anything is posted.
		writeContentItems(outBuffer, argUnnamed1);
		
		//Finally do the sending.
		__postMessage(outBuffer, outBuffer.getSize());
	}
	
	/** Implementation of iContentProvisioning interface
	 */
	public final void InitiateLeasedContentGrant(int argTransferId, 
			iContentProvisioning.TiContentProvisioningContentItem[] argUnnamed1)
				throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException 
	{
		this.outBuffer.resetPosition();
		//The interface identifier for iContentProvisioning is 147.
		outBuffer.writeUint16(147);
		//And next the function identifier.
		outBuffer.writeUint8(7); //which is InitiateLeasedContentGrant
		//Writing argTransferId of type dword::.
		outBuffer.writeInt32(argTransferId);
		
		//Writing argUnnamed1 of type array< TiContentProvisioningContentItem, uint16 >.
		writeContentItems(outBuffer, argUnnamed1);
		
		//Finally do the sending.
		__postMessage(outBuffer, outBuffer.getSize());
	}
	
	/** Implementation of iContentProvisioning interface
	 */
	public final void InitiateLeasedContentRevocation(int argTransferId, iContentProvisioning.TiContentProvisioningContentItem[] argUnnamed1)
				throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException 
	{
		this.outBuffer.resetPosition();
		//The interface identifier for iContentProvisioning is 147.
		outBuffer.writeUint16(147);
		//And next the function identifier.
		outBuffer.writeUint8(8); //which is InitiateLeasedContentRevocation
		//Writing argTransferId of type dword::.
		outBuffer.writeInt32(argTransferId);
		
		//Writing argUnnamed1 of type array< TiContentProvisioningContentItem, uint16 >.
		writeContentItems(outBuffer, argUnnamed1);
		
		//Finally do the sending.
		__postMessage(outBuffer, outBuffer.getSize());
	}
	
	/** Implementation of iContentProvisioning interface
	 */
	public final void NotifyReconcileAndSubscribeCompleted(short argResultCode)
				throws ReflectionChannelFailureException, ReflectionMarshalFailureException 
	{
		// The result code travels as a single unsigned byte, so only 0..255 fits.
		this.outBuffer.resetPosition();
		//The interface identifier for iContentProvisioning is 147.
		outBuffer.writeUint16(147);
		//And next the function identifier.
		outBuffer.writeUint8(9); //which is NotifyReconcileAndSubscribeCompleted
		//Writing argResultCode of type byte::.
		outBuffer.writeUint8(argResultCode);
		
		//Finally do the sending.
		__postMessage(outBuffer, outBuffer.getSize());
	}
	
	/** Implementation of iContentProvisioning interface
	 */
	public final void NotifyUnsubscribeCompleted()
				throws ReflectionChannelFailureException, ReflectionMarshalFailureException 
	{
		// The message is only the 3-byte header; there are no arguments.
		this.outBuffer.resetPosition();
		//The interface identifier for iContentProvisioning is 147.
		outBuffer.writeUint16(147);
		//And next the function identifier.
		outBuffer.writeUint8(10); //which is NotifyUnsubscribeCompleted
		
		//Finally do the sending.
		__postMessage(outBuffer, outBuffer.getSize());
	}
	
	
	
	
	/**
	 * The cast fails with ClassCastException if the handler is not an iContentProvisioningFemale.
	 */
	public void __bindPeer(ReflectionHandler argFemalePeer) 
	{
		//This is my female peer.
		this.femalePeer = (iContentProvisioningFemale)argFemalePeer;
	}
	
	/**
	 * Function ids 1..5 arrive from the peer, while ids 6..10 are the ones this side sends. The
	 * return value is the byte count consumed, including the id byte.
	 */
	public int __handleMessage(ReflectionBufferIn argBuffer, long argSenderID) 
		throws ReflectionBadParameterException, ReflectionChannelFailureException, 
				ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, 
				ReflectionOutOfDataException, ReflectionUnknownFunctionException 
	{
		//Function that is invoked when a incoming event from the peer
		//arrives to this male-type interface.
		
		//First verify that we know the peer.
		if (this.femalePeer == null) {
			// Messages that arrive before __bindPeer are refused without reading the buffer.
			throw new ReflectionInactiveInterfaceException("iContentProvisioning is inactive");
		}
		
		//Handling the notification.
		
		//Reading the function identifier.
		short function_id = argBuffer.readUint8();
		
		switch(function_id) {
			// The content items must be read before the type list because that is their order on
			// the wire.
			case 1:
				//When the function 'ReconcileAndSubscribe' is received.
				
				iContentProvisioning.TiContentProvisioningContentItem[] argUnnamed1;
				//Reading argUnnamed1 of type array< TiContentProvisioningContentItem, uint16 >.
				argUnnamed1 = readContentItems(argBuffer);
				
				String[] argAvailableContentTypes;
				//Reading argAvailableContentTypes of type array< string, uint8 >.
				argAvailableContentTypes = readStrings(argBuffer);
				
				//We can now call the user-provided function.
				this.femalePeer.ReconcileAndSubscribe(argUnnamed1, argAvailableContentTypes);
				break;
				
			case 2:
				//When the function 'Unsubscribe' is received.
				
				//No other parameters.
				
				//We can now call the user-provided function.
				this.femalePeer.Unsubscribe();
				break;
				
			case 3:
				//When the function 'NotifyContentOwnershipTransferCompleted' is received.
				
				int argTransferId;
				//Reading argTransferId of type dword::.
				argTransferId = argBuffer.readInt32();
				
				short argResultCode;
				//Reading argResultCode of type byte::.
				argResultCode = argBuffer.readUint8();
				
				//We can now call the user-provided function.
				this.femalePeer.NotifyContentOwnershipTransferCompleted(argTransferId, argResultCode);
				break;
				
			case 4:
				//When the function 'NotifyLeasedContentGrantCompleted' is received.
				
				int argGrantId;
				//Reading argGrantId of type dword::.
				argGrantId = argBuffer.readInt32();
				
				short argResultCode_;
				//Reading argResultCode of type byte::.
				argResultCode_ = argBuffer.readUint8();
				
				//We can now call the user-provided function.
				this.femalePeer.NotifyLeasedContentGrantCompleted(argGrantId, argResultCode_);
				break;
				
			case 5:
				//When the function 'NotifyLeasedContentRevocationCompleted' is received.
				
				int argRevocationId;
				//Reading argRevocationId of type dword::.
				argRevocationId = argBuffer.readInt32();
				
				//We can now call the user-provided function.
				this.femalePeer.NotifyLeasedContentRevocationCompleted(argRevocationId);
				break;
				
			// Any unknown id stops parsing here, so its payload is left unread.
			default:
				//Incoming function ID is not valid for this interface.
				throw new ReflectionUnknownFunctionException();
		}
		
		//Finally determine the number of bytes consumed.
		return argBuffer.bytesConsumed();
	}
}
