package com.obsatro.reflection2.iTrafficInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;

public interface iTrafficInfo 
{
    
	/**
	 * Each enum-like class holds plain constants, so fields typed short accept any value. Nothing
	 * here checks membership.
	 */
	public final static class TiTrafficInfoProviderStatus
	{
	    public static final short EiTrafficInfoProviderStatusUnavailable = 0;
	    public static final short EiTrafficInfoProviderStatusConnected = 1;
	    public static final short EiTrafficInfoProviderStatusDisconnected = 2;
	}
	public final static class TiTrafficInfoDataStatus
	{
		public static final short EiTrafficInfoDataStatusUnavailable = 0;
		public static final short EiTrafficInfoDataStatusAvailable = 1;
	}
	public final static class TiTrafficInfoCategory
	{
		public static final short EiTrafficInfoCategoryUnknown = 0;
		public static final short EiTrafficInfoCategoryAccident = 1;
		public static final short EiTrafficInfoCategoryFog = 2;
		public static final short EiTrafficInfoCategoryDangerousConditions = 3;
		public static final short EiTrafficInfoCategoryRain = 4;
		public static final short EiTrafficInfoCategoryIce = 5;
		public static final short EiTrafficInfoCategoryJam = 6;
		public static final short EiTrafficInfoCategoryLaneClosed = 7;
		public static final short EiTrafficInfoCategoryRoadClosure = 8;
		public static final short EiTrafficInfoCategoryRoadWork = 9;
		public static final short EiTrafficInfoCategoryWind = 10;
		public static final short EiTrafficInfoCategorySlipRoadClosure = 11;
		public static final short EiTrafficInfoCategoryInfo = 12;
	}
	public final static class TiTrafficInfoTendency
	{
		//! tendency of the traffic incident.
	    public static final short EiTrafficInfoTendencyStronglyDecreasing = 0;
	    public static final short EiTrafficInfoTendencyDecreasing = 1;
	    public static final short EiTrafficInfoTendencyStable = 2;
	    public static final short EiTrafficInfoTendencyIncreasing = 3;
	    public static final short EiTrafficInfoTendencyStronglyIncreasing = 4;
	}
	public final static class TiTrafficInfoSearchAreaType
	{
		public static final short EiTrafficInfoSearchAreaTypeNearCurrentPosition = 0;
	    public static final short EiTrafficInfoSearchAreaTypeRectangle = 1;
	}
	
	/**
	 * These values start at 1 and are ints, whereas the other enum classes here start at 0 and are
	 * shorts.
	 */
	public final static class TiTrafficInfoCauseKind
	{
	    public static final int EiTrafficInfoCauseKindDirectCause = 1;
	    public static final int EiTrafficInfoCauseKindLinkedCause = 2;
	}

	public final static class TiTrafficInfoIncidentSource
	{
		public static final short EiTrafficInfoIncidentSourceHDTraffic = 0;
		public static final short EiTrafficInfoIncidentSourceRDSTMC = 1;
	}
    /**
     * Upper bounds for the interface. The shown code does not enforce any of them, so senders must
     * respect them.
     */
    public static final byte KiTrafficInfoMaxCauses = 5;
    /**
     * Strings are limited in bytes, not characters. With a multibyte encoding, 4096 bytes can hold
     * fewer than 4096 characters.
     */
    public static final short KiTrafficInfoMaxString = 4096;
    public static final byte KiTrafficInfoProvidersMax = 8;
    /**
     * 65535 is the largest value of an unsigned 16-bit count.
     */
    public static final int KiTrafficInfoIdentifiersMax = 65535;
    
    /**
     * Coordinates are stored as whole microdegrees. For example, 52.3731 degrees becomes 52373100.
     */
    public static final class TiTrafficInfoWGS84Coordinate
	{
		public TiTrafficInfoWGS84Coordinate(int latitudeMicroDegrees, int longitudeMicroDegrees)
		{
			this.latitudeMicroDegrees = latitudeMicroDegrees;
			this.longitudeMicroDegrees = longitudeMicroDegrees;
		}
		public final int latitudeMicroDegrees;
	    public final int longitudeMicroDegrees;
	};
	/**
	 * No check is made that bottomLeft actually lies south-west of topRight.
	 */
	public final static class TiTrafficInfoSearchAreaRectangle
	{
		public TiTrafficInfoSearchAreaRectangle(TiTrafficInfoWGS84Coordinate bottomLeft, TiTrafficInfoWGS84Coordinate topRight)
		{
			this.bottomLeft = bottomLeft;
			this.topRight = topRight;
		}
		public final TiTrafficInfoWGS84Coordinate bottomLeft;
		public final TiTrafficInfoWGS84Coordinate topRight;
	};
	
