/*
 * Public entry point that validates arguments and routes calls to GetProcess for locale resolution
 * and text lookup, to InternalDataManager for storage, and to UpdateProcess for refreshes. Text
 * lookups throw LTLException on bad input or when nothing is found. The update methods instead
 * return false on bad input. initProcess must succeed before lookups can find an App or any
 * content.
 */
package com.example.ltl;

import android.content.Context;

import com.example.ltl.enums.ExceptionStatusCode;
import com.example.ltl.exceptions.LTLException;
import com.example.ltl.objects.App;
import com.example.ltl.objects.Locale;
import com.example.ltl.objects.Text;

import java.util.List;

public class LTLEndPoints {

    private GetProcess getProcess;
    private InternalDataManager internalDataManager;
    private UpdateProcess updateProcess;

    public LTLEndPoints(Context context) {
        internalDataManager = new InternalDataManager(context);
        getProcess = new GetProcess(context);
        updateProcess = new UpdateProcess(context);
    }

    public List<Text> getAllText() {
        return internalDataManager.getAllText();
    }

    public App getApp() {
        return internalDataManager.getApp();
    }

    public List<Text> getNotificitationsAndClear() {
        return internalDataManager.getTextToNotify();
    }

    /**
     * Uses the first device locale that has a country. For example, device locales en-us and es-mx
     * resolve to country "us", then each device language is tried with "us", then the app default.
     * If no device locale has a country, null is passed on and only the app default locale is
     * tried.
     */
    public String getText(String textId) {
        String returnText;
        List<Locale> locales;
        String country;

        if (textId == null || textId.isEmpty())
            throw new LTLException(ExceptionStatusCode.INVALID_GET_TEXT_PARAMETERS);
        locales = getProcess.getLocales();
        country = getProcess.getCountry(locales);
        returnText = getText(textId,country);
        return returnText;
    }

    /**
     * Looks up a single locale with no fallback, so this overload returns null instead of throwing
     * when no content exists.
     */
    public String getText(String textId, Locale locale) {
        if (textId == null || textId.isEmpty() || locale == null)
            throw new LTLException(ExceptionStatusCode.INVALID_GET_TEXT_PARAMETERS);
        return getProcess.getText(textId, locale);
    }

    public String getText(String textId, String countryId) {
        if (textId == null || textId.isEmpty())
            throw new LTLException(ExceptionStatusCode.INVALID_GET_TEXT_PARAMETERS);
        List<Locale> locales = getProcess.getComputeLocales(countryId);
        return getText(textId, locales);
    }

    /**
     * Tries the locales in list order and returns the first non-null text.
     * NULLABLE_CONTENT_EXCEPTION is thrown only after every locale has missed.
     */
    public String getText(String textId, List<Locale> locales) {
        if (textId == null || textId.isEmpty() || locales == null || locales.isEmpty()) {
            throw new LTLException(ExceptionStatusCode.INVALID_GET_TEXT_PARAMETERS);
        }

        for (Locale z : locales) {
            String text = getProcess.getText(textId, z);
            if (text != null)
                return text;
        }
        throw new LTLException(ExceptionStatusCode.NULLABLE_CONTENT_EXCEPTION);
    }

    /**
     * Order matters: the database is wiped, the config is loaded (which creates the App row), and
     * then the content is loaded. A failure partway leaves whatever was written up to that point.
     * LTLExceptions are rethrown with the same status code and other exceptions pass through, so
     * the method either returns true or throws.
     */
    public boolean initProcess(String pathConfig, String pathContent) {
        try {
            internalDataManager.clearDB();
            internalDataManager.readConfigFile(pathConfig);
            internalDataManager.readTextContent(pathContent);
            return true;
        } catch (LTLException e) {
            throw new LTLException(ExceptionStatusCode.getEnumFromId(e.getStatusCode()));
        }
    }

    public boolean updateAll() {
        return updateProcess.updateAllEndpoints();
    }

    public boolean updateText(String endpointId, Locale locale) {
        if(endpointId == null || endpointId.isEmpty() || locale == null)
            return false;
        return updateProcess.updateText(endpointId,locale);
    }

    /**
     * Expands the country into the same locale list that getText uses, device languages plus the
     * app default, before asking for updates.
     */
    public boolean updateTextCountry(String countryId) {
        if (countryId == null || countryId.isEmpty()) {
            return false;
        }

        List<Locale> locales = getProcess.getComputeLocales(countryId);
        return updateProcess.updateTextsArrayLocales(locales);
    }

    public boolean updateTextLocales(List<Locale> locales) {
        if (locales == null || locales.isEmpty()) {
            return false;
        }
        return updateProcess.updateTextsArrayLocales(locales);
    }

    public boolean updateTextWithLocalesTextId(String ltlEndpointId, List<Locale> locales) {
        if (ltlEndpointId == null || ltlEndpointId.isEmpty() || locales == null || locales.isEmpty()) {
            return false;
        }
        return updateProcess.updateTextArrayLocales(ltlEndpointId, locales);
    }
}
