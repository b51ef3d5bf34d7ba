package com.obsatro.reflection2.iContentProvisioning;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
	Interface used between scopes when working with a content provider.
	Used to reconcile content that is managed by an iContentProvisioning mastered component.
*/
public interface iContentProvisioningFemale extends iContentProvisioning {
  /**
   * The Female and Male sides must agree on this name and ID, because every message starts with
   * the ID.
   */
  public static final String       __INTERFACE_NAME = "iContentProvisioning";
    public static final int                __INTERFACE_ID = 147;
    public static final boolean              __IS_MALE = false;
    public static final boolean            __IS_FEMALE = true;

  
    /**
     * Sent as function 1. Rejects a null array, a null item, or more than
     * KiContentProvisioningContentItemListMaxEntries (512) items; contentTypes may hold at most
     * 128 entries.
     */
    void ReconcileAndSubscribe(TiContentProvisioningContentItem[] syncItems, String[] contentTypes) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	/**
   * Unsubscribe from the content provisioning service and de-register all files that it 
	 * has transferred.
   */
	
  void Unsubscribe() throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	  /**
	   * status should be a TiContentProvisioningError code; it is written as one unsigned byte.
	   */
	  void NotifyContentOwnershipTransferCompleted(int syncID, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

  /**
   * leaseRequestHandle is the ID received in InitiateLeasedContentGrant.
   */
  void NotifyLeasedContentGrantCompleted(int leaseRequestHandle, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
   * leaseRequestId:Handle
   * 
   * Notifies access providing component that the leased content revocation
   * has been completed. The access providing component has to confirm that 
	 * all content has successfully been revoked.
   */
  void NotifyLeasedContentRevocationCompleted(int leaseRequestId)
		throws ReflectionBadParameterException, ReflectionChannelFailureException,ReflectionMarshalFailureException;
	

}
