/*
 * Drives the login flows under Robolectric against the API server from LocalServer. Each test
 * starts logged out, as loggedOut leaves it, and opens the login screen through the checkLogin
 * gate. It then types into the shown fragment's views, taps through click, and polls with await
 * while the main looper runs, until a token is saved, a toast appears or the server logs a
 * request. Login state is read back from the userLoginInfoFile and default MMKV stores and from
 * UserLoginStore. The ClickGuard last-click time is shared app state, so it is zeroed before each
 * setup and each tap.
 */
package com.telriro.word.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.mmkv.MMKV;
import com.telriro.word.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonObject;

import app.click.listener.ClickGuard;
import app.media.UserLoginStore;
import app.net.ApiServices;
import params.RequestParams;
import request.RequestBodyBuilder;
import stubserver.ApiServer;
import testsupport.LocalServer;

/** Login jobs from the login gate, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The number the SMS, password and both one-click tests log in with or expect back as the
     * logged-in phone.
     */
    static final String PHONE = "13800000000";
    /**
     * Tests read this server's request log and issued codes. They compare against a count taken
     * just before the action, so requests logged earlier in the run do not affect the checks.
     */
    private final ApiServer server = LocalServer.get();

    /**
     * Runs before each test, and the WeChat test also calls it directly to log out between its two
     * logins. It clears both MMKV stores that login writes and resets the click guard.
     */
    @Before
    public void loggedOut() throws InterruptedException {
        // replies to an earlier test's requests (a login, a token check) land first, then the store is cleared
        Thread.sleep(500);
        // Delivers those late replies on the main looper now, so their writes land before the
        // clear and not after it.
        shadowOf(Looper.getMainLooper()).idle();
        MMKV.mmkvWithID("userLoginInfoFile").clearAll();
        MMKV.defaultMMKV().clearAll();
        ClickGuard.INSTANCE.setLastClickTime(0L);
    }

    /**
     * Loads an app class by name; a missing class fails the test as an AssertionError, so callers
     * need no catch.
     */
    public static Class<?> screen(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The login gate from a plain screen: opens what it would open, and that screen. */
    static FragmentActivity gate(int target) throws Exception {
        // A bare Activity is the caller. The static checkLogin is reached by reflection with false
        // and the target, and for a logged-out app it must return false and start the login
        // activity instead.
        Activity host = Robolectric.setupActivity(Activity.class);
        boolean passed = (Boolean) screen("login.LoginNavigator").getMethod("checkLogin", Context.class, boolean.class, Integer.class)
            .invoke(null, host, false, target);
        assertFalse(passed);
        // The intent checkLogin queued on the host is built into a live login activity by open, so
        // its extras, the target included, reach it.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        return open(next);
    }

    /**
     * Builds the class named in the intent's component and takes it through setup, meaning create,
     * start and resume, with that intent.
     */
    @SuppressWarnings("unchecked")
    public static FragmentActivity open(Intent intent) {
        return Robolectric.buildActivity((Class<FragmentActivity>) screen(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Runs the main looper, letting the server answer, until [done]; at most 5 s. */
    public static void await(BooleanSupplier done) {
        // Each round advances the looper 20 ms so posted UI work and timers fire, then sleeps 10
        // ms of real time so network threads can deliver replies. The condition is checked before
        // each round, so a condition that is already true returns at once.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the last round, so a condition that turned true in the final
        // step still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Searches only the fragments this activity's support fragment manager holds, by simple class
     * name, and returns the view of the first match. requireView throws if that fragment has no
     * view yet.
     */
    public static View page(FragmentActivity activity, String fragment) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f.getClass().getSimpleName().equals(fragment)) return f.requireView();
        throw new AssertionError(fragment + " not shown");
    }

    public static void click(View view) {
        // The guard keeps one last-click time for the whole app; zeroing it before every tap means
        // the guarded handler sees no recent click, so two taps in a row both go through.
        ClickGuard.INSTANCE.setLastClickTime(0L);
        view.performClick();
    }

    static String token() {
        // An empty userToken means no login; the tests treat a non-empty one as a finished login.
        return MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "");
    }

    /** The text of the last toast (ToastUtils shows it in its own view). */
    public static String toast() {
        // No toast gives an empty string, which matches no expected message. If the shadow
        // recorded no text for a toast that has a custom view, the text is searched for in that
        // view.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast() : text(toast.getView());
    }

    /**
     * Depth-first in child order: returns the first non-empty TextView text, or an empty string
     * when there is none.
     */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = text(((ViewGroup) view).getChildAt(i));
                if (!t.isEmpty()) return t;
            }
        return "";
    }

    /**
     * First half of SMS login: type the phone, request a code, and wait until the server has
     * logged a new loginSmsSend request and the get-code button has turned disabled. The agreement
     * box is ticked last, before callers tap login.
     */
    private void smsCodeSent(View page, FragmentActivity login, String phone) {
        ((EditText) page.findViewById(R.id.edt_phone)).setText(phone);
        // Counted before the tap, so requests logged earlier in the run do not count.
        int before = server.received("member/loginSmsSend").size();
        click(page.findViewById(R.id.rtv_get_code));
        await(() -> server.received("member/loginSmsSend").size() > before && !page.findViewById(R.id.rtv_get_code).isEnabled());
        ((CheckBox) login.findViewById(R.id.cb_user_agreement)).setChecked(true);
    }

    /** The gate opens login; the SMS code the server sent logs in, saves the token and lands on the target. */
    @Test
    public void smsLoginSavesTheUserAndLandsOnTheTarget() throws Exception {
        // Target 1: after login this screen is expected to finish and start IndexActivity.
        FragmentActivity login = gate(1);
        View page = page(login, "PhoneLoginFragment");
        smsCodeSent(page, login, PHONE);
        ((EditText) page.findViewById(R.id.edt_verification_code)).setText(server.lastSmsCode(PHONE));
        click(page.findViewById(R.id.rtv_login));
        await(() -> !token().isEmpty() && login.isFinishing());
        // LoginPhone holds the number; LOGIN_TYPE is 2 after SMS login, whereas password login
        // stores 1.
        assertEquals(PHONE, MMKV.defaultMMKV().decodeString("LoginPhone", ""));
        assertEquals(2, MMKV.defaultMMKV().decodeInt("LOGIN_TYPE", 0));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals("com.telriro.word.ui.index.IndexActivity", next.getComponent().getClassName());
    }

    /** A wrong code shows the server's message and stores nothing. */
    @Test
    public void wrongSmsCodeShowsTheServerMessage() throws Exception {
        FragmentActivity login = gate(0);
        View page = page(login, "PhoneLoginFragment");
        // Its own phone keeps this test's codes apart from PHONE's.
        smsCodeSent(page, login, "13800000001");
        ((EditText) page.findViewById(R.id.edt_verification_code)).setText("000000".equals(server.lastSmsCode("13800000001")) ? "111111" : "000000");
        click(page.findViewById(R.id.rtv_login));
        // The toast must carry the server's message; the token and the open screen are checked
        // only after it appears.
        await(() -> "验证码错误".equals(toast()));
        assertEquals("", token());
        assertFalse(login.isFinishing());
    }

    /** After two codes the server asks for the image code; the code shown in the dialog gets the SMS sent. */
    @Test
    public void imageCodeDialogOn0005() throws Exception {
        String phone = "13800000002";
        for (int i = 0; i < 2; i++) {
            // Calls go straight through the app's API service, blocking on each reply, so no
            // screen is needed to build up the phone's history of two sends and two logins.
            ApiServices.INSTANCE.getService().loginSmsSend(RequestBodyBuilder.build(new RequestParams(null).put("phone", phone))).blockingFirst();
            ApiServices.INSTANCE.getService().login(RequestBodyBuilder.build(new RequestParams(null).put("phone", phone).put("smsCode", server.lastSmsCode(phone)))).blockingFirst();
        }
        FragmentActivity login = gate(0);
        View page = page(login, "PhoneLoginFragment");
        ((EditText) page.findViewById(R.id.edt_phone)).setText(phone);
        click(page.findViewById(R.id.rtv_get_code));
        // Both must exist before the code can be typed: the dialog on screen and the image code
        // the server recorded for this phone.
        await(() -> imageCodeDialog() != null && server.lastImageCode(phone) != null);
        Dialog dialog = imageCodeDialog();
        ((EditText) dialog.findViewById(R.id.edt_img_code)).setText(server.lastImageCode(phone));
        click(dialog.findViewById(R.id.tv_ok));
        // The get-code button turning disabled shows the SMS request went through after the image
        // code.
        await(() -> server.lastSmsCode(phone) != null && !page.findViewById(R.id.rtv_get_code).isEnabled());
    }

    /**
     * The shown dialog that is still showing and has an edt_img_code field. It returns null while
     * there is none, which lets await poll it.
     */
    private static Dialog imageCodeDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.edt_img_code) != null) return d;
        return null;
    }

    /** An empty phone is refused before any request. */
    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() throws Exception {
        FragmentActivity login = gate(0);
        View page = page(login, "PhoneLoginFragment");
        ((EditText) page.findViewById(R.id.edt_phone)).setText("");
        int before = server.received("member/loginSmsSend").size();
        // No waiting for the server: one idle pass must already show the toast, and the
        // loginSmsSend count must stay as it was.
        click(page.findViewById(R.id.rtv_get_code));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填入正确的手机号!", toast());
        assertEquals(before, server.received("member/loginSmsSend").size());
    }

    /** Phone and password log in from the password page. */
    @Test
    public void passwordLoginSavesTheUser() throws Exception {
        FragmentActivity login = gate(0);
        // NumberLoginFragment is the password page; its login button must be enabled once the
        // phone, password and agreement are filled in.
        View page = page(login, "NumberLoginFragment");
        ((EditText) page.findViewById(R.id.edt_phone)).setText(PHONE);
        ((EditText) page.findViewById(R.id.edt_password)).setText("123456");
        ((CheckBox) login.findViewById(R.id.cb_user_agreement)).setChecked(true);
        assertTrue(page.findViewById(R.id.rtv_login).isEnabled());
        click(page.findViewById(R.id.rtv_login));
        await(() -> !token().isEmpty() && login.isFinishing());
        // LOGIN_TYPE 1 after password login, against 2 after SMS login.
        assertEquals(1, MMKV.defaultMMKV().decodeInt("LOGIN_TYPE", 0));
    }

    /** A new WeChat account binds a phone by SMS code and logs in; the next WeChat login goes straight in. */
    @Test
    public void wechatLoginBindsAPhoneThenGoesStraightIn() throws Exception {
        // A phone used by no other test, so the bind starts from a number with no history.
        String phone = "13800000029";
        FragmentActivity login = wechatLogin();
        // The first login finds no bound phone, so the login screen starts the bind activity along
        // with the toast.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("请绑定手机号", toast());
        FragmentActivity bind = open(shadowOf(login).getNextStartedActivity());
        ((EditText) bind.findViewById(R.id.edt_phone_b)).setText(phone);
        click(bind.findViewById(R.id.rtv_get_code_b));
        await(() -> server.lastSmsCode(phone) != null);
        ((EditText) bind.findViewById(R.id.edt_verification_code_b)).setText(server.lastSmsCode(phone));
        click(bind.findViewById(R.id.rtv_binding_phone));
        await(() -> !token().isEmpty() && bind.isFinishing());
        // Clears the token and stores while the server keeps the binding, so the second login must
        // finish without any bind screen.
        loggedOut();
        FragmentActivity again = wechatLogin();
        await(() -> !token().isEmpty() && again.isFinishing());
    }

    /**
     * Ticks the agreement before tapping iv_wechat and returns the login activity, so callers can
     * wait for it to finish.
     */
    private static FragmentActivity wechatLogin() throws Exception {
        FragmentActivity login = gate(0);
        ((CheckBox) login.findViewById(R.id.cb_user_agreement)).setChecked(true);
        click(login.findViewById(R.id.iv_wechat));
        return login;
    }

    /** The carrier SDK finds the SIM (stub.simPhone, default the seed member's); one-click logs that number in and lands on the target. */
    @Test
    public void oneClickLoginLogsInTheSimNumber() throws Exception {
        FragmentActivity login = gate(1);
        TextView fast = login.findViewById(R.id.tv_fast_login);
        // Two seconds of looper time let the carrier check finish before the fast-login text must
        // be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, fast.getVisibility());
        ((CheckBox) login.findViewById(R.id.cb_user_agreement)).setChecked(true);
        click(fast);
        await(() -> !token().isEmpty() && login.isFinishing());
        // The logged-in number is read from UserLoginStore, not from MMKV directly.
        assertEquals(PHONE, UserLoginStore.INSTANCE.get("phone", ""));
        assertEquals("com.telriro.word.ui.index.IndexActivity", shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logging out from the popup clears the saved login. */
    @Test
    public void logoutClearsTheSavedLogin() throws Exception {
        FragmentActivity login = gate(0);
        // A token is written by hand so there is something to clear.
        MMKV.mmkvWithID("userLoginInfoFile").encode("userToken", "t");
        // Only constructing LoginPopupWindow with true, without showing it, must already clear the
        // token.
        screen("app.login.LoginPopupWindow").getConstructor(Context.class, boolean.class).newInstance(login, true);
        assertEquals("", token());
    }

    /** With a SIM from outside the Chinese-speaking regions the gate opens the English login, which sends the country code. */
    @Test
    public void englishLoginForForeignSim() throws Exception {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country is set on the shadow telephony manager before the gate runs, because the
        // gate chooses the login screen from it.
        shadowOf(telephony).setSimCountryIso("us");
        FragmentActivity login = gate(0);
        assertEquals("com.telriro.word.ui.login.activity.LoginActivity2", login.getClass().getName());
        // The iv_wechat image must be loaded in LoginActivity2 as well.
        assertNotNull(((android.widget.ImageView) login.findViewById(R.id.iv_wechat)).getDrawable());
        View page = page(login, "PhoneLoginFragment2");
        ((EditText) page.findViewById(R.id.edt_phone)).setText(PHONE);
        ((CheckBox) login.findViewById(R.id.cb_receive_text_messages)).setChecked(true);
        int before = server.received("member/loginSmsSend").size();
        // On this screen firstTextView sends the code, once cb_receive_text_messages is ticked.
        click(page.findViewById(R.id.firstTextView));
        await(() -> server.received("member/loginSmsSend").size() > before);
        List<JsonObject> sent = server.received("member/loginSmsSend");
        // The latest loginSmsSend body must carry the country code +1 for a us SIM.
        assertEquals("+1", sent.get(sent.size() - 1).get("countryCode").getAsString());
    }

    /** The English login offers one-click login when the carrier SDK finds the SIM; a tap logs that number in. */
    @Test
    public void englishOneClickLoginLogsInTheSimNumber() throws Exception {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso("us");
        FragmentActivity login = gate(0);
        TextView fast = login.findViewById(R.id.tv_fast_login);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, fast.getVisibility());
        // Unlike the Chinese one-click test, no agreement box is ticked before this tap.
        click(fast);
        await(() -> !token().isEmpty() && login.isFinishing());
        assertEquals(PHONE, UserLoginStore.INSTANCE.get("phone", ""));
    }
}
