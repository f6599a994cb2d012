package com.telriro.word.tabs;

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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telriro.commonlib.base.BaseFragment;
import com.telriro.word.R;
import com.telriro.word.ui.grammar.activity.GrammarTotalActivity;
import com.telriro.word.ui.index.IndexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.media.UserLoginStore;
import app.net.ApiServices;
import params.RequestParams;
import request.RequestBodyBuilder;
import stubserver.ApiServer;
import testsupport.LocalServer;

/** The tab jobs, each started from IndexActivity on its tab; each tab tapped as a user would. */
@RunWith(RobolectricTestRunner.class)
public class TabJobsTest {
    private final ApiServer server = LocalServer.get();
    /** The stored nickname (other tests in the run may rename the seed user). */
    private String name;

    @Before
    public void logIn() {
        LocalServer.logInSeedMember();
        name = UserLoginStore.INSTANCE.get("nickName", "");
    }

    /** The home tab shows the user and today's data (member/rim/todayData) and the home extras (index). */
    @Test
    public void homeShowsUserAndTodayData() {
        FragmentActivity index = index(0);
        await(() -> !server.received("member/rim/todayData").isEmpty() && !server.received("index").isEmpty());
        await(() -> text(index, R.id.rtv_memory_word_count).startsWith("累计记词："));
        assertEquals(name, text(index, R.id.tv_user_name));
    }

    /** Logged out, the home tab shows its placeholders and asks for no study data. */
    @Test
    public void loggedOutHomeShowsPlaceholders() {
        UserLoginStore.INSTANCE.clear();
        int asked = server.received("member/rim/todayData").size();
        FragmentActivity index = index(0);
        await(() -> "点击登录".equals(text(index, R.id.tv_user_name)));
        assertEquals("--", text(index, R.id.rtv_text_count));
        assertEquals(asked, server.received("member/rim/todayData").size());
    }

    /** The home grid's entries open their screens ("我的学币" the coins page). */
    @Test
    public void homeGridOpensTheCoins() {
        FragmentActivity index = index(0);
        click(view(index, R.id.rcv_operate), "我的学币");
        Intent next = shadowOf(index).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("MyGoldCoinDetailActivity"));
    }

    /** The question tab lists the textbooks of question/index; a textbook opens its units. */
    @Test
    public void questionTabListsTextbooks() {
        FragmentActivity index = index(1);
        await(() -> texts(view(index, R.id.rcv_operate)).contains("高中日语 必修一"));
        assertTrue(texts(view(index, R.id.rcv_operate)).contains("同步题库"));
        click(view(index, R.id.rcv_operate), "高中日语 必修一");
        Intent next = shadowOf(index).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("CourseUnitListActivity"));
        assertEquals("501", next.getStringExtra("bookId"));
    }

    /** The question tab's "语法特训·高考日语" opens the 高考日语 grammar overview with its categories. */
    @Test
    public void questionTabOpensTheUeeGrammar() {
        FragmentActivity index = index(1);
        assertEquals("语法特训·高考日语", text(index, R.id.tv_uee_grammar_test));
        view(index, R.id.ll_uee_grammar_test).performClick();
        GrammarTotalActivity total = Robolectric.buildActivity(GrammarTotalActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
        await(() -> texts(total.findViewById(R.id.rcv)).contains("格助词"));
    }

    /** The course tab lists course/selectCourses; a tap opens the course with its id. */
    @Test
    public void courseTapOpensTheCourse() {
        FragmentActivity index = index(2);
        await(() -> texts(view(index, R.id.rcv)).contains("零基础日语入门"));
        click(view(index, R.id.rcv), "零基础日语入门");
        Intent next = shadowOf(index).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("CourseIntroduceActivity"));
        assertEquals("1", next.getStringExtra("courseId"));
    }

    /** The speak tab lists the scenes of tongue/selectScenes. */
    @Test
    public void speakTabListsScenes() {
        FragmentActivity index = index(3);
        await(() -> texts(view(index, R.id.rcv)).contains("日常生活"));
        assertTrue(server.received("tongue/selectScenes").size() > 0);
    }

    /** The mine tab draws the profile from the local store. */
    @Test
    public void mineShowsTheStoredProfile() {
        FragmentActivity index = index(4);
        assertEquals(name, text(index, R.id.tv_user_name));
        assertEquals("ID：100001", text(index, R.id.rtv_id));
    }

    /** The Mine tab shows the sign-in row Home loaded; the sign-in popup loads selectSignData; "签到" signs in and the tab shows today as signed. */
    @Test
    public void dailySignIn() {
        FragmentActivity index = index(0);
        await(() -> text(index, R.id.rtv_memory_word_count).startsWith("累计记词："));
        index.findViewById(TABS[4]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> text(index, R.id.tv_sign_in).startsWith("连续签到"));
        view(index, R.id.ll_sign_in).performClick();
        PopupWindow popup = popup();
        await(() -> "签到".equals(((TextView) popup.getContentView().findViewById(R.id.tv_sign_in)).getText().toString()));
        popup.getContentView().findViewById(R.id.tv_sign_in).performClick();
        await(() -> !server.received("member/rim/memberSign").isEmpty() && "今日已签到".equals(text(index, R.id.tv_today_sign)));
    }

    /** The status chip lists selectTodayStatuss; the chosen status is saved (settingTodayStatus) and shown. */
    @Test
    public void statusChipSetsTheStatus() {
        FragmentActivity index = index(4);
        view(index, R.id.rtv_user_state).performClick();
        PopupWindow popup = popup();
        await(() -> texts(popup.getContentView()).contains("备考冲刺"));
        click(popup.getContentView().findViewById(R.id.user_state_setting_recycler), "备考冲刺");
        popup.getContentView().findViewById(R.id.user_state_setting_selected_text).performClick();
        await(() -> "备考冲刺".equals(text(index, R.id.rtv_user_state)));
        assertEquals("2", server.received("member/rim/settingTodayStatus").get(0).get("statusId").getAsString());
    }

    private static final int[] TABS = {R.id.ll_home, R.id.ll_question, R.id.ll_course, R.id.ll_speak, R.id.ll_personal_center};

    /** IndexActivity as its callers start it (index 0); the user then taps the tab. */
    private static FragmentActivity index(int tab) {
        FragmentActivity activity = Robolectric.buildActivity(IndexActivity.class, new Intent().putExtra("index", 0)).setup().get();
        activity.findViewById(TABS[tab]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The view [id] on the tab now shown (hidden tabs hold views with the same ids). */
    private static View view(FragmentActivity activity, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof BaseFragment && !f.isHidden()) return f.requireView().findViewById(id);
        throw new AssertionError("no tab shown");
    }

    private static PopupWindow popup() {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup;
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }


    /** Clicks the row of [list] that shows [text]. */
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
