/*
 * Adds a position and a stored station to the ViwiObject fields; a fresh preset holds Station.NULL
 * at position 0 and shows number 1.
 */
package vwg.vw.prerelease.app4entry.model;

/**
 * A radio preset of the car: the station stored at a 0-based position of its band's preset list.
 * A preset that the car does not hold yet keeps the unknown id.
 */
public class Preset extends ViwiObject {

    public int position;
    public Station station = Station.NULL;

    /**
     * The 1-based number the preset shows, e.g. 1 for position 0.
     */
    public int getNumber() {
        return position + 1;
    }
}
