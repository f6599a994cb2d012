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

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telriro.word.R;

import org.junit.Assume;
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

/** The tab jobs (core.md J16-J22), each started from IndexActivity on its tab; skipped while the tabs are out of the build. */
@RunWith(RobolectricTestRunner.class)
public class TabJobsTest {
    private final ApiServer server = LocalServer.get();

    @Before
    public void logIn() {
        RequestParams login = ApiServices.INSTANCE.getService().login(RequestBodyBuilder.build(
                new RequestParams(null).put("phone", "13800000000").put("password", "123456"))).blockingFirst();
        UserLoginStore.INSTANCE.saveUserInfo(login.outPojoWhole());
    }

    /** J16: the home tab shows the user and today's data (member/rim/todayData) and the home extras (index). */
    @Test
    public void homeShowsUserAndTodayData() {
        FragmentActivity index = index(0);
        await(() -> !server.received("member/rim/todayData").isEmpty() && !server.received("index").isEmpty());
        await(() -> text(index, R.id.rtv_memory_word_count).startsWith("累计记词："));
        assertEquals("日语学员", text(index, R.id.tv_user_name));
    }

    /** J17: the question tab lists the textbooks of question/index. */
    @Test
    public void questionTabListsTextbooks() {
        FragmentActivity index = index(1);
        await(() -> texts(index.findViewById(R.id.rcv_operate)).contains("高中日语 必修一"));
        assertTrue(texts(index.findViewById(R.id.rcv_operate)).contains("同步题库"));
    }

    /** J18: the course tab lists course/selectCourses; a tap opens the course with its id. */
    @Test
    public void courseTapOpensTheCourse() {
        FragmentActivity index = index(2);
        await(() -> texts(index.findViewById(R.id.rcv)).contains("零基础日语入门"));
        click(index.findViewById(R.id.rcv), "零基础日语入门");
        Intent next = shadowOf(index).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("CourseIntroduceActivity"));
        assertEquals("1", next.getStringExtra("courseId"));
    }

    /** J19: the speak tab lists the scenes of tongue/selectScenes. */
    @Test
    public void speakTabListsScenes() {
        FragmentActivity index = index(3);
        await(() -> texts(index.findViewById(R.id.rcv)).contains("日常生活"));
        assertTrue(server.received("tongue/selectScenes").size() > 0);
    }

    /** J20: the mine tab draws the profile from the local store. */
    @Test
    public void mineShowsTheStoredProfile() {
        FragmentActivity index = index(4);
        assertEquals("日语学员", text(index, R.id.tv_user_name));
        assertEquals("ID：100001", text(index, R.id.rtv_id));
    }

    /** J21: the sign-in popup loads selectSignData; "签到" signs in and the tab shows today as signed. */
    @Test
    public void dailySignIn() {
        FragmentActivity index = index(4);
        index.findViewById(R.id.ll_sign_in).performClick();
        PopupWindow popup = popup();
        await(() -> "签到".equals(((TextView) popup.getContentView().findViewById(R.id.tv_sign_in)).getText().toString()));
        popup.getContentView().findViewById(R.id.tv_sign_in).performClick();
        await(() -> !server.received("member/rim/memberSign").isEmpty() && "今日已签到".equals(text(index, R.id.tv_today_sign)));
    }

    /** J22: the status chip lists selectTodayStatuss; the chosen status is saved (settingTodayStatus) and shown. */
    @Test
    public void statusChipSetsTheStatus() {
        FragmentActivity index = index(4);
        index.findViewById(R.id.rtv_user_state).performClick();
        PopupWindow popup = popup();
        await(() -> texts(popup.getContentView()).contains("备考冲刺"));
        click(popup.getContentView().findViewById(R.id.user_state_setting_recycler), "备考冲刺");
        popup.getContentView().findViewById(R.id.user_state_setting_selected_text).performClick();
        await(() -> "备考冲刺".equals(text(index, R.id.rtv_user_state)));
        assertEquals("2", server.received("member/rim/settingTodayStatus").get(0).get("statusId").getAsString());
    }

    @SuppressWarnings("unchecked")
    private static FragmentActivity index(int tab) {
        Class<FragmentActivity> cls;
        try {
            cls = (Class<FragmentActivity>) Class.forName("com.telriro.word.ui.index.IndexActivity");
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException("not in the build yet", e);
            throw new AssertionError(e);
        }
        FragmentActivity activity = Robolectric.buildActivity(cls, new Intent().putExtra("index", tab)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static PopupWindow popup() {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup;
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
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
