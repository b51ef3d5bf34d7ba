/*
 * Maps a Locale to the platform's Language enum and applies it through a LanguageSettingTask,
 * whose result goes to the given listener.
 */
package vwg.vw.prerelease.app4entry.navigation;

import com.obsatro.reflectioncontext.interaction.enums.Language;
import com.obsatro.reflectioncontext.interaction.listeners.SetListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.Locale;

import vwg.vw.prerelease.app4entry.settings3.LanguageSettingTask;

public class LanguageSelector {
    public static final Language DEFAULT = Language.ENGLISH;
    ReflectionListenerRegistry listenerRegistry;

    public LanguageSelector(ReflectionListenerRegistry listenerRegistry) {
        this.listenerRegistry = listenerRegistry;
    }

    private boolean isBlank(String s) {
        return s == null || s.isEmpty();
    }

    Language toLanguage(Locale input) {
        String language = input.getLanguage();
        String country = input.getCountry();

        // Both parts are needed because the lookup key is language plus country, so a locale with
        // only a language, such as plain "en", falls back to English.
        if (isBlank(language) || isBlank(country)) {
            return Language.ENGLISH;
        }

        // For Locale.GERMANY this builds "de-DE"; a null result from Language.getByValue falls
        // back to DEFAULT.
        String languageKey = language + "-" + country;
        Language lang = Language.getByValue(languageKey);
        return lang == null ? DEFAULT : lang;
    }

    public void selectLanguage(Locale locale, LanguageListener listener) {
        Language language = toLanguage(locale);
        new LanguageSettingTask(listenerRegistry, language, listener);
    }

    public interface LanguageListener extends SetListener {
    }
}
