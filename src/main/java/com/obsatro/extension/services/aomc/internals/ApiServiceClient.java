package com.obsatro.extension.services.aomc.internals;

import android.content.Context;
import android.content.Intent;

import com.obsatro.extension.services.aomc.ErrorCallback;

/**
 * The ApiServiceClient is for the Api use case of making calls into the service. All functionality needed is part of the ServiceClient
 */
public class ApiServiceClient extends ServiceClient {
    /**
     * Constructor
     * @param context to which bind the service
     * @param errorCallback to return possible errors that can occur
     */
    public ApiServiceClient(Context context,
                         ErrorCallback errorCallback) {
        super(context, errorCallback, "ApiServiceClient");
    }

    @Override
    protected Intent getServiceIntent() {
        // Find the actual service implementation
        Class<?> serviceClass = null;
        try {
            // The service class is resolved by name at runtime, so this client needs no
            // compile-time reference to it.
            serviceClass = Class.forName("com.obsatro.extension.services.ConnectorHost");
        } catch (ClassNotFoundException e) {
            // A missing implementation is treated as fatal, and the original exception is not
            // attached as the cause.
            throw new RuntimeException("Can't find an implementation for the Server interface");
        }

        final Intent intent = new Intent(mContext, serviceClass);
        return intent;
    }

}
