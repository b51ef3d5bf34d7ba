/*
 * Tests IconSelection.selectIconIds and selectIconIdsForRoadShield against small lists of IconInfo
 * records. The first rule is an exact density match plus every requested usage bit. When no icon
 * has the requested density, four icons are picked by area rank and other counts by the size
 * nearest the density's reference. Road shields of one density are grouped by width, and shields
 * of no density are placed by height range. The two helpers let each case state only id, size,
 * density and mask.
 */
package com.obsatro.iconassets2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obsatro.iconassets2.IconSelection.IconWidth;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Choosing icon ids by screen density, usage type and (for road shields) width.
 */
public class IconSelectionTest {

    /**
     * Every other field is fixed: PNG format, sans-serif font, a zero int and a bounding rectangle
     * covering the whole width and height.
     */
    private static IconInfo icon(int id, int width, int height, TIconDpi dpi, int usageTypeMask) {
        return new IconInfo(id, width, height, TIconFormat.EFormatPng, dpi, usageTypeMask, "", TGenericFont.EGenericFontSansSerif,
                0, new Rectangle(0, 0, width, height));
    }

    private static List<IconInfo> icons(IconInfo... infos) {
        // Wraps in an ArrayList to give a mutable list, so the tests do not depend on whether
        // selection changes its input.
        return new ArrayList<>(List.of(infos));
    }

    @Test
    public void iconsOfTheRequestedDensityAndAllMaskBitsWin() {
        List<IconInfo> icons = icons(icon(1, 24, 24, TIconDpi.EDpiMdpi, 0b11), icon(2, 36, 36, TIconDpi.EDpiHdpi, 0b11),
                icon(3, 24, 24, TIconDpi.EDpiMdpi, 0b01));

        // Mask 0b01 is contained in both 0b11 and 0b01, so ids 1 and 3 match; id 2 has the right
        // bits but is Hdpi. The result keeps input order.
        assertEquals(List.of(1, 3), IconSelection.selectIconIds(icons, TIconDpi.EDpiMdpi, 0b01));
        // 0b10 is inside id 1's 0b11 but not inside id 3's 0b01, so only id 1 remains.
        assertEquals(List.of(1), IconSelection.selectIconIds(icons, TIconDpi.EDpiMdpi, 0b10));
        // No icon carries bit 0b100, and the result is empty rather than falling back to another
        // mask.
        assertTrue(IconSelection.selectIconIds(icons, TIconDpi.EDpiMdpi, 0b100).isEmpty());
        // Mask 0 is met by every icon, yet requesting undefined density returns nothing.
        assertTrue(IconSelection.selectIconIds(icons, TIconDpi.EDpiUndefined, 0).isEmpty());
    }

    @Test
    public void withoutADensityMatchFourIconsGoByAreaRankAndOthersByNearestSize() {
        // All four icons have no density; by area they rank 11 (18x18), 13 (24x24), 12 (36x36), 10
        // (48x48).
        List<IconInfo> four = icons(icon(10, 48, 48, TIconDpi.EDpiUndefined, 0), icon(11, 18, 18, TIconDpi.EDpiUndefined, 0),
                icon(12, 36, 36, TIconDpi.EDpiUndefined, 0), icon(13, 24, 24, TIconDpi.EDpiUndefined, 0));
        // Ldpi takes the smallest area, id 11, although it is second in the input.
        assertEquals(List.of(11), IconSelection.selectIconIds(four, TIconDpi.EDpiLdpi, 0));
        // Hdpi takes the third by area, id 12 at 36x36, not the largest.
        assertEquals(List.of(12), IconSelection.selectIconIds(four, TIconDpi.EDpiHdpi, 0));

        // Hdpi's reference size is 48x48: 40x40 is nearer than 24x24 or 80x80.
        List<IconInfo> three = icons(icon(20, 24, 24, TIconDpi.EDpiUndefined, 0), icon(21, 80, 80, TIconDpi.EDpiUndefined, 0),
                icon(22, 40, 40, TIconDpi.EDpiUndefined, 0));
        // With three icons the distances from 48 are 24 for 24x24, 32 for 80x80 and 8 for 40x40,
        // so id 22 wins.
        assertEquals(List.of(22), IconSelection.selectIconIds(three, TIconDpi.EDpiHdpi, 0));
    }

    @Test
    public void roadShieldsAreGroupedByWidth() {
        // Four Mdpi shields of widths 52, 24, 40 and 24, plus one Hdpi shield that every Mdpi
        // request ignores.
        List<IconInfo> shields = icons(icon(1, 52, 24, TIconDpi.EDpiMdpi, 0), icon(2, 24, 24, TIconDpi.EDpiMdpi, 0),
                icon(3, 40, 24, TIconDpi.EDpiMdpi, 0), icon(4, 24, 24, TIconDpi.EDpiMdpi, 0), icon(5, 40, 36, TIconDpi.EDpiHdpi, 0));

        // Narrow returns every shield of the smallest width, here both 24-wide ids, in input
        // order.
        assertEquals(List.of(2, 4), IconSelection.selectIconIdsForRoadShield(shields, TIconDpi.EDpiMdpi, IconWidth.Narrow));
        assertEquals(List.of(3), IconSelection.selectIconIdsForRoadShield(shields, TIconDpi.EDpiMdpi, IconWidth.Normal));
        // Wide returns the widest group, only the 52-wide id 1.
        assertEquals(List.of(1), IconSelection.selectIconIdsForRoadShield(shields, TIconDpi.EDpiMdpi, IconWidth.Wide));
        // With only two widths, normal falls back to the narrow group.
        List<IconInfo> twoWidths = icons(icon(6, 24, 24, TIconDpi.EDpiMdpi, 0), icon(7, 40, 24, TIconDpi.EDpiMdpi, 0));
        assertEquals(List.of(6), IconSelection.selectIconIdsForRoadShield(twoWidths, TIconDpi.EDpiMdpi, IconWidth.Normal));
    }

    @Test
    public void roadShieldsOfNoDensityFallBackToTheDensitysHeightRange() {
        // Xhdpi takes heights above 42 (the midpoint of 36 and 48); Hdpi takes (30, 42].
        List<IconInfo> shields = icons(icon(1, 30, 42, TIconDpi.EDpiUndefined, 0), icon(2, 30, 43, TIconDpi.EDpiUndefined, 0));

        // Height 42 sits on Hdpi's upper bound and stays Hdpi; 43 is the first height above it and
        // goes to Xhdpi.
        assertEquals(List.of(1), IconSelection.selectIconIdsForRoadShield(shields, TIconDpi.EDpiHdpi, IconWidth.Narrow));
        assertEquals(List.of(2), IconSelection.selectIconIdsForRoadShield(shields, TIconDpi.EDpiXhdpi, IconWidth.Narrow));
    }
}
