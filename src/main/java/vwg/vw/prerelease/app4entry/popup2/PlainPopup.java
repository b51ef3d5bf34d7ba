package vwg.vw.prerelease.app4entry.popup2;

/**
 * Popup that does not have any custom dialog definition.
 */
public class PlainPopup extends BasePopup {

}
