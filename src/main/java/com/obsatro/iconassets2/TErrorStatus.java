/*
 * Ordinals are EOk 0, EIconNotFound 1 and EConnectionLost 2; new constants belong at the end.
 */
package com.obsatro.iconassets2;

/**
 * Outcome of an icon request; the native side passes it by ordinal, so the order of the constants is fixed.
 */
public enum TErrorStatus
{
	EOk,
	EIconNotFound,
	EConnectionLost
}
