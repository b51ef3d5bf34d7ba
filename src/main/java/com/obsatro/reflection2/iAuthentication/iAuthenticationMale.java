package com.obsatro.reflection2.iAuthentication;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Receives the Challenge and Result calls; shares interface id 67 with iAuthenticationFemale.
 */
public interface iAuthenticationMale extends iAuthentication {

   public final static boolean __IS_MALE = true;
   public final static boolean __IS_FEMALE = false;
   public final static int __INTERFACE_ID = 67;
   public final static String __INTERFACE_NAME = "iAuthentication";

/**
  * The authenticator is challenged to produce a proof of authenticity.
  * @param tIdentityPairs Pairs of identifying tags and their values
  * @param tresponse challenge to which the client has to respond (8 bytes)
  * @throws ReflectionBadParameterException 
  * @throws ReflectionChannelFailureException 
  * @throws ReflectionMarshalFailureException 
  */
   public void Challenge(TiAuthenticationIdentityPair[] tIdentityPairs, short[] tresponse) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

/**
  * Result of the verification, including and error code signaling the cause in case of failure
  * @param tresult result of the verification of the proof
  * @throws ReflectionChannelFailureException 
  * @throws ReflectionMarshalFailureException 
  */
   public void Result(short tresult) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
