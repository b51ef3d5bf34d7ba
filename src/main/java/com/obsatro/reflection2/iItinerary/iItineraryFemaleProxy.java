/*
 * Turns every call of the female itinerary interface into one outgoing message, and decodes
 * replies into calls on the bound male peer. Each outgoing method rewinds the shared buffer and
 * writes the interface ID (0x0099) and a one-byte function ID. Except for ReleaseLocationHandles,
 * it then writes a request ID; every method appends its arguments through the static write helpers
 * and posts the buffer. __handleMessage requires a peer from __bindPeer, switches on the function
 * ID and rebuilds the arguments with the read helpers. Requests use IDs 1, 3–6 and 11–15; replies
 * use 2, 7, 8, 16 and 17.
 */
package com.obsatro.reflection2.iItinerary;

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

public final class iItineraryFemaleProxy extends ReflectionProxyHandler implements iItineraryFemale
{
  /****************/
  /** Attributes **/
  /****************/

  private iItineraryMale malePeer = null;
  /**
   * Every outgoing call rewinds and refills this one buffer. A second call that starts before the
   * first is posted overwrites the message being built.
   */
  private ReflectionBufferOut outBuffer = new ReflectionBufferOut();


  /*********************/
  /** Public Methods  **/
  /*********************/

  public iItineraryFemaleProxy( ReflectionFramework framework )
  {
    super( framework );
  }


  /**********************/
  /** Internal Methods **/
  /**********************/
  
  private static void writeStorageDescriptor ( ReflectionBufferOut out, iItinerary.TiItineraryStorageDescriptor descriptor ) throws ReflectionBadParameterException, ReflectionMarshalFailureException 
  {
    // A missing descriptor is a caller error, but each field inside it is optional. Every field is
    // preceded by a presence flag, and a null field is sent as the false flag alone.
    if( descriptor == null )
    {
      throw new ReflectionBadParameterException();
    }
    
    if( descriptor.name == null )
    {
      out.writeBool( false );
    }
    else
    {
      out.writeBool( true );
      out.writeUtf8String( descriptor.name, iItinerary.KiItineraryMaxItineraryNameLength );
    }

    if( descriptor.labels == null )
    {
      out.writeBool( false );
    }
    else
    {
      out.writeBool( true );
      iItineraryFemaleProxy.writeStringArray( out, descriptor.labels );
    }

    // A descriptor holding only starred = true is sent as false, false, true, true, false.
    if( descriptor.starred == null )
    {
      out.writeBool( false );
    }
    else
    {
      out.writeBool( true );
      // starred and rank are unboxed only after their null checks, so the unboxing never sees
      // null.
      out.writeBool( descriptor.starred );
    }

    if( descriptor.rank == null )
    {
      out.writeBool( false );
    }
    else
    {
      out.writeBool( true );
      // rank goes out as an unsigned 16-bit value, which readDescriptors reads back with
      // readUint16.
      out.writeUint16( descriptor.rank );
    }
  }


