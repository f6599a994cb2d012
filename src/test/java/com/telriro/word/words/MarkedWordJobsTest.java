package com.telriro.word.words;

import static com.telriro.word.words.Words.click;
import static com.telriro.word.words.Words.clickRow;
import static com.telriro.word.words.Words.last;
import static com.telriro.word.words.Words.post;
import static com.telriro.word.words.Words.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Ui.assertSheetAbove;
import static testsupport.Ui.await;
import static testsupport.Ui.texts;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telriro.word.R;
import com.telriro.word.view.customView.CustomExperienceAndSellView;
import com.telriro.word.ui.exam.activity.MyWrongLogListActivity;
import com.telriro.word.ui.exam.activity.QuestionBankBreakThroughActivity;
import com.telriro.word.ui.vocabulary.activity.BreakThroughLevelListActivity;
import com.telriro.word.ui.vocabulary.activity.VocabularyBreakThroughActivity;
import com.telriro.word.ui.wordBook.activity.MyMarkWordActivity;
import com.telriro.word.ui.wordBook.activity.MyMarkWordDetailListActivity;
import com.telriro.word.ui.wordBook.activity.MyWrongWordBookDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.ApiServer;
import testsupport.LocalServer;

/** Wrong words, marked words and the challenges from the intents their callers send. */
@RunWith(RobolectricTestRunner.class)
public class MarkedWordJobsTest {
    private final ApiServer server = LocalServer.get();
    private String token;

    @Before
    public void logIn() {
        token = Words.logIn(server);
    }

    /** The wrong-word tab (Home "错词/题本") lists the books with wrong words; a tap opens that book's wrong words. */
    @Test
    public void wrongBooksOpenTheTappedBook() {
        Words.unitLearnt(server, token, "21", "211", "212", "213");
        MyWrongLogListActivity wrong = start(MyWrongLogListActivity.class, new Intent());
        clickRow(wrong.findViewById(R.id.rcv), "N2核心词汇", 0);
        Intent next = shadowOf(wrong).getNextStartedActivity();
        assertEquals(MyWrongWordBookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("bookId"));
    }

    /** A wrong word selected and marked as mastered leaves the book's wrong words for its 已掌握 words (labelType 3). */
    @Test
    public void wrongWordMarkedAsMastered() {
        Words.unitLearnt(server, token, "22", "221", "222", "223");
        MyWrongWordBookDetailActivity detail = start(MyWrongWordBookDetailActivity.class,
                new Intent().putExtra("bookId", "2").putExtra("bookName", "N2核心词汇"));
        RecyclerView words = detail.findViewById(R.id.rcv);
        await(() -> texts(words).contains("急ぐ"));
        click(detail.findViewById(R.id.rtv_remove));
        clickRow(words, "急ぐ", 0);
        click(detail.findViewById(R.id.tv_delete));
        if (detail.getSupportFragmentManager().findFragmentByTag("delDialogTips") != null) Words.confirm(detail, "delDialogTips");
        JsonObject sent = last(server, "word/delMemberLabelWord");
        assertEquals("1", sent.get("labelType").getAsString());
        assertTrue(sent.get("ids").toString().contains("221"));
        await(() -> !texts(words).contains("急ぐ"));
        MyMarkWordDetailListActivity mastered = start(MyMarkWordDetailListActivity.class,
                new Intent().putExtra("bookId", "2").putExtra("bookName", "N2核心词汇").putExtra("labelType", 3));
        await(() -> texts(mastered.findViewById(R.id.rcv)).contains("急ぐ"));
    }

    /** Home "我的标记" lists the books with key words; in a book, selected key words are removed (labelType 2). */
    @Test
    public void keyWordsRemoved() {
        post(server, "word/addMemberLabelWord", "{\"token\":\"" + token + "\",\"wordId\":\"311\",\"labelType\":2}");
        MyMarkWordActivity marks = start(MyMarkWordActivity.class, new Intent());
        clickRow(marks.findViewById(R.id.vp).findViewById(R.id.rcv), "高考日语必背词汇", 0);
        MyMarkWordDetailListActivity detail = Words.next(marks, MyMarkWordDetailListActivity.class);
        RecyclerView words = detail.findViewById(R.id.rcv);
        await(() -> texts(words).contains("環境"));
        click(detail.findViewById(R.id.rtv_remove));
        clickRow(words, "環境", 0);
        click(detail.findViewById(R.id.tv_delete));
        Words.confirm(detail, "delDialogTips");
        JsonObject sent = last(server, "word/delMemberLabelWord");
        assertEquals("2", sent.get("labelType").getAsString());
        await(() -> Words.toasts().contains("重点词移除成功!"));
    }

    /** N1's "题库闯关" lists the question levels; the first one opens its challenge. */
    @Test
    public void levelListOpensTheFirstLevel() {
        // the trial level is open to a member who hasn't passed it (other tests pass it for the seed member)
        Words.logInNew(server, "13900000399");
        BreakThroughLevelListActivity levels = start(BreakThroughLevelListActivity.class,
                new Intent().putExtra("lexiconId", "1").putExtra("showType", 1));
        // the level taps wait for the sell view's own reply (the trial it reports lets the member in)
        await(() -> ((CustomExperienceAndSellView) levels.findViewById(R.id.custom_sell)).getExperienceActive());
        clickRow(levels.findViewById(R.id.rcv), "1.第1关", 0);
        Intent next = shadowOf(levels).getNextStartedActivity();
        assertEquals(QuestionBankBreakThroughActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("levelId"));
    }

    /**
     * A word challenge answered through is sent with every answer and the time (word/saveWordExam). No caller in the
     * app opens the level list with showType 0 (both pass 1), so the list is opened here the way its start() would for words.
     */
    @Test
    public void wordChallengeSendsItsResult() {
        BreakThroughLevelListActivity levels = start(BreakThroughLevelListActivity.class,
                new Intent().putExtra("lexiconId", "2").putExtra("showType", 0));
        clickRow(levels.findViewById(R.id.rcv), "1.第1关", 0);
        VocabularyBreakThroughActivity run = Words.next(levels, VocabularyBreakThroughActivity.class);
        RecyclerView options = run.findViewById(R.id.rcv_options);
        View submit = run.findViewById(R.id.rtv_submit);
        for (int i = 0; i < 5; i++) {
            await(() -> options.getChildCount() > 0 && "检查".equals(texts(submit).get(0)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            click(options.getChildAt(0));
            click(submit);
            assertSheetAbove(run.findViewById(R.id.v_result), run.findViewById(R.id.fl_submit));
            click(submit);
        }
        JsonObject sent = last(server, "word/saveWordExam");
        assertEquals("201", sent.get("levelId").getAsString());
        assertEquals(5, sent.getAsJsonArray("list").size());
        for (JsonElement a : sent.getAsJsonArray("list")) assertTrue(a.getAsJsonObject().has("rightIden"));
        assertTrue(sent.has("time"));
    }
}
