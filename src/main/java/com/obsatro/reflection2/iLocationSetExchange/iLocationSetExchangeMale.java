package com.obsatro.reflection2.iLocationSetExchange;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Result callbacks, each sent back with the requestId of the request it answers.
 */
public interface iLocationSetExchangeMale extends iLocationSetExchange {

  final static String __INTERFACE_NAME = "iLocationSetExchange";
  /**
   * Must equal the female interface id, 0xBD.
   */
  final static int __INTERFACE_ID = 0xBD;
  final static boolean __IS_MALE = true;
  final static boolean __IS_FEMALE = false;

  /**
   * @brief Result from the ImportFromFile call.
   * @param requestId
   * @param setIds TiLocationSetExchangeSetId Vector of set ids which were created
   * @param result TiLocationSetExchangeResult Indicates whether the import was successful
   * @throws ReflectionBadParameterException
   * @throws ReflectionChannelFailureException
   * @throws ReflectionMarshalFailureException
   * 
   */
  void ImportFromFileResult(long requestId, TiLocationSetExchangeSetId[] setIds, short result)
      throws ReflectionBadParameterException, ReflectionChannelFailureException,
      ReflectionMarshalFailureException;

  /**
   * @brief Result from the ExportToFile call.
   * @param requestId
   * @param result TiLocationSetExchangeResult Indicates whether the export was successful
   * @throws ReflectionChannelFailureException
   * @throws ReflectionMarshalFailureException
   * 
   */
  void ExportToFileResult(long requestId, short result) throws ReflectionChannelFailureException,
      ReflectionMarshalFailureException;
}
