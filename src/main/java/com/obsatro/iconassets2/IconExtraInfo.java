package com.obsatro.iconassets2;

/**
 * Extra information that the native side hands over with an icon's data; nothing in the app reads it yet.
 */
public final class IconExtraInfo
{
}
