package com.obsatro.iconassets2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This file contains the functions to select ID's for icons.
 */
public final class IconSelection {
    /**
     * Class constructor.
     */
    private IconSelection() {
    }

    //
    // Internal functions
    //

    /**
     * Gets default icon size for given DPI.
     *
     * @param iconDpi Icon DPI.
     * @return Default width and height.
     */
    private static final IntPair getDefaultIconSize(final TIconDpi iconDpi) {
        // Each DPI gets a square reference size, used only as the target of the nearest-size
        // search in selectIconIds. EDpiUndefined yields 0x0.
        int w = 0;
        int h = 0;

        switch (iconDpi) {
            case EDpiLdpi:
                w = 24;
                h = 24;
                break;

            case EDpiMdpi:
                w = 32;
                h = 32;
                break;

            case EDpiHdpi:
                w = 48;
                h = 48;
                break;

            case EDpiXhdpi:
                w = 64;
                h = 64;
                break;

            case EDpiUndefined:
            default:
                w = 0;
                h = 0;
                break;
        }

        return new IntPair(w, h);
    }

    /**
     * Select icons by width enum.
     *
     * @param comparedIcons The icons to select from.
     * @param iconWidth     The icon width to select.
     * @return List of icon IDs of the selected icons.
     */
    private static final List<Integer> selectIdsByWidth(final List<IconInfo> comparedIcons, final IconWidth iconWidth) {
        // The list is sorted in place below, so callers must pass a list they own. An empty list
        // returns early because the scans read index 0 and size() - 1.
        if (comparedIcons.isEmpty()) {
            return new ArrayList<Integer>();
        }
        // Sort the icons from narrowest to widest
        Collections.sort(comparedIcons, new IconWidthComparator());

        // Find the last of the narrowest icons
        int normalLeft = 0;
        int normalRight = 0;

        // Scan forward for the end of the narrowest group. For widths [10,10,20,30,30],
        // normalRight becomes 1. If every width is equal, it becomes size() - 1, and a single icon
        // leaves it 0.
        for (int i = 1; i < comparedIcons.size(); ++i) {
            if (comparedIcons.get(0).width != comparedIcons.get(i).width) {
                // Width of icon different, we found a good right index
                normalRight = i - 1;
                break;
            }
            normalRight = i;
        }

        // Find the first of the widest icons
        int wideLeft = 0;

        // Scan backward for the start of the widest group. For the same widths, wideLeft becomes
        // 3. If every width is equal, it becomes 0.
        for (int i = comparedIcons.size() - 2; i >= 0; --i) {
            if (comparedIcons.get(comparedIcons.size() - 1).width != comparedIcons.get(i).width) {
                // Width of icon different, we found a good left index
                wideLeft = i + 1;
                break;
            }
            wideLeft = i;
        }

        // Narrow keeps the range 0..normalRight. There is no default branch because callers reject
        // unknown widths through isKnownWidth first.
        switch (iconWidth) {
            case Narrow:
                break;

            case Normal:
                // Icons between the narrowest and the widest group; falls back to the narrow group or all icons
                final int firstAfterNarrow = normalRight + 1;

                // Only a middle width group moves the left edge. In the example above, indices
                // 2..2 are returned.
                if (firstAfterNarrow < wideLeft) {
                    normalLeft = firstAfterNarrow;
                }
                // With exactly two widths, e.g. [10,20], firstAfterNarrow equals wideLeft, so the
                // range stays 0..wideLeft - 1, the narrow group. With a single width,
                // firstAfterNarrow exceeds wideLeft and all icons are returned.
                if (firstAfterNarrow <= wideLeft) {
                    normalRight = wideLeft - 1;
                } else {
                    normalRight = comparedIcons.size() - 1;
                }
                break;

            case Wide:
                normalLeft = wideLeft;
                normalRight = comparedIcons.size() - 1;
                break;
        }

        // Get the final range which to use
        final int leftIndex = normalLeft;
        final int rightIndex = normalRight;

        // Put all icons in the range into result list
        List<Integer> result = new ArrayList<Integer>();

        for (int i = leftIndex; i <= rightIndex; ++i) {
            result.add(comparedIcons.get(i).iconId);
        }

        return result;
    }

