/*
 * Marshals calls of the female side of interface 147 into outgoing messages, and turns incoming
 * messages into calls on a bound male peer. Each outgoing method rewinds one shared output buffer,
 * writes a header, appends its arguments and posts the buffer. The header is the uint16 interface
 * ID followed by a uint8 function number from 1 to 5. Incoming messages carry function numbers 6
 * to 10 and are dispatched by __handleMessage, which needs __bindPeer to have been called first.
 */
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

public final class iContentProvisioningFemaleProxy extends ReflectionProxyHandler implements iContentProvisioningFemale{
  /**
   * Target of incoming calls; it stays null until __bindPeer, and while it is null every incoming
   * message is refused.
   */
  private iContentProvisioningMale peer;
  /**
   * Reused by every outgoing call; each call rewinds it with resetPosition before writing, so
   * bytes from an earlier or aborted call are overwritten.
   */
  private ReflectionBufferOut     buffer;

  public iContentProvisioningFemaleProxy( ReflectionFramework aOwner ) {
    super( aOwner );
    peer = null;
    buffer = new ReflectionBufferOut();
  }

  public final void __bindPeer( ReflectionHandler aPeer ) {
    // The cast throws ClassCastException if the handler does not implement
    // iContentProvisioningMale.
    peer = (iContentProvisioningMale) aPeer;
  }
  
  private static void writeStringArray( ReflectionBufferOut buffer,
                                        String[]           src_array )
    throws ReflectionBadParameterException, ReflectionMarshalFailureException
  {
    final short MAX_ARRAY_LEN = iContentProvisioning.KiContentProvisioningContentTypeMaxEntries;
    final byte  MAX_ITEM_LEN  = iContentProvisioning.KiContentProvisioningContentTypeMaxLength;

    if (null == src_array) {
      throw new ReflectionBadParameterException();
    }

    // At most 128 entries (0x80) pass, so the count always fits in the single byte written below.
    // A null array, or one with more entries, fails before its count is written.
    if (src_array.length > MAX_ARRAY_LEN) {
        throw new ReflectionBadParameterException();
    }

    buffer.writeUint8( (short) src_array.length );
    for ( int i=0; i<src_array.length; ++i ) {
      // Each element is limited to 64 characters (0x40).
      buffer.writeUtf8String( src_array[i], MAX_ITEM_LEN );
    }
  }

  private static TiContentProvisioningContentItem[] readContentItems( ReflectionBufferIn src_buffer )
    throws ReflectionMarshalFailureException, ReflectionOutOfDataException
  {
    final int   MAX_ARRAY_LEN = iContentProvisioning.KiContentProvisioningContentItemListMaxEntries;
    final byte  MAX_TYPE_LEN  = iContentProvisioning.KiContentProvisioningContentTypeMaxLength;
    final short MAX_ITEM_LEN  = iContentProvisioning.KiContentProvisioningURIMaxLength;

    // The count is a uint16, so up to 65535 could arrive; anything above 512 (0x200) is rejected
    // as a marshal failure before the array is allocated.
    int num_items = src_buffer.readUint16();
    if (num_items > MAX_ARRAY_LEN) {
      throw new ReflectionMarshalFailureException();
    }

    TiContentProvisioningContentItem[] result = new TiContentProvisioningContentItem[num_items];
    for (int i=0; i<num_items; ++i) {
      // Each item is a type string of at most 64 characters followed by a URI of at most 512. This
      // is the order in which ReconcileAndSubscribe writes them.
      String content_type = src_buffer.readUtf8String( MAX_TYPE_LEN );
      String content_uri  = src_buffer.readUtf8String( MAX_ITEM_LEN );
      result[i] = new TiContentProvisioningContentItem( content_type, content_uri );
    }
    return result;
  }

	public final void ReconcileAndSubscribe( TiContentProvisioningContentItem[] syncItems,
		                                       String[] contentTypes) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
    
    final int   MAX_ARRAY_LEN = iContentProvisioning.KiContentProvisioningContentItemListMaxEntries;
    final short MAX_ITEM_LEN  = iContentProvisioning.KiContentProvisioningURIMaxLength;

		// The header is written before the arguments are checked; if a check throws, nothing is
		// posted and the next call rewinds the buffer anyway.
		buffer.resetPosition();		
		buffer.writeUint16(iContentProvisioningFemale.__INTERFACE_ID);
		buffer.writeUint8(( short )1 );

