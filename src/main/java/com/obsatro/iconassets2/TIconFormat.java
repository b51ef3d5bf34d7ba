/*
 * PNG data is raster pixels; SVG data is vector markup.
 */
package com.obsatro.iconassets2;

/**
 * Image format of an icon's data.
 */
public enum TIconFormat
{
	EFormatPng,
	EFormatSvg
}