    /**
     * Checks if an icon width is known.
     *
     * @param iconWidth The icon width enum.
     * @return <b>true</b> if known, <b>false</b> otherwise.
     */
    private static final boolean isKnownWidth(final IconWidth iconWidth) {
        // A null width returns false here, so selectIdsByWidth never switches on null.
        return iconWidth == IconWidth.Narrow || iconWidth == IconWidth.Normal || iconWidth == IconWidth.Wide;
    }

    /**
     * Gets possible icon sizes for a DPI value.
     *
     * @param iconDpi Icon DPI.
     * @return List of possible icon sizes.
     */
    private static final ArrayList<IntPair> getCandidateSizes(final TIconDpi iconDpi) {
        // Every DPI gets three sizes that share one height and differ in width. Only the first
        // entry's height is read. EDpiUndefined still gets three entries, so get(0) never fails.
        final ArrayList<IntPair> candidates = new ArrayList<IntPair>();

        switch (iconDpi) {
            case EDpiLdpi:
                candidates.add(new IntPair(18, 18));
                candidates.add(new IntPair(30, 18));
                candidates.add(new IntPair(39, 18));
                break;

            case EDpiMdpi:
                candidates.add(new IntPair(24, 24));
                candidates.add(new IntPair(40, 24));
                candidates.add(new IntPair(52, 24));
                break;

            case EDpiHdpi:
                candidates.add(new IntPair(36, 36));
                candidates.add(new IntPair(60, 36));
                candidates.add(new IntPair(78, 36));
                break;

            case EDpiXhdpi:
                candidates.add(new IntPair(48, 48));
                candidates.add(new IntPair(80, 48));
                candidates.add(new IntPair(104, 48));
                break;

            case EDpiUndefined:
                candidates.add(new IntPair(0, 0));
                candidates.add(new IntPair(0, 0));
                candidates.add(new IntPair(0, 0));
                break;
        }

        return candidates;
    }

    /**
     * Gets the first candidate icon size for a DPI value.
     *
     * @param iconDpi Icon DPI.
     * @return Icon pixel height.
     */
    private static final int getFirstCandidateHeight(final TIconDpi iconDpi) {
        final ArrayList<IntPair> candidates = getCandidateSizes(iconDpi);
        // All three candidates of a DPI have the same height, so index 0 stands for the DPI.
        return candidates.get(0).second;
    }

    /**
     * Gets DPI height range to use in icon selection.
     *
     * @param iconDpi DPI to get range for.
     * @return Pair of bottom and upper bounds.
     */
    private static final IntPair getSizeBounds(final TIconDpi iconDpi) {
        int leftBound = 0;
        int rightBound = 0;

        // Bounds are midpoints between neighbouring DPI heights: Ldpi (0, 21], Mdpi (21, 30], Hdpi
        // (30, 42], Xhdpi (42, MAX_VALUE]. Integer division rounds down, e.g. (18 + 24) / 2 = 21.
        // The caller treats the lower bound as exclusive, so each positive height falls into
        // exactly one DPI.
        switch (iconDpi) {
            case EDpiLdpi:
                leftBound = 0;
                rightBound = (getFirstCandidateHeight(TIconDpi.EDpiLdpi) + getFirstCandidateHeight(TIconDpi.EDpiMdpi)) / 2;
                break;

            case EDpiMdpi:
                leftBound = (getFirstCandidateHeight(TIconDpi.EDpiLdpi) + getFirstCandidateHeight(TIconDpi.EDpiMdpi)) / 2;
                rightBound = (getFirstCandidateHeight(TIconDpi.EDpiMdpi) + getFirstCandidateHeight(TIconDpi.EDpiHdpi)) / 2;
                break;

            case EDpiHdpi:
                leftBound = (getFirstCandidateHeight(TIconDpi.EDpiMdpi) + getFirstCandidateHeight(TIconDpi.EDpiHdpi)) / 2;
                rightBound = (getFirstCandidateHeight(TIconDpi.EDpiHdpi) + getFirstCandidateHeight(TIconDpi.EDpiXhdpi)) / 2;
                break;

            case EDpiXhdpi:
                leftBound = (getFirstCandidateHeight(TIconDpi.EDpiHdpi) + getFirstCandidateHeight(TIconDpi.EDpiXhdpi)) / 2;
                rightBound = Integer.MAX_VALUE;
                break;

            case EDpiUndefined:
                // The range (0, 0] is empty, so no height matches.
                leftBound = 0;
                rightBound = leftBound;
                break;
        }

        return new IntPair(leftBound, rightBound);
    }

