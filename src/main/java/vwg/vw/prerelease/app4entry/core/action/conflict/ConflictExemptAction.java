/*
 * Marker class with no members; only its simple name is used, and the private constructor prevents
 * instances.
 */
package vwg.vw.prerelease.app4entry.core.action.conflict;

/**
 * Names the action that gets no activity popup when the car answers 409: HttpAction.notifyConflict
 * compares an action's simple name with this class's.
 */
public final class ConflictExemptAction {

    private ConflictExemptAction() {
    }
}
