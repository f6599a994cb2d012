/*
 * Exercises the word-book screens (the book lists, a book's detail, study, review and spelling
 * sessions, the word detail pager and the study result) by starting each activity with the extras
 * its callers put in the intent. Each test then checks either the next intent started or the
 * request bodies the ApiServer recorded. logIn keeps a token for the JSON bodies the tests post
 * themselves, such as book/saveStudyBook; tests whose result would depend on what other tests left
 * behind switch to a new member through Words.logInNew. Server state a test depends on is seeded
 * first, through post or Words.unitLearnt. The private helpers read a detail page's word header,
 * look up a unit name from book/selectBookInfo, type kana into a spell view, and click the nearest
 * clickable ancestor of a text.
 */
package com.telriro.word.words;

import static com.telriro.word.words.Words.click;
import static com.telriro.word.words.Words.clickRow;
import static com.telriro.word.words.Words.last;
import static com.telriro.word.words.Words.next;
import static com.telriro.word.words.Words.post;
import static com.telriro.word.words.Words.showing;
import static com.telriro.word.words.Words.shown;
import static com.telriro.word.words.Words.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Ui.await;
import static testsupport.Ui.texts;

import android.content.Intent;
import android.media.SoundPool;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.telriro.word.R;
import com.telriro.word.base.lifecycle.SoundPlayLifecycleObserver;
import com.telriro.word.ui.wordBook.activity.HotWordBookListActivity;
import com.telriro.word.ui.wordBook.activity.WordBookDetailActivity;
import com.telriro.word.ui.wordBook.activity.WordBookReviewListActivity;
import com.telriro.word.ui.wordBook.activity.WordBookStudyActivity;
import com.telriro.word.ui.wordBook.activity.WordBookStudyResultActivity;
import com.telriro.word.ui.wordBook.activity.WordDetailActivity;
import com.telriro.word.ui.wordBook.activity.WordSpellActivity;
import com.telriro.word.ui.wordBook.bean.StudyMode;
import com.telriro.word.ui.wordBook.fragment.WordBookStudyFragment;
import com.telriro.word.ui.wordBook.fragment.WordSpellReviewFragment;
import com.telriro.word.view.customView.CustomWordSpellView;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.ApiServer;
import testsupport.LocalServer;

/** Word-book jobs from the intents their callers send. */
@RunWith(RobolectricTestRunner.class)
public class WordBookJobsTest {
    /**
     * Receives the seeding posts and records the requests that the assertions read back.
     */
    private final ApiServer server = LocalServer.get();
    /**
     * Set anew by logIn before each test; it is placed into the JSON bodies built by hand below.
     */
    private String token;

    @Before
    public void logIn() {
        token = Words.logIn(server);
    }

    /** Home's "查看更多" lists the books of book/selectBooks; a tap opens that book's detail. */
    @Test
    public void hotBooksOpenTheTappedBook() {
        // The row tap's target is the last argument of clickRow: 0 here, a child view id such as
        // R.id.rtv_try_study elsewhere.
        HotWordBookListActivity books = start(HotWordBookListActivity.class, new Intent());
        clickRow(books.findViewById(R.id.rcv), "N2核心词汇", 0);
        // getNextStartedActivity returns the intent the tap started without running that activity,
        // so only its class and extras are checked.
        Intent detail = shadowOf(books).getNextStartedActivity();
        assertEquals(WordBookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("bookId"));
    }

    /** A book's detail shows its units; "开始学习" confirmed makes it the book being learnt (book/saveStudyBook), which then reads "继续学习". */
    @Test
    public void detailStartsLearningTheBook() {
        // a member of its own: the seed member's book being learnt is what other tests chose last
        Words.logInNew(server, "13900000398");
        WordBookDetailActivity detail = start(WordBookDetailActivity.class, new Intent().putExtra("bookId", "1"));
        // The button's label depends on the reply, so the test waits for "开始学习" before checking
        // its colour and the unit count.
        await(() -> "开始学习".equals(((TextView) detail.findViewById(R.id.rtv_to_study)).getText().toString()));
        assertEquals(android.graphics.Color.WHITE, ((TextView) detail.findViewById(R.id.rtv_to_study)).getCurrentTextColor());
        assertEquals("单元：2", ((TextView) detail.findViewById(R.id.tv_book_unite)).getText().toString());
        click(detail.findViewById(R.id.rtv_to_study));
        // book/saveStudyBook is sent only after the changeBookTips dialog is confirmed, which is
        // why the request is read after this line.
        Words.confirm(detail, "changeBookTips");
        assertEquals("1", last(server, "book/saveStudyBook").get("bookId").getAsString());
        // A second detail screen for the same book must now read "继续学习".
        WordBookDetailActivity again = start(WordBookDetailActivity.class, new Intent().putExtra("bookId", "1"));
        await(() -> "继续学习".equals(((TextView) again.findViewById(R.id.rtv_to_study)).getText().toString()));
    }

