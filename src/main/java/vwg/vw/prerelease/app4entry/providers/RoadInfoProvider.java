/*
 * Queries the driving context service for the current road's names, numbers, on-road flag and
 * speed limit, and passes them to a DataSubscriptionListener as a RoadInfo. attributeNames serves
 * both as the query text, joined with commas, and as the column map for decoding, so index i of a
 * result row holds attributeNames[i]. The inner callback opens the query on activation, decodes
 * each Result with the typed read helpers and hands the listener's Subscription to the base class.
 * unregister closes the query while a handle is held, then removes the callback.
 */
package vwg.vw.prerelease.app4entry.providers;

import android.text.TextUtils;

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

import java.util.Arrays;
import java.util.List;

import vwg.vw.prerelease.app4entry.gesture.DataSubscriptionListener;
import vwg.vw.prerelease.app4entry.model2.RoadInfo;

public class RoadInfoProvider extends BaseProvider<DataSubscriptionListener> {
	private static final String TAG = RoadInfoProvider.class.getSimpleName();
	/**
	 * Order matters, because indexOfAttribute finds columns by their position in this list. Adding
	 * a name also raises the minimum row length that Result accepts.
	 */
	private static final List<String> attributeNames = Arrays.asList(
		"familiarName",
		"roadNumbers",
		"onRoad",
		"maxLegalSpeed",
		"streetName"
	);
	private final RoadInfoCallback resultCallback = new RoadInfoCallback();
	private iDrivingContextInfoFemale handle;
	private int queryId;

	public RoadInfoProvider(ReflectionListenerRegistry rr, DataSubscriptionListener dl) {
		super(rr, dl);
		rr.addListener(resultCallback);
	}

	/**
	 * Returns -1 for a name not in the list, which would make the array access in Result throw.
	 * Result passes only listed names.
	 */
	private static int indexOfAttribute(final String attrName) {
		return attributeNames.indexOf(attrName);
	}
	
	// type 2 is a string attribute value
	public static String readString(iDrivingContextInfo.TiDrivingContextInfoAttributeValue value) throws ReflectionBadParameterException {
		// A null value or a value of any other type yields null, not an exception.
		return value != null && value.type == 2 ?
			   value.getEiDrivingContextInfoAttributeTypeString() :
			   null;
	}
	
	// type 5 is an unsigned 32-bit integer attribute value
	public static long readUnsignedInt(iDrivingContextInfo.TiDrivingContextInfoAttributeValue value, long defaultValue) throws ReflectionBadParameterException {
		// A null value or wrong type yields the caller's default. Result passes -1, so RoadInfo
		// gets -1 whenever maxLegalSpeed is absent or not type 5.
		return value != null && value.type == 5 ?
			   value.getEiDrivingContextInfoAttributeTypeUnsignedInt32() :
			   defaultValue;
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

	private class RoadInfoCallback implements iDrivingContextInfoMale, ReflectionListener {
		@Override
		public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
			handle = (iDrivingContextInfoFemale) reflectionHandler;
			// The registry's unique id for this callback, cast to int, doubles as the query id
			// that unregister later closes.
			queryId = (int)reflectionListenerRegistry.getUniqueId(this);
			try {
				// With the list above, this yields
				// "familiarName,roadNumbers,onRoad,maxLegalSpeed,streetName".
				String attributes = TextUtils.join(",", attributeNames);
				
				handle.Query(
					queryId,
					(short) 1,
					attributes,
					null, null,
					(short) 1,
					true, 100L
				);
			} catch(ReflectionMarshalFailureException e) {
				onFail("ReflectionMarshalFailureException");
				
			} catch(ReflectionChannelFailureException e) {
				onFail("ReflectionChannelFailureException");

			}
		}
		
		@Override
		public void onInterfaceDeactivated() {
			handle = null;
		}

		@Override
		public void ResultSet(int request, short resultSetCnt,
				      iDrivingContextInfo.TiDrivingContextInfoAttributeValue[][][] tiDrivingContextInfoAttributeValues) {
		}

		// type 10 is a boolean attribute value
		public boolean readBoolean(iDrivingContextInfo.TiDrivingContextInfoAttributeValue value, boolean defaultValue) throws ReflectionBadParameterException {
			// A null or non-boolean value falls back to the default. Result passes false, so an
			// unknown on-road state reads as false.
			return value != null && value.type == 10 ?
			       value.getEiDrivingContextInfoAttributeTypeBoolean() :
			       defaultValue;
		}
		
		@Override
		public void Result(int request,
				   short status,
				   iDrivingContextInfo.TiDrivingContextInfoAttributeValue[][] attributes) {
			if(status != 0) {
				onFail(DrivingContextInfoConversion.replyStatusToString(status));
				return;
			}

			if(attributes == null || attributes.length <= 0) {

				onFail("Invalid result set");
				return;
			}
			
			// Rows shorter than the five listed attributes are refused before any lookup, so every
			// index from indexOfAttribute is in bounds.
			if(attributes[0] == null || attributes[0].length < attributeNames.size()) {
				onFail("Invalid first row of result set");
				return;
			}
			
			String familiarName;
			String streetName;
			String roadNumbers;
			boolean onRoad;
			long maxLegalSpeed;
			
			try {
				iDrivingContextInfo.TiDrivingContextInfoAttributeValue[] attr = attributes[0];
				// Each column is found by name rather than by a fixed index, so reordering
				// attributeNames needs no change here.
				familiarName = readString(attr[indexOfAttribute("familiarName")]);
				streetName = readString(attr[indexOfAttribute("streetName")]);
				roadNumbers = readString(attr[indexOfAttribute("roadNumbers")]);
				onRoad = readBoolean(attr[indexOfAttribute("onRoad")], false);
				maxLegalSpeed = readUnsignedInt(attr[indexOfAttribute("maxLegalSpeed")], -1);
			} catch(ReflectionBadParameterException e) {
				onFail("ReflectionChannelFailureException");
				return;
			}

			// The constructor takes street name, familiar name, road numbers and speed limit,
			// which is not the query order.
			RoadInfo result = new RoadInfo(streetName, familiarName, roadNumbers, maxLegalSpeed);
			String.format("Got response %s, onRoad: %b", result, onRoad);
			Subscription subscription = listener.subscribeToEvent(result);
			handleSubscriptionResult(subscription);
		}
	}
}
