/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obsatro.iconassets2;

class IconAssets2Generated 
{	
}
