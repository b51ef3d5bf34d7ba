/*
 * LiveData holding one text, loaded by a LoadTextTask that the constructor starts for the given
 * endpoint, market, locale, fallback and key. On success the text becomes the value; on failure
 * the value stays unset.
 */
package vwg.vw.prerelease.app4entry.ui;

import androidx.lifecycle.LiveData;

import com.example.ltl.LTLEndPoints;

import vwg.vw.prerelease.app4entry.callbacks.TextCallback;
import vwg.vw.prerelease.app4entry.ltl.fetch.LoadTextTask;

public class ResultLiveData extends LiveData<String> {

    public ResultLiveData(LTLEndPoints endPoint, String market, String locale, String fallback, String key) {

        LoadTextTask loadTextTask = new LoadTextTask(endPoint, market, locale, fallback, key,
                new TextCallback() {
                    @Override
                    public void onSuccess(String s) {
                        // setValue is used here, so this callback has to run on the main thread.
                        ResultLiveData.this.setValue(s);
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                });
        loadTextTask.execute();
    }
}
