/*
 * Holds a label together with the context type and Bundle to return to.
 */
package vwg.vw.prerelease.app4entry.model.settings;

import android.os.Bundle;

import vwg.vw.prerelease.app4entry.model.ScreenContext;

public class Anchor {
    public AnchorLabel label;
    public ScreenContext.ContextType retContextType;
    public Bundle retBundle;
}
