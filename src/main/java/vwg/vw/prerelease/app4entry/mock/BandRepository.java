/*
 * Holds a fixed list of three radio bands (FM, AM, DAB) that a static initializer builds once when
 * the class loads; getBands hands out that list.
 */
package vwg.vw.prerelease.app4entry.mock;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.model.Band;
import vwg.vw.prerelease.app4entry.model.BandName;

/**
 * Fake repository with static values.
 */
public class BandRepository {

    /**
     * The capacity of 10 only sizes the backing array; the static block adds just three entries.
     */
    private static final List<Band> BANDS = new ArrayList<>(10);

    static {
        Band band = new Band();
        band.id = "3901a278-ba17-44d6-9aef-f7ca67c04840";
        band.name = BandName.FM;
        band.uri = "radio/bands/3901a278-ba17-44d6-9aef-f7ca67c04840";
        // With a step of 100 this range gives (115000 - 86000) / 100 = 290 steps above the
        // minimum.
        band.rangeMin = 86000;
        band.rangeMax = 115000;
        band.rangeStep = 100;
        BANDS.add(band);

        band = new Band();
        band.id = "3901a278-ba17-44d6-9aef-f7ca67c04841";
        band.name = BandName.AM;
        band.uri = "radio/bands/3901a278-ba17-44d6-9aef-f7ca67c04841";
        band.rangeMin = 535;
        band.rangeMax = 1705;
        band.rangeStep = 1;
        BANDS.add(band);

        band = new Band();
        band.id = "3901a278-ba17-44d6-9aef-f7ca67c04842";
        band.name = BandName.DAB;
        band.uri = "radio/bands/3901a278-ba17-44d6-9aef-f7ca67c04842";
        band.rangeMin = 750;
        band.rangeMax = 950;
        band.rangeStep = 95;
        BANDS.add(band);
    }

    /**
     * @return Bands list (FM, AM and DAB)
     */
    public static List<Band> getBands() {
        // Returns the shared static list itself, so any change a caller makes to it is seen by
        // every later caller.
        return BANDS;
    }
}
