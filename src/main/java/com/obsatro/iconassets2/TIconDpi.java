/*
 * EDpiUndefined comes first, so ordinal 0 stands for no density; the buckets then rise from low to
 * extra high.
 */
package com.obsatro.iconassets2;

/**
 * Screen density bucket that an icon is made for.
 */
public enum TIconDpi
{
	EDpiUndefined,
	EDpiLdpi,
	EDpiMdpi,
	EDpiHdpi,
	EDpiXhdpi
}
