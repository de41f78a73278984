/*
 * Stand-in for the Bugly crash-report SDK (com.tencent.bugly).
 * Why: a crash-report service that would call the vendor's servers; the served build also fails
 * this JVM's bytecode verifier. Crash reporting is left out, so init does nothing.
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    private Bugly() {
    }

    /** Reporting crashes to the vendor is not wanted here: nothing to set up. */
    public static void init(Context context, String appId, boolean isDebug) {
    }
}
