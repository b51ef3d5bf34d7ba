/*
 * An event type with no members that adds nothing to BaseEvent.
 */
package vwg.vw.prerelease.app4entry.popup2;

import vwg.vw.prerelease.app4entry.popup.BaseEvent;

public class ActivityPopup extends BaseEvent {

}
