/*
 * Screen context tagged MAIN_MENU, carrying a private openSearch flag that starts false.
 */
package vwg.vw.prerelease.app4entry.model;

public class MainMenuScreenContext extends ScreenContext {

    private boolean openSearch;

    public MainMenuScreenContext() {
        super(ContextType.MAIN_MENU);
    }
}
