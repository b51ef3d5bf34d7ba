/*
 * Builds ConfigurationManager from the Robolectric application, so it reads the positioning asset
 * packaged with the test build. The flags then show that accelerometer, gyroscope and satellite
 * status are on, while PPS and tacho are off.
 */
package com.obsatro.positioning;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sensors that the positioning service feeds to the engine come from the positioning.xml asset.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationManagerTest {

    @Test
    public void sensorsNamedInTheAssetAreOnAndTheOthersOff() {
        ConfigurationManager config = new ConfigurationManager(RuntimeEnvironment.getApplication());

        assertTrue(config.hasAccelerometer());
        assertTrue(config.hasGyroscope());
        assertTrue(config.hasSatelliteStatus());
        assertFalse(config.hasPps());
        assertFalse(config.hasTacho());
    }
}
