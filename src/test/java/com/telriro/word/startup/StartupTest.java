/*
 * Launches WelcomeActivity with an ACTION_MAIN intent and checks what start-up does depending on
 * the MMKV flags: the consent dialog on a first launch, and on later launches the timed move to
 * the tabs or to the guide. Other tests cover config-driven settings, grey mode, and the release
 * check with its update dialog and auto-login. Flags are preset in MMKV or in the app's singletons
 * before launch and read back after. Server effects show in the request log, the published release
 * and the stored updateInfo, all polled with await. The release and the grey counter are reset in
 * finally blocks.
 */
package com.telriro.word.startup;

import static com.telriro.word.startup.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.mmkv.MMKV;
import com.telriro.commonlib.base.bean.AppUpdateInfo;
import com.telriro.word.R;
import com.telriro.word.base.MyApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.media.ConfigFlags;
import app.media.SettingsPrefs;
import app.media.UserLoginStore;
import app.net.ApiServices;
import events.VersionEvent;
import params.RequestParams;
import request.RequestBodyBuilder;
import stubserver.ApiServer;
import testsupport.LocalServer;

/** Start-up from the launcher (consent, version and config checks, grey mode, the first screen), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * The server's request log keeps requests from earlier tests, so counts are compared before
     * and after.
     */
    private final ApiServer server = LocalServer.get();

    private static FragmentActivity launch() {
        return Screens.build(Screens.WELCOME, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /** A later launch: the terms were accepted and this version ran before. */
    private static void launchedBefore() {
        // Consent already given skips the dialog. With appVersionCodeCache at 1 the next screen is
        // the tabs; the later-launch test sets it to -1 to get the guide.
        MMKV.defaultMMKV().encode("agreeToTheAgreement", true);
        MMKV.defaultMMKV().encode("appVersionCodeCache", 1);
    }

    /**
     * The dialog's view must exist, so this is read only after the dialog is shown.
     */
    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.requireView().findViewById(id)).getText().toString();
    }

    /** Nothing reaches the server before consent; "agree" stores it, checks version and config, opens login. */
    @Test
    public void firstLaunchAsksConsentThenOpensLogin() {
        // Counted before launch, so only checks made by this launch are compared.
        int checks = server.received("checkUpdate").size();
        FragmentActivity welcome = launch();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) welcome.getSupportFragmentManager().findFragmentByTag("UserAgreement");
        assertNotNull(dialog);
        // The consent dialog cannot be cancelled.
        assertFalse(dialog.isCancelable());
        assertEquals("温馨提示", text(dialog, R.id.tv_title));
        assertTrue(text(dialog, R.id.tv_content).contains("《隐私政策》"));
        // The checkUpdate count is unchanged while consent is pending.
        assertEquals(checks, server.received("checkUpdate").size());

        dialog.requireView().findViewById(R.id.tv_ok).performClick();
        assertTrue(MMKV.defaultMMKV().decodeBool("agreeToTheAgreement", false));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Screens.LOGIN, next.getComponent().getClassName());
        // The login intent carries toTarget 1.
        assertEquals(1, next.getIntExtra("toTarget", 0));
        // After agreeing, both a checkUpdate and an applicationInit request must reach the server.
        await(() -> server.received("checkUpdate").size() > checks && !server.received("applicationInit").isEmpty());
    }

    /** A later launch shows the splash for 2 s, then the main tabs; a new version shows the guide. */
    @Test
    public void laterLaunchOpensTheTabsAfterTwoSecondsAndANewVersionTheGuide() {
        launchedBefore();
        FragmentActivity welcome = launch();
        // Nothing is started right at launch; only after 2 s of looper time is IndexActivity
        // started with index 0 and the splash finishing.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Screens.INDEX, next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("index", -1));
        assertTrue(welcome.isFinishing());

        // With the cached version changed to -1, a fresh launch starts the guide at once, without
        // any looper time passing.
        MMKV.defaultMMKV().encode("appVersionCodeCache", -1);
        assertEquals(Screens.GUIDE, shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The remote config enables the Course tab. */
    @Test
    public void remoteConfigEnablesTheCourseTab() {
        launchedBefore();
        // Set to false first, so waiting until it turns true shows the config reply was applied;
        // that same reply must leave ll_course enabled on a new IndexActivity.
        SettingsPrefs.INSTANCE.setLoggingEnabled(false);
        launch();
        await(SettingsPrefs.INSTANCE::getLoggingEnabled);
        FragmentActivity index = Screens.build(Screens.INDEX, new Intent()).setup().get();
        assertTrue(index.findViewById(R.id.ll_course).isEnabled());
    }

    /** The grey mode the config sets: 2 greys every screen but the splash. */
    @Test
    public void greyModeTwoGreysEveryScreenButTheSplash() {
        // ConfigFlags is app-wide state, so a counter of 2 affects every screen built here, and it
        // is reset to 0 in finally for later tests.
        ConfigFlags.INSTANCE.setCounter(2);
        try {
            // The splash's decor view keeps no layer, while IndexActivity's gets a hardware layer.
            assertEquals(View.LAYER_TYPE_NONE, launch().getWindow().getDecorView().getLayerType());
            FragmentActivity index = Screens.build(Screens.INDEX, new Intent()).setup().get();
            assertEquals(View.LAYER_TYPE_HARDWARE, index.getWindow().getDecorView().getLayerType());
        } finally {
            ConfigFlags.INSTANCE.setCounter(0);
        }
    }

    /** From the launcher, a forced release is offered once, by the main tabs' own check, with no way to put it off; "立即更新" hands the download to the installer. */
    @Test
    public void forcedUpdateIsOffered() throws Exception {
        launchedBefore();
        // A temporary media folder with a three-byte app/sakura.apk, passed to the server through
        // stub.mediaDir, gives the download something to serve.
        File media = Files.createTempDirectory("media").toFile();
        assertTrue(new File(media, "app").mkdir());
        Files.write(new File(media, "app/sakura.apk").toPath(), new byte[] {1, 2, 3});
        System.setProperty("stub.mediaDir", media.getPath());
        // Removed so that the wait below can only end on a newly stored release.
        MMKV.defaultMMKV().removeValueForKey("updateInfo");
        server.publishRelease("9.0.0", "/media/app/sakura.apk", 1, "修复已知问题");
        try {
            FragmentActivity welcome = launch();
            await(() -> updateInfo() != null);
            // Two seconds move the splash on to IndexActivity, whose intent is read below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Published after the start-up check stored 9.0.0, so a stored 9.0.1 can only come
            // from IndexActivity's own check.
            server.publishRelease("9.0.1", "/media/app/sakura.apk", 1, "修复已知问题");
            FragmentActivity index = Screens.build(Screens.INDEX, shadowOf(welcome).getNextStartedActivity()).setup().get();
            await(() -> "9.0.1".equals(updateInfo().getVersion()));
            shadowOf(Looper.getMainLooper()).idle();
            List<Fragment> shown = new ArrayList<>();
            // Collects dialogs by the AppUpdateDialog tag; exactly one proves the start-up check
            // added none of its own.
            for (Fragment f : index.getSupportFragmentManager().getFragments()) if ("AppUpdateDialog".equals(f.getTag())) shown.add(f);
            assertEquals(1, shown.size());
            DialogFragment dialog = (DialogFragment) shown.get(0);
            assertEquals("发现新版本 V9.0.1", text(dialog, R.id.tv_title));
            assertEquals("修复已知问题", text(dialog, R.id.tv_content));
            assertFalse(dialog.isCancelable());
            dialog.requireView().findViewById(R.id.tv_ok).performClick();
            // The install intent is started on the application context once the download
            // completes, so it is awaited there rather than on the activity.
            await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // The APK is handed over through the FileProvider authority in the install intent's
            // data.
            assertEquals("com.telriro.word.utilcode.fileprovider", install.getData().getAuthority());
        } finally {
            // Null version, path and text with 0 clear the published release for later tests.
            server.publishRelease(null, null, 0, null);
        }
    }

    /**
     * Returns null until a release has been stored under updateInfo.
     */
    private static AppUpdateInfo updateInfo() {
        return MMKV.defaultMMKV().decodeParcelable("updateInfo", AppUpdateInfo.class);
    }

    /** The rule under the update dialog: the start-up check stores a published release and tells no screen (the main tabs check again and offer it). */
    @Test
    public void releaseIsStoredNotAnnounced() {
        MMKV.defaultMMKV().removeValueForKey("updateInfo");
        server.publishRelease("9.0.0", "/media/app/sakura.apk", 0, "新增口语练习");
        // Registered on the default EventBus, so it records the type of any VersionEvent posted
        // during the check.
        Announcements announcements = new Announcements();
        EventBus.getDefault().register(announcements);
        try {
            MyApplication.getInstance().requestVersionInfo();
            await(() -> updateInfo() != null);
            assertEquals("9.0.0", updateInfo().getVersion());
            assertEquals("/media/app/sakura.apk", updateInfo().getPath());
            // Still null: the check stored the release but posted no VersionEvent.
            assertNull(announcements.type);
        } finally {
            EventBus.getDefault().unregister(announcements);
            server.publishRelease(null, null, 0, null);
        }
    }

    /**
     * Records the type of the last VersionEvent it received. The field is volatile because the
     * event can be posted, and so received, on a thread other than the test's.
     */
    public static class Announcements {
        volatile Integer type;

        @Subscribe
        public void on(VersionEvent event) {
            type = event.getType();
        }
    }

    /** AutoLogin refreshes the stored user to the server's values (balance as Long); a dead token clears the login. */
    @Test
    public void autoLoginRefreshesOrClearsTheLogin() {
        // Logs the seed member in through LocalServer and keeps the server's reply.
        RequestParams login = LocalServer.logInSeedMember();
        // The server's balance, not the seed's: earlier tests in the run may have spent coins.
        long balance = ((Number) login.outPojoWhole().get("balance")).longValue();
        // Stored one above the server's value, so a refresh is visible when the stored balance
        // drops back to the server's.
        UserLoginStore.INSTANCE.put("balance", balance + 1);
        MyApplication.getInstance().autoLogin();
        // The 0L default makes the read a long, compared with the server's balance.
        await(() -> UserLoginStore.INSTANCE.get("balance", 0L) == balance);

        // An unknown token: autoLogin must clear the stored login rather than refresh it.
        MMKV.mmkvWithID("userLoginInfoFile").encode("userToken", "expired");
        MyApplication.getInstance().autoLogin();
        await(() -> UserLoginStore.INSTANCE.getToken().isEmpty());
    }
}
