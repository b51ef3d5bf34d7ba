/*
 * Marker interface with no members; every command parameter type must implement it.
 */
package vwg.vw.prerelease.app4entry.command;

public interface CommandParams {
}
