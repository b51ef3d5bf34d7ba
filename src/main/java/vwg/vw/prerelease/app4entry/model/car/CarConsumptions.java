/*
 * Groups current, short-term and long-term average consumption readings; each field starts null.
 */
package vwg.vw.prerelease.app4entry.model.car;

public class CarConsumptions {

    public Consumption currConsumption;
    public Consumption avgConsumptionST;
    public Consumption avgConsumptionLT;
}
