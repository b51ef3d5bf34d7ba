/*
 * Declares a boolean value callback plus a nested listener interface taking a boolean.
 */
package vwg.vw.prerelease.app4entry.control;

public interface BooleanSource {


    public interface BooleanListener {
        void onValueChanged(boolean ok);
    }

    void onValueChanged(boolean value);
}
