/*
 * Loads one text by key in the background, trying three locales in turn, and hands the outcome to
 * a TextCallback on the main thread. It tries the configured country with the primary language
 * first. Next it tries the same country with the fallback language, and last a fixed country and
 * language pair. A null or empty answer, or an exception, moves the lookup on to the next step.
 */
package vwg.vw.prerelease.app4entry.ltl.fetch;

import android.os.AsyncTask;

import com.example.ltl.LTLEndPoints;
import com.example.ltl.objects.Locale;

import vwg.vw.prerelease.app4entry.callbacks.TextCallback;

public class LoadTextTask extends AsyncTask<Void, Void, String> {
    private static final String TAG = LoadTextTask.class.getSimpleName();
    private TextCallback callback;
    private LTLEndPoints endpoints;
    private String country;
    private String language;
    private String fallbackLanguage;
    private String textKey;
    /**
     * Holds the exception from the most recent failed lookup; later failures overwrite earlier
     * ones.
     */
    private Exception lastException;




    public LoadTextTask(LTLEndPoints endpoints, String textKey, String country, String language, String fallbackLanguage, TextCallback callback) {
        this.callback = callback;
        this.endpoints = endpoints;
        this.country = country;
        this.language = language;
        this.fallbackLanguage = fallbackLanguage;
        this.textKey = textKey;

    }

    @Override
    protected String doInBackground(Void... voids) {
        String result = null;
        try {
            Locale locale = new Locale();
            locale.setCountry(this.country);
            locale.setLanguage(this.language);
            result = endpoints.getText(textKey, locale);
        } catch (Exception e) {
            String st = e.getMessage();
            this.lastException = e;
            result = null;
        }

        //fallback language
        if (result == null || result.isEmpty()) {
            try {
                    Locale locale = new Locale();
                    locale.setCountry(this.country);
                    locale.setLanguage(this.fallbackLanguage);
                    result = endpoints.getText(textKey, locale);
            } catch (Exception e) {
                String st = e.getMessage();
                this.lastException = e;
                result = null;
            }
        }


        //fallback default
        if (result == null || result.isEmpty()) {
            try {
                    Locale locale = new Locale();
                    locale.setCountry("de");
                    locale.setLanguage("en");
                    result = endpoints.getText(textKey, locale);
            } catch (Exception e) {
                String st = e.getMessage();
                this.lastException = e;
            }
        }

        // If all three lookups gave nothing, a fixed HTML paragraph is returned instead of null.
        if(result == null || result.isEmpty()) {
            result = "<p>No text available</p>";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if(result != null) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(this.lastException);
        }
    }
}
