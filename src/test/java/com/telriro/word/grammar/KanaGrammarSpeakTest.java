/*
 * Robolectric tests of the kana chart, the grammar screens and spoken topics, run against the
 * local stub server. Each screen is started with the extras its caller passes; start() builds the
 * screen, runs it through setup and idles the main looper. next() builds whatever screen another
 * one asked to start, so a test can follow a flow across screens. The @Before step logs in, gives
 * every shadow media player a one-second clip and clears the click guard; tests then wait on
 * rendered text, act on views or popups, and check players, dialogs, files or the next intent.
 */
package com.telriro.word.grammar;

import static testsupport.Ui.await;
import static testsupport.Ui.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.telriro.word.R;
import com.telriro.word.base.MyApplication;
import com.telriro.word.ui.grammar.activity.GrammarDetailActivity;
import com.telriro.word.ui.grammar.activity.GrammarDetailListActivity;
import com.telriro.word.ui.grammar.activity.GrammarTotalActivity;
import com.telriro.word.ui.speak.activity.ThemeTypeActivity;
import com.telriro.word.ui.syllables.activity.JapaneseSyllablesActivity;
import com.telriro.word.ui.speak.activity.TopicTypeActivity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.click.listener.ClickGuard;
import app.media.StoragePaths;
import app.net.Hosts;
import app.media.UserLoginStore;
import dialog.GrammarLevelPopupWindow;
import app.net.ApiServices;
import params.RequestParams;
import request.RequestBodyBuilder;
import stubserver.ApiServer;
import testsupport.LocalServer;

/** Kana chart, grammar and speaking, each started with the intent its caller (Question or Speak tab path) builds. */
@RunWith(RobolectricTestRunner.class)
public class KanaGrammarSpeakTest {
    /**
     * Shared stub server whose received(path) lists the requests sent to a path.
     */
    private final ApiServer server = LocalServer.get();

    @Before
    public void logIn() {
        // Puts the seed member's token into the store the screens read.
        LocalServer.logInSeedMember();
        // Any data source gets one second of media with no prepare delay, so players accept every
        // URL.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // a fresh start: the app-wide double-tap guard outlives a test (the test clock restarts)
        ClickGuard.INSTANCE.setLastClickTime(0);
    }

