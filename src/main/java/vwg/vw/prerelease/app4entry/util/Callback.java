/*
 * Marker interface with no methods; CallbackRegistry keeps a single instance.
 */
package vwg.vw.prerelease.app4entry.util;

public interface Callback  {

}
