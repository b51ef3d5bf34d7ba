/*
 * Empty abstract supertype that the event classes in this package extend.
 */
package vwg.vw.prerelease.app4entry.popup;

public abstract class BaseEvent {}
