/*
 * Names four charging modes as plain constants, with no mapping or data attached.
 */
package vwg.vw.prerelease.app4entry.model.eflow;

public enum ChargingMode {
    NOT_CONNECTED, AUTOMATIC, OFFICIAL, GENERIC
}
