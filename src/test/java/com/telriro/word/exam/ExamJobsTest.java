/*
 * Drives the paper-exam screens under Robolectric against a local API server. Each test builds an
 * activity by class name, waits for server data to fill its lists, clicks rows by their visible
 * text, and then checks the started intents, the dialogs and popups, and the last request body the
 * server recorded for an endpoint. A seed member is logged in before every test so that requests
 * carry a token. The submit helper posts an exam straight through the API service, so the records,
 * review and result-card tests have data without going through the exam screen.
 */
package com.telriro.word.exam;

import static testsupport.Ui.confirm;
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
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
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
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.media.UserLoginStore;
import app.net.ApiServices;
import params.RequestParams;
import request.RequestBodyBuilder;
import stubserver.ApiServer;
import testsupport.LocalServer;

/** The paper-exam jobs against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {
    /**
     * Prefix joined with a simple class name, both in build and in the asserted component names,
     * so the exam activities are reached by name through reflection.
     */
    private static final String PKG = "com.telriro.word.ui.exam.activity.";
    private final ApiServer server = LocalServer.get();

    @Before
    public void logIn() {
        LocalServer.logInSeedMember();
    }

    /** The bank of mock papers of a lexicon lists its papers, a locked one with its price. */
    @Test
    public void paperBankListsThePapers() {
        FragmentActivity bank = bank(1);
        assertTrue(texts(bank.findViewById(R.id.rcv)).containsAll(Arrays.asList("高考日语模拟卷（一）", "50学币")));
        JsonObject sent = last(server, "paper/selectPaperList");
        assertEquals("6", sent.get("lexiconId").getAsString());
        // The id extra "6" that bank passes comes back as lexiconId, and its type argument (1
        // here) as paperType.
        assertEquals(1, sent.get("paperType").getAsInt());
    }

    /** A free paper offers its modules, a module the two modes; the choice starts the exam with its extras. */
    @Test
    public void moduleAndModeStartTheExam() {
        FragmentActivity bank = bank(0);
        click(bank.findViewById(R.id.rcv), "2023年高考日语真题");
        PopupWindow modules = popup();
        // The module names may fill in after the popup appears, so the test waits for the name
        // before clicking it.
        await(() -> texts(modules.getContentView()).contains("语法知识运用"));
        click(modules.getContentView(), "语法知识运用");
        // The mode chooser is found through its fragment tag; a click on its exercise-mode view is
        // what starts the exam activity.
        DialogFragment mode = (DialogFragment) bank.getSupportFragmentManager().findFragmentByTag("chooseExamModeTag");
        assertNotNull(mode);
        mode.requireView().findViewById(R.id.rtv_exercise_mode).performClick();
        Intent exam = shadowOf(bank).getNextStartedActivity();
        assertEquals(PKG + "ExamMainActivity", exam.getComponent().getClassName());
        assertEquals("1", exam.getStringExtra("paperId"));
        assertEquals(0, exam.getIntExtra("examType", -1));
        // The exercise mode arrives as mode 1, and lexicon "6" from the bank is carried through to
        // the exam.
        assertEquals(1, exam.getIntExtra("mode", -1));
        assertEquals("6", exam.getStringExtra("lexiconId"));
    }

    /** Enough study coins unlock a paper and redraw it unlocked. */
    @Test
    public void coinsUnlockAPaper() {
        // Set in the login store before the bank is built, so the screen sees this balance when
        // the locked row is clicked.
        UserLoginStore.INSTANCE.put("balance", 300L);
        FragmentActivity bank = bank(0);
        click(bank.findViewById(R.id.rcv), "2022年高考日语真题");
        confirm(bank, "lockPaperDialog");
        await(() -> toast().contains("解锁成功!"));
        // The unlocked row "2022年高考日语真题" is sent as paperId "2".
        assertEquals("2", last(server, "paper/goldCoinUnlockPaper").get("paperId").getAsString());
    }

    /** With too few coins the tip dialog shows and nothing is sent. */
    @Test
    public void tooFewCoinsShowTheTipAndSendNothing() {
        UserLoginStore.INSTANCE.put("balance", 10L);
        // Counted first, so the final check compares against requests already recorded rather than
        // against zero.
        int unlocks = server.received("paper/goldCoinUnlockPaper").size();
        FragmentActivity bank = bank(1);
        click(bank.findViewById(R.id.rcv), "高考日语模拟卷（一）");
        confirm(bank, "lockPaperDialog");
        DialogFragment tip = (DialogFragment) bank.getSupportFragmentManager().findFragmentByTag("notEnoughSakuraCoinDialog");
        // The tip dialog's content names the paper that could not be unlocked.
        assertTrue(((TextView) tip.requireView().findViewById(R.id.tv_content)).getText().toString().contains("高考日语模拟卷（一）"));
        assertEquals(unlocks, server.received("paper/goldCoinUnlockPaper").size());
    }

    /** "继续考试" closes the confirmation; one right answer, submitted from the answer sheet, reaches the result card with the server's score. */
    @Test
    public void partlyAnsweredPaperIsSubmittedAndScored() {
        // These are the extras the exam screen reads: paper 1, exam type 0, mode 0, lexicon "6".
        Intent intent = new Intent().putExtra("paperId", "1").putExtra("examType", 0).putExtra("paperName", "2023年高考日语真题")
                .putExtra("mode", 0).putExtra("paperType", 0).putExtra("lexiconId", "6");
        FragmentActivity exam = build("ExamMainActivity", intent);
        await(() -> texts(exam.findViewById(R.id.vp)).contains("は"));
        click(exam.findViewById(R.id.vp), "は");
        // The row holding the chosen text also holds its sequence label, which turns white once
        // picked.
        View picked = (View) find(exam.findViewById(R.id.vp), "は").getParent();
        assertEquals(android.graphics.Color.WHITE, ((TextView) picked.findViewById(R.id.sequence)).getCurrentTextColor());
        exam.findViewById(R.id.ll_answer_sheet).performClick();
        popup().getContentView().findViewById(R.id.tv_submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancelling only closes the confirmation; the answer sheet is then opened again to submit
        // for real.
        confirm.findViewById(R.id.tv_cancel).performClick();
        assertFalse(confirm.isShowing());
        exam.findViewById(R.id.ll_answer_sheet).performClick();
        popup().getContentView().findViewById(R.id.tv_submit).performClick();
        // Confirming sends paper/submitExam and then starts the result screen, which the next line
        // waits for.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        await(() -> shadowOf(exam).peekNextStartedActivity() != null);
        JsonObject sent = last(server, "paper/submitExam");
        assertEquals(1, sent.getAsJsonArray("list").size());
        // Only the single answered question is sent, carrying rightIden 0.
        assertEquals(0, sent.getAsJsonArray("list").get(0).getAsJsonObject().get("rightIden").getAsInt());
        Intent result = shadowOf(exam).getNextStartedActivity();
        assertEquals(PKG + "ExamResultActivity", result.getComponent().getClassName());
        // The intent the exam screen started is fed back to build, so the card renders from those
        // extras; "2.0分" is the score from the server's reply.
        Activity card = build("ExamResultActivity", result);
        assertEquals("2.0分", ((TextView) card.findViewById(R.id.rtv_score)).getText().toString());
    }

    /** The result card shares its picture through the share dialog. */
    @Test
    public void resultCardShares() {
        JsonObject reply = submit();
        // The whole submit reply, as a JSON string, is the card's content.
        Activity card = build("ExamResultActivity", new Intent().putExtra("contentStr", reply.toString())
                .putExtra("titleStr", "2023年高考日语真题").putExtra("examType", 0));
        // The title joins titleStr with the module name of the submitted paper.
        assertEquals("2023年高考日语真题-词汇语法运用", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        // Robolectric's Bitmap.createBitmap(src) returns src itself: with the cache left on, the drawing cache copied for
        // the picture is not recycled when the capture turns caching off again (a device copies it).
        card.findViewById(R.id.fl_parent).setDrawingCacheEnabled(true);
        card.findViewById(R.id.iv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        click(share.getWindow().getDecorView(), "微信好友");
        // A String-valued toast helper is used here, because equals against this file's
        // List-valued toast would never match.
        await(() -> "分享成功".equals(com.telriro.word.login.LoginTest.toast()));
    }

    /** The records list pages on with the page number; a record's button opens its review. */
    @Test
    public void recordsPageOnAndOpenTheReview() throws Exception {
        // Twenty records are created first, so loading more has records to page through.
        for (int i = 0; i < 20; i++) submit();
        FragmentActivity records = build("UeeBecExamRecordActivity", new Intent());
        await(() -> texts(records.findViewById(R.id.rcv)).contains("2023年高考日语真题"));
        SmartRefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        // SmartRefreshLayout keeps its load-more listener in a private field; it is read by
        // reflection and called directly, in place of a drag gesture.
        java.lang.reflect.Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        listener.setAccessible(true);
        ((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) listener.get(refresh)).onLoadMore(refresh);
        // has is checked before get because Gson's get returns null for a missing key, and
        // getAsInt on that would throw before pageno 2 arrives.
        await(() -> last(server, "paper/selectPaperExams").has("pageno") && last(server, "paper/selectPaperExams").get("pageno").getAsInt() == 2);
        click(records.findViewById(R.id.rcv), "查看解析");
        assertEquals(PKG + "DetailExamMainActivity", shadowOf(records).getNextStartedActivity().getComponent().getClassName());
    }

    /** The review of an exam shows the answers given and opens the transcript of the same record. */
    @Test
    public void reviewShowsTheAnswersAndOpensTheTranscript() {
        // The logId from the reply's data object ties the review and the transcript to this one
        // record.
        String logId = submit().getAsJsonObject("data").get("logId").getAsString();
        FragmentActivity review = build("DetailExamMainActivity", new Intent().putExtra("logId", logId));
        await(() -> find(review.findViewById(R.id.vp), "は") != null);
        assertEquals(logId, last(server, "paper/selectPaperExamDetail").get("logId").getAsString());
        View chosen = (View) find(review.findViewById(R.id.vp), "は").getParent();
        // The tag beside the row of the answer given is visible.
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.select_tag).getVisibility());
        review.findViewById(R.id.ll_exam_transcript).performClick();
        Intent transcript = shadowOf(review).getNextStartedActivity();
        assertEquals(PKG + "ExamResultActivity", transcript.getComponent().getClassName());
        // The transcript is the result screen, opened with the same logId the review loaded.
        assertEquals(logId, transcript.getStringExtra("logId"));
    }

    /** A submitted exam of paper 1's grammar module with question 1 answered right, as the server replies. */
    private static JsonObject submit() {
        // Paper 1, exam type 0 and 60 seconds, with the token of the member logged in by the
        // @Before step.
        RequestParams body = new RequestParams(null).put("token", UserLoginStore.INSTANCE.getToken()).put("paperId", "1")
                .put("examType", 0).put("time", 60);
        // putList adds the answer maps; one map is sent here, question 1 with sub-answer 100.
        body.putList(Arrays.asList(new RequestParams(null).put("questionId", "1").put("answerSubId", "100").put("rightIden", 0).getMutableMap()));
        // blockingFirst waits for the reply, so the record exists on the server before the caller
        // goes on.
        RequestParams reply = ApiServices.INSTANCE.getService().submitPaper(RequestBodyBuilder.build(body)).blockingFirst();
        // The reply is written back to JSON and parsed, so callers can walk it as a Gson
        // JsonObject.
        return com.google.gson.JsonParser.parseString(reply.toJson()).getAsJsonObject();
    }

    /** The texts of the last toast (ToastUtils shows its message in a view of its own). */
    static List<String> toast() {
        // With no toast yet this returns an empty list, so contains checks fail rather than throw.
        return ShadowToast.getLatestToast() == null ? Arrays.asList() : texts(ShadowToast.getLatestToast().getView());
    }

    private static PopupWindow popup() {
        // Latest popup shown in the application; null if none has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Opens the bank of lexicon "6" with the given type and waits until its rows show any text.
     */
    private FragmentActivity bank(int type) {
        FragmentActivity bank = build("ExamQuestionBankActivity", new Intent().putExtra("id", "6").putExtra("type", type));
        await(() -> !texts(bank.findViewById(R.id.rcv)).isEmpty());
        return bank;
    }

    @SuppressWarnings("unchecked")
    private static FragmentActivity build(String name, Intent intent) {
        // A missing class becomes an AssertionError, so callers need not declare the checked
        // exception.
        try {
            return Robolectric.buildActivity((Class<FragmentActivity>) Class.forName(PKG + name), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the list row (or view) showing [text]. */
    private static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        // Climbs from the text view to the first ancestor with a click listener, stopping at a
        // RecyclerView's direct child; a bare TextView inside an item layout therefore resolves to
        // the item view itself.
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView) && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling the main looper runs the work the click posted before the test looks at the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
