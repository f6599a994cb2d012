/*
 * Exercises the Question-tab screens under Robolectric against the local server: the JLPT hub,
 * break-through levels, textbook units and practice, and listening books. Each test starts an
 * activity with the extras it reads, waits for server data, clicks by visible text, and checks the
 * started intents, popup and toast text, and recorded request bodies. Before taps the screens
 * would otherwise ignore, pause sleeps in real time. Config qualifiers give a fixed screen size
 * where layout widths matter, and ShadowMediaPlayer hooks supply durations or load failures to the
 * listening player.
 */
package com.telriro.word.exam;

import static testsupport.Ui.assertSheetAbove;
import static testsupport.Ui.confirm;
import static testsupport.Ui.find;
import static testsupport.Ui.last;
import static testsupport.Ui.await;
import static testsupport.Ui.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.JsonObject;
import com.telriro.word.R;
import com.telriro.word.ui.exam.activity.CourseUnitLevelListActivity;
import com.telriro.word.ui.exam.activity.CourseUnitListActivity;
import com.telriro.word.ui.exam.activity.CourseUnitQuestionMainActivity;
import com.telriro.word.ui.exam.activity.ExamQuestionBankActivity;
import com.telriro.word.ui.exam.activity.JLPTTypeSelectActivity;
import com.telriro.word.ui.exam.activity.ListenBookListActivity;
import com.telriro.word.ui.exam.activity.ListenBookStudyActivity;
import com.telriro.word.ui.exam.activity.ListenBookUnitsActivity;
import com.telriro.word.ui.exam.activity.QuestionBankBreakThroughActivity;
import com.telriro.word.ui.pay.activity.OrderCashierActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.media.UserLoginStore;
import app.net.Hosts;
import app.net.ApiServices;
import event.PayCompleteEvent;
import params.RequestParams;
import request.RequestBodyBuilder;
import stubserver.ApiServer;
import testsupport.LocalServer;

