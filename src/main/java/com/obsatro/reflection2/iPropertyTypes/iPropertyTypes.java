package com.obsatro.reflection2.iPropertyTypes;

/**
 * Constants shared by property requests; the Components ids pick which component's property is
 * asked for, and they reuse the values 1 and 2 of the version constants.
 */
public interface iPropertyTypes {

	/**
	 * Version
	 */
	 public static final byte KiPropertyTypesVersion = 1;

	/**
	 * Build
	 */
	 public static final byte KiPropertyTypesBuild = 2;

	/**
	 * Change revision
	 */
	 public static final byte KiPropertyTypesChangeRevision = 3;

	/**
	 * Protocol version for communication over map share channel.
	 */
	 public static final short KiPropertyTypesMapShareProtocolVersion = 201;

	/**
	 * Patch format.
	 */
	 public static final short KiPropertyTypesMapSharePatchFormat = 202;

	/**
	 * Id used to get Navigation upper product part.
	 */
	 public static final byte KiPropertyTypesComponentsNavKit = 1;

	/**
	 * Id used to get map share protocol version.
	 */
	 public static final byte KiPropertyTypesComponentsMapShare = 2;

}
