// Stand-in for the Aliyun one-click carrier login SDK (com.mobile.auth.gatewayauth, not rebuilt; it needs a carrier
// SIM): a phone whose SIM has the number -Dstub.simPhone (default 13800000000, the seed member; empty: no SIM, every
// call fails). The environment check succeeds; a token request reports the auth page started (the page is not drawn)
// and then a token for that number, the number sealed with -Dstub.aesKey, which the server stand-in opens again as
// the carrier's check would. Results reach the listener on the main thread after the call returns (the environment
// check's after a second, as a check over the mobile network).
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import cheung.aescheck.Check;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_AUTH = 1;
    public static final int SERVICE_TYPE_LOGIN = 2;
    /** The carrier's environment check goes over the mobile network: its answer comes after a second. */
    private static final long ENV_CHECK_MILLIS = 1000;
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
        if (simPhone().isEmpty()) fail();
        else answer(ResultCode.CODE_ERROR_ENV_CHECK_SUCCESS, "environment check passed", null, ENV_CHECK_MILLIS);
    }

    public void getLoginToken(Context context, int timeout) {
        if (simPhone().isEmpty()) {
            fail();
            return;
        }
        settings.put("pageShown", true);
        answer(ResultCode.CODE_START_AUTHPAGE_SUCCESS, "auth page started", null, 0);
        answer(ResultCode.CODE_SUCCESS, "token issued", token(simPhone()), 0);
    }

    private static String simPhone() {
        return System.getProperty("stub.simPhone", "13800000000");
    }

    /** The SIM's number, AES/ECB-sealed with the stand-ins' shared key (-Dstub.aesKey), in Base64. */
    private static String token(String phone) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Check.getKey().getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(c.doFinal(("sim:" + phone).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private void fail() {
        answer(ResultCode.CODE_ERROR_NO_SIM_FAIL, "no SIM card: one-click login is not available", null, 0);
    }

    /** Like the SDK, the result arrives later, on the main thread here; success codes go to onTokenSuccess. */
    private void answer(String code, String msg, String token, long delayMillis) {
        TokenRet ret = new TokenRet();
        ret.setCode(code);
        ret.setMsg(msg);
        ret.setToken(token);
        final TokenResultListener l = listener;
        final String json = ret.toJsonString();
        final boolean failed = code.equals(ResultCode.CODE_ERROR_NO_SIM_FAIL);
        if (l != null) new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (failed) l.onTokenFailed(json);
            else l.onTokenSuccess(json);
        }, delayMillis);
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

    /** The auth page is not drawn here; closing it only forgets that it was started. */
    public void quitLoginPage() {
        settings.remove("pageShown");
    }

    public void hideLoginLoading() {
        settings.remove("loadingShown");
    }
}
