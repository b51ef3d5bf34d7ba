/*
 * Four car variants, declared in the order getVariant checks them, each tagged with an int.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.utils;

enum CarVariant {
    ELETRIC(0),
    GTI(1),
    BEATS_SOUND_LABEL(2),
    NORMAL(3);

    private final int value;

    CarVariant(int value) {
        this.value = value;
    }
}
