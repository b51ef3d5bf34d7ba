/*
 * Lists speed camera kinds as plain constants with no numeric codes.
 */
package com.obsatro.reflectioncontext.interaction.enums;

public enum SpeedcamType
{
    REGULAR,
    MOBILE,
    LIGHTS,
    AVERAGE
}
