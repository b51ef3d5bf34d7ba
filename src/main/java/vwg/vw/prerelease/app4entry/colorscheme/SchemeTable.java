/*
 * Holds a constant table of scheme names: row 0 is day and row 1 is night, column 0 is 2D and
 * column 1 is 3D.
 */
package vwg.vw.prerelease.app4entry.colorscheme;

public interface SchemeTable {
    String[][] schemeNames = new String[][]{
            new String[]{
                    "2D_day",
                    "3D_day",
            },
            new String[]{
                    "2D_night",
                    "3D_night",
            }
    };
}
