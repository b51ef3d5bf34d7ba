/*
 * Declares what a map manager offers callers: closing, refreshing, downloading an addon, renaming
 * and update checks, reported through the nested callback interfaces, plus readiness and activity
 * queries and a LiveData status flag.
 */
package vwg.vw.app4entry.mapmanager.service;

import androidx.lifecycle.MutableLiveData;

import vwg.vw.app4entry.mapmanager.model.AddonDetails;

public interface MapManagerContract {

    public void close();

    public void refresh();

    public void download(AddonDetails details, ResultCallback resultCallback);

    public void requestNameChange(String name, ActionListener actionListener);

    public void requestUpdate(boolean force, BooleanCallback booleanCallback);

    public void addResultCallback(ResultCallback cb);

    MutableLiveData<Boolean> getStatusLiveData();

    interface ActionListener {
        public void onStart();
        public void onStop();
    }

    public interface ResultCallback {
        void onSuccess();
        void onFailure();
    }

    public interface BooleanCallback{
        void onResult(boolean value);
    }

    public boolean isReady();

    public boolean isDownloading();

    public boolean hasPendingWork();


}
