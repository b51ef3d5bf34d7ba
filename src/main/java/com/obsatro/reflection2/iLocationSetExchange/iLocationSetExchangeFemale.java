package com.obsatro.reflection2.iLocationSetExchange;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Calls that the female side receives. The requests carry a requestId that is echoed in the male
 * result callbacks.
 */
public interface iLocationSetExchangeFemale extends iLocationSetExchange {

  final static String __INTERFACE_NAME = "iLocationSetExchange";
  /**
   * The interface id is written first in every message and must match the id in
   * iLocationSetExchangeMale.
   */
  final static int __INTERFACE_ID = 0xBD;
  final static boolean __IS_MALE = false;
  final static boolean __IS_FEMALE = true;

  /**
   * @brief Import a set of locations from a file.
   * 
   *        The import result is reported by the #ImportFromFileResult callback.
   * 
   * @param requestId
   * @param fileFormat
   * @param fileName
   * @throws ReflectionChannelFailureException
   * @throws ReflectionMarshalFailureException
   * 
   */
  void ImportFromFile(long requestId, short fileFormat, String fileName) throws ReflectionChannelFailureException,
      ReflectionMarshalFailureException;

  /**
   * @brief Export a set of locations to a target file.
   * @param requestId
   * @param description TiLocationSetExchangeExportDescription
   * @param fileName
   * @throws ReflectionBadParameterException
   * @throws ReflectionChannelFailureException
   * @throws ReflectionMarshalFailureException
   * 
   */
  void ExportToFile(long requestId, TiLocationSetExchangeExportDescription description, String fileName)
      throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