  private static void writeStorageLocations ( ReflectionBufferOut out, iItinerary.TiItineraryStorageLocation[] data ) throws ReflectionBadParameterException, ReflectionMarshalFailureException 
  {
    // Unlike the descriptor fields, the array and every element are required. A null array, more
    // than KiItineraryMaxLocations (255) entries, or a null element aborts the message.
    if( data == null )
    {
      throw new ReflectionBadParameterException();
    }
    
    if( data.length > iItinerary.KiItineraryMaxLocations )
    {
      throw new ReflectionBadParameterException();
    }
    
    out.writeUint8( data.length ); 
    for (int i = 0; i < data.length; i++) 
    {
      iItinerary.TiItineraryStorageLocation element = data[i];
      if( element == null )
      {
        throw new ReflectionBadParameterException();
      }
      
      // Each entry is a 32-bit handle, a type byte, and then a name behind a presence flag.
      out.writeUint32( element.locationHandle );
      out.writeUint8( element.type );
      if( element.name == null )
      {
        out.writeBool( false );
      }
      else
      {
        out.writeBool( true );
        out.writeUtf8String( element.name, iItinerary.KiItineraryMaxItineraryNameLength );
      }
    }
  }

  
  /**
   * A null label array, or one with more than KiItineraryMaxLabels (255) entries, is rejected. The
   * count byte is followed by each label, limited to KiItineraryMaxLabelLength; readStringArray
   * reads the same layout.
   */
  private static void writeStringArray(  ReflectionBufferOut out, String[] data ) throws ReflectionBadParameterException, ReflectionMarshalFailureException
  {
    if( data == null )
    {
      throw new ReflectionBadParameterException();
    }
    
    if( data.length > iItinerary.KiItineraryMaxLabels )
    {   
      throw new ReflectionBadParameterException();
    }
    
    out.writeUint8( data.length );
    for (int i = 0; i < data.length; i++) 
    {
      out.writeUtf8String( data[i], iItinerary.KiItineraryMaxLabelLength );
    }
  }

  
  private static iItinerary.TiItineraryDescriptor[] readDescriptors ( ReflectionBufferIn in ) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
  {
    // This is the only 16-bit count in the file; the other arrays use one byte. It allows up to
    // KiItineraryMaxItineraries (65535) descriptors.
    int size = in.readUint16();
    if( size > iItinerary.KiItineraryMaxItineraries )
    {
      throw new ReflectionMarshalFailureException();
    }
    
    
    iItinerary.TiItineraryDescriptor[] data = new iItinerary.TiItineraryDescriptor[size];
    for( int i = 0; i < data.length; i++)
    {
      String name;
      String[] labels;
      boolean starred;
      int rank;
      long created;
      long lastModified;
      // The fields must be read in the sender's order: name, labels, starred, rank, created,
      // lastModified. None of them has a presence flag, unlike the storage descriptor this proxy
      // writes.
      name = in.readUtf8String( iItinerary.KiItineraryMaxItineraryNameLength );
      labels = iItineraryFemaleProxy.readStringArray( in );
      starred = in.readBool();
      rank = in.readUint16();
      // readUint32 results are kept in long because an unsigned 32-bit value can exceed the range
      // of int.
      created = in.readUint32();
      lastModified = in.readUint32();
      data[i] = new iItinerary.TiItineraryDescriptor( name, labels, starred, rank, created, lastModified );
    }
    
    return data;
  }


  private static String[] readStringArray( ReflectionBufferIn in ) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
  {
    // A label count above KiItineraryMaxLabels marks the message as malformed. A count of 0 gives
    // an empty array.
    short size = in.readUint8();
    if( size > iItinerary.KiItineraryMaxLabels )
    {
      throw new ReflectionMarshalFailureException();
    }
    
    
    String[] data = new String[size];
    for( int i = 0; i < data.length; i++)
    {
      data[i] = in.readUtf8String( iItinerary.KiItineraryMaxLabelLength );
    }
    
    return data;
  }


  private static iItinerary.TiItineraryLocation[] readLocations( ReflectionBufferIn in ) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
  {
    short size = in.readUint8();
    if( size > iItinerary.KiItineraryMaxLocations )
    {
        throw new ReflectionMarshalFailureException();
    }
    
    
    // Reply locations carry only a handle and a type, with no name, so they become
    // TiItineraryLocation rather than TiItineraryStorageLocation.
    iItinerary.TiItineraryLocation[] data = new iItinerary.TiItineraryLocation[size];

    for( int i = 0; i < data.length; i++)
    {
      long handle;
      short type;
      handle = in.readUint32();
      type = in.readUint8();
      data[i] = new iItinerary.TiItineraryLocation( handle, type );
    }
    
    return data;
  }


  /*****************/
  /** iItineraryFemale **/
  /*****************/

