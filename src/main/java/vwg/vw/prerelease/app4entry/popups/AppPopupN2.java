package vwg.vw.prerelease.app4entry.popups;

public class AppPopupN2 extends AbstractStartupPopup {
}
