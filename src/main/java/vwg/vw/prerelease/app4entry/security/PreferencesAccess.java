package vwg.vw.prerelease.app4entry.security;

import g.c0.d.i_2;

import vwg.vw.prerelease.app4entry.core.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.core.control.SharedPreferenceService;

/**
 * Thin wrapper over the SharedPreferenceService found through the ServiceLocator; each instance
 * looks the service up once at construction.
 */
public final class PreferencesAccess {
    private SharedPreferenceService sharedPreferencesService;

    public PreferencesAccess() {
        Object service = ServiceLocator.getService(SharedPreferenceService.class);
        // Fails at construction if the ServiceLocator returns null for this service.
        i_2.d(service, "ServiceLocator.getServic\u2026renceService::class.java)");
        
        this.sharedPreferencesService = (SharedPreferenceService) service;
    }

    /**
     * Throws if the stored encrypted value is null, so an unset value surfaces here rather than
     * later in decryption.
     */
    public final String getGracePeriodValue() {
        String gracePeriodEncryptedValue = sharedPreferencesService.getGracePeriodEncryptedValue();
        i_2.d(gracePeriodEncryptedValue, "sharedPreferencesService.gracePeriodEncryptedValue");
        return gracePeriodEncryptedValue;
    }

    public final void setGracePeriodValue(String password) {
        i_2.e(password, "password");
        sharedPreferencesService.setGracePeriodEncryptedValue(password);
    }

    public final boolean isGracePeriodActive() {
        return sharedPreferencesService.isGracePeriodActive();
    }
}
