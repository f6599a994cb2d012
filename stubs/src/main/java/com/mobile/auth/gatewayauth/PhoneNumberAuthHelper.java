// Stand-in for the Aliyun one-click carrier login SDK (com.mobile.auth.gatewayauth, not rebuilt; it needs a carrier
// SIM): the environment check and every token request fail with "no SIM", so the app falls back to SMS login.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.HashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_AUTH = 1;
    public static final int SERVICE_TYPE_LOGIN = 2;
    private static PhoneNumberAuthHelper instance;
    private final Map<String, Object> settings = new HashMap<>();
    private final Map<String, AuthRegisterViewConfig> registerViews = new HashMap<>();
    private TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String secretInfo) {
        settings.put("secretInfo", secretInfo);
    }

    public void checkEnvAvailable(int serviceType) {
        fail();
    }

    public void getLoginToken(Context context, int timeout) {
        fail();
    }

    /** Like the SDK, the result arrives later, on the main thread here. */
    private void fail() {
        TokenRet ret = new TokenRet();
        ret.setCode(ResultCode.CODE_ERROR_NO_SIM_FAIL);
        ret.setMsg("no SIM card: one-click login is not available");
        final TokenResultListener l = listener;
        final String json = ret.toJsonString();
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onTokenFailed(json));
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        settings.put("uiConfig", config);
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
        registerViews.put(id, config);
    }

    public void removeAuthRegisterViewConfig() {
        registerViews.clear();
    }

    public void removeAuthRegisterXmlConfig() {
        settings.remove("xmlConfig");
    }

    public void setAuthPageUseDayLight(boolean dayLight) {
        settings.put("dayLight", dayLight);
    }

    public void expandAuthPageCheckedScope(boolean expand) {
        settings.put("expandCheckedScope", expand);
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
        settings.put("landscapeFullScreen", keep);
    }

    /** The auth page never opens here, so there is no page and no loading view to close. */
    public void quitLoginPage() {
        settings.remove("pageShown");
    }

    public void hideLoginLoading() {
        settings.remove("loadingShown");
    }
}
