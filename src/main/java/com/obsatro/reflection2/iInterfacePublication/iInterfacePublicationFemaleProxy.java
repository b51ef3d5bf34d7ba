/*
 * Turns calls on the female publication interface into outgoing messages and refuses every
 * incoming message. PublishInterfaces rewinds the shared buffer, writes the interface ID, function
 * ID 1 and the two ID arrays, then posts the buffer through the inherited __postMessage. The
 * male-side proxy decodes function 1 and forwards it to its own bound female peer. __handleMessage
 * needs a male peer stored by __bindPeer, and its switch has no cases.
 */
package com.obsatro.reflection2.iInterfacePublication;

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

public final class iInterfacePublicationFemaleProxy extends ReflectionProxyHandler implements iInterfacePublicationFemale
{
  /****************/
  /** Attributes **/
  /****************/

  private iInterfacePublicationMale malePeer = null;
  /**
   * One buffer serves every outgoing call of this proxy, and each call rewinds it before writing.
   */
  private ReflectionBufferOut outBuffer = new ReflectionBufferOut();


  /*********************/
  /** Public Methods  **/
  /*********************/

  public iInterfacePublicationFemaleProxy( ReflectionFramework framework )
  {
    super( framework );
  }


  /**********************/
  /** Internal Methods **/
  /**********************/

  private static void writeUint16Array( ReflectionBufferOut out, int[] data ) throws ReflectionBadParameterException, ReflectionMarshalFailureException
  {
    // A null array, or one longer than KiInterfacePublicationMaxInterfaces (255), throws before
    // any of its entries are written.
    if( data == null )
    {
      throw new ReflectionBadParameterException();
    }
    
    if( data.length > iInterfacePublication.KiInterfacePublicationMaxInterfaces )
    {
      throw new ReflectionBadParameterException();
    }
    
    // The count comes first, then one 16-bit value per ID. For {0x0001, 0x0099} this writes count
    // 2 followed by both IDs.
    out.writeUint8( data.length );
    for( int i = 0; i < data.length; i++)
    {
      out.writeUint16( data[i] );
    }
  }


  /*****************/
  /** iInterfacePublicationFemale **/
  /*****************/

  public final void PublishInterfaces( int[] interfaceIds, int[] publishedIds ) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
  {
    outBuffer.resetPosition();
    outBuffer.writeUint16( __INTERFACE_ID );
    outBuffer.writeUint8( (short) 1 );
    iInterfacePublicationFemaleProxy.writeUint16Array( outBuffer, interfaceIds );
    // The receiver reads interfaceIds first and publishedIds second, so this order must not
    // change. If either array is rejected, nothing is posted.
    iInterfacePublicationFemaleProxy.writeUint16Array( outBuffer, publishedIds );
    __postMessage( outBuffer, outBuffer.getSize() );
  }


  /************************/
  /** ReflectionProxyHandler  **/
  /************************/
  
  /**
   * could be a problem if a peer is used before it's registered. 
   */
  public final void __bindPeer(ReflectionHandler peer)
  {
    malePeer = (iInterfacePublicationMale)peer;
  }
  
  public final int __handleMessage(ReflectionBufferIn in, long inArgSize) throws ReflectionInactiveInterfaceException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
  {
    if (malePeer == null)
    {
      throw new ReflectionInactiveInterfaceException( "iInterfacePublication is inactive" );
    }
    
    short theId = in.readUint8();
    
    // This direction defines no functions, so every message ends in
    // ReflectionUnknownFunctionException once the function byte is read.
    switch ( theId )
    {
      default:
        throw new ReflectionUnknownFunctionException();
    }
  }
}
