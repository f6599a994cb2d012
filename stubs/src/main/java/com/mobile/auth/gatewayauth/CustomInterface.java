// Stand-in for the Aliyun one-click carrier login SDK (com.mobile.auth.gatewayauth, not rebuilt): a tap on a view the
// app adds to the auth page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
