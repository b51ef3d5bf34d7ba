/*
 * Declares the calls delivered to the male side of interface 147. iContentProvisioningFemaleProxy
 * invokes them on its bound peer when messages with function numbers 6 to 10 arrive, passing the
 * decoded ID, status or content items.
 */
package com.obsatro.reflection2.iContentProvisioning;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
	Interface used between scopes when working with a content provider.
	Used to reconcile content that is managed by an iContentProvisioning mastered component.
*/
public interface iContentProvisioningMale extends iContentProvisioning {
  public static final String            __INTERFACE_NAME = "iContentProvisioning";
    public static final int                 __INTERFACE_ID = 147;
    public static final boolean              __IS_MALE = true;
    public static final boolean            __IS_FEMALE = false;

	
	/**
	 * Called for function 9 with a status that was read as one unsigned byte.
	 */
	void NotifyReconcileAndSubscribeCompleted(short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	void NotifyUnsubscribeCompleted() throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  /**
   * Called for function 6; items holds at most 512 entries, each decoded as a type and a URI.
   */
  void InitiateContentOwnershipTransfer(int syncID, TiContentProvisioningContentItem[] items) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
  /**
   * The proxy passes the lease request ID of function 7 here as the first argument.
   */
  void InitiateLeasedContentGrant(int syncID, TiContentProvisioningContentItem[] items) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
  /**
   * Called for function 8 with the decoded ID and items.
   */
  void InitiateLeasedContentRevocation(int leaseRequestId, TiContentProvisioningContentItem[] items) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;


}
