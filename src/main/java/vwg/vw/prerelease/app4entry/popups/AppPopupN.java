package vwg.vw.prerelease.app4entry.popups;

public class AppPopupN extends AbstractStartupPopup {
}
