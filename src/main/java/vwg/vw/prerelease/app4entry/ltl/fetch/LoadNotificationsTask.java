/*
 * Fetches notification texts off the main thread through the endpoints' get-and-clear call, then
 * passes the list to the listener once the task completes.
 */
package vwg.vw.prerelease.app4entry.ltl.fetch;

import android.os.AsyncTask;

import com.example.ltl.LTLEndPoints;
import com.example.ltl.objects.Text;

import java.util.Collections;
import java.util.List;

import vwg.vw.prerelease.app4entry.callbacks.TextListCallback;

public class LoadNotificationsTask extends AsyncTask<Void, Void, List<Text>> {
    private TextListCallback listener;
    private LTLEndPoints endpoints;

    public LoadNotificationsTask(LTLEndPoints endpoints, TextListCallback listener) {
        this.listener = listener;
        this.endpoints = endpoints;
    }

    @Override
    protected List<Text> doInBackground(Void... voids) {
        // Starts as an empty list, so if the fetch throws, the listener receives an empty list
        // instead of null.
        List<Text> res= Collections.emptyList();
        try {
            res = endpoints.getNotificitationsAndClear();
            String result = "results : " + res.size();
        } catch (Exception e) {
            String  str = e.getMessage();
        }
        return res;
    }

    @Override
    protected void onPostExecute(List<Text> result) {
        listener.onLoaded(result);
    }
}
