package vwg.vw.prerelease.app4entry.popups;

public class AppPopupO extends AbstractStartupPopup {
}
