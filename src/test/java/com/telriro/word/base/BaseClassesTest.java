/*
 * Robolectric tests for behaviour that screens share, using GrammarTotalActivity, LoginActivity
 * and OrderAboutActivity as hosts. grammar() opens the grammar review and waits until its first
 * load has left the loading state. Tests then count the requests the ApiServer recorded for a path
 * to tell whether a load or reload happened. shown() collects the visible texts of the status
 * view. Fixed sleeps after actions give a late extra request time to appear before counts are
 * compared.
 */
package com.telriro.word.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Ui.await;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.classic.common.MultipleStatusView;
import com.telriro.commonlib.base.bean.LoadStatus;
import com.telriro.word.R;
import com.telriro.word.ui.grammar.activity.GrammarTotalActivity;
import com.telriro.word.ui.login.activity.LoginActivity;
import com.telriro.word.ui.user.activity.OrderAboutActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.media.UserLoginStore;
import app.net.ApiServices;
import event.PayCompleteEvent;
import params.RequestParams;
import request.RequestBodyBuilder;
import stubserver.ApiServer;
import testsupport.LocalServer;

/** The rules every screen rests on: the page status by error code, its retry guard, EventBus opt-in, lazy tab loading. */
@RunWith(RobolectricTestRunner.class)
public class BaseClassesTest {
    /**
     * Path the grammar screen requests on each load, so its count reveals reloads.
     */
    private static final String LEXICONS = "grammar/selectTypesByLexiconId";
    private final ApiServer server = LocalServer.get();

    /** The N1 grammar review, as the grammar level popup starts it, once its first load is done. */
    private ActivityController<GrammarTotalActivity> grammar() {
        // setup takes the activity through create, start and resume before the status view is
        // read.
        ActivityController<GrammarTotalActivity> c = Robolectric.buildActivity(GrammarTotalActivity.class,
                new Intent().putExtra("lexiconId", "1").putExtra("lexiconName", "N1语法")).setup();
        MultipleStatusView status = c.get().findViewById(R.id.layoutStatusView);
        await(() -> status.getViewStatus() != MultipleStatusView.STATUS_LOADING);
        return c;
    }

    /**
     * Depth-first list of visible TextViews. An invisible view hides its whole subtree, so entry 0
     * is the text of the status page now shown.
     */
    private static List<TextView> shown(View view) {
        List<TextView> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(shown(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private int sent(String path) {
        return server.received(path).size();
    }

    /** 1004 shows the no-network page, 1002 the error page; its retry reloads, a second tap within 800 ms does not. */
    @Test
    public void pageStatusFollowsTheCodeAndRetryIgnoresRepeatsWithin800ms() throws InterruptedException {
        GrammarTotalActivity screen = grammar().get();
        MultipleStatusView status = screen.findViewById(R.id.layoutStatusView);
        // Code 1004 selects the no-network layout and 1002, below, the error layout, each with its
        // own visible text.
        screen.showPageStatus("网络连接不可用", 1004, LoadStatus.LAYOUT);
        assertEquals("网络异常，点击重试", shown(status).get(0).getText().toString());
        screen.showPageStatus("请求失败", 1002, LoadStatus.LAYOUT);
        assertEquals("加载失败，点击重试", shown(status).get(0).getText().toString());

        // Three retry taps follow: one at once, one right after a fresh error page (within 800 ms
        // of the first), and one after an 800 ms sleep. Only the first and third reload, so the
        // count rises by exactly 2, and the 200 ms sleep leaves room for a stray request to show
        // up.
        int before = sent(LEXICONS);
        shown(status).get(0).performClick();
        screen.showPageStatus("请求失败", 1002, LoadStatus.LAYOUT);
        shown(status).get(0).performClick();
        Thread.sleep(800);
        shown(status).get(0).performClick();
        await(() -> sent(LEXICONS) >= before + 2);
        Thread.sleep(200);
        assertEquals(before + 2, sent(LEXICONS));
    }

    /** Two loading requests in a row show the one loading dialog, without "Fragment already added". */
    @Test
    public void twoLoadingRequestsInARowShowOneDialog() {
        GrammarTotalActivity screen = grammar().get();
        // Two calls back to back before the looper runs. One dialog with the
        // BaseActivityLoadingDialog tag must end up added.
        screen.showLoading("a", LoadStatus.OPERATE);
        screen.showLoading("b", LoadStatus.OPERATE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("BaseActivityLoadingDialog").isAdded());
        // Hides the dialog again, and the idle lets that change run.
        screen.toggleLoadingDialog(false, null, true, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A screen marked @BindEventBus or @Keep gets events while it lives, each once; none after it is closed. */
    @Test
    public void screensWithEitherAnnotationReceiveEventsOnceWhileAlive() throws InterruptedException {
        ActivityController<GrammarTotalActivity> grammar = grammar();
        int before = sent(LEXICONS);
        // A PayCompleteEvent(6) makes the live grammar screen load again once.
        EventBus.getDefault().post(new PayCompleteEvent(6));
        await(() -> sent(LEXICONS) > before);
        // After destroy, the second post must not reach the screen, so the count stays at before +
        // 1.
        grammar.pause().stop().destroy();
        EventBus.getDefault().post(new PayCompleteEvent(6));
        Thread.sleep(200);
        assertEquals(before + 1, sent(LEXICONS));

        // LoginActivity is registered with EventBus after setup and unregistered once destroyed.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("toTarget", 1)).setup();
        assertTrue(EventBus.getDefault().isRegistered(login.get()));
        login.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(login.get()));
    }

    /** A pager tab loads when first shown, once: not while off screen, not again when shown or resumed again. */
    @Test
    public void pagerTabLoadsOnceWhenFirstShown() throws InterruptedException {
        // Logs in the seed member before the order screen opens.
        LocalServer.logInSeedMember();
        int orders = sent("pay/selectMyOrderList");
        int coupons = sent("pay/selectMyCardList");
        // toIndex 0 shows the orders tab first, so only the order list is requested and the coupon
        // count must stay unchanged.
        ActivityController<OrderAboutActivity> c = Robolectric.buildActivity(OrderAboutActivity.class, new Intent().putExtra("toIndex", 0)).setup();
        await(() -> sent("pay/selectMyOrderList") == orders + 1);
        assertEquals(coupons, sent("pay/selectMyCardList"));

        ViewPager2 pager = c.get().findViewById(R.id.vp);
        // Jumping to tab 2 without smooth scrolling shows it for the first time, which triggers
        // the coupon request.
        pager.setCurrentItem(2, false);
        await(() -> sent("pay/selectMyCardList") == coupons + 1);
        // Returning to tab 0 and pausing then resuming the activity must load neither tab again,
        // so each count stays at its start plus one.
        pager.setCurrentItem(0, false);
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        assertEquals(orders + 1, sent("pay/selectMyOrderList"));
        assertEquals(coupons + 1, sent("pay/selectMyCardList"));
    }
}