    /**
     * Tells if a passed DPI is supported by this module.
     *
     * @param iconDpi The DPI that is being tested.
     * @return <b>true</b> if the DPI is supported, <b>false</b> otherwise.
     */
    private static final boolean isSupportedDpi(final TIconDpi iconDpi) {
        // EDpiUndefined is excluded, so the public methods return an empty list for it before any
        // switch depends on the DPI.
        return iconDpi == TIconDpi.EDpiLdpi ||
               iconDpi == TIconDpi.EDpiMdpi ||
               iconDpi == TIconDpi.EDpiHdpi ||
               iconDpi == TIconDpi.EDpiXhdpi;
    }

    /**
     * Selects icon IDs for an icon.
     *
     * @param icons       Specifies the icon versions available.
     * @param iconDpi     Icon DPI requested.
     * @param iconTypMask Icon type mask to match target icon with.
     *
     * @return List of icon IDs.
     */
    public static final List<Integer> selectIconIds(final List<IconInfo> icons, final TIconDpi iconDpi, final int iconTypMask) {
        // Check validity of DPI
        if (!IconSelection.isSupportedDpi(iconDpi)) {
            return new ArrayList<Integer>();
        }

        // Create an icon list that contains only icons matching the wanted type mask
        final ArrayList<IconInfo> comparedIcons = new ArrayList<IconInfo>();

        for (final IconInfo info : icons) {
            // An icon matches when it has every bit of iconTypMask set. Extra bits are allowed,
            // and a mask of 0 matches every icon.
            if ((info.usageTypeMask & iconTypMask) == iconTypMask) {
                comparedIcons.add(info);
            }
        }

        if (comparedIcons.isEmpty()) {
            return new ArrayList<Integer>();
        }
        // If we have icons in the exact DPI requested, return them
        IconInfo referenceInfo = null;
        int referenceIndex = 0;

        final ArrayList<Integer> result = new ArrayList<Integer>();

        for (final IconInfo info : comparedIcons) {
            // Every exact-DPI match is returned, not just the first.
            if (info.iconDpi == iconDpi) {
                result.add(info.iconId);
            }
        }

        if (!result.isEmpty()) {
            return result;
        }

        // Get by screen DPI
        if (comparedIcons.size() == 4) {
            // Sort the icons from smaller to bigger
            Collections.sort(comparedIcons, new IconSizeComparator());

            // Pick the icon whose size position matches the DPI
            switch (iconDpi) {
                // With exactly four icons, the DPI picks by area rank: Ldpi gets the smallest,
                // Xhdpi the largest. No EDpiUndefined case is needed because isSupportedDpi
                // already rejected it.
                case EDpiLdpi:
                    referenceIndex = 0;
                    break;

                case EDpiMdpi:
                    referenceIndex = 1;
                    break;

                case EDpiHdpi:
                    referenceIndex = 2;
                    break;

                case EDpiXhdpi:
                    referenceIndex = 3;
                    break;
            }

            // Copy to result list
            result.add(comparedIcons.get(referenceIndex).iconId);
            return result;
        }
        else {
            // Determine the target size based on device DPI
            int minimumDifference = Integer.MAX_VALUE;
            // Otherwise the icon closest to the default size by |dw| + |dh| wins. For Hdpi
            // (48x48), a 36x36 and a 60x36 icon both score 24; the strict < keeps whichever comes
            // first in list order.
            final IntPair referenceSize = IconSelection.getDefaultIconSize(iconDpi);
            final int referenceW = referenceSize.first;
            final int referenceH = referenceSize.second;

            for (final IconInfo info : comparedIcons) {
                final int differenceW = Math.abs(referenceW - info.width);
                final int differenceH = Math.abs(referenceH - info.height);
                final int differenceSum = differenceW + differenceH;

                if (differenceSum < minimumDifference) {
                    minimumDifference = differenceSum;
                    referenceInfo = info;
                }
            }

            // Copy to result list
            result.add(referenceInfo.iconId);
        }

        // Return the set of icon IDs
        return result;
    }

