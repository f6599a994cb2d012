/*
 * Robolectric tests that walk the course screens against the ApiServer. They cover buying a course
 * with study coins, an owned course's video list, starting, running, resuming and pausing
 * downloads, my courses, downloaded folders and files, and clearing the cache. Before each test
 * the seed member logs in, the token is kept for direct service calls, queued downloads are
 * deleted from DownLoadInfoDao and DownloaderService.currentDownloader is cleared. start() builds
 * an activity from an intent's component and idles the main looper, and next() starts whatever the
 * previous screen asked to start. click() taps the RecyclerView row whose texts contain a label,
 * and videos() fetches a course's videos from the server as Video objects.
 */
package com.telriro.word.course;

import static testsupport.Ui.await;
import static testsupport.Ui.confirm;
import static testsupport.Ui.texts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telriro.word.R;
import com.telriro.word.ui.course.activity.CourseDetailVideoListActivity;
import com.telriro.word.ui.course.activity.CourseIntroduceActivity;
import com.telriro.word.ui.course.activity.DownLoadingActivity;
import com.telriro.word.ui.course.activity.FinishDownloadActivity;
import com.telriro.word.ui.course.activity.MyCourseActivity;
import com.telriro.word.ui.course.model.DirInfo;
import com.telriro.word.ui.course.model.DownLoadInfoDao;
import com.telriro.word.ui.course.model.Video;
import com.telriro.word.ui.course.service.DownloaderService;
import com.telriro.word.ui.pay.activity.OrderCashierActivity;
import com.telriro.word.ui.pay.activity.PaySuccessActivity;
import com.telriro.word.ui.setting.activity.SettingMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.click.listener.ClickGuard;
import app.course.ui.VideoListTypeToken;
import app.media.StoragePaths;
import app.media.UserLoginStore;
import app.net.Hosts;
import app.net.ApiServices;
import params.RequestParams;
import request.RequestBodyBuilder;
import stubserver.ApiServer;
import testsupport.LocalServer;

