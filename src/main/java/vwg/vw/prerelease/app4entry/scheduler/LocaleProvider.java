/*
 * Contract with a single method that supplies a Locale to callers.
 */
package vwg.vw.prerelease.app4entry.scheduler;

import java.util.Locale;

public interface LocaleProvider {
    Locale getLocale();
}
