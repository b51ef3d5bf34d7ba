/*
 * Uses AbstractStartupPopup unchanged, showing the builder carried by the BasePopup event.
 */
package vwg.vw.prerelease.app4entry.popups;

public class BlankStartupPopup extends AbstractStartupPopup {

}
