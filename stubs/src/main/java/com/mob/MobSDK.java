// Stand-in for MobSDK (com.mob, the host of ShareSDK, which is not rebuilt): keeps the user's answer to the privacy
// policy.
package com.mob;

public class MobSDK {
    private static volatile boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }
}