	/**
	 * Tagged union over TiTrafficInfoSearchAreaType. Read type first, then call only the accessor
	 * that matches it.
	 */
	public static class TiTrafficInfoSearchArea
	{
		public final short type;
		
		/**
		 * Factory for the near-position variant. It builds a base instance, so
		 * getEiTrafficInfoSearchAreaTypeRectangle throws on it.
		 */
		public final static TiTrafficInfoSearchArea EiTrafficInfoSearchAreaTypeNearCurrentPosition()
		{
			return new TiTrafficInfoSearchArea(TiTrafficInfoSearchAreaType.EiTrafficInfoSearchAreaTypeNearCurrentPosition);
		}
		
		/**
		 * Factory for the rectangle variant. The rectangle is stored as given, null included, and
		 * is not checked.
		 */
		public final static TiTrafficInfoSearchArea EiTrafficInfoSearchAreaTypeRectangle(TiTrafficInfoSearchAreaRectangle rectangle)
		{
			return new RectangleSearchArea(rectangle);
		}
		
		/**
		 * Returns the {@link TiTrafficInfoSearchAreaRectangle} if the type is 
		 * {@link TiTrafficInfoSearchAreaType#EiTrafficInfoSearchAreaTypeRectangle}.
		 * 
		 * @throws ReflectionBadParameterException if this does not contain a rectangle.
		 */
		public TiTrafficInfoSearchAreaRectangle getEiTrafficInfoSearchAreaTypeRectangle() throws ReflectionBadParameterException
		{
			// The base class has no rectangle, so this throws unless the subclass overrides it.
			// Check type before calling.
			throw new ReflectionBadParameterException("This object does not contain this type");
		}
		
		/**
		 * The constructor is private, so only the factories and the nested subclass can create
		 * instances. This keeps type limited to the two search area kinds.
		 */
		private TiTrafficInfoSearchArea(short type)
		{
			this.type = type;
		}
		
		/**
		 * Sole subclass that carries a rectangle. Its type is fixed to the rectangle value, so the
		 * type field and the accessor always agree for objects built by the factories.
		 */
		private static final class RectangleSearchArea extends TiTrafficInfoSearchArea
		{
			protected RectangleSearchArea(TiTrafficInfoSearchAreaRectangle rectangle)
			{
				super(TiTrafficInfoSearchAreaType.EiTrafficInfoSearchAreaTypeRectangle);
				this.rectangle = rectangle;
			}
			@Override
			public final TiTrafficInfoSearchAreaRectangle getEiTrafficInfoSearchAreaTypeRectangle()
			{
				return rectangle;
			}
			private final TiTrafficInfoSearchAreaRectangle rectangle;
		}
	}
	
	/**
	 * numberOfAffectedLanes is boxed, so it can be null when laneRestrictionType is 0.
	 */
	public final static class TiTrafficInfoLaneRestrictions
	{
		public TiTrafficInfoLaneRestrictions(short laneRestrictionType, Short numberOfAffectedLanes)
		{
			this.laneRestrictionType = laneRestrictionType;
			this.numberOfAffectedLanes = numberOfAffectedLanes;
		}
		public final short laneRestrictionType;
		
		//! unsigned integer; Mandatory if laneRestrictionType != 0. The number of lanes that are affected by the restrictions.
		public final Short numberOfAffectedLanes;
	};
	