/** Courses: introduction, videos, downloads, my courses, downloaded files, clear cache. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {
    private final ApiServer server = LocalServer.get();
    /**
     * Token from the seed login, reused by videos() for the course video request.
     */
    private String token;

    @Before
    public void logIn() {
        // LocalServer logs in the seed member and returns the login reply.
        RequestParams login = LocalServer.logInSeedMember();
        token = login.outPojoWithDef("token", "");
        // a fresh install: no queued downloads (the DAO and the running download outlive a test)
        DownLoadInfoDao.getInstance(RuntimeEnvironment.getApplication()).deleteDownLoadInfo(null, null);
        DownloaderService.currentDownloader = null;
    }

    /**
     * The introduction (courseId, as the course tab sends it); "立即购买" on a course not owned opens the cashier;
     * paid in full with study coins it opens the pay-success page, whose "detail" lists the course among my courses.
     */
    @Test
    public void introductionOffersThePurchase() {
        // Course 1 is not owned by the seed member, so its page offers the purchase.
        Activity intro = start(new Intent(RuntimeEnvironment.getApplication(), CourseIntroduceActivity.class).putExtra("courseId", "1"));
        await(() -> "零基础日语入门".equals(text(intro, R.id.tv_course_name)));
        assertEquals("立即购买", text(intro, R.id.tv_buy_course));
        intro.findViewById(R.id.tv_buy_course).performClick();
        OrderCashierActivity cashier = (OrderCashierActivity) next(intro);
        await(() -> "零基础日语入门".equals(text(cashier, R.id.tv_goods_name)));
        // Opens the coin popup, picks option rl0 and closes it. The price line then reads ¥0.00,
        // so the coins cover the whole price.
        cashier.findViewById(R.id.ll_gold_price).performClick();
        cashier.getGoldPopup().getContentView().findViewById(R.id.buy_coins_select_coins_dialog_rl0).performClick();
        cashier.getGoldPopup().dismiss();
        assertEquals("¥0.00元", text(cashier, R.id.tv_price));
        // Zeroes ClickGuard's last click time so that the pay tap is not treated as too close to
        // the taps before it.
        ClickGuard.INSTANCE.setLastClickTime(0L);
        cashier.findViewById(R.id.tv_pay_btn).performClick();
        // Accepts the confirmation dialog tagged goldCoinConvert that the pay tap opens.
        confirm(cashier, "goldCoinConvert");
        // The pay-success page opens only after the payment reply, so the test waits for a started
        // activity.
        await(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        Activity success = next(cashier);
        assertEquals(PaySuccessActivity.class, success.getClass());
        assertEquals("1", success.getIntent().getStringExtra("courseId"));
        // The detail button leads to my courses, whose list must now include the course just
        // bought.
        success.findViewById(R.id.rtv_to_detail).performClick();
        Activity mine = next(success);
        await(() -> texts(mine.findViewById(R.id.rcv_course)).contains("零基础日语入门"));
    }

    /** An owned course says so and opens its video list with the course's id and name. */
    @Test
    public void ownedCourseOpensTheVideoList() {
        Activity intro = start(new Intent(RuntimeEnvironment.getApplication(), CourseIntroduceActivity.class).putExtra("courseId", "2"));
        // Course 2 is owned, so the button says so instead of offering a purchase.
        await(() -> "您已拥有此课程，点击进入学习".equals(text(intro, R.id.tv_buy_course)));
        intro.findViewById(R.id.tv_buy_course).performClick();
        Intent list = shadowOf(intro).getNextStartedActivity();
        assertEquals(CourseDetailVideoListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("2", list.getStringExtra("courseId"));
        assertEquals("N2语法精讲", list.getStringExtra("courseName"));
    }

    /** The video list of an owned course; a tap on a lesson plays the network copy. */
    @Test
    public void videoListPlaysALesson() {
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), CourseDetailVideoListActivity.class)
                .putExtra("courseId", "2").putExtra("courseName", "N2语法精讲").putExtra("coverPath", "/media/img/course2.png"));
        await(() -> texts(list.findViewById(R.id.rcv)).contains("第1讲 接尾词"));
        click(list.findViewById(R.id.rcv), "第1讲 接尾词");
        // The Wi-Fi dialog appears only off Wi-Fi, so it is confirmed only when present.
        Dialog wifi = ShadowDialog.getLatestDialog();
        if (wifi != null) wifi.findViewById(R.id.tv_ok).performClick();
        Intent player = shadowOf(list).getNextStartedActivity();
        // NETWORK_VIDEO marks playback from the URL, and videoUrl is the lesson's path on the
        // media host.
        assertEquals("NETWORK_VIDEO", player.getStringExtra("title"));
        assertEquals("/media/video/c2_1.mp4", player.getStringExtra("videoUrl"));
    }

    /** A lesson's download mark (confirmed off Wi-Fi) hands the lesson to the download service as waiting. */
    @Test
    public void videoRowStartsADownload() {
        // Removes any earlier copy so that this row starts with no local file.
        new File(StoragePaths.courseDownloadPath + "N2语法精讲/第2讲 复合句型.mp4").delete();
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), CourseDetailVideoListActivity.class)
                .putExtra("courseId", "2").putExtra("courseName", "N2语法精讲").putExtra("coverPath", "/media/img/course2.png"));
        await(() -> texts(list.findViewById(R.id.rcv)).contains("第2讲 复合句型"));
        RecyclerView rows = list.findViewById(R.id.rcv);
        // Child 1 is the second lesson's row, and its mark starts the download.
        rows.getChildAt(1).findViewById(R.id.view_mark).performClick();
        Dialog wifi = ShadowDialog.getLatestDialog();
        if (wifi != null && wifi.isShowing()) wifi.findViewById(R.id.tv_ok).performClick();
        // The service receives INIT with the Video in the extra "video", in state WAIT.
        Intent init = shadowOf(list).getNextStartedService();
        assertEquals("INIT", init.getAction());
        Video video = (Video) init.getSerializableExtra("video");
        assertEquals("第2讲 复合句型", video.getVideoName());
        assertEquals("WAIT", video.getState());
    }

    /** The download service fetches a queued video into the course folder as .mp4. */
    @Test
    public void downloadServiceStoresTheVideo() {
        // Second video of course 2, the same lesson the row test queues.
        Video video = videos("2").get(1);
        Intent init = new Intent(RuntimeEnvironment.getApplication(), DownloaderService.class).setAction("INIT").putExtra("video", video);
        // create then startCommand(0, 1) delivers the INIT intent as a startService would.
        Robolectric.buildService(DownloaderService.class, init).create().startCommand(0, 1);
        File mp4 = new File(StoragePaths.courseDownloadPath + "N2语法精讲/第2讲 复合句型.mp4");
        await(mp4::exists);
        // Once the .mp4 exists, the task must no longer be in the DAO.
        assertFalse(DownLoadInfoDao.getInstance(RuntimeEnvironment.getApplication()).requeryTaskIsExist(video.getVideoId()));
    }

    /** A partly downloaded video resumes from its offset (Range) instead of starting over. */
    @Test
    public void pausedDownloadResumesFromItsOffset() throws IOException {
        Video video = videos("1").get(0);
        // A file named after the video, without .mp4, holds the partial download: 1000 zero bytes.
        File part = new File(StoragePaths.courseDownloadPath + video.getCourse(), video.getVideoName());
        part.getParentFile().mkdirs();
        Files.write(part.toPath(), new byte[1000]);
        byte[] whole;
        // Reference bytes fetched straight from the media host.
        try (InputStream in = new URL(Hosts.getMEDIA() + video.getVideoPath()).openStream()) {
            whole = in.readAllBytes();
        }
        Intent init = new Intent(RuntimeEnvironment.getApplication(), DownloaderService.class).setAction("INIT").putExtra("video", video);
        Robolectric.buildService(DownloaderService.class, init).create().startCommand(0, 1);
        // The finished file is the partial file's name with .mp4 appended.
        File mp4 = new File(part.getParentFile(), video.getVideoName() + ".mp4");
        await(mp4::exists);
        byte[] got = Files.readAllBytes(mp4.toPath());
        // The length must match, the kept 1000 zeros must stay at the start, and the source bytes
        // from offset 1000 must follow. Together these show the request resumed at byte 1000
        // instead of starting again.
        assertEquals(whole.length, got.length);
        assertArrayEquals(new byte[1000], Arrays.copyOf(got, 1000));
        assertArrayEquals(Arrays.copyOfRange(whole, 1000, whole.length), Arrays.copyOfRange(got, 1000, got.length));
    }

    /** The downloading queue's "全部暂停" pauses every waiting task. */
    @Test
    public void downloadingQueuePausesAll() {
        DownLoadInfoDao dao = DownLoadInfoDao.getInstance(RuntimeEnvironment.getApplication());
        // Queues every video of course 1 as WAIT directly in the DAO, without the service.
        for (Video v : videos("1")) dao.insert(v.getCourse(), v.getVideoId(), v.getVideoName(), v.getVideoPath(), "WAIT", v.getPriority());
        Activity queue = start(new Intent(RuntimeEnvironment.getApplication(), DownLoadingActivity.class));
        assertTrue(texts(queue.findViewById(R.id.recyclerView)).contains("第1讲 五十音图"));
        // The all-action button pauses everything. No task is left waiting or loading, and the
        // button switches to the start-all text and icon.
        queue.findViewById(R.id.allActionLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, dao.getWaitAndLoadingTaskCount());
        assertEquals("全部开始", text(queue, R.id.allActionText));
        assertEquals(R.mipmap.btn_download_all_start, shadowOf(((android.widget.ImageView) queue.findViewById(R.id.allActionIcon)).getDrawable()).getCreatedFromResId());
    }

    /** One row pauses (PAUSE to the service) and, tapped again, resumes (INIT), off Wi-Fi after confirming. */
    @Test
    public void downloadingRowPausesAndResumes() {
        Video video = videos("1").get(0);
        DownLoadInfoDao.getInstance(RuntimeEnvironment.getApplication())
                .insert(video.getCourse(), video.getVideoId(), video.getVideoName(), video.getVideoPath(), "WAIT", video.getPriority());
        Activity queue = start(new Intent(RuntimeEnvironment.getApplication(), DownLoadingActivity.class));
        RecyclerView rows = queue.findViewById(R.id.recyclerView);
        // The first tap on a waiting row sends PAUSE to the service.
        rows.getChildAt(0).findViewById(R.id.iv_down_loading_operation).performClick();
        assertEquals("PAUSE", shadowOf(queue).getNextStartedService().getAction());
        shadowOf(Looper.getMainLooper()).idle();
        // A second tap on the same row resumes it with INIT, the video back in WAIT.
        rows.getChildAt(0).findViewById(R.id.iv_down_loading_operation).performClick();
        Dialog wifi = ShadowDialog.getLatestDialog();
        if (wifi != null && wifi.isShowing()) wifi.findViewById(R.id.tv_ok).performClick();
        Intent resume = shadowOf(queue).getNextStartedService();
        assertEquals("INIT", resume.getAction());
        assertEquals("WAIT", ((Video) resume.getSerializableExtra("video")).getState());
    }

    /** My courses (toIndex 0, as Mine sends it) lists the purchased courses; edit mode deletes one (legacy client). */
    @Test
    public void myCoursesListsAndDeletes() {
        // toIndex 0 opens the purchased-courses tab.
        Activity mine = start(new Intent(RuntimeEnvironment.getApplication(), MyCourseActivity.class).putExtra("toIndex", 0));
        await(() -> texts(mine.findViewById(R.id.rcv_course)).contains("N2语法精讲"));
        assertTrue(server.received("course/selectMemberCourse").size() > 0);
        // rightActionLayout switches the list into edit mode, where a tap selects a row.
        mine.findViewById(R.id.rightActionLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(mine.findViewById(R.id.rcv_course), "N2语法精讲");
        // The tapped row now shows a selection icon.
        assertNotNull(((android.widget.ImageView) ((RecyclerView) mine.findViewById(R.id.rcv_course)).getChildAt(0).findViewById(R.id.iv_select)).getDrawable());
        mine.findViewById(R.id.delete_layout).performClick();
        // Confirming the delete must send batchDelUserCourse and remove the row from the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        await(() -> !server.received("api/app/course/batchDelUserCourse").isEmpty()
                && !texts(mine.findViewById(R.id.rcv_course)).contains("N2语法精讲"));
    }

    /** The downloads tab (toIndex 1) lists the downloaded course folders; a tap opens that folder's files. */
    @Test
    public void downloadedCoursesOpenTheirFiles() throws IOException {
        // A folder named after the course, holding one 2048-byte mp4, is what the downloads tab
        // lists.
        File dir = new File(StoragePaths.courseDownloadPath + "零基础日语入门");
        dir.mkdirs();
        Files.write(new File(dir, "第1讲 五十音图.mp4").toPath(), new byte[2048]);
        Activity mine = start(new Intent(RuntimeEnvironment.getApplication(), MyCourseActivity.class).putExtra("toIndex", 1));
        await(() -> texts(mine.findViewById(R.id.recycleView)).contains("零基础日语入门"));
        click(mine.findViewById(R.id.recycleView), "零基础日语入门");
        Intent files = shadowOf(mine).getNextStartedActivity();
        assertEquals(FinishDownloadActivity.class.getName(), files.getComponent().getClassName());
        // The folder's absolute path is passed in the DirInfo extra.
        assertEquals(dir.getAbsolutePath(), ((DirInfo) files.getSerializableExtra("dirInfo")).getPath());
    }

    /** The downloaded files of a course are listed; a tap plays the local copy. */
    @Test
    public void downloadedFilesPlayLocally() throws IOException {
        File dir = new File(StoragePaths.courseDownloadPath + "N2语法精讲");
        dir.mkdirs();
        Files.write(new File(dir, "第1讲 接尾词.mp4").toPath(), new byte[2048]);
        DirInfo info = new DirInfo("N2语法精讲", dir.getAbsolutePath(), StoragePaths.picturePath + "N2语法精讲.jpg", 1, "0", 0);
        Activity files = start(new Intent(RuntimeEnvironment.getApplication(), FinishDownloadActivity.class).putExtra("dirInfo", info));
        await(() -> texts(files.findViewById(R.id.download_finish_recyclerview)).contains("第1讲 接尾词"));
        click(files.findViewById(R.id.download_finish_recyclerview), "第1讲 接尾词");
        Intent player = shadowOf(files).getNextStartedActivity();
        // LOCAL_VIDEO marks playback of the downloaded file.
        assertEquals("LOCAL_VIDEO", player.getStringExtra("title"));
    }

    /** Settings -> clear cache empties the temp folder and says so. */
    @Test
    public void clearCacheEmptiesTemp() throws IOException {
        // Junk goes into tempPath and into the app cache dir, but only removal of the temp file is
        // asserted.
        File junk = new File(StoragePaths.tempPath, "junk.bin");
        junk.getParentFile().mkdirs();
        Files.write(junk.toPath(), new byte[4096]);
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin").toPath(), new byte[4096]);
        Activity settings = start(new Intent(RuntimeEnvironment.getApplication(), SettingMainActivity.class));
        settings.findViewById(R.id.item_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(junk.exists());
        // The toast's text is read directly. If a custom toast view has none, the texts of its
        // views are joined.
        await(() -> ShadowToast.getLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        assertEquals("缓存清理成功", toast != null ? toast : String.join("", texts(ShadowToast.getLatestToast().getView())));
    }

    /**
     * Requests the course's videos with the saved token. The reply's list is written to JSON with
     * Gson and read back as Videos through VideoListTypeToken's type.
     */
    private ArrayList<Video> videos(String courseId) {
        RequestParams reply = ApiServices.INSTANCE.getService().getCourseVideos(RequestBodyBuilder.build(
                new RequestParams(null).put("courseId", courseId).put("token", token))).blockingFirst();
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(reply.list()), new VideoListTypeToken().getType());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            // Builds the activity class named in the intent's component, runs setup and idles the
            // looper so posted work finishes. An unknown class name fails the test.
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Idles first so that pending startActivity calls are recorded, then starts the next intent.
     * If nothing was started, the test fails with "nothing started".
     */
    private static Activity next(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return start(intent);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only attached children are searched, so the row must be laid out. The first match is tapped
     * and the looper idled; with no match the test fails with "no row".
     */
    private static void click(View list, String text) {
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                rv.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
