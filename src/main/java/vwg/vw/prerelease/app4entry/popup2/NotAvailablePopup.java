/*
 * Its own BasePopup type, which passes the caller's builder through untouched; nothing but the
 * class tells it apart.
 */
package vwg.vw.prerelease.app4entry.popup2;

import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;

/**
 * Carries no dialog setup of its own; the caller supplies a fully configured builder and the base
 * class keeps it.
 */
public class NotAvailablePopup extends BasePopup {

    public NotAvailablePopup(HookipaDialogFragment.DialogBuilder builder) {
        super(builder);
    }
}