  public final void Store( short requestId, iItinerary.TiItineraryStorageDescriptor descriptor, iItinerary.TiItineraryStorageLocation[] locations ) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
  {
    outBuffer.resetPosition();
    outBuffer.writeUint16( __INTERFACE_ID );
    // Store is function 3. Both the descriptor and locations are mandatory here, so null for
    // either throws and nothing is posted.
    outBuffer.writeUint8( (short) 3 );
    outBuffer.writeInt16( requestId );
    iItineraryFemaleProxy.writeStorageDescriptor( outBuffer, descriptor );
    iItineraryFemaleProxy.writeStorageLocations( outBuffer, locations );
    __postMessage( outBuffer, outBuffer.getSize() );
  }

  public final void Update( short requestId, String name, iItinerary.TiItineraryStorageDescriptor descriptor, iItinerary.TiItineraryStorageLocation[] locations ) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
  {
    outBuffer.resetPosition();
    outBuffer.writeUint16( __INTERFACE_ID );
    outBuffer.writeUint8( (short) 5 );
    outBuffer.writeInt16( requestId );
    // The itinerary name has no presence flag. The descriptor and locations each get an outer
    // flag.
    outBuffer.writeUtf8String( name, iItinerary.KiItineraryMaxItineraryNameLength );
    
    // A null descriptor is sent as one false flag. A descriptor whose fields are all null is sent
    // as true plus four false flags, so the receiver can tell the two cases apart.
    if( descriptor == null )
    {
      outBuffer.writeBool( false );
    }
    else
    {
      outBuffer.writeBool( true );
      iItineraryFemaleProxy.writeStorageDescriptor( outBuffer, descriptor );
    }
    
    if( locations == null )
    {
      outBuffer.writeBool( false );
    }
    else
    {
      outBuffer.writeBool( true );
      iItineraryFemaleProxy.writeStorageLocations( outBuffer, locations );
    }
    
    __postMessage( outBuffer, outBuffer.getSize() );
  }

