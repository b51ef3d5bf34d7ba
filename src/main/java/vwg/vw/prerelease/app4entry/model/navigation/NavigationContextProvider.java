package vwg.vw.prerelease.app4entry.model.navigation;

/**
 * Interface for providing the context for Navigation.
 */
public interface NavigationContextProvider {
}
