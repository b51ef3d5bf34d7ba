/*
 * Supplies the locale from the context's resource configuration, read on each call rather than
 * cached.
 */
package vwg.vw.prerelease.app4entry.platformglue;

import android.content.Context;

import java.util.Locale;

import vwg.vw.prerelease.app4entry.scheduler.LocaleProvider;

public class ContextLocaleProvider implements LocaleProvider {
    private Context context;

    public ContextLocaleProvider(Context context) {
        this.context = context;
    }

    @Override
    public Locale getLocale() {
        return context.getResources().getConfiguration().locale;
    }
}