	/**
	 * The boxed fields are optional and may be null. unverifiedInformation is always present.
	 */
	public final static class TiTrafficInfoDirectCause
	{
		public TiTrafficInfoDirectCause(Short warningLevel, 
									    boolean unverifiedInformation, 
									    Short subCause,
									    Long lengthAffected, 
									    TiTrafficInfoLaneRestrictions laneRestrictions)
		{
			this.warningLevel = warningLevel;
			this.unverifiedInformation = unverifiedInformation;
			this.subCause = subCause; 
			this.lengthAffected = lengthAffected;
			this.laneRestrictions = laneRestrictions;
		}
		public final Short 							warningLevel;
		public final boolean 						unverifiedInformation;
		public final Short 							subCause;
		public final Long							lengthAffected;
		public final TiTrafficInfoLaneRestrictions  laneRestrictions;
	};
	
	/**
	 * causeTrafficIncidentId is unsigned on the wire, so ids above Integer.MAX_VALUE read as
	 * negative in Java.
	 */
	public final static class TiTrafficInfoLinkedCause
	{
		public TiTrafficInfoLinkedCause(int causeTrafficIncidentId) 
		{
			this.causeTrafficIncidentId = causeTrafficIncidentId;
		}

		/**
		 * unsigned integer; Unique id for the cause traffic incident. 
		 * This traffic incident id refers to either another detail id contained in the
		 * same incident details list or the traffic incident id of the primary traffic incident.
		 */
		public final int causeTrafficIncidentId;
	};
	
    /**
     * Tagged union over TiTrafficInfoCauseKind, built the same way as TiTrafficInfoSearchArea.
     * Each instance holds either a direct cause or a linked cause, never both.
     */
    public static class TiTrafficInfoCauseDetails
    {
        /**
         * causeKind is an int because TiTrafficInfoCauseKind is int-typed, unlike the other enums
         * here. Its values start at 1, not 0.
         */
        public final int causeKind;
        
        public final static TiTrafficInfoCauseDetails EiTrafficInfoCauseKindDirectCause(TiTrafficInfoDirectCause directCause)
    	{
        	return new DirectCauseDetails(directCause);
    	}
    	
    	public final static TiTrafficInfoCauseDetails EiTrafficInfoCauseKindLinkedCause(TiTrafficInfoLinkedCause linkedCause)
    	{
    		return new LinkedCauseDetails(linkedCause);
    	}
    	
    	// Helper methods.
    	
    	/**
		 * Returns the value of the {@link TiTrafficInfoDirectCause} if the type is 
		 * {@link TiTrafficInfoCauseDetails#EiTrafficInfoCauseKindDirectCause}.
		 * 
		 * @return The value of the {@link TiTrafficInfoDirectCause} if the type is 
		 * {@link TiTrafficInfoCauseDetails#EiTrafficInfoCauseKindDirectCause}.
		 * @throws ReflectionBadParameterException if this does not contain a value of the
		 * 			{@link TiTrafficInfoDirectCause} type.
		 */
		public TiTrafficInfoDirectCause getEiTrafficInfoCauseKindDirectCause() throws ReflectionBadParameterException
		{
			// The base class and LinkedCauseDetails throw here. Only DirectCauseDetails returns a
			// value.
			throw new ReflectionBadParameterException("This object does not contain this type");
		}
		
		/**
		 * Returns the value of the {@link TiTrafficInfoLinkedCause} if the type is 
		 * {@link TiTrafficInfoCauseDetails#EiTrafficInfoCauseKindLinkedCause}.
		 * 
		 * @return The value of the {@link TiTrafficInfoLinkedCause} if the type is 
		 * {@link TiTrafficInfoCauseDetails#EiTrafficInfoCauseKindLinkedCause}.
		 * @throws ReflectionBadParameterException if this does not contain a value of the
		 * 			{@link TiTrafficInfoLinkedCause} type.
		 */
		public TiTrafficInfoLinkedCause getEiTrafficInfoCauseKindLinkedCause() throws ReflectionBadParameterException
		{
			// The base class and DirectCauseDetails throw here. Only LinkedCauseDetails returns a
			// value.
			throw new ReflectionBadParameterException("This object does not contain this type");
		}
		
