/*
 * Encodes the client side of the dialog as byte messages and sends replies on to a bound local
 * handler. Each send rewinds one shared buffer and writes interface id 67 as a uint16, then a
 * function code byte (1 Request, 3 Proof, 5 Abort) and the arguments, and then posts the buffer.
 * Incoming code 2 becomes a Challenge call on the peer and code 4 a Result call. __bindPeer must
 * run before any message arrives.
 */
package com.obsatro.reflection2.iAuthentication;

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

public final class iAuthenticationFemaleProxy extends ReflectionProxyHandler implements iAuthenticationFemale {

   /**
    * Reused by every send, and each call rewinds it, so sends on one proxy rely on running one at
    * a time.
    */
   private ReflectionBufferOut _outBuffer;
   /**
    * Null until __bindPeer is called, and __handleMessage refuses to work while it is null.
    */
   private iAuthenticationMale _actualPeer;

   public iAuthenticationFemaleProxy(ReflectionFramework framework) {
      super(framework);
      _outBuffer = new ReflectionBufferOut();
      _actualPeer = null;
   }

   /**
    * A null pair is rejected before any byte is written, and the tag and value each pass through
    * writeUtf8String with a limit of 255.
    */
   private static void __write_iAuthentication_iAuthenticationIdentityPair(ReflectionBufferOut buffer, iAuthentication.TiAuthenticationIdentityPair data) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
      if (data == null) throw new ReflectionBadParameterException();
      buffer.writeUtf8String(data.tag, 255);
      buffer.writeUtf8String(data.value, 255);
   }

   /**
    * Writes the count as one unsigned byte and then each pair, so more than 255 pairs is a bad
    * parameter. An empty array yields only a zero count byte.
    */
   private static void __write_iAuthentication_identityPairs(ReflectionBufferOut buffer, iAuthentication.TiAuthenticationIdentityPair[] data) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
      if (data == null) throw new ReflectionBadParameterException();
      if (data.length > 255) throw new ReflectionBadParameterException();
      buffer.writeUint8((short) data.length);
      for (int i=0; i<data.length; i++) {
         __write_iAuthentication_iAuthenticationIdentityPair(buffer, data[i]);
      }
   }

   /**
    * Reverses the writer: it reads the count byte and then that many tag/value strings, and a
    * count of zero gives an empty array.
    */
   private static iAuthentication.TiAuthenticationIdentityPair[] __read_iAuthentication_identityPairs(ReflectionBufferIn buffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
      final int __size = buffer.readUint8();
      if (__size > 255) throw new ReflectionMarshalFailureException();
      iAuthentication.TiAuthenticationIdentityPair[] data = new iAuthentication.TiAuthenticationIdentityPair[__size];
      for (int i=0; i<__size; i++) {
         final String __read_1 = buffer.readUtf8String(255);
         final String __read_2 = buffer.readUtf8String(255);
         data[i] = new iAuthentication.TiAuthenticationIdentityPair(__read_1, __read_2);
      }
      return data;
   }

   /**
    * Exactly eight values, each written as an unsigned byte. A null array or any other length is a
    * bad parameter.
    */
   private static void __write_int_readyUpTo(ReflectionBufferOut buffer, short[] data) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
      if (data == null) throw new ReflectionBadParameterException();
      if (data.length != 8) throw new ReflectionBadParameterException();
      for (int i=0; i<data.length; i++) {
         buffer.writeUint8(data[i]);
      }
   }

   /**
    * Reads a fixed eight bytes with no count prefix, the same layout as the eight bytes the male
    * proxy writes for Challenge.
    */
   private static short[] __read_int_challenge(ReflectionBufferIn buffer) throws ReflectionOutOfDataException {
      short[] data = new short[8];
      for (int i=0; i<8; i++) {
         data[i] = buffer.readUint8();
      }
      return data;
   }

   /**
    * Same checks as the eight-byte field above, but the length must be exactly ten.
    */
   private static void __write_int_response(ReflectionBufferOut buffer, short[] data) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
      if (data == null) throw new ReflectionBadParameterException();
      if (data.length != 10) throw new ReflectionBadParameterException();
      for (int i=0; i<data.length; i++) {
         buffer.writeUint8(data[i]);
      }
   }

   /**
    * Two pairs give 2 id bytes, code byte 1, count byte 2 and then four strings.
    */
   public final void Request(iAuthentication.TiAuthenticationIdentityPair[] tpairs) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
      _outBuffer.resetPosition();
      _outBuffer.writeUint16(67);
      _outBuffer.writeUint8((short) 1);
      __write_iAuthentication_identityPairs(_outBuffer, tpairs);
      __postMessage(_outBuffer, _outBuffer.getSize());
   }

   /**
    * Each array is checked while it is written, so a bad tproof throws after tready is already in
    * the buffer but before anything is posted. The fixed payload is 8 + 10 = 18 bytes, or 21 with
    * the header.
    */
   public final void Proof(short[] tready, short[] tproof) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
      _outBuffer.resetPosition();
      _outBuffer.writeUint16(67);
      _outBuffer.writeUint8((short) 3);
      __write_int_readyUpTo(_outBuffer, tready);
      __write_int_response(_outBuffer, tproof);
      __postMessage(_outBuffer, _outBuffer.getSize());
   }

   /**
    * Four bytes in all: the id, code 5 and a TiAuthenticationReason code.
    */
   public final void Abort(short treason) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
      _outBuffer.resetPosition();
      _outBuffer.writeUint16(67);
      _outBuffer.writeUint8((short) 5);
      _outBuffer.writeUint8(treason);
      __postMessage(_outBuffer, _outBuffer.getSize());
   }

   /**
    * The peer must implement iAuthenticationMale, or this cast throws.
    */
   public final void __bindPeer(ReflectionHandler peer) {
      _actualPeer = (iAuthenticationMale) peer;
   }

   /**
    * Reads the function byte, decodes the arguments in the order the male proxy writes them, then
    * calls the peer. It returns the byte count the buffer reports as consumed. Every argument is
    * read before the peer is called, so running out of data never reaches the peer.
    */
   public final int __handleMessage(ReflectionBufferIn buffer, long ticket) throws ReflectionBadParameterException, ReflectionOutOfDataException, ReflectionMarshalFailureException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionUnknownFunctionException {
      if (_actualPeer == null)
         throw new ReflectionInactiveInterfaceException("iAuthentication is inactive");
      final int __function = buffer.readUint8();
      switch (__function) {
      case 2:
         {
            final iAuthentication.TiAuthenticationIdentityPair[] __pvalues_challenge = __read_iAuthentication_identityPairs(buffer);
            final short[] __pvalues_response = __read_int_challenge(buffer);
            _actualPeer.Challenge(__pvalues_challenge, __pvalues_response);
            break;
         }
      case 4:
         {
            final short __pvalues_result = buffer.readUint8();
            _actualPeer.Result(__pvalues_result);
            break;
         }
      default:
         throw new ReflectionUnknownFunctionException();
      }
      return buffer.bytesConsumed();
   }

}