  public final void GetItineraries( short requestId ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
  {
    outBuffer.resetPosition();
    outBuffer.writeUint16( __INTERFACE_ID );
    // GetItineraries is function 1 and carries only the request ID. The list comes back as a
    // function 2 message.
    outBuffer.writeUint8( (short) 1 );
    outBuffer.writeInt16( requestId );
    __postMessage( outBuffer, outBuffer.getSize() );
  }

  public final void Remove( short requestId, String name ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
  {
    outBuffer.resetPosition();
    outBuffer.writeUint16( __INTERFACE_ID );
    outBuffer.writeUint8( (short) 6 );
    outBuffer.writeInt16( requestId );
    outBuffer.writeUtf8String( name, iItinerary.KiItineraryMaxItineraryNameLength );
    __postMessage( outBuffer, outBuffer.getSize() );
  }

  public final void GetLocations( short requestId, String name ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
  {
    outBuffer.resetPosition();
    outBuffer.writeUint16( __INTERFACE_ID );
    // GetLocations is function 4. Its reply is function 7, which __handleMessage passes to
    // Locations.
    outBuffer.writeUint8( (short) 4 );
    outBuffer.writeInt16( requestId );
    outBuffer.writeUtf8String( name, iItinerary.KiItineraryMaxItineraryNameLength );
    __postMessage( outBuffer, outBuffer.getSize() );
  }

  public final void ReleaseLocationHandles( long[] handles ) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
  {
    outBuffer.resetPosition();
    outBuffer.writeUint16( __INTERFACE_ID );
    // Function 11 is followed directly by the handle list, with no request ID. The header is
    // written before the checks; if a check throws, nothing is posted, and the next call's
    // resetPosition discards the partial header.
    outBuffer.writeUint8( (short) 11 );
    if( handles == null )
    {
      throw new ReflectionBadParameterException();
    }
    
    if( handles.length > iItinerary.KiItineraryMaxLocations )
    {
      throw new ReflectionBadParameterException();
    }
    
    // The count byte is followed by each handle as an unsigned 32-bit value, the same encoding
    // writeStorageLocations uses for handles.
    outBuffer.writeUint8( handles.length );
    for (int i = 0; i < handles.length; i++) 
    {
      outBuffer.writeUint32( handles[i] );
    }
    __postMessage( outBuffer, outBuffer.getSize() );
  }

  public final void GetLabels( short requestId ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
  {
    outBuffer.resetPosition();
    outBuffer.writeUint16( __INTERFACE_ID );
    // GetLabels is function 12. The label list returns as function 16.
    outBuffer.writeUint8( (short) 12 );
    outBuffer.writeInt16( requestId );
    __postMessage( outBuffer, outBuffer.getSize() );
  }

  public final void AddLabel( short requestId, String label ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
  {
    outBuffer.resetPosition();
    outBuffer.writeUint16( __INTERFACE_ID );
    // AddLabel is 13, RenameLabel is 14 (old label then new) and RemoveLabel is 15. Their status
    // returns as function 17 through LabelResult.
    outBuffer.writeUint8( (short) 13 );
    outBuffer.writeInt16( requestId );
    outBuffer.writeUtf8String( label, iItinerary.KiItineraryMaxLabelLength );
    __postMessage( outBuffer, outBuffer.getSize() );
    
  }

  public final void RenameLabel( short requestId, String oldLabel, String newLabel ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
  {
    outBuffer.resetPosition();
    outBuffer.writeUint16( __INTERFACE_ID );
    outBuffer.writeUint8( (short) 14 );
    outBuffer.writeInt16( requestId );
    outBuffer.writeUtf8String( oldLabel, iItinerary.KiItineraryMaxLabelLength );
    outBuffer.writeUtf8String( newLabel, iItinerary.KiItineraryMaxLabelLength );
    __postMessage( outBuffer, outBuffer.getSize() );
  }

  public final void RemoveLabel( short requestId, String label ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
  {
    outBuffer.resetPosition();
    outBuffer.writeUint16( __INTERFACE_ID );
    outBuffer.writeUint8( (short) 15 );
    outBuffer.writeInt16( requestId );
    outBuffer.writeUtf8String( label, iItinerary.KiItineraryMaxLabelLength );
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
    malePeer = (iItineraryMale)peer;
  }
  
  
  public final int __handleMessage(ReflectionBufferIn in, long inArgSize) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
  {
    // Replies are refused as inactive until a male peer is bound.
    if (malePeer == null)
    {
      throw new ReflectionInactiveInterfaceException( "iItinerary is inactive" );
    }
    
    short theId = in.readUint8();
    
    switch ( theId )
    {
      // The itinerary list reply holds the request ID and then the descriptors, with no status
      // byte.
      case 2:
      {
        short requestId;
        iItinerary.TiItineraryDescriptor[] descriptors;
        requestId = in.readInt16();
        descriptors = iItineraryFemaleProxy.readDescriptors( in );
        malePeer.Itineraries( requestId, descriptors );
        break;
      }
      case 17:
      {
        short requestId;
        short status;
        requestId = in.readInt16();
        status = in.readUint8();
        malePeer.LabelResult( requestId, status );
        break;
      }
      case 7:
      {
        short requestId;
        short status;
        iItinerary.TiItineraryLocation[] locations = null;
        requestId = in.readInt16();
        status = in.readUint8();
        // After the status, a flag says whether a location list follows. When the flag is false,
        // the peer receives null.
        if( in.readBool() == true )
        {
          locations = iItineraryFemaleProxy.readLocations( in );
        }
        malePeer.Locations( requestId, status, locations );
        break;
      }
      case 16:
      {
        short requestId;
        short status;
        String[] labels = null;
        requestId = in.readInt16();
        status = in.readUint8();
        // Labels use the same flag: when it is false, the peer receives null labels.
        if( in.readBool() == true )
        {
          labels = iItineraryFemaleProxy.readStringArray( in );
        }
        malePeer.Labels( requestId, status, labels );
        break;
      }
      case 8:
      {
        short requestId;
        short status;
        requestId = in.readInt16();
        status = in.readUint8();
        malePeer.Result( requestId, status );
        break;
      }

      // Any function ID not listed above is unknown for this interface.
      default:
        throw new ReflectionUnknownFunctionException();
    }
    
    // This returns the byte count the input reports as consumed, covering the function byte and
    // every argument read above.
    return in.bytesConsumed();
  }
}
