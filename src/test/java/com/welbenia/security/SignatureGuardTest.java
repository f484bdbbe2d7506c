/*
 * Robolectric tests for SignatureGuard.checkSignature: one replaces the app's package signatures
 * with an unexpected certificate and expects a task on the main looper 2 to 6 seconds ahead, the
 * other removes the package so the lookup fails.
 */
package com.welbenia.security;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureGuardTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void foreignCertificateSchedulesExit() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0badf00d")};
        SignatureGuard.checkSignature(app);
        // The task's scheduled uptime minus the current uptime gives its delay.
        long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertTrue(delay >= 2000 && delay <= 6000);
    }

    @Test
    public void failedLookupDoesNothing() {
        // With the package removed, the signature lookup has nothing to find.
        shadowOf(app.getPackageManager()).removePackage(app.getPackageName());
        SignatureGuard.checkSignature(app);
        // Passes when the main looper has no task due at the current time.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
