package vwg.vw.prerelease.app4entry.hookipa.core.inputhandling;

/**
 * This interface is used to handle a group of UI elements that are linearly arranged on the screen
 * (mainly used in list views) elements are linearly ordered and the ordering is decreasing or
 * increasing as directions change.
 */
public interface RotatoryInputHandler {
    /**
     * next and previous return true when the input was consumed and false when it should pass on
     * to the enclosing handler.
     */
    boolean next();
    boolean previous();
    void select();
    void clear();
}
