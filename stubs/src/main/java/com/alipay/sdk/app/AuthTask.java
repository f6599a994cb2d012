// Stand-in for the Alipay SDK's AuthTask (the Alipay app is not rebuilt): every authorisation succeeds (resultStatus
// 9000) for one stand-in Alipay user, with an auth_code derived from the authInfo it is given.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        String authCode = "A" + Integer.toHexString(authInfo.hashCode());
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code=" + authCode + "&user_id=2088000000000001");
        result.put("memo", "");
        return result;
    }
}