    /** The syllabary button's screen (no extras) downloads the kana JSON and shows the chart; the 清音 header's
     *  voice switch picks 女声 and a tap plays the kana in that ("_0") voice. */
    @Test
    public void kanaChartDownloadsAndShowsTheKana() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each created player's shadow, so the first one can be compared with the
        // expected source.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // No extras, as the syllabary button sends it.
        Activity chart = start(new Intent(RuntimeEnvironment.getApplication(), JapaneseSyllablesActivity.class));
        await(() -> texts(chart.findViewById(R.id.rcv)).contains("あ"));
        // The chart must come from the kana request to the server, not from local data.
        assertTrue(server.received("grammar/japaneseSyllables").size() > 0);
        View voiceSwitch = chart.findViewById(R.id.rtv_voice_sex);
        // A width above zero shows the switch was laid out, not just inflated.
        assertTrue(voiceSwitch.getWidth() > 0);
        voiceSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The voice choices open in a popup window; picking 女声 there sets the voice used by the
        // next tap.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view), "女声");
        click(chart.findViewById(R.id.rcv), "あ");
        // The chart's own player must report that it is playing after the tap on あ.
        assertTrue(((JapaneseSyllablesActivity) chart).getPlayer().getPlaying());
        // Expected source: the media URL for あ with the _0 suffix, passed through the app's proxy
        // the same way the player receives it.
        String voice = MyApplication.getProxy(chart).getProxyUrl(Hosts.getMEDIA() + "/media/audio/kana_a_0.mp3", true);
        assertEquals(DataSource.toDataSource(voice), players.get(0).getDataSource());
    }

    /** Grammar training popup -> N1 opens the overview with its categories and the unlock price. */
    @Test
    public void grammarOverviewListsCategories() {
        // A plain Activity is enough to host the popup.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new GrammarLevelPopupWindow(host).getContentView().findViewById(R.id.grammar_level_layout_n1).performClick();
        // next() builds the overview that the N1 choice started.
        Activity total = next(host);
        await(() -> texts(total.findViewById(R.id.rcv)).contains("助词"));
        // The unlock price comes from the loaded data and is compared as full text.
        assertEquals("¥19.90元解锁语法（日语能力考级）", ((TextView) total.findViewById(R.id.rtv_unlock)).getText().toString());
    }

    /** A category's grammar points; a tap opens the detail of that point. */
    @Test
    public void grammarPointsOpenTheDetail() {
        // lexiconId, typeId and typeName mirror what the overview passes for the 助词 category.
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), GrammarDetailListActivity.class)
                .putExtra("lexiconId", "1").putExtra("typeId", "11").putExtra("typeName", "助词"));
        await(() -> texts(list.findViewById(R.id.rcv)).containsAll(Arrays.asList("〜は〜です", "〜に／〜を")));
        click(list.findViewById(R.id.rcv), "〜は〜です");
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(GrammarDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped point's id is passed as a string extra.
        assertEquals("111", detail.getStringExtra("grammarId"));
    }

    /** The detail pager shows the point's pattern and explanation, with one tab per point of its category. */
    @Test
    public void grammarDetailShowsThePoint() {
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), GrammarDetailActivity.class)
                .putExtra("lexiconId", "1").putExtra("typeId", "11").putExtra("grammarId", "111"));
        // Waits on the whole window, because the point's text sits inside a pager page.
        await(() -> texts(detail.getWindow().getDecorView()).contains("名词＋は＋名词＋です"));
        assertTrue(server.received("grammar/selectGrammarById").size() > 0);
        XTabLayout tabs = detail.findViewById(R.id.single_tab_layout);
        List<String> titles = new ArrayList<>();
        // Collects each tab's title; the category has two points, labelled "1" and "2".
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(Arrays.asList("1", "2"), titles);
    }

    /** A point's video plays from its play button; closing the screen releases the player. */
    @Test
    public void grammarVideoIsReleasedWithTheScreen() {
        // Keeps the controller so the test can drive the screen through its teardown later.
        ActivityController<GrammarDetailActivity> screen = Robolectric.buildActivity(GrammarDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GrammarDetailActivity.class)
                        .putExtra("lexiconId", "2").putExtra("typeId", "21").putExtra("grammarId", "211")).setup();
        await(() -> texts(screen.get().getWindow().getDecorView()).contains("动词ます形＋やすい"));
        NiceVideoPlayer player = screen.get().findViewById(R.id.nice_video_player);
        screen.get().findViewById(R.id.iv_video_play).performClick();
        // Runs the play click's posted work before the player is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        // Runs pause, stop and destroy in the order the platform uses when a screen closes.
        screen.pause().stop().destroy();
        // Destroying the screen must leave the video player with no media player.
        assertNull(player.mMediaPlayer);
    }

    /** A scene (SCENE_ID, as the speak tab sends it) -> its topics -> the statements; slow play (shown on a phone) plays one, its slow ring shown. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void speakingScenesTopicsStatements() {
        // SCENE_ID carries the scene the same way the speak tab sends it.
        Activity themes = start(new Intent(RuntimeEnvironment.getApplication(), ThemeTypeActivity.class).putExtra("SCENE_ID", "1"));
        await(() -> texts(themes.findViewById(R.id.rv_topic)).contains("打招呼"));
        click(themes.findViewById(R.id.rv_topic), "打招呼");
        TopicTypeActivity topic = (TopicTypeActivity) next(themes);
        await(() -> texts(topic.recyclerView).contains("おはようございます。"));
        View slowPlay = topic.recyclerView.getChildAt(0).findViewById(R.id.variance_item_child);
        // A height above zero shows the slow-play control is laid out at this screen size.
        assertTrue(slowPlay.getHeight() > 0);
        slowPlay.performClick();
        // Lets 400 ms of delayed work run, so playback has begun before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(topic.mPlayer.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, topic.recyclerView.getChildAt(0).findViewById(R.id.slow_progress).getVisibility());
    }

    /** The record button (microphone granted) opens the recorder; hold and release records, then replay and delete. */
    @Test
    public void recordReplayAndDeleteAnAnswer() throws IOException {
        // With the microphone already granted, the record button opens the recorder instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        TopicTypeActivity topic = (TopicTypeActivity) start(new Intent(RuntimeEnvironment.getApplication(), TopicTypeActivity.class)
                .putExtra("topic_id", "101").putExtra("topicName", "打招呼"));
        await(() -> texts(topic.recyclerView).contains("おはようございます。"));
        // The first statement's record button opens the recorder popup.
        topic.recyclerView.getChildAt(0).findViewById(R.id.video_play_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        View voice = popup.getContentView().findViewById(R.id.voice);
        // A press at time 0, then 300 ms pass before the release at time 300, so the press counts
        // as held.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        View play = popup.getContentView().findViewById(R.id.play);
        // After recording, the replay button is shown and the statement is marked as having a
        // record.
        assertEquals(View.VISIBLE, play.getVisibility());
        assertTrue(topic.adapter.getData().get(0).isHasRecord());
        // Robolectric's recorder writes no file: put one where the platform recorder would
        Files.write(new File(StoragePaths.recordPath + "101/1011_record.mp3").toPath(), new byte[256]);
        // Replay selects the play button while it plays.
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(play.isSelected());
        // Deleting hides the replay button and removes the recording file.
        popup.getContentView().findViewById(R.id.delete).performClick();
        assertEquals(View.INVISIBLE, play.getVisibility());
        assertFalse(new File(StoragePaths.recordPath + "101/1011_record.mp3").exists());
    }

    /** While the grammar is not bought, a category opens the unlock dialog; "解锁" opens the cashier (type 6). */
    @Test
    public void lockedCategoryOffersTheUnlock() {
        // lexiconId 1 is the N1 set, which the stub member has not bought.
        FragmentActivity total = (FragmentActivity) start(new Intent(RuntimeEnvironment.getApplication(), GrammarTotalActivity.class)
                .putExtra("lexiconId", "1").putExtra("lexiconName", "N1语法"));
        await(() -> texts(total.findViewById(R.id.rcv)).contains("助词"));
        click(total.findViewById(R.id.rcv), "助词");
        // The unlock dialog is found by the tag it is shown under.
        DialogFragment dialog = (DialogFragment) total.getSupportFragmentManager().findFragmentByTag("lockCourseUnitDialog");
        assertTrue(texts(dialog.requireView()).contains("购买后可学习全部语法"));
        // Confirming leaves the dialog for the order cashier screen, checked only by its class
        // name.
        dialog.requireView().findViewById(R.id.tv_ok).performClick();
        Intent cashier = shadowOf(total).getNextStartedActivity();
        assertTrue(cashier.getComponent().getClassName().endsWith("OrderCashierActivity"));
    }

    /** A point of a locked category offers the purchase; "购买" opens the cashier for the grammar (type 6). */
    @Test
    public void lockedGrammarPointOffersThePurchase() {
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), GrammarDetailActivity.class)
                .putExtra("lexiconId", "1").putExtra("typeId", "12").putExtra("grammarId", "121"));
        // The purchase dialog opens by itself after the point loads, so the test waits for it to
        // appear.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("购买"));
        dialog.findViewById(R.id.tv_ok).performClick();
        Intent cashier = shadowOf(detail).getNextStartedActivity();
        assertTrue(cashier.getComponent().getClassName().endsWith("OrderCashierActivity"));
    }

    /** A paid topic not bought offers the purchase, with the server's message, instead of playing. */
    @Test
    public void paidTopicOffersThePurchase() {
        // Topic 102 is a paid topic, unlike the 101 used above.
        TopicTypeActivity topic = (TopicTypeActivity) start(new Intent(RuntimeEnvironment.getApplication(), TopicTypeActivity.class)
                .putExtra("topic_id", "102").putExtra("topicName", "自我介绍"));
        await(() -> texts(topic.recyclerView).contains("はじめまして。"));
        topic.recyclerView.getChildAt(0).findViewById(R.id.variance_item).performClick();
        // Tapping the statement must not start playback.
        assertFalse(topic.mPlayer.isPlaying());
        // The dialog shows the price and the server's message.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(Arrays.asList("¥9.90元购买", "体验已结束，购买后可练习全部话题")));
    }

    /**
     * Builds and sets up the intent's target screen, then idles so posted loading work runs.
     */
    private static Activity start(Intent intent) {
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Builds the activity [from] started last. */
    private static Activity next(Activity from) {
        // Idles first, so a start request posted to the looper is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with a clear message when nothing was started.
        assertNotNull("nothing started", intent);
        return start(intent);
    }

    /**
     * Resolves the screen class named in the intent's component; an unknown class name fails the
     * test.
     */
    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the row of [list] that shows [text]. */
    private static void click(View list, String text) {
        // Only laid-out children are searched, and the first row whose texts include text is
        // clicked.
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                rv.getChildAt(i).performClick();
                // Runs the click's posted work, such as starting a screen, before returning.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // No laid-out row shows the text.
        throw new AssertionError("no row " + text);
    }
}
