package vwg.vw.prerelease.app4entry.model.mixer;

import vwg.vw.prerelease.app4entry.model.ViwiObject;

/**
 * Front/back fader and left/right balance for a positioner. fader is only meaningful when hasFader
 * is true.
 */
public class AudioPositioner extends ViwiObject {
    /**
     * Default AudioPositioner
     */
    public static AudioPositioner NULL = new AudioPositioner();


    /**
     * true if fader setting is present, false if not.
     */
    public boolean hasFader = false;


    /**
     * fader level (front/back).
     */
    public int fader;



    /**
     * balance value (left/right).
     */
    public int balance;



}
