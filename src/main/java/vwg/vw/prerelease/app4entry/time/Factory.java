package vwg.vw.prerelease.app4entry.time;

/**
 * Interface definition for a class that creates objects of a certain type.
 */
public interface Factory<T> {

    /**
     * Creates an instance of the valued type.
     *
     * @return instance of valued type
     */
    T create();
}
