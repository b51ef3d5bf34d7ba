/*
 * Marker event with no fields; its type alone carries the meaning.
 */
package vwg.vw.prerelease.app4entry.popup;

public class Reminder extends BaseEvent {}
