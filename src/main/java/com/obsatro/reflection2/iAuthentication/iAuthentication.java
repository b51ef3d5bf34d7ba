/*
 * Shared types for the authentication dialog: the limits on identity pairs, the tag/value pair
 * itself, and the short codes that the proxies carry as single bytes in Abort and Result messages.
 */
package com.obsatro.reflection2.iAuthentication;

public interface iAuthentication {


   /**
    * All three limits are 255, matching the limits the proxies pass when they write and read
    * pairs.
    */
   public static final short KiAuthenticationMaxPairs = 255;
   public static final short KiAuthenticationMaxTagLength = 255;
   public static final short KiAuthenticationMaxValueLength = 255;

   public static final class TiAuthenticationIdentityPair {
      public final String tag;
      public final String value;
      public TiAuthenticationIdentityPair (String vtag, String vvalue) {
         tag = vtag;
         value = vvalue;
      }
   };

   public static final class TiAuthenticationReason {
      public static final short EiAuthenticationReasonUnknownIdentity = 0;
      public static final short EiAuthenticationReasonUnexpectedMessage = 1;
   }

   /**
    * Codes 0 to 4, sent as one unsigned byte by Result.
    */
   public static final class TiAuthenticationResult {
      public static final short EiAuthenticationResultSucces = 0;
      public static final short EiAuthenticationResultUnexpectedMessage = 1;
      public static final short EiAuthenticationResultUnknownIdentity = 2;
      public static final short EiAuthenticationResultRejectedProof = 3;
      public static final short EiAuthenticationResultNotReady = 4;
   }

}
