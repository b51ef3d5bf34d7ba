package com.obsatro.reflection2.iUserProfile;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * This interface provides methods needed to support an interface 
 * called iUserProfile which is in charge of managing multiple profile data.
 */
public interface iUserProfileFemale extends iUserProfile {

  /**
   * Both sides of iUserProfile share this ID, and every outgoing message starts with it as a
   * uint16, so the Female and Male values must stay equal.
   */
  int __INTERFACE_ID = 217;
  String __INTERFACE_NAME = "iUserProfile";
  /**
   * Exactly one of these two flags is true, and it marks this as the requesting side whose calls
   * the Male side answers.
   */
  boolean __IS_FEMALE = true;
  boolean __IS_MALE = false;

  /**
   * A setter for the active profile
   * 
   * 
   * @param requestID request ID
   * @param profileName String: Name of the profile to activate.
   * @throws ReflectionChannelFailureException reflection channel failure
   * @throws ReflectionMarshalFailureException marshal failed
   */
  void SetActiveProfile(short requestID, String profileName) 
  throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  
  
  /**
   * Request to get name of the currently active profile
   * 
   * 
   * @param requestID request ID
   * @throws ReflectionChannelFailureException reflection channel failure
   * @throws ReflectionMarshalFailureException marshal failed
   */
  void GetActiveProfile(short requestID) 
  throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  
  
  /**
   * Request copy of user data to profile name
   * 
   * 
   * @param requestID request ID
   * @param profileTo String: Name of the profile where the user data will be copied
   * @throws ReflectionChannelFailureException reflection channel failure
   * @throws ReflectionMarshalFailureException marshal failed
   */
  void CopyToProfile(short requestID, String profileTo) 
  throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  
  
  /**
   * Requests the list of profiles
   * 
   * 
   * @param requestID request ID
   * @throws ReflectionChannelFailureException reflection channel failure
   * @throws ReflectionMarshalFailureException marshal failed
   */
  void ListProfiles(short requestID) 
  throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  
  
  /**
   * Request to delete profile.
   * 
   * 
   * @param requestID request ID
   * @param profileName 
   *          String: Name of the profile to remove
   * @throws ReflectionChannelFailureException reflection channel failure
   * @throws ReflectionMarshalFailureException marshal failed
   */
  void RemoveProfile(short requestID, String profileName) 
  throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  
  
  /**
   * Requests cleaning of specific user data
   * 
   * 
   * @param requestID request ID
   * @param profileName 
   * String: Name of the profile of which a particular user data will be erased
   * @param dataType 
   * The type of user data that must be erased.
   * An empty string means that all user data will be erased.
   * @throws ReflectionChannelFailureException reflection channel failure
   * @throws ReflectionMarshalFailureException marshal failed
   */
  void CleanProfile(short requestID, String profileName, String dataType) 
  throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
