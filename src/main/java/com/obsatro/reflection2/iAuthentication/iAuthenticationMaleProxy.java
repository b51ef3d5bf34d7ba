/*
 * Encodes the authenticator side of the dialog. Challenge and Result are sent as byte messages,
 * and incoming Request, Proof and Abort messages are decoded and passed to a bound local handler.
 * Every send rewinds one shared buffer and writes interface id 67 as a uint16, then a function
 * code byte (2 Challenge, 4 Result) and the arguments, and then posts the buffer. __bindPeer has
 * to run before __handleMessage, which otherwise throws.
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

public final class iAuthenticationMaleProxy extends ReflectionProxyHandler implements iAuthenticationMale {

   /**
    * Shared by both send methods and rewound at the start of each one.
    */
   private ReflectionBufferOut _outBuffer;
   /**
    * Null until __bindPeer is called. It receives the decoded Request, Proof and Abort calls.
    */
   private iAuthenticationFemale _actualPeer;

   public iAuthenticationMaleProxy(ReflectionFramework framework) {
      super(framework);
      _outBuffer = new ReflectionBufferOut();
      _actualPeer = null;
   }

   private static void __write_iAuthentication_iAuthenticationIdentityPair(ReflectionBufferOut buffer, iAuthentication.TiAuthenticationIdentityPair data) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
      if (data == null) throw new ReflectionBadParameterException();
      buffer.writeUtf8String(data.tag, 255);
      buffer.writeUtf8String(data.value, 255);
   }

   /**
    * Writes a count byte and then the pairs. More than 255 pairs, or a null element, is a bad
    * parameter, found while writing, so the buffer may already be partly filled when it throws.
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
    * Reads the count byte and that many pairs, as written by the female proxy's Request.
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
    * The challenge is exactly eight unsigned bytes with no length prefix. Null or any other length
    * is rejected.
    */
   private static void __write_int_response(ReflectionBufferOut buffer, short[] data) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
      if (data == null) throw new ReflectionBadParameterException();
      if (data.length != 8) throw new ReflectionBadParameterException();
      for (int i=0; i<data.length; i++) {
         buffer.writeUint8(data[i]);
      }
   }

   /**
    * These eight bytes, followed by the ten-byte proof, make up the fixed 18-byte payload of code
    * 3.
    */
   private static short[] __read_int_readyUpTo(ReflectionBufferIn buffer) throws ReflectionOutOfDataException {
      short[] data = new short[8];
      for (int i=0; i<8; i++) {
         data[i] = buffer.readUint8();
      }
      return data;
   }

   private static short[] __read_int_proof(ReflectionBufferIn buffer) throws ReflectionOutOfDataException {
      short[] data = new short[10];
      for (int i=0; i<10; i++) {
         data[i] = buffer.readUint8();
      }
      return data;
   }

   /**
    * With one pair, the 3-byte header is followed by count byte 1, two strings and the eight
    * challenge bytes.
    */
   public final void Challenge(iAuthentication.TiAuthenticationIdentityPair[] tIdentityPairs, short[] tresponse) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
      _outBuffer.resetPosition();
      _outBuffer.writeUint16(67);
      _outBuffer.writeUint8((short) 2);
      __write_iAuthentication_identityPairs(_outBuffer, tIdentityPairs);
      __write_int_response(_outBuffer, tresponse);
      __postMessage(_outBuffer, _outBuffer.getSize());
   }

   /**
    * Four bytes: the id, code 4 and one TiAuthenticationResult code, for example 3 for a rejected
    * proof.
    */
   public final void Result(short tresult) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
      _outBuffer.resetPosition();
      _outBuffer.writeUint16(67);
      _outBuffer.writeUint8((short) 4);
      _outBuffer.writeUint8(tresult);
      __postMessage(_outBuffer, _outBuffer.getSize());
   }

   /**
    * The peer must implement iAuthenticationFemale, or this cast throws.
    */
   public final void __bindPeer(ReflectionHandler peer) {
      _actualPeer = (iAuthenticationFemale) peer;
   }

   /**
    * Dispatches on the function byte: 1 goes to Request, 3 to Proof and 5 to Abort. Arguments are
    * fully read before the peer is called, so an out-of-data error leaves the peer untouched. Any
    * other code throws ReflectionUnknownFunctionException.
    */
   public final int __handleMessage(ReflectionBufferIn buffer, long ticket) throws ReflectionBadParameterException, ReflectionOutOfDataException, ReflectionMarshalFailureException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionUnknownFunctionException {
      if (_actualPeer == null)
         throw new ReflectionInactiveInterfaceException("iAuthentication is inactive");
      final int __function = buffer.readUint8();
      switch (__function) {
      case 1:
         {
            final iAuthentication.TiAuthenticationIdentityPair[] __pvalues_pairs = __read_iAuthentication_identityPairs(buffer);
            _actualPeer.Request(__pvalues_pairs);
            break;
         }
      case 3:
         {
            final short[] __pvalues_readyUpTo = __read_int_readyUpTo(buffer);
            final short[] __pvalues_proof = __read_int_proof(buffer);
            _actualPeer.Proof(__pvalues_readyUpTo, __pvalues_proof);
            break;
         }
      case 5:
         {
            final short __pvalues_reason = buffer.readUint8();
            _actualPeer.Abort(__pvalues_reason);
            break;
         }
      default:
         throw new ReflectionUnknownFunctionException();
      }
      return buffer.bytesConsumed();
   }

}