    if (null == syncItems) {
      throw new ReflectionBadParameterException();
    }
    if(syncItems.length > MAX_ARRAY_LEN) {
      throw new ReflectionBadParameterException();
    }
    // Layout after the header is the uint16 item count, a type and URI per item, then a uint8
    // count and the content-type strings. Example: two items and one content type give count 2,
    // four strings, count 1, then one string.
    buffer.writeUint16( syncItems.length );
    for ( int i=0; i<syncItems.length; ++i ) {
      // A null element aborts the whole call, even when earlier items were already written.
      if (null == syncItems[i]) {
        throw new ReflectionBadParameterException();
      }
      // 0x40 equals KiContentProvisioningContentTypeMaxLength, the limit readContentItems applies
      // to types.
      buffer.writeUtf8String( syncItems[i].contentType, (byte)0x40 );
      buffer.writeUtf8String( syncItems[i].contentURI, MAX_ITEM_LEN );
    }
    
    writeStringArray( buffer, contentTypes );

		__postMessage(buffer, buffer.getSize());
	 }
  public final void Unsubscribe() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		buffer.resetPosition();		
		buffer.writeUint16(iContentProvisioningFemale.__INTERFACE_ID);
		// Function 2 has no arguments, so the message is only the three-byte header.
		buffer.writeUint8(( short )2 );
		__postMessage(buffer, buffer.getSize());
	 }

  public final void NotifyContentOwnershipTransferCompleted(int syncID, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		buffer.resetPosition();		
		buffer.writeUint16(iContentProvisioningFemale.__INTERFACE_ID);
		buffer.writeUint8(( short )3 );
		buffer.writeInt32(syncID);
		// Status is sent as a single unsigned byte after the 4-byte ID.
		buffer.writeUint8(status);
		__postMessage(buffer, buffer.getSize());
	 }

  public final void NotifyLeasedContentGrantCompleted(int lrID, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		buffer.resetPosition();		
		buffer.writeUint16(iContentProvisioningFemale.__INTERFACE_ID);
		buffer.writeUint8(( short )4 );
		buffer.writeInt32(lrID);
		buffer.writeUint8(status);
		__postMessage(buffer, buffer.getSize());
	 }

  public final void NotifyLeasedContentRevocationCompleted(int lrID) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		buffer.resetPosition();		
		buffer.writeUint16(iContentProvisioningFemale.__INTERFACE_ID);
		buffer.writeUint8(( short )5 );
		// Unlike functions 3 and 4, function 5 carries only the ID and no status byte.
		buffer.writeInt32(lrID);
		__postMessage(buffer, buffer.getSize());
	 }

	
  public final int __handleMessage( ReflectionBufferIn message, long id ) throws ReflectionBadParameterException, ReflectionChannelFailureException, 
                                                                                 ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, 
                                                                                 ReflectionOutOfDataException, ReflectionUnknownFunctionException
	{
    if ( null == peer ) {
        throw new ReflectionInactiveInterfaceException("iContentProvisioning is inactive");
    }
		
		// This byte selects the function. Each case then reads its arguments in the order the
		// sender wrote them; reading them out of order would misparse everything after.
		switch ( message.readUint8() ) {
      case 6: {
        int syncID = message.readInt32();
        TiContentProvisioningContentItem[] items = readContentItems( message );
        this.peer.InitiateContentOwnershipTransfer( syncID, items );
        break;
      }
      case 7: {
        int lrID = message.readInt32();
        TiContentProvisioningContentItem[] items = readContentItems( message );
        this.peer.InitiateLeasedContentGrant( lrID, items );
        break;
      }
      case 8: {
        int lrID = message.readInt32();
        TiContentProvisioningContentItem[] items = readContentItems( message );
        this.peer.InitiateLeasedContentRevocation( lrID, items );
        break;
      }
      case 9: {
        // The status arrives as one unsigned byte, widened to short.
        short reconcile_status = message.readUint8();
        this.peer.NotifyReconcileAndSubscribeCompleted( reconcile_status );
        break;
      }
      case 10: {
        this.peer.NotifyUnsubscribeCompleted();
        break;
      }
      default:
        // Function numbers outside 6 to 10 are rejected, including the outgoing numbers 1 to 5.
        throw new ReflectionUnknownFunctionException();
    }
		// The byte count is returned only after the peer call has completed without throwing.
		return message.bytesConsumed(); 
		
  }
}
