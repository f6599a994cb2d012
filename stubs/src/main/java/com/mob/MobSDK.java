// Stand-in for MobSDK (com.mob, the host of ShareSDK, which is not rebuilt): keeps the user's answer to the privacy
// policy and the context it was started with.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static volatile boolean policyGranted;
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }
}
