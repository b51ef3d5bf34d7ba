/*
 * The fields are public and set once with no checks, so zero or negative sizes are kept as given;
 * the right edge is x + width.
 */
package com.obsatro.iconassets2;

/**
 * Immutable rectangle in icon pixels, from its top left corner.
 */
public final class Rectangle
{
	public final int x;
	public final int y;
	public final int width;
	public final int height;

	public Rectangle(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
