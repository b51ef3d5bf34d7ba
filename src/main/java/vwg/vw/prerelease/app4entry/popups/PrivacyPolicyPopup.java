/*
 * Declares no members, so all of its behaviour comes unchanged from AbstractStartupPopup.
 */
package vwg.vw.prerelease.app4entry.popups;

public class PrivacyPolicyPopup extends AbstractStartupPopup {
}
