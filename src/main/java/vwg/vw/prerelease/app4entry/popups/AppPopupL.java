package vwg.vw.prerelease.app4entry.popups;

public class AppPopupL extends AbstractStartupPopup {
}
