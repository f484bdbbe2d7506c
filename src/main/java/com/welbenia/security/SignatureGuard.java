/*
 * Reads the running package's first signing certificate and compares its string hash with a fixed
 * constant; on a mismatch it schedules a process exit on the main thread a few seconds later.
 */
package com.welbenia.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class SignatureGuard {

    // Exits the process after a random delay if the app's signing certificate does not match the expected hash.
    public static void checkSignature(Context context) {
        Signature[] signatures = null;
        // Any failure in the lookup leaves signatures null, so the check is skipped and the app
        // keeps running.
        try {
            PackageInfo packageInfo =
                    context.
                            getPackageManager().
                            getPackageInfo(
                                    context.getPackageName(), PackageManager.GET_SIGNATURES
                            );

            signatures = packageInfo.signatures;
        } catch (Exception ignored) {}

        if (signatures != null && signatures[0] != null) {
            String signatureString = signatures[0].toCharsString();
            if (signatureString != null && signatureString.hashCode() != Integer.valueOf("386333006").intValue()) {
                // Binding to the main looper runs the exit on the main thread whatever thread
                // called this method.
                Handler handler = new Handler(Looper.getMainLooper());
                // nextInt(5) yields 0 to 4, so the delay is 2 to 6 seconds; for example, 3 gives
                // 5000 ms.
                int random = new Random().nextInt(5) + 2;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, random * 1000);
            }
        }
    }
}
