/*
 * Checks PermissionChecker and ManifestVerifier against Robolectric's default manifest for the
 * test app. Failure is reported by throwing IllegalStateException, which assertRefused expects.
 * Single permission and activity lookups come first. Then the manifest checks run before and after
 * the required permissions are written into the shadow package info: checkManifest then passes,
 * while checkProvider and verify still refuse.
 */
package com.vivo.mobilead.util.manifest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestVerifierTest {

    /**
     * Only IllegalStateException counts as refusal. A normal return hits fail, whose
     * AssertionError is not caught here, and any other exception propagates, so the test fails
     * either way.
     */
    private static void assertRefused(Runnable check) {
        try {
            check.run();
            fail("not refused");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void passesAndRefuses() {
        Application app = RuntimeEnvironment.getApplication();
        ManifestVerifier verifier = ManifestVerifier.getInstance();
        assertTrue(PermissionChecker.hasPermission("android.permission.INTERNET", app));
        assertFalse(PermissionChecker.hasPermission("android.permission.CAMERA", app));
        // A declared activity gives true, but an undeclared one throws instead of returning false.
        assertTrue(PermissionChecker.checkActivity(app, "com.vivo.mobad.activity.SplashActivity"));
        assertRefused(() -> PermissionChecker.checkActivity(app, "com.example.Missing"));

        // the manifest lacks the required permissions
        assertRefused(() -> verifier.checkManifest(app));
        assertRefused(() -> verifier.verify(app));

        // Writes the permission list into the package info the shadow package manager returns, so
        // the next checkManifest sees the required permissions as requested.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .requestedPermissions = RequiredPermissions.PERMISSIONS;
        verifier.checkManifest(app);
        // the activity it looks for is a hidden name no manifest declares
        assertRefused(() -> verifier.checkProvider(app));
        assertRefused(() -> verifier.verify(app));
    }
}
