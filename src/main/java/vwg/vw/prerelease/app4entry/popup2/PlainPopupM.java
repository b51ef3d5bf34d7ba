package vwg.vw.prerelease.app4entry.popup2;

/**
 * A BasePopup with no dialog builder and no members of its own.
 */
public class PlainPopupM extends BasePopup {

}
