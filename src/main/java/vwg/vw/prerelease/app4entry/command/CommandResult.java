/*
 * EMPTY is null, so commands that return it hand back null.
 */
package vwg.vw.prerelease.app4entry.command;

public interface CommandResult {
    CommandResult EMPTY = null;
}