		/**
		 * The constructor is private, so causeKind only ever takes the two values set by the
		 * nested subclasses.
		 */
		private TiTrafficInfoCauseDetails(int causeKind)
    	{
    		this.causeKind = causeKind;
    	}
    	/**
    	 * causeKind is fixed to 1, the direct-cause value, so it matches the overridden accessor.
    	 */
    	private static final class DirectCauseDetails extends TiTrafficInfoCauseDetails
		{
			protected DirectCauseDetails(TiTrafficInfoDirectCause directCause)  
			{
				super(TiTrafficInfoCauseKind.EiTrafficInfoCauseKindDirectCause);
				this.directCause = directCause;
			}
			@Override
			public final TiTrafficInfoDirectCause getEiTrafficInfoCauseKindDirectCause()
			{
				return directCause;
			}
			private final TiTrafficInfoDirectCause directCause;
		}
		
		/**
		 * causeKind is fixed to 2, the linked-cause value, so it matches the overridden accessor.
		 */
		private final static class LinkedCauseDetails extends TiTrafficInfoCauseDetails
		{
			protected LinkedCauseDetails(TiTrafficInfoLinkedCause linkedCause)
			{
				super(TiTrafficInfoCauseKind.EiTrafficInfoCauseKindLinkedCause);
				this.linkedCause = linkedCause;
			}
			@Override
			public final TiTrafficInfoLinkedCause getEiTrafficInfoCauseKindLinkedCause()
			{
				return linkedCause;
			}
			private final TiTrafficInfoLinkedCause linkedCause;
		}
    }
    
    // Begin basic data types.
    
    public final static class TiTrafficInfoCause
	{
    	/**
    	 * causeDetails selects between the direct and linked forms. It is not checked against
    	 * mainCause.
    	 */
    	public TiTrafficInfoCause(short mainCause, TiTrafficInfoCauseDetails causeDetails)  
    	{
    		this.mainCause = mainCause;
    		this.causeDetails = causeDetails;
    	}

		public final short mainCause;
			    
	    public final TiTrafficInfoCauseDetails causeDetails;
	};
	/**
	 * causes is kept as given, with no length check against KiTrafficInfoMaxCauses.
	 */
	public final static class TiTrafficInfoTokenizedDetailInfo
	{
		public TiTrafficInfoTokenizedDetailInfo(Short effectCode, TiTrafficInfoCause[] causes)
		{
			this.effectCode = effectCode;
			this.causes = causes;
		}
		/**
		 * A null effectCode means no effect code was supplied.
		 */
		public final Short effectCode;
		public final TiTrafficInfoCause[] causes;
	}
	/**
	 * Unsigned wire fields are widened into larger Java types so they keep their full range. For
	 * example, unsigned 32-bit values are held in long and unsigned 8-bit values in short.
	 */
	public final static class TiTrafficInfoIncidentInfo
	{
		public TiTrafficInfoIncidentInfo(short category, 
										 TiTrafficInfoWGS84Coordinate startLocation, 
										 TiTrafficInfoWGS84Coordinate endLocation,
										 long length,
										 long delay,
										 int speed,
										 short speedPercentage,
										 String roadName,
										 short incidentSource,
										 Long predictedExpiry,
										 Short tendency,
										 TiTrafficInfoTokenizedDetailInfo detailInfo)
		{
			this.category = category;
			this.startLocation = startLocation;
			this.endLocation = endLocation;
			this.length = length;
			this.delay = delay;
			this.speed = speed;
			this.speedPercentage = speedPercentage;
			this.roadName = roadName;
			this.incidentSource = incidentSource;
			this.predictedExpiry = predictedExpiry;
			this.tendency = tendency;
			this.detailInfo = detailInfo;
		}
		/** Category of the traffic incident. type: unsigned short; It must be one of the 
		 * TiTrafficInfoCategory enum values */
		public final short category;
		
		/** The start and end coordinates of the traffic incident.  struct TiTrafficInfoWGS84Coordinate. See it's corresponding send filter */
		public final TiTrafficInfoWGS84Coordinate startLocation;
		public final TiTrafficInfoWGS84Coordinate endLocation;
		
		/** Length affected by the incident in meters.  type: unsigned 32 bit integer;*/
		public final long length;
		
		/** Delay in seconds. A delay of 65535 or higher means 65535 seconds or longer. Type: unsigned 16 bit integer*/
		public final long delay;
		
