/*
 * Lists supported languages, each tied to a language tag in the usual language-REGION form.
 * getByValue scans every constant and returns the first whose tag equals the input exactly, or
 * null when none does.
 */
package com.obsatro.reflectioncontext.interaction.enums;

/**
 * All available languages
 */
public enum Language {
    AFRIKAANS("af-ZA"),
    ALBANIAN("sq-AL"),
    /**
     * Tag without a region part, so only the exact string "ar" matches it.
     */
    ARABIC("ar"),
    BULGARIAN("bg-BG"),
    CATALAN("ca-ES"),
    CHINESE("zh-CN"),
    TRADITIONAL_CHINESE("zh-TW"),
    CROATIAN("hr-HR"),
    CZECH("cs-CZ"),
    DANISH("da-DK"),
    DUTCH("nl-NL"),
    DUTCH_BELGIUM("nl-BE"),
    ENGLISH("en-GB"),
    ENGLISH_USA("en-US"),
    ENGLISH_AUSTRALIA("en-AU"),
    ENGLISH_CANADA("en-CA"),
    ENGLISH_NEW_ZELAND("en-NZ"),
    ENGLISH_SOUTH_AFRICA("en-ZA"),
    ENGLISH_IRELAND("en-IE"),
    ESTONIAN("et-EE"),
    FINNISH("fi-FI"),
    FRENCH("fr-FR"),
    FRENCH_CANADA("fr-CA"),
    GERMAN("de-DE"),
    GREEK("el-GR"),
    HEBREW("he-IL"),
    HUNGARIAN("hu-HU"),
    ICELANDIC("is-IS"),
    INDONESIAN("id-ID"),
    ITALIAN("it-IT"),
    LATVIAN("lv-LV"),
    LITHUANIAN("lt-LT"),
    NORWEGIAN("no-NO"),
    POLISH("pl-PL"),
    PORTUGUESE("pt-PT"),
    PORTUGUESE_BRAZIL("pt-BR"),
    RUSSIAN("ru-RU"),
    SERBIAN("sr-RS"),
    SLOVAK("sk-SK"),
    SLOVENIAN("sl-SI"),
    SPANISH("es-ES"),
    /**
     * Uses a numeric region code instead of a two-letter country code, as BCP 47 allows for Latin
     * America.
     */
    SPANISH_LATIN_AMERICA("es-419"),
    SWEDISH("sv-SE"),
    THAI("th-TH"),
    TURKISH("tr-TR");

    public final String value;

    private Language(String v) {
        value = v;
    }

    /**
     * Converts a string to a Language enumeration
     * 
     * @param type
     *            which has to be converted
     * @return the corresponding Language enumeration, null if no match
     */
    public static Language getByValue(String type) {
        for (Language item : values()) {
            // Case-sensitive exact match: "en-gb" or a bare "en" returns null. A null input also
            // returns null, because equals(null) is false.
            if (item.value.equals(type)) {
                return item;
            }
        }
        return null;
    }

}
