/*
 * Adds no members, so every behaviour is inherited from AbstractStartupPopup.
 */
package vwg.vw.prerelease.app4entry.popups;

public class TomTomConsentPopupHandler extends AbstractStartupPopup {
}