		/** The speed (km/h) of the traffic in the affected road segment (0 in case of a closed road) type: unsigned integer. */
		public final int speed;
		
		/**
		 * The speed of the traffic as a percentage of the speed on free flow in the affected 
		 * road segment. 
		 * type: unsigned 8 bit integer.
		 */
		public final short speedPercentage;
		
		/**
		 * If an incident originated from the RDS/TMC thenThe name of the road (e.g. BAB 5, 
		 * otherwise empty 
		 */
		public final String roadName;		
		
		/**
		 * The unique source of the traffic information, it is used along with the traffic 
		 * id to identify the traffic incident. type: unsigned integer, it must 
		 * be one of the TiTrafficInfoIncidentSource enum values
		 */
		public final short incidentSource;
		
		/* predictedExpiry is the elapsed time in seconds from when the traffic incident was 
		 * last reported/received to when it will be removed. type: unsigned 32 bit integer.*/
		public final Long predictedExpiry;
		
		/**
		 * The trend/tendency of a traffic incident. type: byte, It must be one of the 
		 * TiTrafficInfoTendency enum values. If information about the tendency of this traffic incident is not available then do not send this member
		 */
		public final Short tendency;
		public final TiTrafficInfoTokenizedDetailInfo detailInfo;
	}

	/**
	 * Text-only details. None of the strings are checked for length or null here.
	 */
	public final static class TiTrafficInfoIncidentDetailInfo
	{
		public TiTrafficInfoIncidentDetailInfo(String reason,
											   String descriptionReason,
											   String descriptionFrom,
											   String descriptionTo,
											   String fromCity,
											   String toCity)
		{
			this.reason = reason;
			this.descriptionReason = descriptionReason;
			this.descriptionFrom = descriptionFrom;
			this.descriptionTo = descriptionTo;
			this.fromCity = fromCity;
			this.toCity = toCity;
		}
		
		/** The description reason (resolved from the traffic incident reason) of the traffic 
		 * incident. type std::string or std:wstring depending upon IUnicode being used on the 
		 * stub of this interface. 
		 */
		public final String reason;
		
		/**
		 * The description (resolved from the traffic incident description) of the traffic 
		 * incident. type std::string or std:wstring depending upon IUnicode being used on the 
		 * stub of this interface.
		 */
		public final String descriptionReason;
		
		/**
		 * The from destination of the traffic incident (resolved from the traffic incident from). 
		 * type std::string or std:wstring depending upon IUnicode being used on the stub of 
		 * this interface.
		 */
		public final String descriptionFrom;
		
		/**
		 * The to destination of the traffic incident (resolved from the traffic incident to). 
		 * type std::string or std:wstring depending upon IUnicode being used on the stub of 
		 * this interface. 
		 */
		public final String descriptionTo;
		
		/**
		 * The fromCity variable is used if the from bounding line if within the city other  
		 * wise it is set to empty. type std::string or std:wstring depending upon IUnicode being 
		 * used on the stub of this interface.
		 */
		public final String fromCity;
		
		/**
		 * The toCity variable is used if the to bounding line if within the city other  
		 * wise it is set to empty. type std::string or std:wstring depending upon IUnicode being 
		 * used on the stub of this interface.
		 */
		public final String toCity;
	}

