/*
 * Marker event with no state; its type is the whole message.
 */
package vwg.vw.prerelease.app4entry.popup;

public class Dismissal extends BaseEvent {}