    /** "试学", shown on the trial unit alone of a book not owned, opens a trial of that unit. */
    @Test
    public void detailTriesAUnit() {
        WordBookDetailActivity detail = start(WordBookDetailActivity.class, new Intent().putExtra("bookId", "2"));
        RecyclerView units = detail.findViewById(R.id.rcv);
        // Taps the try-study button inside the row of unit 1, not the row itself.
        clickRow(units, "第1单元 工作", R.id.rtv_try_study);
        // Scrolls so the row of unit 2 is laid out and Words.row can find it.
        units.scrollToPosition(1);
        await(() -> Words.row(units, "第2单元 日常") != null);
        assertFalse(Words.row(units, "第2单元 日常").findViewById(R.id.rtv_try_study).isShown());
        // Scrolling starts no activity, so the next started intent is still the one from the trial
        // tap.
        Intent trial = shadowOf(detail).getNextStartedActivity();
        assertEquals(WordBookStudyActivity.class.getName(), trial.getComponent().getClassName());
        assertEquals(StudyMode.MODE_TRIAL, trial.getSerializableExtra("studyMode"));
        assertEquals("21", trial.getStringExtra("unitId"));
    }

    /** The study settings' key-sound switch is kept (MMKV key_play_sound, which the screens read). */
    @Test
    public void studySettingsAreSaved() {
        // Makes book 1 this member's current book before the study screen opens.
        post(server, "book/saveStudyBook", "{\"token\":\"" + token + "\",\"bookId\":\"1\"}");
        WordBookStudyActivity study = start(WordBookStudyActivity.class,
                new Intent().putExtra("studyMode", StudyMode.MODE_STUDY).putExtra("bookId", "1"));
        await(() -> showing(study, WordBookStudyFragment.class));
        // Reads the setting before the click because other tests change it; the check is that the
        // click flips whatever value was there.
        boolean before = MMKV.defaultMMKV().decodeBool("key_play_sound", true);
        Fragment learn = shown(study);
        // The settings entry is found by its text inside the title view, and the nearest ancestor
        // with a click listener is clicked.
        clickText(learn.requireView().findViewById(R.id.title_view), "设置");
        android.widget.PopupWindow settings = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // In the settings popup, a click on tv_close flips key_play_sound, as the next assertion
        // checks.
        click(settings.getContentView().findViewById(R.id.tv_close));
        assertEquals(!before, MMKV.defaultMMKV().decodeBool("key_play_sound", true));
        // Clicks tv_close a second time after the check, which flips the setting back to the value
        // read into before.
        click(settings.getContentView().findViewById(R.id.tv_close));
    }

    /** "标记" on a word being learnt marks it as a key word (word/addMemberLabelWord, labelType 2). */
    @Test
    public void studyMarksAKeyWord() {
        post(server, "book/saveStudyBook", "{\"token\":\"" + token + "\",\"bookId\":\"1\"}");
        WordBookStudyActivity study = start(WordBookStudyActivity.class,
                new Intent().putExtra("studyMode", StudyMode.MODE_STUDY).putExtra("bookId", "1"));
        await(() -> showing(study, WordBookStudyFragment.class));
        click(shown(study).requireView().findViewById(R.id.ll_mark));
        android.widget.PopupWindow mark = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The mark popup offers "重点词", and the click below sends it with labelType 2.
        assertEquals("重点词", ((TextView) mark.getContentView().findViewById(R.id.tv_mark_text)).getText().toString());
        click(mark.getContentView().findViewById(R.id.tv_mark_text));
        JsonObject sent = last(server, "word/addMemberLabelWord");
        assertEquals("2", sent.get("labelType").getAsString());
        // The word must come from book 1's first two units: ids 111 to 114 or 121 to 124, the ids
        // the other tests seed for units 11 and 12.
        assertTrue(sent.get("wordId").getAsString().matches("1[12][1-4]"));
    }