    /**
     * Selects icon IDs for a road shield icon.
     *
     * @param icons     Specifies the icon versions available.
     * @param iconDpi   The DPI for which to find an icon.
     * @param iconWidth The wanted icon width.
     * @return List of icon IDs.
     */
    public static final List<Integer> selectIconIdsForRoadShield(final List<IconInfo> icons, final TIconDpi iconDpi,
                                                                 final IconWidth iconWidth) {
        // Cannot operate on empty icon set or with unknown parameters
        if (icons.isEmpty()) {
            return new ArrayList<Integer>();
        }

        // Unlike selectIconIds, no usage type mask is applied here.
        if (!IconSelection.isSupportedDpi(iconDpi) || !IconSelection.isKnownWidth(iconWidth)) {
            return new ArrayList<Integer>();
        }

        // Check for DPI match
        final ArrayList<IconInfo> comparedIcons = new ArrayList<IconInfo>();

        for (final IconInfo info : icons) {
            if (iconDpi == info.iconDpi) {
                comparedIcons.add(info);
            }
        }

        // If no DPI matches found, check for DPI range match
        if (comparedIcons.isEmpty()) {
            final IntPair sizeBounds = IconSelection.getSizeBounds(iconDpi);
            final int bottomBound = sizeBounds.first;
            final int upperBound = sizeBounds.second;

            for (final IconInfo info : icons) {
                // Height must lie in (bottomBound, upperBound]. A height of 21 counts as Ldpi and
                // 22 as Mdpi. A height of 0 never matches.
                if (info.height <= bottomBound || info.height > upperBound) {
                    continue;
                }
                comparedIcons.add(info);
            }
        }

        // comparedIcons is a new list, so the in-place sort in selectIdsByWidth leaves the
        // caller's list order alone. If nothing matched, the result is empty.
        return IconSelection.selectIdsByWidth(comparedIcons, iconWidth);
    }

    /**
     * Comparator that is used in sorting an icon list by its actual size from smallest to biggest.
     */
    static final class IconSizeComparator implements Comparator<IconInfo> {
        /**
         * Method for comparing two icons.
         *
         * @param first  First icon to compare.
         * @param second Second icon to compare.
         * @return Return value for the comparator, i.e. 0 if icons are equal, negative if first is lesser than second,
         *         and positive if first is greater than second.
         */
        @Override
        public int compare(final IconInfo first, final IconInfo second) {
            // Icons are ordered by area, ascending. Icons of equal area compare as equal whatever
            // their shape, and Collections.sort keeps their order.
            final int firstArea = first.width * first.height;
            final int secondArea = second.width * second.height;

            return firstArea - secondArea;
        }
    }

    /**
     * Enumeration for different icon sizes.
     */
    public enum IconWidth {
        /**
         * Declaration order runs from narrowest to widest. selectIdsByWidth handles exactly these
         * three.
         */
        Narrow,  // narrowest icons
        Normal,  // icons between narrow and wide
        Wide     // widest icons
    }

    /**
     * Comparator that is used in sorting an icon list by its width from narrowest to widest.
     */
    static final class IconWidthComparator implements Comparator<IconInfo> {
        /**
         * Method for comparing two icons.
         *
         * @param first  First icon to compare.
         * @param second Second icon to compare.
         * @return Return value for the comparator, i.e. 0 if icons are equal, negative if first is lesser than second,
         *         and positive if first is greater than second.
         */
        @Override
        public int compare(final IconInfo first, final IconInfo second) {
            // Compare icon width
            return first.width - second.width;
        }
    }

    /**
     * This is a structure to return two integers.
     */
    static final class IntPair {
        /**
         * This is an immutable pair, used for width and height and for lower and upper bounds.
         */
        public final int first;
        public final int second;

        /**
         * Class constructor.
         */
        public IntPair(final int first, final int second) {
            this.first = first;
            this.second = second;
        }
    }
}
