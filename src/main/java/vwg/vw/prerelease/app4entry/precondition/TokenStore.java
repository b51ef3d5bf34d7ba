/*
 * Abstraction over a stored token: checks presence and reads it.
 */
package vwg.vw.prerelease.app4entry.precondition;

public interface TokenStore {
    boolean exists();
    String read();
}
