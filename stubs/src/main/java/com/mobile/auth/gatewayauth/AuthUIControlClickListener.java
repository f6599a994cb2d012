// Stand-in for the Aliyun one-click carrier login SDK (com.mobile.auth.gatewayauth, not rebuilt): taps on the auth page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
