/*
 * Wraps a single plug status that starts as Plug.UNDEFINED until assigned.
 */
package vwg.vw.prerelease.app4entry.model;

public class BatteryPlug {

    public Plug plug = Plug.UNDEFINED;


}
