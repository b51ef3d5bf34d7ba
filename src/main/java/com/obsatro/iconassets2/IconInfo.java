/*
 * Immutable description of one icon from an icon list: size, format, DPI, usage mask, text
 * bounding rectangle and font details.
 */
package com.obsatro.iconassets2;

public final class IconInfo 
{
    public final int iconId;
    public final int width;
    public final int height;
    public final TIconFormat iconFormat;
    public final TIconDpi iconDpi;
    public final int usageTypeMask;
    public final Rectangle textBoundingRectangle;
    public final String fontName;
    public final TGenericFont genericFont;
    public final int fontSize;
    
    /**
     * Parameter order differs from field order: textBoundingRectangle comes last, after fontSize,
     * so callers must follow this signature, not the field list.
     */
    public IconInfo(int iconId, int width, int height, TIconFormat iconFormat, TIconDpi iconDpi, int usageTypeMask, String fontName, TGenericFont genericFont, int fontSize, Rectangle textBoundingRectangle) {
        this.iconId = iconId;
        this.width = width;
        this.height = height;
        this.iconFormat = iconFormat;
        this.iconDpi = iconDpi;
        this.usageTypeMask = usageTypeMask;
        this.textBoundingRectangle = textBoundingRectangle;
        this.fontName = fontName;
        this.genericFont = genericFont;
        this.fontSize = fontSize;
    }  
}
