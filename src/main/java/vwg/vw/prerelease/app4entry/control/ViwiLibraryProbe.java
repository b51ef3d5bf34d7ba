/*
 * Reports whether the Viwi library says a MIB is paired, via Viwi.isMibPaired.
 */
package vwg.vw.prerelease.app4entry.control;

import viwi.Viwi;

public class ViwiLibraryProbe {

    public boolean isAvailable() {
        return Viwi.isMibPaired();
    }
}
