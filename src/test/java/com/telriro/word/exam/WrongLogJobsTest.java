/*
 * Robolectric tests of the wrong-question and wrong-word screens, run against the local stub
 * server. Each test first seeds a record by calling the app's API service directly with a wrong
 * answer and blocking on the reply. It then builds the hub or a detail activity and waits for rows
 * to render. It drives the views and checks either the intent that was started or the body the
 * stub server last received on a path. The login in the @Before step supplies the token that
 * token() adds to every seeded request, so it must run before any seeding.
 */
package com.telriro.word.exam;

import static testsupport.Ui.find;
import static testsupport.Ui.await;
import static testsupport.Ui.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.telriro.word.R;
import com.telriro.word.ui.exam.activity.MyWrongLogListActivity;
import com.telriro.word.ui.exam.activity.MyWrongQuestionDetailActivity;
import com.telriro.word.ui.exam.activity.MyWrongWordDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.UserLoginStore;
import app.net.ApiServices;
import app.net.Hosts;
import params.RequestParams;
import request.RequestBodyBuilder;
import stubserver.ApiServer;
import testsupport.LocalServer;

/** The wrong-question and wrong-word logs, filled by wrong answers the server recorded. */
@RunWith(RobolectricTestRunner.class)
public class WrongLogJobsTest {
    /**
     * Text the stub server returns for question 1 of paper 1; tests find that record's row by it
     * and compare the detail's content with it.
     */
    private static final String QUESTION = "私＿＿学生です。";
    /**
     * Shared stub server; received(path) lists the request bodies sent to a path, and lastSent
     * takes the last entry as the newest.
     */
    private final ApiServer server = LocalServer.get();

    @Before
    public void logIn() {
        // Puts a token into UserLoginStore, which both the seeding calls and the screens send.
        LocalServer.logInSeedMember();
    }