/** The question-bank jobs of the Question tab against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankJobsTest {
    /**
     * Shared record of requests; tests count or read the last body for an endpoint.
     */
    private final ApiServer server = LocalServer.get();

    @Before
    public void logIn() {
        LocalServer.logInSeedMember();
    }

    /** The N2 hub shows its four cards; "历年真题" opens the N2 real-paper bank. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void jlptHubOpensThePaperBank() {
        // The hub gets its id as an int extra; id 2 gives the title "N2考级".
        FragmentActivity hub = start(JLPTTypeSelectActivity.class, new Intent().putExtra("id", 2));
        assertEquals("N2考级", ((TextView) hub.findViewById(R.id.tv_title)).getText().toString());
        await(() -> texts(hub.findViewById(R.id.rcv)).containsAll(List.of("题库闯关", "历年真题", "模拟题库", "考试成绩")));
        // A non-zero width shows that the card was laid out on the screen size the qualifier sets.
        assertTrue(find(hub.findViewById(R.id.rcv), "历年真题").getWidth() > 0);
        pause();
        click(hub.findViewById(R.id.rcv), "历年真题");
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ExamQuestionBankActivity.class.getName(), next.getComponent().getClassName());
        // The int id 2 given to the hub reaches the bank as the String "2", with type 0 for the
        // real papers.
        assertEquals("2", next.getStringExtra("id"));
        assertEquals(0, next.getIntExtra("type", -1));
    }

    /** Every checked answer is saved, the finished level sends its records and the result popup tells it passed. */
    @Test
    public void breakThroughSavesAnswersAndShowsTheResult() {
        // Counted first, so the later wait checks for exactly five new saves.
        int saved = server.received("question/saveQuestionLog").size();
        FragmentActivity level = start(QuestionBankBreakThroughActivity.class, new Intent().putExtra("lexiconId", "1").putExtra("levelId", "101"));
        await(() -> !texts(level.findViewById(R.id.rcv_options)).isEmpty());
        TextView button = level.findViewById(R.id.rtv_submit);
        // For each right answer the option is picked and the button pressed to check it; when the
        // label turns to "继续", a second press moves on.
        for (String right : List.of("こと", "かも", "やすい", "散歩", "健康が大切だ")) {
            click(level.findViewById(R.id.rcv_options), right);
            button.performClick();
            if (button.getText().toString().equals("继续")) button.performClick();
        }
        assertEquals("答题完毕,提交", button.getText().toString());
        assertSheetAbove(level.findViewById(R.id.v_result), button);
        // One saveQuestionLog per checked answer, so five answers give saved + 5.
        await(() -> server.received("question/saveQuestionLog").size() == saved + 5);
        // The final press submits the level; the label changes to "挑战完毕" once the reply is
        // handled.
        button.performClick();
        await(() -> "挑战完毕".equals(button.getText().toString()));
        // The level's exam request carries all five answer records.
        assertEquals(5, last(server, "question/saveQuestionExam").getAsJsonArray("list").size());
        assertTrue(texts(popup().getContentView()).contains("恭喜您，过关啦！"));
    }

    /** Without a level the screen tells so and closes. */
    @Test
    public void breakThroughWithoutLevelCloses() {
        // No levelId extra is passed, which is what triggers the error toast and finish.
        FragmentActivity level = start(QuestionBankBreakThroughActivity.class, new Intent().putExtra("lexiconId", "1"));
        await(() -> "加载错误，请重新进入!".equals(toast()));
        assertTrue(level.isFinishing());
    }

    /** A textbook lists its units and courses with the unlock price; a locked course offers the cashier. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void textbookUnitsOfferTheCashier() {
        FragmentActivity units = start(CourseUnitListActivity.class, new Intent().putExtra("bookId", "501").putExtra("bookName", "高中日语 必修一"));
        await(() -> texts(units.findViewById(R.id.rcv)).contains("第2课 我的一天"));
        assertTrue(texts(units.findViewById(R.id.rcv)).contains("第一单元 学校生活"));
        // The unlock label joins the price with the bookName extra.
        assertEquals("¥12.00元解锁高中日语 必修一", ((TextView) units.findViewById(R.id.rtv_unlock)).getText().toString());
        click(units.findViewById(R.id.rcv), "第2课 我的一天");
        // Confirming the lock dialog of a locked course opens the cashier for book "501" with
        // order type 4.
        confirm(units, "lockCourseUnitDialog");
        Intent cashier = shadowOf(units).getNextStartedActivity();
        assertEquals(OrderCashierActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("501", cashier.getStringExtra("bookId"));
        assertEquals(4, cashier.getIntExtra("type", -1));
    }

    /** A free course opens its level list; a finished textbook payment reloads the units. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void freeCourseOpensItsLevelsAndPaymentReloads() {
        FragmentActivity units = start(CourseUnitListActivity.class, new Intent().putExtra("bookId", "501").putExtra("bookName", "高中日语 必修一"));
        await(() -> texts(units.findViewById(R.id.rcv)).contains("第1课 自我介绍"));
        click(units.findViewById(R.id.rcv), "第1课 自我介绍");
        Intent levels = shadowOf(units).getNextStartedActivity();
        assertEquals(CourseUnitLevelListActivity.class.getName(), levels.getComponent().getClassName());
        // The free course's id "5011" is passed on to its level list.
        assertEquals("5011", levels.getStringExtra("courseId"));
        int loads = server.received("question/selectCourses").size();
        // A payment event of type 4, the order type the textbook cashier uses, makes the units
        // screen request its courses again.
        EventBus.getDefault().post(new PayCompleteEvent(4));
        await(() -> server.received("question/selectCourses").size() > loads);
    }

    /** A course shows its unit, notice and levels; a level opens its practice. */
    @Test
    public void courseLevelsOpenThePractice() {
        FragmentActivity levels = start(CourseUnitLevelListActivity.class,
                new Intent().putExtra("courseId", "5011").putExtra("bookId", "501").putExtra("bookName", "高中日语 必修一"));
        await(() -> texts(levels.findViewById(R.id.rcv)).contains("提高练习"));
        // The unit title and the notice come from the course's data, not from the extras.
        assertEquals("第一单元 学校生活", ((TextView) levels.findViewById(R.id.tv_unit_title)).getText().toString());
        assertEquals("重点：助词は・が", ((TextView) levels.findViewById(R.id.tv_take_care)).getText().toString());
        click(levels.findViewById(R.id.rcv), "基础练习");
        Intent practice = shadowOf(levels).getNextStartedActivity();
        assertEquals(CourseUnitQuestionMainActivity.class.getName(), practice.getComponent().getClassName());
        // The first level carries levelId "1", together with its course id and name.
        assertEquals("1", practice.getStringExtra("levelId"));
        assertEquals("5011", practice.getStringExtra("courseId"));
        assertEquals("基础练习", practice.getStringExtra("name"));
    }

    /** Each submitted answer is saved; after the last one the result shows the totals. */
    @Test
    public void coursePracticeSavesAnswersAndShowsTheResult() {
        int saved = server.received("question/saveQuestionLog").size();
        FragmentActivity practice = start(CourseUnitQuestionMainActivity.class, new Intent().putExtra("courseId", "5011")
                .putExtra("bookId", "501").putExtra("levelId", "1").putExtra("name", "基础练习"));
        await(() -> texts(practice.findViewById(R.id.rcv_options)).contains("は"));
        TextView button = practice.findViewById(R.id.rtv_submit);
        for (String answer : List.of("は", "で", "を")) {
            click(practice.findViewById(R.id.rcv_options), answer);
            // Two presses per question: one checks the answer, the next moves to the following
            // question or the result.
            button.performClick();
            button.performClick();
        }
        // One save per answer: three answers give saved + 3.
        await(() -> server.received("question/saveQuestionLog").size() == saved + 3);
        assertEquals(0, last(server, "question/saveQuestionLog").get("rightIden").getAsInt());
        // Three answers give 3 in total, split 2 right and 1 wrong.
        assertTrue(texts(popup().getContentView()).containsAll(List.of("总题数：3", "答题正确：2", "答题错误：1")));
    }

    /** The listening books are listed; a book opens its units with its id and name. */
    @Test
    public void listeningBooksOpenTheirUnits() {
        FragmentActivity books = start(ListenBookListActivity.class, new Intent());
        // The second book appearing shows the list has loaded before the first book is clicked.
        await(() -> texts(books.findViewById(R.id.recy_list_pic_word)).contains("初级下册听力"));
        click(books.findViewById(R.id.recy_list_pic_word), "初级上册听力");
        Intent units = shadowOf(books).getNextStartedActivity();
        assertEquals(ListenBookUnitsActivity.class.getName(), units.getComponent().getClassName());
        // Book "初级上册听力" opens its units as bookId "340", its name passed along.
        assertEquals("340", units.getStringExtra("bookId"));
        assertEquals("初级上册听力", units.getStringExtra("bookName"));
    }

    /** Only the paid course shows the lock; buying, or unlocking that course, opens the cashier with the book's order type. */
    @Test
    public void listeningUnitsLockThePaidCourseAndBuy() {
        FragmentActivity units = start(ListenBookUnitsActivity.class, new Intent().putExtra("bookId", "340").putExtra("bookName", "初级上册听力"));
        await(() -> texts(units.findViewById(R.id.rv)).contains("第2课 购物"));
        // Each row's own lock icon is checked: the free first course hides it and the paid second
        // course shows it.
        assertEquals(View.GONE, ((View) find(units.findViewById(R.id.rv), "第1课 问路").getParent()).findViewById(R.id.ivLock).getVisibility());
        assertEquals(View.VISIBLE, ((View) find(units.findViewById(R.id.rv), "第2课 购物").getParent()).findViewById(R.id.ivLock).getVisibility());
        assertEquals("¥9.90元解锁初级上册", ((TextView) units.findViewById(R.id.tv_buy)).getText().toString());
        units.findViewById(R.id.tv_buy).performClick();
        Intent cashier = shadowOf(units).getNextStartedActivity();
        assertEquals(OrderCashierActivity.class.getName(), cashier.getComponent().getClassName());
        // Buying the listening book uses order type 14, where the textbook cashier used 4.
        assertEquals(14, cashier.getIntExtra("type", -1));
        click(units.findViewById(R.id.rv), "第2课 购物");
        confirm(units, "lockCourseUnitDialog");
        // Unlocking the locked row opens the cashier for the same book "340".
        assertEquals("340", shadowOf(units).getNextStartedActivity().getStringExtra("bookId"));
    }

    /** A paid listening course of a book not bought tells the server's answer and shows no questions. */
    @Test
    public void paidListeningCourseIsRefused() {
        FragmentActivity study = start(ListenBookStudyActivity.class, new Intent().putExtra("courseId", "3402")
                .putExtra("courseName", "第2课 购物").putExtra("bookId", "340").putExtra("unitId", "1"));
        // Course 3402 is paid; the toast carries the server's refusal text.
        await(() -> "请先解锁本课程".equals(toast()));
        assertTrue(texts(study.findViewById(R.id.viewPager)).isEmpty());
    }

    /** A free listening course is answered and checked; the result shows the totals of the answers given. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void listeningPracticeShowsTheResult() {
        // Every media source reports a 3000 ms duration with no preparation delay, so the player
        // prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        FragmentActivity study = start(ListenBookStudyActivity.class, new Intent().putExtra("courseId", "3401")
                .putExtra("courseName", "第1课 问路").putExtra("bookId", "340").putExtra("unitId", "1"));
        await(() -> texts(study.findViewById(R.id.viewPager)).contains("りんご"));
        click(study.findViewById(R.id.viewPager), "学校");
        click(study.findViewById(R.id.viewPager), "みかん");
        TextView submit = study.findViewById(R.id.rtv_submit);
        // The submit button is two thirds of the screen width, by integer division: a 900 px
        // screen gives 600.
        assertEquals(ScreenUtils.getScreenWidth() * 2 / 3, submit.getWidth());
        pause();
        // The first press checks the answers and relabels the button; the second, after another
        // pause, opens the result popup.
        submit.performClick();
        assertEquals("答题结束，查看结果", submit.getText().toString());
        pause();
        submit.performClick();
        // Of the two questions answered, one is right.
        assertTrue(texts(popup().getContentView()).containsAll(List.of("第1课 问路", "总题数：2", "答题正确：1")));
    }

    /** A listening audio that fails to load can be played again: the play button opens it anew. */
    @Test
    public void failedListeningAudioPlaysAgain() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player created is collected, so the test can count how many times the audio was
        // opened.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Setting this course's audio URL on a player throws IOException, so every load of it
        // fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(Hosts.getMEDIA() + "/media/audio/l3401.mp3"), new IOException("unreachable"));
        FragmentActivity study = start(ListenBookStudyActivity.class, new Intent().putExtra("courseId", "3401")
                .putExtra("courseName", "第1课 问路").putExtra("bookId", "340").putExtra("unitId", "1"));
        // The first player is created and fails, which shows the failure toast.
        await(() -> players.size() == 1 && "播放失败!".equals(toast()));
        pause();
        study.findViewById(R.id.rtv_play).performClick();
        // The play button builds a new player rather than reusing the failed one, so two exist.
        assertEquals(2, players.size());
    }

    private static FragmentActivity start(Class<? extends FragmentActivity> screen, Intent intent) {
        // setup drives the activity through create, start and resume, so its views and first
        // requests exist when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits past the 800 ms double-tap guard (it reads the wall clock). */
    private static void pause() {
        try {
            // A real sleep is needed because idling the looper advances only the looper's clock,
            // not the time the guard compares.
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Then runs any main-looper work due within the next second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The text of the last toast (ToastUtils may show it in its own view). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return "";
        // A plain toast's text is returned as is; only a toast with its own view falls through to
        // joining that view's texts.
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        return toast.getView() == null ? "" : String.join("", texts(toast.getView()));
    }

    private static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails with "no popup" rather than a later NullPointerException.
        assertNotNull("no popup", popup);
        return popup;
    }

    /** Clicks the list row (or view) showing [text]. */
    private static void click(View root, String text) {
        try {
            // await fails with no detail; the rethrow lists the texts that were on screen, to show
            // what was there instead.
            await(() -> find(root, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + texts(root));
        }
        View view = find(root, text);
        // Same climb as ExamJobsTest: up to the view with a listener, stopping at the
        // RecyclerView's item view.
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView) && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

}