	/**
	 * Holds the fields of TiTrafficInfoIncidentInfo plus the resolved texts of
	 * TiTrafficInfoIncidentDetailInfo. The constructor parameter order differs from both classes,
	 * so match arguments by name.
	 */
	public final static class TiTrafficInfoIncidentDetails
	{
		public TiTrafficInfoIncidentDetails(short category, 
											TiTrafficInfoWGS84Coordinate startLocation, 
											TiTrafficInfoWGS84Coordinate endLocation,
											long length,
											long delay,
											int speed,
											short speedPercentage,
											short incidentSource,
											Long predictedExpiry,
											Short tendency,
											TiTrafficInfoTokenizedDetailInfo detailInfo,
											String roadName,
											String descriptionFrom,
											String descriptionTo,
											String descriptionReason,
											String fromCity,
											String toCity)
		{
			this.category = category;
			this.startLocation = startLocation;
			this.endLocation = endLocation;
			this.length = length;
			this.delay = delay;
			this.speed = speed;
			this.speedPercentage = speedPercentage;
			this.incidentSource = incidentSource;
			this.predictedExpiry = predictedExpiry;
			this.tendency = tendency;
			this.detailInfo = detailInfo;
			this.roadName = roadName; // Maximum number of bytes is KiTrafficInfoMaxString.
			this.descriptionFrom = descriptionFrom; // Maximum number of bytes is KiTrafficInfoMaxString.
			this.descriptionTo = descriptionTo; // Maximum number of bytes is KiTrafficInfoMaxString.
			this.descriptionReason = descriptionReason; // Maximum number of bytes is KiTrafficInfoMaxString.
			this.fromCity = fromCity;// Maximum number of bytes is KiTrafficInfoMaxString.
			
			/**
			 * The toCity variable is used if the to bounding line if within the city other  
			 * wise it is set to empty. type std::string or std:wstring depending upon IUnicode being 
			 * used on the stub of this interface.
			 */
			this.toCity = toCity;// Maximum number of bytes is KiTrafficInfoMaxString.
		}
		/** Category of the traffic incident. type: unsigned short; It must be one of the 
		 * TiTrafficInfoCategory enum values. */
		public final short category;
		
		/** The start and end coordinates of the traffic incident */
		public final TiTrafficInfoWGS84Coordinate startLocation;
		public final TiTrafficInfoWGS84Coordinate endLocation;
		
		/** Length affected by the incident in meters.  type: unsigned 32 bit integer;*/
		public final long length;
		
		/** Delay in seconds. A delay of 65535 or higher means 65535 seconds or longer. type: unsigned 16 bit integer*/
		public final long delay;
		
		/** The speed (km/h) of the traffic in the affected road segment (0 in case of a closed road) type: unsigned integer. */
		public final int speed;
		
		/**
		 * The speed of the traffic as a percentage of the speed on free flow in the affected 
		 * road segment. 
		 * type: unsigned 8 bit integer.
		 */
		public final short speedPercentage;
		
		
		
		/**
		 * The unique source of the traffic information, it is used along with the traffic 
		 * id to identify the traffic incident. type: unsigned integer, it must 
		 * be one of the TiTrafficInfoIncidentSource enum values
		 */
		public final short incidentSource;
		
		/* predictedExpiry is the elapsed time in seconds from when the traffic incident was 
		 * last reported/received to when it will be removed. type: unsigned 32 bit integer.*/
		public final Long predictedExpiry;
		
		/**
		 * The trend/tendency of a traffic incident. type: byte, It must be one of the 
		 * TiTrafficInfoTendency enum values. If information about the tendency of this traffic incident is not available then do not send this member
		 */
		public final Short tendency;
		
		/**
		 * If an incident originated from the RDS/TMC thenThe name of the road (e.g. BAB 5, 
		 * otherwise empty /type std::string;
		 */
		public final String roadName;
		public final TiTrafficInfoTokenizedDetailInfo detailInfo;
				
		/**
		 * The description (resolved from the traffic incident description) of the traffic 
		 * incident. type std::string or std:wstring depending upon IUnicode being used on the
		 * stub of this interface.
		 */
		public final String descriptionFrom; // Maximum number of bytes is KiTrafficInfoMaxString.
		
		/**
		 * The reason of the traffic incident. type std::string or std:wstring depending upon IUnicode being 
		 * used on the stub of this interface.
		 */
		public final String descriptionReason; // Maximum number of bytes is KiTrafficInfoMaxString. 
		public final String descriptionTo; // Maximum number of bytes is KiTrafficInfoMaxString.
		
		/**
		 * The fromCity variable is used if the from bounding line if within the city other  
		 * wise it is set to empty. type std::string or std:wstring depending upon IUnicode being 
		 * used on the stub of this interface.
		 */
		public final String fromCity;// Maximum number of bytes is KiTrafficInfoMaxString.
		
		/**
		 * The toCity variable is used if the to bounding line if within the city other  
		 * wise it is set to empty. type std::string or std:wstring depending upon IUnicode being 
		 * used on the stub of this interface.
		 */
		public final String toCity;// Maximum number of bytes is KiTrafficInfoMaxString.
	}
}
