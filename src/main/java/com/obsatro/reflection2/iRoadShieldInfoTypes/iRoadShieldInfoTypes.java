/*
 * Defines the limits and affix codes for road shields, and three nested immutable holders that
 * nest into one another: a shield info holds a country, a state code and an array of shields, each
 * shield holds a road number, a road type, an array of affixes and an icon set id, and each affix
 * pairs a type code with its content text. The constructors only store what they are given, so the
 * per-shield and per-road maxima declared above are not checked here.
 */
package com.obsatro.reflection2.iRoadShieldInfoTypes;

public interface iRoadShieldInfoTypes {

	/**
	 * Unknown type of road between two road chains, for example between road chains that represent an interchange.
	 */
	 public static final byte KiRoadShieldInfoTypesUnknownRoadType = 0;

	/**
	 * Maximal number of affixes per RoadShield[]
	 */
	 public static final byte KiRoadShieldInfoTypesMaxAffixesPerShield = 4;

	/**
	 * Maximal number of RoadShield[] per road chain
	 */
	 public static final byte KiRoadShieldInfoTypesMaxShieldsPerRoad = 16;

	 /**
	  * Affix type codes, stored in the short affixType field of
	  * TiRoadShieldInfoTypesRoadShieldAffix; zero means the affix has no type.
	  */
	 public static final byte KiRoadShieldInfoTypesAffixTypeNone = 0;
	 public static final byte KiRoadShieldInfoTypesAffixTypeNorth = 1;
	 public static final byte KiRoadShieldInfoTypesAffixTypeEast = 2;
	 public static final byte KiRoadShieldInfoTypesAffixTypeSouth = 3;
	 public static final byte KiRoadShieldInfoTypesAffixTypeWest = 4;
	 public static final byte KiRoadShieldInfoTypesAffixTypeAlternate = 5;
	 public static final byte KiRoadShieldInfoTypesAffixTypeBypass = 6;
	 public static final byte KiRoadShieldInfoTypesAffixTypeBusinessLoop = 7;
	 public static final byte KiRoadShieldInfoTypesAffixTypeBusinessRoute = 8;
	 public static final byte KiRoadShieldInfoTypesAffixTypeBusinessSpur = 9;
	 public static final byte KiRoadShieldInfoTypesAffixTypeExtended = 10;
	 public static final byte KiRoadShieldInfoTypesAffixTypeCollector = 11;
	 public static final byte KiRoadShieldInfoTypesAffixTypeExpress = 12;

	final class TiRoadShieldInfoTypesRoadShield {

	 public final String roadNumber;

	 public final short roadType;

	 public final TiRoadShieldInfoTypesRoadShieldAffix[] affixes;

	 public final String iconSetId;

		/**
		 * The affixes array reference is stored as passed, so later changes to that array are seen
		 * through this shield.
		 */
		public TiRoadShieldInfoTypesRoadShield(String roadNumber, short roadType, TiRoadShieldInfoTypesRoadShieldAffix[] affixes, String iconSetId) {
			this.roadNumber = roadNumber;
			this.roadType = roadType;
			this.affixes = affixes;
			this.iconSetId = iconSetId;
		}
	}

	final class TiRoadShieldInfoTypesRoadShieldAffix {

	 public final short affixType;

	 public final String affixContent;

		public TiRoadShieldInfoTypesRoadShieldAffix(short affixType, String affixContent) {
			this.affixType = affixType;
			this.affixContent = affixContent;
		}
	}

	final class TiRoadShieldInfoTypesRoadShieldInfo {

	 public final String country;

	 public final String stateCode;

	 public final TiRoadShieldInfoTypesRoadShield[] roadShields;

		/**
		 * As with the shield, the roadShields array is kept by reference rather than copied.
		 */
		public TiRoadShieldInfoTypesRoadShieldInfo(String country, String stateCode, TiRoadShieldInfoTypesRoadShield[] roadShields) {
			this.country = country;
			this.stateCode = stateCode;
			this.roadShields = roadShields;
		}
	}

}
