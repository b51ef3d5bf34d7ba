/*
 * Turns broadcasts into start or stop requests for the ConnectorHost service. The
 * ServicesConnector.Stop action stops it, while ServicesConnector.Start and every other action
 * start it.
 */
package com.obsatro.extension.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {

    private static final String TAG = "ConnectorHost";

    @Override
    public void onReceive(Context a_context, Intent a_intent) {
        String l_msg = "Broadcast received: " + a_intent.getAction();

        // One explicit intent serves both branches, so start and stop always target the same
        // ConnectorHost service.
        Intent l_intent = new Intent(a_context, ConnectorHost.class);

        if (a_intent.getAction().equals("ServicesConnector.Start")) {
            a_context.startService(l_intent);
        } else if (a_intent.getAction().equals("ServicesConnector.Stop")) {
            a_context.stopService(l_intent);
        } else {
            // default behavior
            a_context.startService(l_intent);
        }
    }

}
