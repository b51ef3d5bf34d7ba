/*
 * Works out which locales to try when looking up localized text, and fetches a single text for one
 * locale. Device locales are read from the system configuration and lowercased. They can be
 * retargeted to a requested country, and the stored app's default master country and language are
 * always appended as a last fallback. Text lookups go through an InternalDataManager created from
 * the given context.
 */
package com.example.ltl;

import android.content.Context;
import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.example.ltl.objects.App;
import com.example.ltl.objects.Content;
import com.example.ltl.objects.Locale;

import java.util.ArrayList;
import java.util.List;

public class GetProcess {

    public final static int INITIAL_ARRAY_SIZE =100;

    private InternalDataManager internalDataManager;

    public GetProcess(Context context) {
        this.internalDataManager = new InternalDataManager(context);
    }

    /**
     * Keeps each device locale's language but forces its country. For example, device locales
     * en-us and fr-fr with countryId "de" give en-de, fr-de, then the app default. Device locales
     * are skipped when countryId is null or empty. getApp throws LTLException if no App row is
     * stored.
     */
    public List<Locale> getComputeLocales (String countryId){
        List<Locale> returnValue = new ArrayList<Locale>(INITIAL_ARRAY_SIZE);
        List<Locale> deviceLocales = getLocales();
        Locale temp;
        if (countryId != null && !countryId.isEmpty() && !deviceLocales.isEmpty()){
            for (Locale z : deviceLocales) {
                // Mutating the device locales is harmless because getLocales builds new objects on
                // every call.
                z.setCountry(countryId);
                // Deduplication relies on Locale's equals, so two device languages that collapse
                // to the same pair after the country rewrite are kept once.
                if (!returnValue.contains(z))
                    returnValue.add(z);
            }
        }
        App app = internalDataManager.getApp();
        temp = new Locale();
        temp.setCountry(app.getDefaultMasterCountry());
        temp.setLanguage(app.getDefaultMasterLanguage());

        if (!returnValue.contains(temp))
            returnValue.add(temp);
        return returnValue;

    }

    /**
     * Returns the country of the first locale that has a non-empty country. It returns null for a
     * null or empty list, or when no locale has a country.
     */
    public String getCountry(List<Locale> locales) {
        String returnValue = null;
        if (locales != null && !locales.isEmpty()) {
            for (Locale locale : locales) {
                if (locale.getCountry() != null && !locale.getCountry().isEmpty()) {
                    returnValue = locale.getCountry();
                    break;
                }
            }
        }
        return returnValue;
    }


    public List<Locale> getLocales() {
        List<Locale> returnList = new ArrayList<Locale>(INITIAL_ARRAY_SIZE);
        Locale temp;

        final LocaleListCompat locales = ConfigurationCompat.getLocales(
                Resources.getSystem().getConfiguration());
        for (int i = 0; i<locales.size(); i++){
            temp = new Locale();
            // Lowercasing keeps these values in the same case form as the countryId callers pass
            // to getComputeLocales.
            temp.setCountry(locales.get(i).getCountry().toLowerCase());
            temp.setLanguage(locales.get(i).getLanguage().toLowerCase());
            returnList.add(temp);
        }
        return returnList;
    }


    /**
     * Returns null when no content row matches. getContent throws LTLException if the textId,
     * country or language is null or empty.
     */
    public String getText(String textId, Locale locale) {
        String textReturn = null;
        Content content = internalDataManager.getContent(textId,locale.getCountry(),locale.getLanguage());
        if (content != null){
            textReturn = content.getContentText();
        }
        return textReturn;
    }
}
