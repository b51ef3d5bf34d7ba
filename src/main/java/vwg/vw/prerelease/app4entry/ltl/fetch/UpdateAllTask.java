/*
 * Runs the endpoints' update of all data in the background and reports whether it succeeded to a
 * BooleanCallback on the main thread.
 */
package vwg.vw.prerelease.app4entry.ltl.fetch;

import android.os.AsyncTask;

import com.example.ltl.LTLEndPoints;

import vwg.vw.prerelease.app4entry.callbacks.BooleanCallback;

public class UpdateAllTask extends AsyncTask<Void, Void, Boolean> {
    private BooleanCallback listener;
    private LTLEndPoints endpoints;

    public UpdateAllTask(LTLEndPoints endpoints, BooleanCallback listener) {
        this.listener = listener;
        this.endpoints = endpoints;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            return endpoints.updateAll();
        } catch (Exception e) {
            String  str = e.getMessage();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        listener.onResult(result);
    }
}
