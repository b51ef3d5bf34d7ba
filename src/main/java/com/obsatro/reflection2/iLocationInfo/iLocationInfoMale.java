/*
 * Declares the callback interface for iLocationInfo, extending iLocationInfo. It adds constants
 * that tag the interface as the male side, with interface ID 130 and the name "iLocationInfo".
 * Every method returns void and carries its outcome in its arguments, usually a TransactionID plus
 * a short ErrorCode. Each method may throw ReflectionChannelFailureException or
 * ReflectionMarshalFailureException.
 */
package com.obsatro.reflection2.iLocationInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iLocationInfoMale extends iLocationInfo {
	
	/**
	 * The two flags are opposite constants (female false, male true), so code that checks either
	 * one reaches the same answer.
	 */
	public static final boolean __IS_FEMALE = false;
	public static final boolean __IS_MALE = true;
	
	public static final int __INTERFACE_ID = 130;
	
	public static final String __INTERFACE_NAME = "iLocationInfo";
	
	void QueryHandle(long TransactionID, long Information) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	void SubscribeResult(long TransactionID, short ErrorCode) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	/**
	 * Only Result and Labels also declare ReflectionBadParameterException, and they are the only
	 * methods that take an array argument.
	 */
	void Result(long Handle, long TransactionID, short ErrorCode, TiLocationInfoAttributeValue[] Information) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	void Changed(long TransactionID) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	void Labels(long TransactionID, short LabelType, String[] Labels) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	void LabelResult(long TransactionID, short ErrorCode) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	/**
	 * LocationID is a boxed Long here and in Clone, so it can hold null, unlike the primitive
	 * TransactionID.
	 */
	void AddLocationResult(long TransactionID, short ErrorCode, Long LocationID) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	void UpdateLocationResult(long TransactionID, short ErrorCode) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	void Clone(long TransactionID, Long LocationID) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	void LocationAdded(String LocationName, int LocationType) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	void LocationUpdated(String LocationName, int LocationType) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	void LocationRemoved(String LocationName, int LocationType) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
