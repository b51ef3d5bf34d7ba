/*
 * Reads the private factory map of the ServiceLocator singleton by reflection. It then resolves
 * every registered type through ServiceLocator.get and checks that the result is an instance of
 * that type and that a second lookup returns the same object.
 */
package vwg.vw.prerelease.app4entry.platformglue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;

/** The services that the app's start registers in the service locator. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFactoryInstallerTest {

    static List<Class<?>> registeredTypes() throws Exception {
        Field instance = ServiceLocator.class.getDeclaredField("instance");
        Field factories = ServiceLocator.class.getDeclaredField("factories");
        instance.setAccessible(true);
        factories.setAccessible(true);
        // The instance field is static, hence get(null); the keys are copied into a list before
        // the test loops over them.
        return new ArrayList<>(((Map<Class<?>, ?>) factories.get(instance.get(null))).keySet());
    }

    @Test
    public void everyRegisteredServiceIsBuiltOnceAsItsType() throws Exception {
        List<Class<?>> types = registeredTypes();
        // The count pins the number of registrations, so adding or removing a service means
        // changing this number.
        assertEquals(51, types.size());
        for (Class<?> type : types) {
            Object service = ServiceLocator.get(type);
            assertTrue(type.getSimpleName(), type.isInstance(service));
            // Getting the same reference on a second lookup shows that each service is kept and
            // not rebuilt.
            assertSame(service, ServiceLocator.get(type));
        }
    }
}
