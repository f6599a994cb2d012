package com.telriro.word.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telriro.word.R;
import com.telriro.word.ui.wordBook.bean.StudyMode;
import com.telriro.word.ui.wordBook.fragment.WordBookStudyFragment;
import com.telriro.word.view.customView.CustomStudyItemView;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.ApiServer;
import testsupport.LocalServer;

/** Word books and word study from their starting intents, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WordStudyTest {
    /**
     * Class names are kept as strings and loaded reflectively by start().
     */
    private static final String STUDY = "com.telriro.word.ui.wordBook.activity.WordBookStudyActivity";
    private static final String RESULT = "com.telriro.word.ui.wordBook.activity.WordBookStudyResultActivity";
    private static final String DETAIL = "com.telriro.word.ui.wordBook.activity.WordBookDetailActivity";
    /**
     * JUnit builds a new instance per test, so each test runs LocalServer.get() again: a fresh
     * EventBus, a cleared click guard and an empty record of received requests.
     */
    private final ApiServer server = LocalServer.get();

    /** The activity by name. */
    @SuppressWarnings("unchecked")
    private static FragmentActivity start(String name, Intent intent) {
        try {
            // A misspelled name ends the test as an AssertionError instead of a checked exception.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            // setup() takes the activity through its lifecycle to resumed and visible; the cast
            // fails for an activity that is not a FragmentActivity.
            return (FragmentActivity) Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void await(BooleanSupplier done) {
        // Up to 300 rounds, each advancing looper time 50 ms and sleeping 10 ms of real time so
        // replies from the server thread can arrive, at most 15 s of looper time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        }
        // Checked once more after the loop, so a condition that turns true on the last round still
        // passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The reply body must be a JSON object, or getAsJsonObject throws.
     */
    private JsonObject post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + path)
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The seed user logged in, learning the free book 1. */
    private void loggedInLearningBook1() throws Exception {
        String token = post("member/login", "{\"phone\":\"13800000000\",\"password\":\"123456\"}").get("token").getAsString();
        // The token goes under userToken in the userLoginInfoFile MMKV store before any activity
        // is started.
        MMKV.mmkvWithID("userLoginInfoFile").encode("userToken", token);
        // "0000" is the reply code required for the book to count as chosen.
        assertEquals("0000", post("book/saveStudyBook", "{\"token\":\"" + token + "\",\"bookId\":\"1\"}").get("code").getAsString());
    }

    private static Fragment shown(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The fragment added last is taken as the one shown; null when the activity holds none.
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    private static boolean showing(FragmentActivity activity, String fragment) {
        Fragment f = shown(activity);
        // A fragment counts only once its view exists, so one that is added but not yet inflated
        // is not yet showing.
        return f != null && f.getClass().getSimpleName().equals(fragment) && f.getView() != null;
    }

    /** Picks the right option when [right], else a wrong one, in the fragment's answer list, as shown on the screen. */
    @SuppressWarnings("unchecked")
    private static void answer(Fragment fragment, boolean right) {
        sleep(850); // the answer list drops taps within 800 ms of the last one
        RecyclerView list = fragment.requireView().findViewById(R.id.rcv_item);
        BaseQuickAdapter<Map<String, Object>, ?> adapter = (BaseQuickAdapter<Map<String, Object>, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            // A Gson number can print as "0.0", so ".0" is stripped first: 0.0 gives "0" (right)
            // and 1.0 gives "1" (wrong).
            boolean isRight = "0".equals(String.valueOf(adapter.getData().get(i).get("rightIden")).replace(".0", ""));
            if (isRight == right) {
                RecyclerView.ViewHolder option = list.findViewHolderForAdapterPosition(i);
                // Rows that are not laid out have no view holder, so an option off the configured
                // screen fails here instead of being tapped unseen.
                assertTrue("the option is not shown", option != null && option.itemView.getHeight() > 0);
                option.itemView.performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                return;
            }
        }
        // Reached when the list holds no option of the wanted kind.
        throw new AssertionError("no option to pick");
    }

    /** A unit learnt (one word wrong, its explanation continued), then tested: the result screen shows the stars the server gave. */
    @Test
    @SuppressWarnings("unchecked")
    public void studyUnitEndsOnTheServersStars() throws Exception {
        loggedInLearningBook1();
        // Resolves MODE_STUDY by name, the same constant the second test passes directly.
        Object mode = Enum.valueOf((Class<Enum>) Class.forName("com.telriro.word.ui.wordBook.bean.StudyMode"), "MODE_STUDY");
        FragmentActivity study = start(STUDY, new Intent().putExtra("studyMode", (Serializable) mode).putExtra("bookId", "1"));
        await(() -> showing(study, "WordBookStudyFragment"));

        Fragment learn = shown(study);
        int words = 0;
        // Every word is answered right except the second (index 1), whose wrong answer must open
        // the explanation popup and be confirmed.
        while (showing(study, "WordBookStudyFragment")) {
            answer(learn, words != 1);
            if (words == 1) {
                PopupWindow explanation = (PopupWindow) learn.getClass().getMethod("getPopup").invoke(learn);
                assertTrue(explanation.isShowing());
                Words.click(explanation.getContentView().findViewById(R.id.tv_confirm));
            }
            words++;
            // Waits until the unit is over (fragment gone) or the answer list is ready for the
            // next word.
            await(() -> !showing(study, "WordBookStudyFragment") || ((CustomStudyItemView) learn.requireView().findViewById(R.id.answer_list)).getRequestInitialized());
            // More than 10 words fails the test, so a unit that never ends cannot loop forever.
            if (words > 10) throw new AssertionError("the unit never ends");
        }
        await(() -> showing(study, "WordBookTestPrepareFragment"));
        Words.click(shown(study).requireView().findViewById(R.id.rtv_start));
        await(() -> showing(study, "WordBookTestFragment"));

        Fragment test = shown(study);
        // Answers alternate starting right: with 5 words, indices 0, 2 and 4 are right, so 3 of 5.
        for (int i = 0; i < words; i++) answer(test, i % 2 == 0);
        await(() -> shadowOf(study).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so it is read once and kept.
        Intent[] toResult = {shadowOf(study).getNextStartedActivity()};
        assertTrue(study.isFinishing());

        List<JsonObject> sent = server.received("word/saveUnitStudyResult");
        JsonArray answers = sent.get(sent.size() - 1).getAsJsonArray("list");
        int rightCount = 0;
        for (JsonElement a : answers) if (a.getAsJsonObject().get("rightIden").getAsString().replace(".0", "").equals("0")) rightCount++;
        assertEquals(words, answers.size());
        // All right gives 3, at least two thirds gives 2, at least one third gives 1, else 0. With
        // 5 words and 3 right: 9 ≥ 10 fails, 9 ≥ 5 holds, so 1 star.
        int stars = rightCount == words ? 3 : rightCount * 3 >= words * 2 ? 2 : rightCount * 3 >= words ? 1 : 0;

        assertEquals(RESULT, toResult[0].getComponent().getClassName());
        FragmentActivity result = start(RESULT, toResult[0]);
        // Indexed by the star count 0 to 3.
        String[] levels = {"零星", "一星", "两星", "三星"};
        assertTrue(((TextView) result.findViewById(R.id.tv_content)).getText().toString().contains(levels[stars]));
        // Star 1 is selected for one star or more, star 3 only for three.
        assertEquals(stars > 0, result.findViewById(R.id.iv_star_1).isSelected());
        assertEquals(stars > 2, result.findViewById(R.id.iv_star_3).isSelected());
        LottieAnimationView firstStar = result.findViewById(R.id.iv_star_1);
        // Waits for the first star's Lottie animation to load.
        await(() -> firstStar.getComposition() != null);
    }

    /** A unit that lists a word twice: its second answer is the one sent, not the first. */
    @Test
    public void wordAnsweredAgainSendsTheNewAnswer() throws Exception {
        loggedInLearningBook1();
        FragmentActivity study = start(STUDY, new Intent().putExtra("studyMode", StudyMode.MODE_STUDY).putExtra("bookId", "1"));
        await(() -> showing(study, "WordBookStudyFragment"));
        // The unit data the activity handed to its fragment in the dataStr argument.
        JsonObject data = JsonParser.parseString(shown(study).requireArguments().getString("dataStr")).getAsJsonObject();
        JsonArray twice = new JsonArray();
        twice.add(data.getAsJsonArray("list").get(0));
        twice.add(data.getAsJsonArray("list").get(0));
        data.add("list", twice);
        // Both list and data are replaced, so either key yields the same word twice.
        data.add("data", twice);
        WordBookStudyFragment learn = WordBookStudyFragment.Companion.newInstance(data.toString(), StudyMode.MODE_STUDY, null, null);
        // commitNow swaps the doubled unit in synchronously, so shown() and the popup refer to it
        // at once.
        study.getSupportFragmentManager().beginTransaction().replace(R.id.fl_root, learn).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Logs sent by the replaced fragment are counted first, so only the two new ones are
        // checked.
        int sent = server.received("word/saveWordStudyLog").size();

        answer(learn, false);
        Words.click(learn.getPopup().getContentView().findViewById(R.id.tv_confirm));
        await(() -> ((CustomStudyItemView) learn.requireView().findViewById(R.id.answer_list)).getRequestInitialized());
        answer(learn, true);
        // One log per answer: the wrong one, then the right one.
        await(() -> server.received("word/saveWordStudyLog").size() == sent + 2);
        List<JsonObject> logs = server.received("word/saveWordStudyLog");
        // The later log, for the second answer, must carry rightIden 0.
        assertEquals("0", logs.get(sent + 1).get("rightIden").getAsString().replace(".0", ""));
    }

    /** A book detail opened without a bookId says so and closes. */
    @Test
    public void detailWithoutBookIdClosesWithAToast() {
        // An empty bookId is what triggers the warning toast and the close.
        FragmentActivity detail = start(DETAIL, new Intent().putExtra("bookId", ""));
        assertTrue(Words.toasts().contains("进入异常，请重新进入!"));
        assertTrue(detail.isFinishing());
    }
}
