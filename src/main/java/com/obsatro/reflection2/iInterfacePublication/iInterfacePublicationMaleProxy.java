/*
 * Decodes incoming publication messages and forwards them to a locally bound female
 * implementation. __bindPeer stores that implementation. __handleMessage refuses to dispatch until
 * it is set and reads a one-byte function ID. For ID 1 it rebuilds both ID arrays in the order the
 * female-side proxy wrote them, then calls PublishInterfaces and returns the byte count the input
 * reports as consumed.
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

public final class iInterfacePublicationMaleProxy extends ReflectionProxyHandler implements iInterfacePublicationMale
{
  /******************/
  /** Attributes **/
  /******************/

  private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
  private iInterfacePublicationFemale femalePeer = null;

  /**********************/
  /** Public Methods  **/
  /**********************/

  public iInterfacePublicationMaleProxy( ReflectionFramework framework )
  {
    super( framework );
  }


  /************************/
  /** Internal Methods **/
  /************************/

  private static int[] readUint16Array( ReflectionBufferIn in ) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
  {
    // The count is one unsigned byte. A count above KiInterfacePublicationMaxInterfaces is treated
    // as a malformed message (marshal failure), not as a bad parameter.
    short size = in.readUint8();
    if ( size > iInterfacePublication.KiInterfacePublicationMaxInterfaces )
    {
      throw new ReflectionMarshalFailureException();
    }
    
    // A count of 0 gives an empty array, never null.
    int[] data = new int[size];
    for ( int i = 0; i < size; i++ )
    {
      data[i] = in.readUint16();
    }
    
    return data;
  }


  /****************************/
  /** ReflectionProxyHandler **/
  /****************************/

  /**
   * could be a problem if a peer is used before it's registered. 
   */
  public final void __bindPeer( ReflectionHandler peer )
  {
    femalePeer = (iInterfacePublicationFemale) peer;
  }

  public final int __handleMessage( ReflectionBufferIn in, long inArgSize ) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
  {
    // With no bound peer there is nothing to forward to, so the message is refused as inactive.
    if (femalePeer == null)
    {
      throw new ReflectionInactiveInterfaceException( "iInterfacePublication is inactive" );
    }
    
    short theId = in.readUint8();

    // Read incoming arguments
    switch ( theId )
    {
      case 1:
      {
        // The reads mirror the sender's order, interfaceIds and then publishedIds. A failed read
        // throws before the peer is called.
        int[] interfaceIds = iInterfacePublicationMaleProxy.readUint16Array( in );
        int[] publishedIds = iInterfacePublicationMaleProxy.readUint16Array( in );
        femalePeer.PublishInterfaces( interfaceIds, publishedIds );
        break;
      }

      // Any function ID other than 1 is unknown for this interface.
      default:
        throw new ReflectionUnknownFunctionException();
    }
    
    // Return
    return in.bytesConsumed();
  }
}
