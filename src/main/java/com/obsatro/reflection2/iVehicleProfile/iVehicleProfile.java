package com.obsatro.reflection2.iVehicleProfile;

import com.obsatro.reflection2.ReflectionBadParameterException;

/**
 * Shared constants and value types used by both the female side that sends requests and the male
 * side that receives the replies.
 */
public interface iVehicleProfile
{
	// This byte defines a profile handle to be invalid
	public static final byte KiVehicleProfileInvalidHandle = 0;
	
	// This byte defines a profile handle to be standard non-user defined profile, that cannot be edited or deleted
	public static final byte KiVehicleProfileStandardHandle = 1;
	
	// The maximum number of keys in a profile
	public static final short KiVehicleProfileMaxKeys = 255;
	
	// The maximum length of a UTF8 string supported in this interface. Note that due to
	// undefined number of code points in a set of characters, the user must test for
	// validity for the need to fill in the extended code points
	public static final short KiVehicleProfileMaxStringLength = 255;
	
	// The maximum number of items in a listing block
	public static final byte KiVehicleProfileMaxNumberInListingBlock = 32;
	
	// The Profile notification ID carrying the active profile ID
	public static final byte KiVehicleProfileNotificationId = (byte)0x00;

	// Similar to string but for a reason only. Still, the same restrictions apply
	public static final short KiVehicleProfileReasonMaxStringLength = KiVehicleProfileMaxStringLength;

	// RESULT TYPE - The result of a particular Function call
	public final static class TiVehicleProfileResult
	{
		/**
		 * The result code is a short so it can hold a uint8 read from the wire; reason may be
		 * empty when the call succeeded.
		 */
		public TiVehicleProfileResult(short result, String reason)
		{
			this.result = result;
			this.reason = reason;
		}

		// The result of the invocation
		public final short result;
		
		// The reason why the result is not success
		public final String reason;
	}
	
	// Result codes in the result structure
	public final static class TiVehicleProfileResultCode
	{
		// The invocation was successful and the result is ready
		public final static short EiVehicleProfileResultSuccess = 0;
		
		// The invocation was successful and the result is ready, but its size demanded that 
		// the result was split and delivered in multiple notification.
		public final static short EiVehicleProfileResultSuccessMoreResponsesComing = 1;
		
		// The invocation was not successful because the data received from the user
		// was well constructed but violated the expectations of the iVehicleProfileMale class
		public final static short EiVehicleProfileResultErrorBadParameters = 3;
		
		// The invocation was not successful because the data received from the user
		// was not properly constructed as required by OTA maintenance of this interface
		public final static short EiVehicleProfileResultErrorProcessingProblem = 2;
	}
	
	// The possible values of data sent in iVehicleProfile
	public final static class TiVehicleProfileAttributeType
	{
		/**
		 * These tags go on the wire as one uint8 ahead of each value, so changing one breaks the
		 * format on both sides.
		 */
		public final static short EiVehicleProfileAttributeTypeString = 0x01;
		public final static short EiVehicleProfileAttributeTypeInt32 = 0x02;
		public final static short EiVehicleProfileAttributeTypeUnsignedInt32 = 0x03;
		public final static short EiVehicleProfileAttributeTypeBoolean = 0x04;
	}

	// The typed value carried in a key-value pair
	public static class TiVehicleProfileAttributeValue
	{
		/**
		 * Wire type tag; each factory below sets it to the one TiVehicleProfileAttributeType
		 * constant that matches the subclass it builds.
		 */
		public final short type;
		/**
		 * The constructor is private, so the four factory methods below are the only way to make a
		 * value, and the tag always matches the getter that works.
		 */
		private TiVehicleProfileAttributeValue(short type) { this.type = type;}
				
		private static final class StringAttributeValue extends TiVehicleProfileAttributeValue
		{
			protected StringAttributeValue(String value)
			{
				super(TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeString);
				this.value = value;
			}
			
			private final String value;
			@Override
			public final String getEiVehicleProfileAttributeTypeString() { return value; }
		}
		private static final class Int32AttributeValue extends TiVehicleProfileAttributeValue
		{
			protected Int32AttributeValue(int value)
			{
				super(TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeInt32);
				this.value = value;
			}
			
			private final int value;
			@Override
			public final int getEiVehicleProfileAttributeTypeInt32() { return value; }
		}
		/**
		 * Carries an unsigned 32-bit value in a long, because an int cannot hold values above
		 * 2147483647.
		 */
		private static final class UnsignedInt32AttributeValue extends TiVehicleProfileAttributeValue
		{
			protected UnsignedInt32AttributeValue(long value)
			{
				super(TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeUnsignedInt32);
				this.value = value;
			}
			
			private final long value;
			@Override
			public final long getEiVehicleProfileAttributeTypeUnsignedInt32() { return value; }
		}
		private static final class BooleanAttributeValue extends TiVehicleProfileAttributeValue
		{
			protected BooleanAttributeValue(boolean value)
			{
				super(TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeBoolean);
				this.value = value;
			}
			
			private final boolean value;
			@Override
			public final boolean getEiVehicleProfileAttributeTypeBoolean() { return value; }
		}
		
		/**
		 * Each factory returns a subclass that overrides only its own getter; for example, a value
		 * built with EiVehicleProfileAttributeTypeInt32(5) returns 5 from the Int32 getter and
		 * throws from the other three.
		 */
		public static final TiVehicleProfileAttributeValue EiVehicleProfileAttributeTypeString(String value) { return new StringAttributeValue(value); }
		public static final TiVehicleProfileAttributeValue EiVehicleProfileAttributeTypeInt32(int value) { return new Int32AttributeValue(value); }
		public static final TiVehicleProfileAttributeValue EiVehicleProfileAttributeTypeUnsignedInt32(long value) { return new UnsignedInt32AttributeValue(value); }
		public static final TiVehicleProfileAttributeValue EiVehicleProfileAttributeTypeBoolean(boolean value) { return new BooleanAttributeValue(value); }
		
		/**
		 * Base getters always throw, so reading a value as the wrong type fails with
		 * ReflectionBadParameterException instead of returning a default.
		 */
		public String getEiVehicleProfileAttributeTypeString() throws ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type"); }
		public int getEiVehicleProfileAttributeTypeInt32() throws ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type"); }
		public long getEiVehicleProfileAttributeTypeUnsignedInt32() throws ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type"); }
		public boolean getEiVehicleProfileAttributeTypeBoolean() throws ReflectionBadParameterException { throw new ReflectionBadParameterException("This object does not contain this type"); }
	}
	
	// The key-value pair that carries the values in the payloads in the interface
	public final static class TiVehicleProfileKeyValuePair
	{
		/**
		 * Neither argument is checked here; a null key or value is only rejected later, when the
		 * pair is written by the proxy.
		 */
		public TiVehicleProfileKeyValuePair(String key, TiVehicleProfileAttributeValue value)
		{
			this.key = key;
			this.value = value;
		}
		
		// The key
		public final String key;
		
		// The value
		public final TiVehicleProfileAttributeValue value;
	}
}
