package com.obsatro.reflection2.iUserProfile;

/**
 * This interface provides functions for managing multiple profiles of user data.
 * Applications can create new profiles, switch between profiles and copy profiles.
 */
public interface iUserProfile {

  /** Holds a predefined name for the anonymous profile **/
  String KiUserProfileAnonymous = "";

  /** Marks a data type for user location information **/
  String KiUserProfileDataTypeUserLocation = "userlocation";

  /** Marks a data type for all user personalization data **/
  String KiUserProfileDataTypeAll = "";

}
