/*
 * Drives the app's user-centre and settings activities under Robolectric against the ApiServer
 * from LocalServer, and checks both what the screens show and the request bodies the server
 * recorded. Before each test, logIn registers a new member: it requests an SMS code, reads that
 * code back from the server, logs in and saves the reply in UserLoginStore, which the screens and
 * later calls read. Activities are built from a class name by build, which sets them up and drains
 * the main looper before any view is touched; click finds a view by its text, clicks it and drains
 * the looper again. Asynchronous results are polled with await and read back through last or
 * received.
 */
package com.telriro.word.user;

import static testsupport.Ui.find;
import static testsupport.Ui.last;
import static testsupport.Ui.await;
import static testsupport.Ui.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.telriro.word.R;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.media.UserLoginStore;
import app.net.ApiServices;
import params.RequestParams;
import request.RequestBodyBuilder;
import stubserver.ApiServer;
import testsupport.LocalServer;

/** The user-center jobs against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    /**
     * Read for the SMS code that logIn needs and for the request bodies that the assertions
     * inspect.
     */
    private final ApiServer server = LocalServer.get();

    /**
     * Static, unlike the per-test instance fields, so it keeps counting from one test to the next;
     * each logIn takes the next value.
     */
    private static int members;

    /** A new member for each test, so what a test changes (nickname, head portrait) stays out of the other areas' tests. */
    @Before
    public void logIn() {
        // The phone number is "139000002" followed by the counter padded to two digits: 0 gives
        // 13900000200 and 7 gives 13900000207. From 100 on, the suffix grows to three digits.
        String phone = "139000002" + String.format("%02d", members++);
        // The SMS request has to come first so the server holds a code for this phone;
        // blockingFirst waits for the reply before login is attempted.
        ApiServices.INSTANCE.getService().loginSmsSend(RequestBodyBuilder.build(new RequestParams(null).put("phone", phone))).blockingFirst();
        // Logs in with the code the server issued for this phone, read back through lastSmsCode.
        RequestParams login = ApiServices.INSTANCE.getService().login(RequestBodyBuilder.build(
                new RequestParams(null).put("phone", phone).put("smsCode", server.lastSmsCode(phone)))).blockingFirst();
        // Saving the whole login reply is what gives UserLoginStore the member's token and profile
        // fields for the screens below.
        UserLoginStore.INSTANCE.saveUserInfo(login.outPojoWhole());
    }

    /** A nickname typed in the profile's dialog reaches the server, is stored and shows on its row; so does the birthday turned to in the picker. */
    @Test
    public void nicknameReachesTheServerAndShows() {
        Activity profile = build("user.activity.UserInformationCenterActivity", new Intent());
        profile.findViewById(R.id.item_user_nickName).performClick();
        // The nickname row's click is expected to open a dialog; getLatestDialog picks it up, so
        // no other dialog may open between the click and this line.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_nick_name)).setText("小樱");
        click(dialog.getWindow().getDecorView(), "确定");
        // The update is asynchronous, so the test waits for the stored nickname to change before
        // it reads the server's recorded body.
        await(() -> "小樱".equals(UserLoginStore.INSTANCE.get("nickName", "")));
        // last returns the most recent body the server received on member/updateMemberInfo.
        assertEquals("小樱", last(server, "member/updateMemberInfo").get("nickName").getAsString());
        assertTrue(texts(profile.findViewById(R.id.item_user_nickName)).contains("小樱"));

        // Unlike the nickname, the birthday row opens a popup window, so it is read through
        // getLatestPopupWindow instead of ShadowDialog.
        profile.findViewById(R.id.item_user_birthday).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView year = picker.findViewById(R.id.year);
        // Turns the year wheel back 20 items. The check below expects the birthday to start with
        // (Y − 20) and "-", where Y is the current year, so the wheel must start on this year with
        // one item per year.
        year.setCurrentItem(year.getCurrentItem() - 20);
        picker.findViewById(R.id.tv_ok).performClick();
        // The birthday is sent asynchronously; a non-empty stored value marks the save as done.
        await(() -> !UserLoginStore.INSTANCE.get("birthday", "").isEmpty());
        String born = (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 20) + "-";
        // Only the year prefix is compared, so whichever month and day the wheels show do not
        // matter.
        assertTrue(last(server, "member/updateMemberInfo").get("birthday").getAsString().startsWith(born));
    }

    /** A picked image is uploaded, saved as the head portrait through updateMemberHead and stored. */
    @Test
    public void pickedAvatarIsUploadedAndSaved() throws Exception {
        // Points the system property stub.mediaDir at a new temporary directory before the upload
        // happens.
        System.setProperty("stub.mediaDir", Files.createTempDirectory("cos").toString());
        // The page opens with the current head portrait given as a full URL on the server.
        Activity page = build("user.activity.LookMyBigPicActivity", new Intent().putExtra("completeHeadPic", server.baseUrl() + "media/img/vip.png"));
        // A small temporary file supplies the path that the picked ImageItem carries.
        File image = File.createTempFile("head", ".png");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        ImageItem item = new ImageItem();
        item.path = image.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Tapping "更换头像" comes before the result is delivered, and the next line checks that
        // ImagePicker was configured with the Glide loader by then.
        click(page.getWindow().getDecorView(), "更换头像");
        assertTrue(ImagePicker.getInstance().getImageLoader() instanceof app.listener.GlideImageLoader);
        // Delivers the picker's result directly, as if ImageGridActivity had returned these items
        // with RESULT_CODE_ITEMS, so the picker UI never runs.
        shadowOf(page).receiveResult(new Intent(page, ImageGridActivity.class), ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        await(() -> !server.received("member/rim/updateMemberHead").isEmpty());
        String saved = last(server, "member/rim/updateMemberHead").get("headPortrait").getAsString();
        // The saved value doubles as the failure message, so an unexpected path shows in the
        // report.
        assertTrue(saved, saved.startsWith("/media/headPortrait/"));
        // The stored head portrait must end up equal to the path the server was sent.
        await(() -> saved.equals(UserLoginStore.INSTANCE.get("headPortrait", "")));
    }

    /** The sound row turns the sound setting off. */
    @Test
    public void soundRowTurnsSoundOff() {
        Activity settings = build("setting.activity.SettingMainActivity", new Intent());
        settings.findViewById(R.id.ll_sound).performClick();
        // decodeBool defaults to true, so only a stored false passes; an absent key would read as
        // on.
        assertFalse(MMKV.defaultMMKV().decodeBool("key_play_sound", true));
    }

    /** A long press on the service e-mail copies it. */
    @Test
    public void aboutUsCopiesTheEmailOnLongPress() {
        Activity about = build("setting.activity.AboutUsActivity", new Intent());
        TextView email = about.findViewById(R.id.rtv_service_email);
        email.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        // Compares the first item of the clipboard's primary clip with the text shown, so the test
        // needs no fixed address.
        assertEquals(email.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The level rules page shows the rule image and its back button closes it. */
    @Test
    public void levelRulesShowAndClose() {
        Activity rules = build("setting.activity.LevelRulesActivity", new Intent());
        assertEquals(View.VISIBLE, rules.findViewById(R.id.iv_rule_img).getVisibility());
        rules.findViewById(R.id.iv_back).performClick();
        // isFinishing is true once finish() has been called, without the activity having to be
        // destroyed.
        assertTrue(rules.isFinishing());
    }

    /** The report card opened with its paths is shared to WeChat through the share stand-in. */
    @Test
    public void studyReportIsSharedToWechat() throws Exception {
        // An empty temporary file is enough for the sharePath extra; bgPath is a path on the
        // server.
        File card = File.createTempFile("report", ".png");
        Activity share = build("user.activity.StudyReportShareActivity", new Intent().putExtra("sharePath", card.getPath()).putExtra("bgPath", "/media/img/vip.png"));
        ViewGroup row = share.findViewById(R.id.rcv);
        // Waits until all three share targets are laid out, then taps the first of them.
        await(() -> row.getChildCount() == 3);
        row.getChildAt(0).performClick();
        await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The study report opens on the weekly word report of the week that ends yesterday, in its header and its counts. */
    @Test
    public void studyReportAsksForTheWordReport() {
        // Logs a word answer for this member now, so the report below has a word that falls
        // outside the week it shows.
        ApiServices.INSTANCE.getService().saveWordLog(RequestBodyBuilder.build(new RequestParams(null)
                .put("token", UserLoginStore.INSTANCE.getToken()).put("wordId", "111").put("rightIden", 0))).blockingFirst();
        Activity report = build("user.activity.StudyReportActivity", new Intent());
        await(() -> !server.received("member/rim/studyReport").isEmpty());
        // The first studyReport request must ask for reportType 0.
        assertEquals(0, server.received("member/rim/studyReport").get(0).get("reportType").getAsInt());
        // Dates are written as yyyy-MM-dd. For today D, the header must read "D−7 至 D−1": seven
        // days that end yesterday.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        long now = System.currentTimeMillis(), oneDay = 86_400_000L;
        assertEquals(day.format(new Date(now - 7 * oneDay)) + " 至 " + day.format(new Date(now - oneDay)),
                ((TextView) report.findViewById(R.id.tv_week)).getText().toString());
        // The chart is filled asynchronously; non-null data marks it as loaded.
        await(() -> ((LineChart) report.findViewById(R.id.line_chart_answer_count)).getData() != null);
        assertTrue("the days are written under the chart", ((LineChart) report.findViewById(R.id.line_chart_answer_count)).getXAxis().isDrawLabelsEnabled());
        // the word learnt today is not in a week that ends yesterday
        assertEquals("0", ((TextView) report.findViewById(R.id.tv_answer_count)).getText().toString());
    }

    /** My word books are asked for page by page. */
    @Test
    public void myWordBooksAreRequestedByPage() {
        // Only the request matters here, so the built activity is not kept.
        build("user.activity.MyWordBookListActivity", new Intent());
        await(() -> !server.received("book/selectMyBooks").isEmpty());
        JsonObject sent = last(server, "book/selectMyBooks");
        // The first request asks for page 1 with 20 books per page.
        assertEquals(1, sent.get("page").getAsInt());
        assertEquals(20, sent.get("pageSize").getAsInt());
    }

    /** The privileges list is requested; the coins page replaces a stale stored balance with the server's and shows the coin packs. */
    @Test
    public void privilegesAndCoinsAreShown() {
        build("user.activity.MyPrivilegeListActivity", new Intent());
        await(() -> !server.received("member/rim/selectMemberBusinesss").isEmpty());
        // Stores a balance of 120 before the coins page opens, so the page must replace this value
        // with the server's.
        UserLoginStore.INSTANCE.put("balance", 120L);
        // Asks the server for the balance directly, with the common parameters added, and turns it
        // into the text the page should show; a missing field counts as 0.
        String balance = String.valueOf(ApiServices.INSTANCE.getService().getBalance(RequestBodyBuilder.build(RequestBodyBuilder.addCommonParams(new RequestParams(null)))).blockingFirst().opt("balance", 0));
        Activity coins = build("user.activity.MyGoldCoinDetailActivity", new Intent());
        await(() -> balance.equals(((TextView) coins.findViewById(R.id.tv_count)).getText().toString()));
        // The store must hold the server's balance as a long too, not only the label.
        assertEquals(balance, String.valueOf(UserLoginStore.INSTANCE.get("balance", 0L)));
        // The coin packs count as shown once any text in the sell list ends with "学币".
        await(() -> texts(coins.findViewById(R.id.rcv_sell_list)).stream().anyMatch(t -> t.endsWith("学币")));
    }

    /** The income records are asked for from page 1 with the rule, which shows its button; the seed member's expense tab shows "-n". */
    @Test
    public void coinRecordsShowTheRule() {
        // Switches to the seed member, whose coin records include the entries checked below.
        LocalServer.logInSeedMember();
        Activity records = build("user.activity.SakuraCoinUseDetailActivity", new Intent());
        // The rule button becomes visible only after the records reply arrives, which also makes
        // sure the request has been sent.
        await(() -> records.findViewById(R.id.tv_rule).getVisibility() == View.VISIBLE);
        JsonObject sent = last(server, "goldCoin/selectGoldCoinInfo");
        assertEquals(1, sent.get("pageNum").getAsInt());
        // The first records request is sent with pageNum 1 and clearRule 0.
        assertEquals(0, sent.get("clearRule").getAsInt());
        click(records.findViewById(R.id.tab), "学币支出");
        // The expense tab loads asynchronously; its "学币过期清除" entry marks the list as shown.
        await(() -> texts(records.findViewById(R.id.vp)).contains("学币过期清除"));
        assertTrue(texts(records.findViewById(R.id.vp)).containsAll(Arrays.asList("+1000", "-200")));
        // No text may start with "--", so a negative amount must not get a second minus sign in
        // front of it.
        assertFalse(texts(records.findViewById(R.id.vp)).stream().anyMatch(t -> t.startsWith("--")));
    }

    @SuppressWarnings("unchecked")
    private static Activity build(String name, Intent intent) {
        try {
            // The given name is appended to "com.telriro.word.ui.":
            // "setting.activity.AboutUsActivity" becomes
            // com.telriro.word.ui.setting.activity.AboutUsActivity. setup() takes the activity
            // through create, start and resume.
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName("com.telriro.word.ui." + name), intent).setup().get();
            // Runs the work the activity posted during setup, so views and first requests are in
            // place when the test continues.
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // Turns a wrong class name into a failed test instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    private static void click(View root, String text) {
        View view = find(root, text);
        // Using the text as the message shows which label was not found.
        assertNotNull(text, view);
        view.performClick();
        // Drains the main looper so the click's posted work has run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
