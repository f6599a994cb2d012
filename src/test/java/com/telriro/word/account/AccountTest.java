/*
 * Robolectric tests for the account screens of a logged-in member, run against the ApiServer from
 * LocalServer.get(). Each test calls LoginTest's screen with the activity's name, then creates a
 * new member through member(phone). member requests an SMS code, logs in with the code the server
 * last issued for that phone, and saves the reply through UserLoginStore. The test then opens the
 * screen, types into its fields and clicks through LoginTest's helpers. Results are checked in the
 * JSON the server recorded for a path, in UserLoginStore's values, or by logging in again. Each
 * test uses its own phone numbers.
 */
package com.telriro.word.account;

import static com.telriro.word.login.LoginTest.await;
import static com.telriro.word.login.LoginTest.click;
import static com.telriro.word.login.LoginTest.open;
import static com.telriro.word.login.LoginTest.page;
import static com.telriro.word.login.LoginTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;
import com.telriro.word.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.media.UserLoginStore;
import app.net.ApiServices;
import params.RequestParams;
import request.RequestBodyBuilder;
import stubserver.ApiServer;
import testsupport.LocalServer;

/** Account jobs as a logged-in member, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final ApiServer server = LocalServer.get();

    /**
     * Maps a name to one of three service calls. Any other name, including "login", falls through
     * to login, and each call blocks for the first reply.
     */
    private static RequestParams call(String path, RequestParams p) {
        switch (path) {
            case "loginSmsSend": return ApiServices.INSTANCE.getService().loginSmsSend(RequestBodyBuilder.build(p)).blockingFirst();
            case "updatePwd": return ApiServices.INSTANCE.getService().updatePwd(RequestBodyBuilder.build(p)).blockingFirst();
            default: return ApiServices.INSTANCE.getService().login(RequestBodyBuilder.build(p)).blockingFirst();
        }
    }

    /** A new member with this phone, logged in and saved as the app saves a login. */
    private void member(String phone) {
        // Sending the SMS makes the server record a code for the phone, which lastSmsCode then
        // supplies for the login.
        call("loginSmsSend", new RequestParams(null).put("phone", phone));
        RequestParams user = call("login", new RequestParams(null).put("phone", phone).put("smsCode", server.lastSmsCode(phone)));
        // The whole login reply object goes to the store, and the test stops here if saveUserInfo
        // returns false.
        assertTrue(UserLoginStore.INSTANCE.saveUserInfo(user.outPojoWhole()));
    }

    private static FragmentActivity start(String screen, Intent intent) {
        // Fills the intent's component with the application's package and the given class name
        // before LoginTest's open builds the activity.
        intent.setClassName(RuntimeEnvironment.getApplication(), screen);
        return open(intent);
    }

    /**
     * Last element of a received list, the most recent body for that path.
     */
    private static JsonObject last(List<JsonObject> requests) {
        return requests.get(requests.size() - 1);
    }

    /**
     * Types the phone and taps the code button, then waits until the server has one more request
     * on path and the button is disabled. The count is taken before the click so that requests
     * recorded earlier cannot satisfy the wait.
     */
    private void smsCode(FragmentActivity activity, int phoneField, String phone, int button, String path) {
        ((EditText) activity.findViewById(phoneField)).setText(phone);
        int before = server.received(path).size();
        click(activity.findViewById(button));
        await(() -> server.received(path).size() > before && !activity.findViewById(button).isEnabled());
    }

    /** Binding a new phone with the SMS code the server sent stores it and closes the page. */
    @Test
    public void phoneBindingStoresTheNewPhone() {
        screen("com.telriro.word.ui.setting.activity.PhoneBindingActivity");
        member("13900000010");
        FragmentActivity binding = start("com.telriro.word.ui.setting.activity.PhoneBindingActivity", new Intent());
        // The member was created with a different number, so the stored phone must change to this
        // one.
        smsCode(binding, R.id.edt_phone_b, "13900000011", R.id.rtv_get_code_b, "member/bindPhoneSmsSend");
        ((EditText) binding.findViewById(R.id.edt_verification_code_b)).setText(server.lastSmsCode("13900000011"));
        click(binding.findViewById(R.id.rtv_binding_phone));
        // The page finishing marks the end of the bind flow before the store is read.
        await(binding::isFinishing);
        assertEquals("13900000011", UserLoginStore.INSTANCE.get("phone", ""));
    }

    /** A member without a password sets one; the store then knows a password exists. */
    @Test
    public void passwordSettingSetsAFirstPassword() {
        screen("com.telriro.word.ui.setting.activity.PasswordSettingActivity");
        member("13900000020");
        FragmentActivity setting = start("com.telriro.word.ui.setting.activity.PasswordSettingActivity", new Intent());
        ((EditText) setting.findViewById(R.id.edt_psw_1)).setText("654321");
        ((EditText) setting.findViewById(R.id.edt_psw_2)).setText("654321");
        click(setting.findViewById(R.id.rtv_submit));
        await(setting::isFinishing);
        assertEquals("654321", last(server.received("member/updatePwd")).get("password").getAsString());
        // The lookup defaults to 1, which differs from the expected 0, so the check passes only if
        // the store holds 0 for existsPwd.
        assertEquals(0, (int) UserLoginStore.INSTANCE.get("existsPwd", 1));
    }

    /** A new password set with an SMS code logs in afterwards. */
    @Test
    public void retrievePasswordBySms() {
        screen("com.telriro.word.ui.setting.activity.RetrievePasswordActivity");
        member("13900000030");
        FragmentActivity retrieve = start("com.telriro.word.ui.setting.activity.RetrievePasswordActivity", new Intent().putExtra("type", 1));
        smsCode(retrieve, R.id.edt_phone, "13900000030", R.id.rtv_get_code, "member/forgotPwdSmsSend");
        ((EditText) retrieve.findViewById(R.id.edt_verification_code)).setText(server.lastSmsCode("13900000030"));
        ((EditText) retrieve.findViewById(R.id.edt_set_new_pwd)).setText("abcdef");
        click(retrieve.findViewById(R.id.rtv_submit));
        await(retrieve::isFinishing);
        // A fresh login with the new password must succeed, which shows the change reached the
        // server.
        assertEquals("0000", call("login", new RequestParams(null).put("phone", "13900000030").put("password", "abcdef")).getCode());
    }

    /** Cancelling the account by password sends the request after the confirmation. */
    @Test
    public void accountCancellationByPassword() {
        screen("com.telriro.word.ui.user.activity.LogoutAccountActivity");
        member("13900000040");
        String token = UserLoginStore.INSTANCE.getToken();
        // A password is set through the service first, using the saved login's token, so the
        // password check on this screen has one to match.
        call("updatePwd", new RequestParams(null).put("token", token).put("password", "123456"));
        FragmentActivity cancel = start("com.telriro.word.ui.user.activity.LogoutAccountActivity", new Intent().putExtra("type", 0));
        ((ViewPager) cancel.findViewById(R.id.vp)).setCurrentItem(1);
        await(() -> cancel.getSupportFragmentManager().getFragments().size() >= 2);
        View page = page(cancel, "LogoutPwdVerifyFragment");
        ((EditText) page.findViewById(R.id.edt_password)).setText("123456");
        click(page.findViewById(R.id.rtv_cancel_account));
        // The confirmation is a DialogFragment tagged pwdVerify. Its view exists only after
        // creation, hence the second wait before clicking.
        await(() -> cancel.getSupportFragmentManager().findFragmentByTag("pwdVerify") != null);
        DialogFragment confirm = (DialogFragment) cancel.getSupportFragmentManager().findFragmentByTag("pwdVerify");
        await(() -> confirm.getView() != null);
        click(confirm.requireView().findViewById(R.id.tv_ok));
        await(cancel::isFinishing);
        // The password reaches the server under the key pwd.
        assertEquals("123456", last(server.received("member/cancelMember")).get("pwd").getAsString());
    }

    /** Cancelling by SMS code after the screen turns: the code is asked for and the page's button waits out the countdown. */
    @Test
    @SuppressWarnings("unchecked")
    public void cancellationCodeCountsDownAfterTheScreenTurns() {
        // screen returns the activity class, which buildActivity needs here.
        Class<FragmentActivity> screen = (Class<FragmentActivity>) screen("com.telriro.word.ui.user.activity.LogoutAccountActivity");
        member("13900000041");
        // setup followed by recreate builds the activity again, so the page looked up next belongs
        // to the new instance.
        ActivityController<FragmentActivity> turned = Robolectric.buildActivity(screen,
                new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", 0)).setup().recreate();
        View code = page(turned.get(), "LogoutPhoneVerifyFragment").findViewById(R.id.rtv_get_code_b);
        click(code);
        await(() -> !code.isEnabled());
        // Tears the recreated activity down once the button has been seen disabled.
        turned.pause().stop().destroy();
    }

    /** The survey after login: identity, then a learning stage, saved to the server. */
    @Test
    public void profileSurveyIsSaved() {
        screen("com.telriro.word.ui.user.activity.UserTypeSelectionActivity");
        member("13900000050");
        // Two identities and one stage group with a title and two entries. The stage list is
        // expected to show three rows: the title and its two entries.
        String data = "{\"identity\":[\"学生\",\"上班族\"],\"learningStages\":[{\"title\":\"大学\",\"sub\":[\"大一\",\"大二\"]}]}";
        FragmentActivity survey = start("com.telriro.word.ui.user.activity.UserTypeSelectionActivity", new Intent().putExtra("dataMapStr", data));
        RecyclerView identities = page(survey, "UserEducationSelectedFragment").findViewById(R.id.rcv_education);
        await(() -> identities.getChildCount() == 2);
        // Row 1 is the second identity, and the saved request must carry it.
        click(identities.getChildAt(1));
        await(() -> hasPage(survey, "UserLearningStageSelectedFragment"));
        View stages = page(survey, "UserLearningStageSelectedFragment");
        RecyclerView rows = stages.findViewById(R.id.rcv_education);
        await(() -> rows.getChildCount() == 3);
        // Row 1 comes after the title row and is the first entry, which must be sent as
        // learningStages[0].
        click(rows.getChildAt(1));
        assertTrue(stages.findViewById(R.id.rtv_confirm).isEnabled());
        // Counted before the confirm tap, so only a new save satisfies the wait.
        int before = server.received("member/rim/saveMemberIdentity").size();
        click(stages.findViewById(R.id.rtv_confirm));
        await(() -> server.received("member/rim/saveMemberIdentity").size() > before);
        JsonObject sent = last(server.received("member/rim/saveMemberIdentity"));
        assertEquals("上班族", sent.get("identity").getAsString());
        assertEquals("大一", sent.getAsJsonArray("learningStages").get(0).getAsString());
    }

    /**
     * Compares attached fragments by simple class name, so the test needs no reference to the
     * fragment classes.
     */
    private static boolean hasPage(FragmentActivity activity, String fragment) {
        return activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getClass().getSimpleName().equals(fragment));
    }
}
