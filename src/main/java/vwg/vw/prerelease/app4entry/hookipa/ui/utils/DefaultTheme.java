/*
 * Inherits everything from SkinViewStyler and adds no members of its own.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.utils;

public class DefaultTheme extends SkinViewStyler {

}
