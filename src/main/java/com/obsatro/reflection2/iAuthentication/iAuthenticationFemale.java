package com.obsatro.reflection2.iAuthentication;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Calls one side sends to the other; every message starts with interface id 67 and a one-byte
 * function number.
 */
public interface iAuthenticationFemale extends iAuthentication {

   public final static boolean __IS_MALE = false;
   public final static boolean __IS_FEMALE = true;
   /**
    * Must equal the id written at the head of every message in both proxies, and match
    * iAuthenticationMale.
    */
   public final static int __INTERFACE_ID = 67;
   public final static String __INTERFACE_NAME = "iAuthentication";

/**
  * 
  * @param tpairs Pairs of identifying tags and their values
  * @throws ReflectionBadParameterException 
  * @throws ReflectionChannelFailureException 
  * @throws ReflectionMarshalFailureException 
  */
   public void Request(TiAuthenticationIdentityPair[] tpairs) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

/**
  * 
  * @param tready 8 bytes sent ahead of the proof
  * @param tproof Proof for the challenge (10 bytes)
  * @throws ReflectionBadParameterException 
  * @throws ReflectionChannelFailureException 
  * @throws ReflectionMarshalFailureException 
  */
   public void Proof(short[] tready, short[] tproof) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

/**
  * 
  * @param treason Reason for aborting the authentication dialog
  * @throws ReflectionChannelFailureException 
  * @throws ReflectionMarshalFailureException 
  */
   public void Abort(short treason) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
