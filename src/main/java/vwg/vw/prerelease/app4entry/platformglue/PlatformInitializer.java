/*
 * Platform setup only requests the PicassoFactory instance with argument 1 and discards the
 * result, so only the call's side effects count.
 */
package vwg.vw.prerelease.app4entry.platformglue;

import vwg.vw.prerelease.app4entry.scheduler.Initializable;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.PicassoFactory;

/**
 * Platform initializer.
 */
public class PlatformInitializer implements Initializable {
    /**
     * Initialize platform.
     */
    @Override
    public void init() {
        PicassoFactory.getInstance(1);
    }
}