    /** Back during a study asks first; "确定" leaves the session. */
    @Test
    public void leavingAStudyAsksFirst() {
        post(server, "book/saveStudyBook", "{\"token\":\"" + token + "\",\"bookId\":\"1\"}");
        WordBookStudyActivity study = start(WordBookStudyActivity.class,
                new Intent().putExtra("studyMode", StudyMode.MODE_STUDY).putExtra("bookId", "1"));
        await(() -> showing(study, WordBookStudyFragment.class));
        // Back does not finish the study at once; it opens the confirmation dialog read on the
        // next line.
        study.onBackPressed();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("学习还未结束，确定要退出？"));
        assertFalse(study.isFinishing());
        click(ask.findViewById(R.id.tv_ok));
        assertTrue(study.isFinishing());
    }

    /** A unit's test result offers "学习下一单元", which goes on studying the same book. */
    @Test
    public void resultGoesOnToTheNextUnit() {
        // dataStr is the result reply as a JSON string; studyResultLevel 3 with an empty word list
        // is enough for the next-unit button.
        WordBookStudyResultActivity result = start(WordBookStudyResultActivity.class, new Intent()
                .putExtra("studyMode", StudyMode.MODE_STUDY).putExtra("unitId", "11").putExtra("bookId", "1")
                .putExtra("dataStr", "{\"code\":\"0000\",\"studyResultLevel\":3,\"words\":[]}"));
        TextView next = result.findViewById(R.id.rtv_enter_review);
        assertEquals("学习下一单元", next.getText().toString());
        click(next);
        Intent study = shadowOf(result).getNextStartedActivity();
        assertEquals(WordBookStudyActivity.class.getName(), study.getComponent().getClassName());
        assertEquals(StudyMode.MODE_STUDY, study.getSerializableExtra("studyMode"));
        assertEquals("1", study.getStringExtra("bookId"));
        // Besides starting the next study, the result screen finishes itself.
        assertTrue(result.isFinishing());
    }

    /** The review list (Home "复习") shows the learnt unit not yet reviewed with "进入复习", which opens a choice review of it. */
    @Test
    public void reviewListOpensTheUnitsReview() {
        // Seeds unit 11 as learnt with four words, so it appears in the review list as not yet
        // reviewed.
        Words.unitLearnt(server, token, "11", "111", "112", "113", "114");
        WordBookReviewListActivity review = start(WordBookReviewListActivity.class, new Intent().putExtra("bookId", "1"));
        RecyclerView units = review.findViewById(R.id.vp).findViewById(R.id.rcv);
        // The unit's name is fetched from the server rather than written out, and the tap goes to
        // its tv_review button.
        clickRow(units, unitName("11"), R.id.tv_review);
        assertEquals("进入复习", ((TextView) Words.row(units, unitName("11")).findViewById(R.id.tv_review)).getText().toString());
        Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(WordBookStudyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(StudyMode.MODE_CHOICE_REVIEW, next.getSerializableExtra("studyMode"));
        assertEquals("11", next.getStringExtra("unitId"));
    }

    /** A dictation review typed through ends on the review result, sent with reviewModel 2. */
    @Test
    public void dictationReviewEndsOnTheResult() {
        // Seeds unit 12 as learnt with four words; the loop below answers one word per page.
        Words.unitLearnt(server, token, "12", "121", "122", "123", "124");
        WordBookStudyActivity study = start(WordBookStudyActivity.class, new Intent()
                .putExtra("studyMode", StudyMode.MODE_SPELL_REVIEW).putExtra("bookId", "1").putExtra("unitId", "12"));
        await(() -> showing(study, WordSpellReviewFragment.class));
        ViewPager pager = shown(study).requireView().findViewById(R.id.vp);
        for (int i = 0; i < 4; i++) {
            // A copy of i that is effectively final, so the await lambda can use it.
            int page = i;
            await(() -> pager.getCurrentItem() == page);
            // instantiateItem returns the fragment the adapter already holds for that page, so its
            // spell view can be reached.
            Fragment word = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, page);
            // Page 1 is answered wrong and the others right: right, wrong, right, right.
            spell(word.requireView().findViewById(R.id.spell_view), page != 1);
            if (page == 1) {
                // Only the wrong answer opens this popup, which must be closed before the pager
                // moves on.
                android.widget.PopupWindow brief = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                assertTrue(brief.isShowing());
                click(brief.getContentView().findViewById(R.id.iv_close));
            }
        }
        JsonObject sent = last(server, "word/saveReviewResult");
        assertEquals("2", sent.get("reviewModel").getAsString());
        // The list holds one entry for each of the four words answered.
        assertEquals(4, sent.getAsJsonArray("list").size());
        await(() -> study.isFinishing());
        assertEquals(WordBookStudyResultActivity.class.getName(), shadowOf(study).getNextStartedActivity().getComponent().getClassName());
    }

    /** The word detail's "假名默写" for one word: the typed kana is sent (word/saveWordStudy) and the screen closes. */
    @Test
    public void kanaDictationOfOneWord() {
        // Fetches the word's detail and turns it back into text; parsing that text gives a
        // separate copy from which "code" is removed.
        String word = post(server, "word/selectWordDetail", "{\"token\":\"" + token + "\",\"wordId\":\"113\"}").toString();
        JsonObject map = com.google.gson.JsonParser.parseString(word).getAsJsonObject();
        map.remove("code");
        // The word goes in as a one-element JSON array, so the title counts 1/1.
        WordSpellActivity spell = start(WordSpellActivity.class, new Intent().putExtra("dataListStr", "[" + map + "]"));
        assertEquals("假名默写 1/1", ((com.telriro.commonlib.view.customView.TitleBackView) spell.findViewById(R.id.title_view)).getTitle());
        CustomWordSpellView spellView = spell.findViewById(R.id.spell_view);
        EditText input = spellView.findViewById(R.id.edt_input);
        // Typing the full word and then dropping its first character leaves an answer one
        // character short, which must keep submit disabled.
        input.setText(spellView.getWord());
        input.setText(spellView.getWord().substring(1));
        assertFalse("a shortened answer can't be sent", spellView.findViewById(R.id.rtv_submit).isEnabled());
        spell(spellView, true);
        JsonObject sent = last(server, "word/saveWordStudy");
        assertEquals("113", sent.get("wordId").getAsString());
        // rightIden may arrive as a number written as a double, so "0.0" is cut down to "0" before
        // the comparison.
        assertEquals("0", sent.get("rightIden").getAsString().replace(".0", ""));
        await(spell::isFinishing);
    }

    /** The word pager opened on the 2nd of 3 words shows it; a swipe moves to the 3rd. */
    @Test
    public void wordDetailPagerMovesOn() {
        // toIndex 1 opens the second of the three ids, so the title reads 2/3.
        WordDetailActivity detail = start(WordDetailActivity.class, new Intent()
                .putExtra("wordId", new ArrayList<>(Arrays.asList("111", "112", "113"))).putExtra("toIndex", 1)
                .putExtra("labelType", 2).putExtra("bookName", "日语入门基础词汇"));
        // header returns an empty list until page 1 exists, so await polls until its word is
        // shown.
        await(() -> header(detail, 1).contains("先生"));
        assertEquals("温习 2/3", ((com.telriro.commonlib.view.customView.TitleBackView) detail.findViewById(R.id.title_view)).getTitle());
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.tv_right).getVisibility());
        ((androidx.viewpager2.widget.ViewPager2) detail.findViewById(R.id.vp_detail)).setCurrentItem(2, false);
        await(() -> header(detail, 2).contains("友達"));
        assertEquals("温习 3/3", ((com.telriro.commonlib.view.customView.TitleBackView) detail.findViewById(R.id.title_view)).getTitle());
    }

    /** The word pager from the wrong words (labelType 1) with one word: the page loads the word itself; "标记为已掌握" sends it (word/delErrorWord). */
    @Test
    public void wrongWordDetailMarksMastered() {
        Words.unitLearnt(server, token, "31", "311", "312", "313");
        // Sets firstWrongBook on PreferenceStore to false before the screen starts.
        app.media.PreferenceStore.INSTANCE.firstWrongBook(false);
        WordDetailActivity detail = start(WordDetailActivity.class, new Intent()
                .putExtra("wordId", new ArrayList<>(Arrays.asList("311"))).putExtra("toIndex", 0).putExtra("labelType", 1));
        await(() -> header(detail, 0).contains("環境"));
        // ViewPager2's FragmentStateAdapter tags each page's fragment "f" plus its item id, which
        // is the position when ids are not overridden, so "f0" is the first page.
        Fragment page = detail.getSupportFragmentManager().findFragmentByTag("f0");
        click(page.requireView().findViewById(R.id.rtv_remove));
        assertEquals("311", last(server, "word/delErrorWord").get("wordId").getAsString());
        // After the send, the remove button must stop being visible.
        await(() -> page.requireView().findViewById(R.id.rtv_remove).getVisibility() != android.view.View.VISIBLE);
    }

    /** The texts of the word header of page [page] (above its example sentences). */
    private static java.util.List<String> header(WordDetailActivity detail, int page) {
        // Same tagging as above: page 2 is looked up as "f2".
        Fragment f = detail.getSupportFragmentManager().findFragmentByTag("f" + page);
        // Returns an empty list while the page or its view does not exist yet, so callers can poll
        // it with await.
        if (f == null || f.getView() == null) return new ArrayList<>();
        RecyclerView.Adapter<?> examples = ((RecyclerView) f.requireView().findViewById(R.id.rcv)).getAdapter();
        // The word header is the header layout of the BaseQuickAdapter that lists the examples;
        // with no adapter yet, the result is empty.
        return examples == null ? new ArrayList<>() : texts(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) examples).getHeaderLayout());
    }

    /** The result screen loads the success sound and plays it while sounds are on. */
    @Test
    public void resultPlaysTheSuccessSound() throws Exception {
        // Turns sounds on before the screen starts, since the screen decides whether to play while
        // it starts.
        MMKV.defaultMMKV().encode("key_play_sound", true);
        WordBookStudyResultActivity result = start(WordBookStudyResultActivity.class, new Intent()
                .putExtra("studyMode", StudyMode.MODE_CHOICE_REVIEW).putExtra("unitId", "11").putExtra("bookId", "1")
                .putExtra("dataStr", "{\"code\":\"0000\",\"reviewResultLevel\":2,\"words\":[]}"));
        // soundPlayer is private, so reflection reaches its SoundPool for the Robolectric shadow
        // to inspect.
        java.lang.reflect.Field field = WordBookStudyResultActivity.class.getDeclaredField("soundPlayer");
        field.setAccessible(true);
        SoundPool pool = ((SoundPlayLifecycleObserver) field.get(result)).soundPool;
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.test_result_audio));
        // With reviewResultLevel 2, the result must play only the success sound and not the wrong
        // sound.
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.wrong_sound));
    }

    private String unitName(String unitId) {
        // Unit 11 maps to the first entry of book 1's units and any other id maps to the second:
        // unitName("12") reads units[1].unitName.
        return post(server, "book/selectBookInfo", "{\"bookId\":\"1\"}").getAsJsonArray("units").get(unitId.equals("11") ? 0 : 1)
                .getAsJsonObject().get("unitName").getAsString();
    }

    /** Types the word's kana into the spell view (right, or one kana off) and submits it. */
    private static void spell(CustomWordSpellView view, boolean right) {
        // The expected kana comes from the view itself. A wrong answer replaces its first
        // character with "あ", so "せんせい" would be typed as "あんせい".
        String kana = view.getWord();
        ((EditText) view.findViewById(R.id.edt_input)).setText(right ? kana : "あ" + kana.substring(1));
        click(view.findViewById(R.id.rtv_submit));
        // Advances the main looper 400 ms, so work the submit posted with a delay up to that has
        // run before the caller goes on.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
    }

    /**
     * Searches the tree depth first. On a match, it walks up to the nearest ancestor with a click
     * listener and clicks it, or clicks the topmost view if none has one. The return ends only
     * that branch, so every matching text in the tree gets a click.
     */
    private static void clickText(android.view.View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            android.view.View v = root;
            while (!v.hasOnClickListeners() && v.getParent() instanceof android.view.View) v = (android.view.View) v.getParent();
            click(v);
            return;
        }
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) clickText(((android.view.ViewGroup) root).getChildAt(i), text);
    }
}
