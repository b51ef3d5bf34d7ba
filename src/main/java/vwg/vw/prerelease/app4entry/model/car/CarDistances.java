/*
 * Groups short- and long-term trip distance, time and average speed; the speeds are
 * CarDrivingState objects.
 */
package vwg.vw.prerelease.app4entry.model.car;

public class CarDistances {

    public Distance tripDistanceST;
    public Distance tripDistanceLT;

    public int timeST;
    public int timeLT;

    public CarDrivingState avgSpeedST;
    public CarDrivingState avgSpeedLT;
}