    /** The hub's 错题本 tab lists the wrong answers; a tap opens the record's detail. */
    @Test
    public void wrongQuestionsAreListedAndOpenTheirDetail() {
        // Seeded before the hub is built, so the hub's first load already includes the record.
        wrongAnswer();
        MyWrongLogListActivity hub = hub();
        RecyclerView rows = questionTab(hub);
        // The started intent must carry the logId the server lists first for the newest record.
        int logId = newestLogId();
        click(rows, QUESTION);
        // Robolectric records the intent instead of launching the detail, so the test checks its
        // target class and extras.
        Intent detail = shadowOf(hub).getNextStartedActivity();
        assertEquals(MyWrongQuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The -1 default makes a missing extra fail rather than match.
        assertEquals(logId, detail.getIntExtra("logId", -1));
    }

    /** The hub opens on 错词本, listing the book of a word answered wrong. */
    @Test
    public void wrongWordTabListsItsBook() {
        wrongWord();
        MyWrongLogListActivity hub = hub();
        // Fragment 0 is the word tab, which the hub shows without a swipe.
        RecyclerView books = hub.getFragments().get(0).requireView().findViewById(R.id.rcv);
        await(() -> texts(books).contains("日语入门基础词汇"));
        // Layout check: the pager and the title view must share the same top edge.
        assertEquals(hub.findViewById(R.id.vp).getTop(), hub.findViewById(R.id.title_view).getTop());
    }

    /** Loading more asks for the next page. */
    @Test
    public void loadingMoreAsksForTheNextPage() throws Exception {
        // Seeds 21 records before the hub loads; the test relies on that being more than the first
        // page returns.
        for (int i = 0; i < 21; i++) wrongAnswer();
        MyWrongLogListActivity hub = hub();
        // Waits for the first page before loading more, so the page count starts from a loaded
        // list.
        questionTab(hub);
        // The rows sit in a wrapper view whose parent is the SmartRefreshLayout.
        SmartRefreshLayout refresh = (SmartRefreshLayout) ((View) questionTab(hub).getParent()).getParent();
        // Reads the layout's private load-more listener by reflection and calls it directly
        // instead of simulating a drag gesture.
        java.lang.reflect.Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        listener.setAccessible(true);
        ((OnLoadMoreListener) listener.get(refresh)).onLoadMore(refresh);
        // await polls until a selectErrorQuestions body with pageno 2 arrives.
        await(() -> lastSent("question/selectErrorQuestions").get("pageno").getAsInt() == 2);
    }

    /** A long press deletes that record after the confirm. */
    @Test
    public void longPressDeletesARecord() {
        wrongAnswer();
        RecyclerView rows = questionTab(hub());
        int logId = newestLogId();
        // Position 0 is the first laid-out row, which here is the single seeded record.
        rows.getLayoutManager().findViewByPosition(0).performLongClick();
        // The latest dialog is the delete confirm, and tv_ok confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        await(() -> ExamJobsTest.toast().contains("删除成功!"));
        // The delete request must name the record shown in that row.
        assertEquals(logId, lastSent("question/delErrorQuestion").get("logId").getAsInt());
    }

    /** Edit mode, select all and the confirmed delete remove every record. */
    @Test
    public void editModeSelectsAllAndDeletes() {
        wrongAnswer();
        MyWrongLogListActivity hub = hub();
        RecyclerView rows = questionTab(hub);
        // rl_btn enters edit mode, and the bottom bar with select-all and delete must appear.
        hub.findViewById(R.id.rl_btn).performClick();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.ll_bottom_button).getVisibility());
        hub.findViewById(R.id.tv_all).performClick();
        // Captured after select-all and before the delete, so it counts every row the delete
        // should cover.
        int shown = rows.getAdapter().getItemCount();
        hub.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        await(() -> rows.getAdapter().getItemCount() == 0);
        // One request carries every selected id in its list, so the list's size equals the number
        // of rows that were shown.
        assertEquals(shown, lastSent("question/delErrorQuestion").getAsJsonArray("list").size());
    }

    /** Removing a record in its detail drops its row from the list. */
    @Test
    public void removingInTheDetailDropsTheListRow() {
        wrongAnswer();
        MyWrongLogListActivity hub = hub();
        RecyclerView rows = questionTab(hub);
        int shown = rows.getAdapter().getItemCount();
        click(rows, QUESTION);
        // Built from the hub's own intent, so the detail gets the logId and position that the
        // tapped row supplied.
        Activity detail = Robolectric.buildActivity(MyWrongQuestionDetailActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // Waits until the detail's option list exists and has an adapter, so the remove button
        // acts on loaded data.
        await(() -> detail.findViewById(R.id.rcv_item) != null && ((RecyclerView) detail.findViewById(R.id.rcv_item)).getAdapter() != null);
        detail.findViewById(R.id.rtv_remove).performClick();
        // The hub instance built earlier must drop exactly one row after the removal in the
        // detail.
        await(() -> rows.getAdapter().getItemCount() == shown - 1);
    }

    /** Delete with nothing selected only asks for a selection. */
    @Test
    public void deleteWithNothingSelectedSendsNothing() {
        wrongAnswer();
        MyWrongLogListActivity hub = hub();
        questionTab(hub);
        // Baseline count, because the shared server may already hold deletes from other tests.
        int deletes = server.received("question/delErrorQuestion").size();
        hub.findViewById(R.id.rl_btn).performClick();
        hub.findViewById(R.id.tv_delete).performClick();
        // Checked without await: the prompt must appear at once and without a request.
        assertTrue(ExamJobsTest.toast().contains("请选择要删除的错题记录!"));
        // No new delete request may reach the server.
        assertEquals(deletes, server.received("question/delErrorQuestion").size());
    }

    /** The detail shows the question and its options, the picked one alone as "我的选择", and removes the record. */
    @Test
    public void questionDetailShowsAndRemoves() {
        wrongAnswer();
        int logId = newestLogId();
        // Started straight from extras, without the hub; position 0 matches the first row.
        Activity detail = Robolectric.buildActivity(MyWrongQuestionDetailActivity.class,
                new Intent().putExtra("logId", logId).putExtra("position", 0)).setup().get();
        await(() -> texts(detail.findViewById(R.id.rcv_item)).containsAll(Arrays.asList("は", "を")));
        assertEquals(QUESTION, ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        // The explanation text sits in the v_result view.
        assertTrue(texts(detail.findViewById(R.id.v_result)).contains("「は」提示主题，读作wa。"));
        // Only を, the answer that wrongAnswer submitted, carries the "我的选择" tag.
        assertEquals(Arrays.asList("を"), picks(detail.findViewById(R.id.rcv_item)));
        detail.findViewById(R.id.rtv_remove).performClick();
        // Removing the record finishes the detail screen.
        await(detail::isFinishing);
        assertEquals(logId, lastSent("question/delErrorQuestion").get("logId").getAsInt());
    }

    /** The wrong-word detail shows the word's options and meaning, the picked one alone as "我的选择", and removes the record. */
    @Test
    public void wordDetailShowsAndRemoves() {
        // wrongWord both seeds the record and returns its logId for the intent.
        int logId = wrongWord();
        Activity detail = Robolectric.buildActivity(MyWrongWordDetailActivity.class,
                new Intent().putExtra("logId", logId).putExtra("position", 0)).setup().get();
        await(() -> texts(detail.findViewById(R.id.rcv_options)).contains("老师"));
        // The paraphrase shows the word's meaning, not the picked answer.
        assertEquals("学生", ((TextView) detail.findViewById(R.id.tv_paraphrase_content)).getText().toString());
        assertEquals(Arrays.asList("老师"), picks(detail.findViewById(R.id.rcv_options)));
        detail.findViewById(R.id.rtv_remove).performClick();
        await(detail::isFinishing);
        // The word delete sends logId in a form compared as a string, unlike the question delete.
        assertEquals(String.valueOf(logId), lastSent("word/delErrorWord").get("logId").getAsString());
    }

    /** The voice button plays the word's recording from the media host. */
    @Test
    public void wordVoicePlays() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every MediaPlayer the app creates, so the test can inspect the
        // first one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        DataSource voice = DataSource.toDataSource(Hosts.getMEDIA() + "/media/audio/w111.mp3");
        // Registers media info for this source, because Robolectric's shadow player rejects
        // sources it has no info for; 1000 is the duration in milliseconds.
        ShadowMediaPlayer.addMediaInfo(voice, new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity detail = Robolectric.buildActivity(MyWrongWordDetailActivity.class,
                new Intent().putExtra("logId", wrongWord()).putExtra("position", 0)).setup().get();
        await(() -> detail.findViewById(R.id.iv_voice) != null);
        detail.findViewById(R.id.iv_voice).performClick();
        // Waits until a player exists and has reached the STARTED state.
        await(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(voice, players.get(0).getDataSource());
    }

    /** A wrong answer to the word 学生 (111), which the server records in the wrong-word log; returns its logId. */
    private static int wrongWord() {
        // Saves the answer 老师 for word 111 with rightIden 1; blockingFirst waits until the server
        // has the record.
        ApiServices.INSTANCE.getService().saveWordLog(RequestBodyBuilder.build(token().put("wordId", "111").put("rightIden", 1)
                .put("answerContent", "老师"))).blockingFirst();
        // Reads logId from the first entry of the wrong-word list and casts it through Number, so
        // an integer and a double both convert.
        return ((Number) ApiServices.INSTANCE.getService().selectErrorWord(RequestBodyBuilder.build(token()))
                .blockingFirst().list().get(0).get("logId")).intValue();
    }

    /** A wrong answer (を for は) to question 1 of paper 1, which the server records in the wrong-question log. */
    private static void wrongAnswer() {
        // Paper 1, examType 0, 60 for time, plus the caller's token.
        RequestParams body = token().put("paperId", "1").put("examType", 0).put("time", 60);
        // One answer entry; RequestParams(null) is used only to build its map.
        body.putList(Arrays.asList(new RequestParams(null).put("questionId", "1").put("answerSubId", "101").put("rightIden", 1).getMutableMap()));
        // Blocks until the server accepts the paper, so the wrong-question record exists before
        // any screen loads.
        ApiServices.INSTANCE.getService().submitPaper(RequestBodyBuilder.build(body)).blockingFirst();
    }

    private static RequestParams token() {
        return new RequestParams(null).put("token", UserLoginStore.INSTANCE.getToken());
    }

    /**
     * setup() runs the hub through create, start and resume with an empty intent.
     */
    private static MyWrongLogListActivity hub() {
        return Robolectric.buildActivity(MyWrongLogListActivity.class, new Intent()).setup().get();
    }

    /** Swipes to the 错题本 tab and waits for its rows. */
    private static RecyclerView questionTab(MyWrongLogListActivity hub) {
        ((ViewPager) hub.findViewById(R.id.vp)).setCurrentItem(1);
        // Idling lets the pager create the page fragment before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Fragment 1 is the 错题本 page.
        View page = hub.getFragments().get(1).requireView();
        RecyclerView rows = page.findViewById(R.id.rcv);
        await(() -> texts(rows).contains(QUESTION));
        return rows;
    }

    /** The logId of the newest wrong-question record, as the server lists it. */
    private static int newestLogId() {
        // Asks the server directly for the wrong-question list with the member's token.
        RequestParams reply = ApiServices.INSTANCE.getService().selectErrorQuestions(RequestBodyBuilder.build(token())).blockingFirst();
        // The reply is turned back into JSON and list[0].logId is read; index 0 is the newest
        // entry.
        return com.google.gson.JsonParser.parseString(reply.toJson()).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject().get("logId").getAsInt();
    }

    /**
     * Returns the newest body sent to path and fails the test if nothing was sent there.
     */
    private JsonObject lastSent(String path) {
        List<JsonObject> sent = server.received(path);
        assertTrue(path + " not received", !sent.isEmpty());
        return sent.get(sent.size() - 1);
    }

    /** The options of [list] that show the "我的选择" tag. */
    private static List<String> picks(RecyclerView list) {
        // Only children that are currently laid out are checked, so options that were never laid
        // out are not counted.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.tag).getVisibility() == View.VISIBLE)
                out.add(((TextView) list.getChildAt(i).findViewById(R.id.content)).getText().toString());
        return out;
    }

    /**
     * Clicks the row that shows text, failing if no view shows it.
     */
    private static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        view.performClick();
        // Runs posted work, such as the started intent, before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
