/*
 * Three fixed families with sans serif first; no constant means none, so a value is always one of
 * the three.
 */
package com.obsatro.iconassets2;

/**
 * Generic font family for the text drawn on an icon, used where the named font is missing.
 */
public enum TGenericFont
{
	EGenericFontSansSerif,
	EGenericFontSerif,
	EGenericFontMonospace
}
