/*
 * Receives the list of Text entries loaded by LoadNotificationsTask.
 */
package vwg.vw.prerelease.app4entry.callbacks;

import com.example.ltl.objects.Text;

import java.util.List;

public interface TextListCallback {
    void onLoaded(List<Text> result);
}
