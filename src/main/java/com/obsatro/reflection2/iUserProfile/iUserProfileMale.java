package com.obsatro.reflection2.iUserProfile;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * This interface provides methods needed to support an interface 
 * called iUserProfile which is in charge of managing multiple profile data.
 */
public interface iUserProfileMale extends iUserProfile {

  /**
   * This ID must equal iUserProfileFemale.__INTERFACE_ID, because both proxies write and expect
   * the same value.
   */
  int __INTERFACE_ID = 217;
  String __INTERFACE_NAME = "iUserProfile";
  boolean __IS_FEMALE = false;
  boolean __IS_MALE = true;

  /**
   * Reports the name of the active user profile.
   * 
   * 
   * @param requestID request ID
   * @param profileName String: The name of the currently active profile
   * @throws ReflectionChannelFailureException reflection channel failure
   * @throws ReflectionMarshalFailureException marshal failed
   */
  void ActiveProfile(short requestID, String profileName) 
  throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  
  
   /**
   * Notifies that profile copy request has been handled. 
   * The function receives string list where all profile names are listed.
   * 
   * 
   * @param requestID request ID
   * @param profiles 
   *          A string array containing the names of all currently defined profiles
   * @throws ReflectionBadParameterException invalid parameter
   * @throws ReflectionChannelFailureException reflection channel failure
   * @throws ReflectionMarshalFailureException marshal failed
   */
  void ProfileCopied(short requestID, String[] profiles) 
  throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
  
  
  /**
   * Delivers the list of profiles. 
   * The function receives string list where all profile names are listed.
   * 
   * 
   * @param requestID request ID
   * @param profiles 
   *        A string array containing the names of all currently defined profiles
   * @throws ReflectionBadParameterException invalid parameter
   * @throws ReflectionChannelFailureException reflection channel failure
   * @throws ReflectionMarshalFailureException marshal failed
   */
  void ProfilesList(short requestID, String[] profiles) 
  throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
  
  
  /**
   * Called to inform that a profile has been removed.
   * 
   * 
   * @param requestID request ID
   * @throws ReflectionChannelFailureException reflection channel failure
   * @throws ReflectionMarshalFailureException marshal failed
   */
  void ProfileRemoved(short requestID) 
  throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  
  
  /**
   * Called to inform that user data is erased from a profile by CleanProfile interface function.
   * 
   * 
   * @param requestID request ID
   * @throws ReflectionChannelFailureException reflection channel failure
   * @throws ReflectionMarshalFailureException marshal failed
   */
  void ProfileCleaned(short requestID) 
  throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  
  
  /**
   * Called to inform that a request has been failed.
   * 
   * 
   * @param requestID request ID
   * @throws ReflectionChannelFailureException reflection channel failure
   * @throws ReflectionMarshalFailureException marshal failed
   */
  void RequestFailed(short requestID) 
  throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
