/*
 * Checks that the RootBeer module, built through its package, resolves a map of exactly eleven
 * named root checks. Installing a root-management package and marking the build with test-keys
 * tags must flip two of those checks to true. Results from both runs are merged into one map, so
 * the second run overwrites the first run's keys.
 */
package com.seldedex.rootbeer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RootBeerHandlerTest {
    private final Map<Object, Object> statuses = new HashMap<>();

    @Test
    public void checkRootStatusesResolvesElevenChecks() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        RootBeerHandler module = (RootBeerHandler) new RootBeerPackage().createNativeModules(context).get(0);
        assertEquals("RootBeer", module.getName());
        module.checkRootStatuses(value -> statuses.putAll((Map<?, ?>) value));
        // Eleven is the fixed number of checks reported, whatever their values.
        assertEquals(11, statuses.size());
        assertEquals(false, statuses.get("RootManagementApps"));
        assertEquals(false, statuses.get("TestKeys"));

        PackageInfo magisk = new PackageInfo();
        magisk.packageName = "com.topjohnwu.magisk";
        // Robolectric's package manager now lists this package, which the root-management-apps
        // check looks for.
        shadowOf(context.getPackageManager()).installPackage(magisk);
        // This sets Build.TAGS for this test only, since Robolectric resets the shadow between
        // tests.
        ShadowBuild.setTags("test-keys");
        module.checkRootStatuses(value -> statuses.putAll((Map<?, ?>) value));
        assertEquals(true, statuses.get("RootManagementApps"));
        assertEquals(true, statuses.get("TestKeys"));
    }
}
