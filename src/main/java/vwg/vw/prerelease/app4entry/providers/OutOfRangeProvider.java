/*
 * Asks the driving context service whether home and destination are out of range, and hands both
 * answers to a SubscriptionListener. The constructor registers the inner callback with the
 * listener registry. On activation the callback keeps the handle, takes a query id from the
 * registry and opens a query for the two attributes. Each Result is checked and decoded into two
 * nullable Booleans, and the listener's Subscription goes to the base class. unregister closes the
 * query while a handle is held, then removes the callback.
 */
package vwg.vw.prerelease.app4entry.providers;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoMale;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.providers.BaseProvider;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.DrivingContextInfoConversion;

import vwg.vw.prerelease.app4entry.gesture.SubscriptionListener;

public class OutOfRangeProvider extends BaseProvider<SubscriptionListener> {
	private final OutOfRangeCallback resultCallback = new OutOfRangeCallback();
	private iDrivingContextInfoFemale handle;
	/**
	 * Set when the interface activates; unregister closes the query with this same id.
	 */
	private int queryId;
	
	public OutOfRangeProvider(ReflectionListenerRegistry rr, SubscriptionListener dl) {
		super(rr, dl);
		rr.addListener(resultCallback);
	}
	
	@Override
	protected void unregister() {
		if(handle != null) {
			try {
				handle.CloseQuery(queryId);
			} catch(ReflectionMarshalFailureException e) {
				onFail("ReflectionMarshalFailureException");
				
			} catch(ReflectionChannelFailureException e) {
				onFail("ReflectionChannelFailureException");
			}
		}
		reflectionListenerRegistry.removeListener(resultCallback);
	}
	
	private class OutOfRangeCallback implements iDrivingContextInfoMale,
													ReflectionListener {
		
		@Override
		public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
			handle = (iDrivingContextInfoFemale)reflectionHandler;
			// The registry's unique id for this callback, cast to int, is reused as the query id.
			queryId = (int)reflectionListenerRegistry.getUniqueId(this);
			try {
				// Result reads row index 0 as home and index 1 as destination, the same order the
				// attributes are named here.
				handle.Query(queryId,
					     (short) 1,
					     "homeOutOfRange , destinationOutOfRange",
					     null, null,
					     (short) 1,
					     true, 2000L);
			} catch(ReflectionMarshalFailureException e) {
				onFail("ReflectionMarshalFailureException");
				
			} catch(ReflectionChannelFailureException e) {
				onFail("ReflectionChannelFailureException");
			}
		}
		
		@Override
		public void onInterfaceDeactivated() {
			// Clearing the handle makes unregister skip CloseQuery once the interface is gone.
			handle = null;
		}
		
		@Override
		public void ResultSet(int request, short resultSetCnt,
				      iDrivingContextInfo.TiDrivingContextInfoAttributeValue[][][] tiDrivingContextInfoAttributeValues) {
		}
		
		@Override
		public void Result(int request,
				   short status,
				   iDrivingContextInfo.TiDrivingContextInfoAttributeValue[][] attributes) {
			// Any non-zero status is reported in its text form, and no attributes are read.
			if(status != 0) {
				onFail(DrivingContextInfoConversion.replyStatusToString(status));
				return;
			}
			
			// The row must hold both the home and the destination value before either is read.
			if(attributes == null || attributes.length <= 0 || attributes[0] == null || attributes[0].length < 2) {
				onFail("Invalid result set");
				return;
			}
			
			Boolean homeOutOfRange;
			Boolean destinationOutOfRange;
			
			try {
				iDrivingContextInfo.TiDrivingContextInfoAttributeValue[] attr = attributes[0];
				
				// type 10 is a boolean attribute value
				homeOutOfRange = attr[0] != null && attr[0].type == 10 ?
						 Boolean.valueOf(attr[0].getEiDrivingContextInfoAttributeTypeBoolean()) :
						 null;
				
				// A missing or non-boolean value becomes null rather than false. For example, a
				// string-typed value at index 1 gives a null destinationOutOfRange, while home is
				// still decoded.
				destinationOutOfRange = attr[1] != null && attr[1].type == 10 ?
							Boolean.valueOf(attr[1].getEiDrivingContextInfoAttributeTypeBoolean()) :
							null;
			} catch(ReflectionBadParameterException e) {
				onFail("ReflectionBadParameterException");
				return;
			}

			Subscription result = listener.subscribeToState(homeOutOfRange, destinationOutOfRange);
			handleSubscriptionResult(result);
		}
	}
}
