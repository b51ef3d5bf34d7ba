/*
 * Shadows Service so that stopSelf first runs Robolectric's own bookkeeping, then hands the
 * instance to ShadowServiceHost, which finds its running record and stops it.
 */
package start;

import android.app.Service;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowService;

/** A service that stops itself is stopped by Android as by a stopService for it (see {@link ShadowServiceHost}). */
@Implements(Service.class)
public class ShadowHostedService extends ShadowService {

    @RealObject
    private Service service;

    @Implementation
    @Override
    protected void stopSelf() {
        super.stopSelf();
        ShadowServiceHost.stopSelf(service);
    }
}
