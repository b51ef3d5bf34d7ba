/*
 * Prepares the LTL endpoints at startup and looks up country data in bundled JSON assets.
 * initialize stores the preferences and endpoints in static fields and starts a background task
 * that creates the data manager. Until the "initProcess" preference records success, it also
 * copies two assets into the cache directory and passes their paths to InitProcessTask. That task
 * reads the same static fields, so it depends on initialize having set them first, and it writes
 * its outcome back to the preference. The two find methods parse a JSON asset on each call and
 * scan it in order.
 */
package vwg.vw.prerelease.app4entry.ltl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.example.ltl.InternalDataManager;
import com.example.ltl.LTLEndPoints;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import vwg.vw.prerelease.app4entry.model.ltl.CountryCode;
import vwg.vw.prerelease.app4entry.model.ltl.CountryParser;
import vwg.vw.prerelease.app4entry.model.ltl.DefaultCountryLanguage;
import vwg.vw.prerelease.app4entry.model.ltl.DefaultCountryLanguageParser;

public class CountryConfigLoader {

    private static final String TAG = CountryConfigLoader.class.getSimpleName();

    private static LTLEndPoints endPoints;
    private static SharedPreferences prefs;
    private static InternalDataManager dataManager;



    /**
     * Returns the cache path of the asset and copies the asset there only when no file of that
     * name exists yet; an existing file is returned unchanged. The buffer is sized from
     * available(), and the loop reads until the buffer is full or read reports no more bytes. Any
     * failure is rethrown as an unchecked exception.
     */
    private static String copyAssetToCache(Context context, String asset){
        File file = new File(context.getCacheDir() + "/" + asset);
        if(!file.exists()){
            try {
                final byte[] bytes;
                try (InputStream inStream = context.getAssets().open(asset)) {
                    bytes = new byte[inStream.available()];
                    int offset = 0;
                    int count;
                    while (offset < bytes.length
                            && (count = inStream.read(bytes, offset, bytes.length - offset)) > 0) {
                        offset += count;
                    }
                }
                try ( FileOutputStream outStream = new FileOutputStream(file)) {
                    outStream.write(bytes);
                }
            } catch (Exception e){
                throw new RuntimeException(e);
            }
        }
        return file.getPath();
    }

    public static LTLEndPoints initialize(Context context) {
        prefs = context.getSharedPreferences("LTLprefs", Context.MODE_PRIVATE);

        endPoints = new LTLEndPoints(context);


        // Creates the data manager off the main thread; initialize does not wait for it to finish.
        new AsyncTask<Void,Void,Void>() {

            @Override
            protected Void doInBackground(Void... voids)
            {
                dataManager = new InternalDataManager(context);
                dataManager.toString();
                return null;
            }

        }.execute();


        // The flag defaults to false, so the first call starts the process. Only the task sets the
        // flag, so a false result or an exception leads to another attempt on the next call.
        if(!prefs.getBoolean("initProcess", false)) {
            // initialization until it has succeeded once
            String pathConfigFile = copyAssetToCache(context, "ConfigFile.json");
            String pathContentFile = copyAssetToCache(context, "TextContent.json");

            InitProcessTask task = new InitProcessTask();
            task.execute(pathConfigFile, pathContentFile);
        }

        // Returned at once, while the background tasks may still be running.
        return endPoints;
    }

    private String readAssetText(Context context, String asset) {
        try (InputStream inStream = context.getAssets().open(asset)) {
            final byte[] bytes = new byte[inStream.available()];
            //noinspection ResultOfMethodCallIgnored
            inStream.read(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Parses country_code.json on every call and returns the key of the first entry whose name
     * equals the given country, or null when no entry matches.
     */
    public String findCountryCode(Context context, String country) {
        Gson gson = new Gson();

        CountryParser parser = gson.fromJson(readAssetText(context, "country_code.json"),
                CountryParser.class);

        List<CountryCode> countryCodes = parser.getCountryCodes();

        for (CountryCode countryCode : countryCodes) {
            if (countryCode.getName().equals(country)) {
                return countryCode.getKey();
            }
        }

        return null;
    }

    /**
     * Reads ConfigFile.json directly from the assets, not from the cached copy, and returns the
     * language of the first entry for the given country, or null.
     */
    public String findCountryLanguage(Context context, String country) {
        Gson gson = new Gson();

        DefaultCountryLanguageParser parser = gson.fromJson(readAssetText(context, "ConfigFile.json"),
                DefaultCountryLanguageParser.class);

        List<DefaultCountryLanguage> countryLanguages = parser.getDefaultCountryLanguages();
        for (DefaultCountryLanguage countryLanguage : countryLanguages) {
            if (countryLanguage.getCountry().equals(country)) {
                return countryLanguage.getLanguage();
            }
        }

        return null;
    }

    /**
     * Expects the config path first and the content path second. It stores the boolean returned by
     * initProcess as the flag. On an exception the flag is left untouched and the text begins
     * "InitProcess finish: false, Exception: ", followed by the message. onPostExecute ignores the
     * text.
     */
    private static class InitProcessTask extends AsyncTask<String,Void,String> {

        @Override
        protected String doInBackground(String... strings) {
            StringBuilder stringBuilder = new StringBuilder();
            try{
                String pathConfigFileAsset = strings[0];

                String pathContentFileAsset = strings[1];

                boolean state = endPoints.initProcess(pathConfigFileAsset, pathContentFileAsset);
                stringBuilder.append("InitProcess finish: ").append(state);
                prefs.edit().putBoolean("initProcess",state).apply();
            } catch (Exception e){
                stringBuilder.append(e.getMessage());
                stringBuilder.insert(0, "InitProcess finish: false, Exception: ");

            }
            return stringBuilder.toString();
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }
}
