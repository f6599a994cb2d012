/*
 * Drives the payment and teacher-account screens under Robolectric against the shared local stub
 * ApiServer. Each test first logs in, either as a member through an SMS code or as the seeded
 * teacher by password, and saves the login reply in UserLoginStore, because the screens read the
 * stored user. It then opens a screen with LoginTest's helpers, waits with await for requests or
 * view changes, and taps views. Last, it checks the intents the screen started, the request bodies
 * the server recorded by path, toasts, dialogs and the clipboard. Each member test uses a phone
 * number that no other test here uses.
 */
package com.telriro.word.user;

import static com.telriro.word.login.LoginTest.await;
import static com.telriro.word.login.LoginTest.click;
import static com.telriro.word.login.LoginTest.open;
import static com.telriro.word.login.LoginTest.page;
import static com.telriro.word.login.LoginTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Ui.texts;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telriro.word.R;
import com.telriro.word.ui.account.activity.AccountActivity;
import com.telriro.word.ui.account.activity.InviteTeacherIncomeRecordActivity;
import com.telriro.word.ui.account.activity.InviteTeacherRecordActivity;
import com.telriro.word.ui.pay.activity.GoldCoinExchangeListActivity;
import com.telriro.word.ui.pay.activity.OrderCashierActivity;
import com.telriro.word.ui.pay.activity.VipMemberCenterActivity;
import com.telriro.word.ui.pay.activity.VipMemberCenterActivity2;
import com.telriro.word.ui.user.activity.OrderAboutActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.util.Arrays;
import java.util.List;

import app.media.UserLoginStore;
import app.net.ApiServices;
import event.WXPayResultEvent;
import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import params.RequestParams;
import request.RequestBodyBuilder;
import stubserver.ApiServer;
import testsupport.LocalServer;

/** Paying as a new member, and the teacher account as the seeded teacher. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * The stub server shared by the whole run; server.received(path) returns the request bodies it
     * got on that path, oldest first.
     */
    private final ApiServer server = LocalServer.get();

    /**
     * Requests an SMS code and blocks until the reply arrives, so the server has recorded the code
     * before lastSmsCode reads it back for the login.
     */
    private void member(String phone) {
        ApiServices.INSTANCE.getService().loginSmsSend(RequestBodyBuilder.build(new RequestParams(null).put("phone", phone))).blockingFirst();
        login(new RequestParams(null).put("phone", phone).put("smsCode", server.lastSmsCode(phone)));
    }

    /**
     * Blocks on the login call and stores the whole reply; the assertTrue fails the test at once
     * if the store does not accept it, rather than later on a screen that shows a logged-out user.
     */
    private static void login(RequestParams p) {
        assertTrue(UserLoginStore.INSTANCE.saveUserInfo(ApiServices.INSTANCE.getService().login(RequestBodyBuilder.build(p)).blockingFirst().outPojoWhole()));
    }

    /**
     * The seeded teacher logs in by password, not by SMS code.
     */
    private static void teacher() {
        login(new RequestParams(null).put("phone", "13800000000").put("password", "123456"));
    }

    /**
     * Builds an explicit intent on the application context, ready for open().
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * Each call takes the next queued started intent from the shadow, so a second call returns a
     * later start (or null), not the same one again.
     */
    private static Intent next(FragmentActivity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Returns the newest body sent on that path; it throws if none was received, so callers use it
     * only after waiting for the request or for a screen change that follows it.
     */
    private JsonObject last(String path) {
        List<JsonObject> sent = server.received(path);
        return sent.get(sent.size() - 1);
    }

    /**
     * A toast with a custom view is matched on the texts inside that view; other toasts are
     * matched by ShadowToast.showedToast on their plain text.
     */
    private static boolean toastShown(String text) {
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            if (t.getView() != null && texts(t.getView()).contains(text)) return true;
        return ShadowToast.showedToast(text);
    }

    /**
     * Searches the whole activity's view tree and takes the first view with that id; it throws
     * ClassCastException if that view is not a TextView.
     */
    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list of the first shown page of that fragment class, or null while none is shown. */
    private static RecyclerView list(FragmentActivity activity, String fragment) {
        // Fragments are matched by simple class name, and a fragment whose view is not created yet
        // is skipped.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f.getClass().getSimpleName().equals(fragment) && f.getView() != null) return f.getView().findViewById(R.id.rcv);
        // Returning null instead of failing lets callers poll this inside await until the page is
        // created.
        return null;
    }

    /**
     * The position counts attached child views (getChildAt), not adapter positions, so only rows
     * that are laid out can be reached.
     */
    private static View child(RecyclerView list, int position, int id) {
        return list.getChildAt(position).findViewById(id);
    }

    /** The VIP centre lists the word-VIP offers in whole yuan; "open" takes the offer tapped to the cashier. */
    @Test
    public void vipCenterSendsTheChosenOfferToTheCashier() {
        member("13900000101");
        // toFragment 0 opens the centre on its first page.
        FragmentActivity vip = open(intent(VipMemberCenterActivity.class).putExtra("toFragment", 0));
        await(() -> texts(vip.findViewById(R.id.vp)).contains("背词会员·月卡"));
        // Confirms that the offers were requested with vipType 1 (the word-VIP offers).
        assertTrue(server.received("pay/vipSells").stream().anyMatch(o -> o.get("vipType").getAsInt() == 1));
        View center = page(vip, "NormalVipCenterFragment");
        RecyclerView offers = center.findViewById(R.id.rcv_package);
        // The first offer shows its price of 20 next to its original price of 30.
        assertEquals("20", ((TextView) child(offers, 0, R.id.tv_price)).getText().toString());
        assertEquals("30", ((TextView) child(offers, 0, R.id.tv_original_price)).getText().toString());
        // Nothing has been tapped yet, so the submit text already reflects the first offer's 20.
        assertEquals("20元立即开通", ((TextView) center.findViewById(R.id.tv_vip_price)).getText().toString());
        // Taps the second offer; the expected vipId "2" below comes from this row.
        click(offers.getChildAt(1));
        click(page(vip, "NormalVipCenterFragment").findViewById(R.id.ll_submit));
        Intent cashier = next(vip);
        assertEquals(OrderCashierActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("2", cashier.getStringExtra("vipId"));
        // type 0 marks a VIP purchase; the course test below sends type 1.
        assertEquals(0, cashier.getIntExtra("type", -1));
    }

    /** The second VIP centre's start helper (grammar's "去了解") opens that centre, which shows its first offer. */
    @Test
    public void vipCenter2HelperOpensIt() {
        member("13900000107");
        // A bare host activity, so the helper's startActivity call is captured by the shadow
        // instead of being run.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        VipMemberCenterActivity2.Companion.startActivity(host);
        Intent started = next(host);
        assertEquals(VipMemberCenterActivity2.class.getName(), started.getComponent().getClassName());
        FragmentActivity vip = open(started);
        // The centre opens on its first offer, so the submit text shows that offer's 20 yuan.
        await(() -> "20元立即开通".equals(text(vip, R.id.tv_vip_price)));
    }

    /** An offer paid with Alipay: the order goes to the server, the Alipay stand-in cancels, the page stays to retry. */
    @Test
    public void alipayPaymentEndsUnpaid() {
        member("13900000102");
        // vipId "1" is the month card whose name the next line waits for.
        FragmentActivity cashier = open(intent(OrderCashierActivity.class).putExtra("vipId", "1").putExtra("type", 0));
        await(() -> "背词会员·月卡".equals(text(cashier, R.id.tv_goods_name)));
        click(cashier.findViewById(R.id.ll_ali_pay));
        click(cashier.findViewById(R.id.tv_pay_btn));
        // Waits for both the order request and the failure toast, because the toast can appear
        // after the request is recorded.
        await(() -> !server.received("pay/readyPay").isEmpty() && toastShown("支付失败"));
        // Choosing Alipay sends payType "1".
        assertEquals("1", last("pay/readyPay").get("payType").getAsString());
        // After the cancel the pay button is enabled again and the cashier stays open, so the user
        // can retry.
        assertTrue(cashier.findViewById(R.id.tv_pay_btn).isEnabled());
        assertFalse(cashier.isFinishing());
    }

    /** A wrong promo code is refused; a valid one lowers the price and goes with the payment. */
    @Test
    public void checkedPromoCodeGoesWithThePayment() {
        member("13900000106");
        FragmentActivity cashier = open(intent(OrderCashierActivity.class).putExtra("vipId", "1").putExtra("type", 0));
        await(() -> "背词会员·月卡".equals(text(cashier, R.id.tv_goods_name)));
        // The wrong code is tried first, then the valid one; each pass reopens the code entry.
        for (String code : new String[] {"WRONG001", "TEACHER01"}) {
            click(cashier.findViewById(R.id.rtv_promo_code_pass));
            ((android.widget.EditText) cashier.findViewById(R.id.edt_promo_code)).setText(code);
            // Counts earlier checks so the wait below needs a new check request, not the one from
            // the pass before.
            int before = server.received("pay/promotionCodeUse").size();
            click(cashier.findViewById(R.id.rtv_confirm));
            // The entry button showing again means the code dialog has closed for this pass.
            await(() -> server.received("pay/promotionCodeUse").size() > before && cashier.findViewById(R.id.rtv_promo_code_pass).getVisibility() == View.VISIBLE);
        }
        assertTrue(toastShown("优惠码无效"));
        // 18.00 is 20 × 0.9, which matches the 9折 rule that the promo-code test reads on the
        // teacher's page.
        assertEquals("¥18.00", text(cashier, R.id.tv_price));
        click(cashier.findViewById(R.id.ll_ali_pay));
        click(cashier.findViewById(R.id.tv_pay_btn));
        // The payment body must carry the accepted code, not the refused one.
        await(() -> server.received("pay/readyPay").stream().anyMatch(o -> o.has("promotionCode") && "TEACHER01".equals(o.get("promotionCode").getAsString())));
    }

    /** A course paid through WeChat (the test stands in for WeChat's "paid" reply) opens the pay-success page; "detail" opens my courses. */
    @Test
    public void paidCourseOpensPaySuccess() {
        member("13900000103");
        // type 1 marks a course purchase, with the course given by courseId.
        FragmentActivity cashier = open(intent(OrderCashierActivity.class).putExtra("courseId", "2").putExtra("type", 1));
        await(() -> !text(cashier, R.id.tv_goods_name).isEmpty());
        // No method is tapped, so the cashier's default method is used; the WeChat reply below
        // shows that this is WeChat.
        click(cashier.findViewById(R.id.tv_pay_btn));
        // Waiting for a WXPayResultEvent subscriber matters because EventBus does not keep an
        // event posted before any subscriber is registered, so the reply would be lost.
        await(() -> !server.received("pay/readyPay").isEmpty() && EventBus.getDefault().hasSubscriberForEvent(WXPayResultEvent.class));
        PayResp paid = new PayResp();
        // errCode 0 is WeChat's success code.
        paid.errCode = 0;
        EventBus.getDefault().post(new WXPayResultEvent(paid));
        Intent success = next(cashier);
        assertEquals("2", success.getStringExtra("courseId"));
        // buyType 1 repeats the cashier's type 1 for a course.
        assertEquals(1, success.getIntExtra("buyType", -1));
        FragmentActivity page = open(success);
        click(page.findViewById(R.id.rtv_to_detail));
        assertEquals("com.telriro.word.ui.course.activity.MyCourseActivity", next(page).getComponent().getClassName());
    }

    /** Exchanging goods for coins asks for confirmation and sends the goods; the server refuses a new member's empty purse. */
    @Test
    public void coinExchangeReachesTheServer() {
        member("13900000104");
        // Only the local store's balance is raised; the server still refuses the new member, which
        // gives the 学币不足 toast checked below.
        UserLoginStore.INSTANCE.put("balance", 1000L);
        FragmentActivity exchange = open(intent(GoldCoinExchangeListActivity.class));
        // The list is polled until the fragment exists and its first row is attached.
        await(() -> list(exchange, "GoldCoinExchangeListFragment") != null && list(exchange, "GoldCoinExchangeListFragment").getChildCount() > 0);
        RecyclerView goods = list(exchange, "GoldCoinExchangeListFragment");
        // Non-zero widths show that the row's equivalent text and its exchange button both get
        // room in the layout.
        assertTrue(child(goods, 0, R.id.tv_equivalent).getWidth() > 0 && child(goods, 0, R.id.btn_exchange).getWidth() > 0);
        click(child(goods, 0, R.id.btn_exchange));
        // The confirmation is the latest dialog shown; its tv_ok confirms the exchange.
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_ok));
        await(() -> !server.received("goldCoin/goldCoinConvertCommon").isEmpty() && toastShown("学币不足"));
        // The first goods item is sent as goodsKey "vip:1".
        assertEquals("vip:1", last("goldCoin/goldCoinConvertCommon").get("goodsKey").getAsString());
    }

    /** An unpaid order is listed as unpaid in my orders; its copy button copies the order number. */
    @Test
    public void ordersListTheUnpaidOrder() {
        member("13900000105");
        // The order is created straight through the API and never paid, and its number is kept for
        // the clipboard check; "" is returned if the reply has none.
        String orderNo = ApiServices.INSTANCE.getService().pay(RequestBodyBuilder.build(RequestBodyBuilder.addCommonParams(new RequestParams(null))
                .put("payType", "1").put("vipId", "2").put("type", 0))).blockingFirst().getString("orderNo", "");
        // toIndex 0 opens the orders page on its first tab.
        FragmentActivity orders = open(intent(OrderAboutActivity.class).putExtra("toIndex", 0));
        await(() -> list(orders, "MyOrdersFragment") != null && list(orders, "MyOrdersFragment").getChildCount() > 0);
        RecyclerView list = list(orders, "MyOrdersFragment");
        assertTrue(texts(list.getChildAt(0)).contains("未付款"));
        click(child(list, 0, R.id.tv_copy_order_no));
        ClipboardManager clipboard = (ClipboardManager) orders.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the number the server returned.
        assertEquals(orderNo, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** After a full first page of orders, loading more appends the next page (the 21st order), not the first again. */
    @Test
    public void ordersLoadTheNextPage() throws Exception {
        member("13900000108");
        // 21 orders, one more than the 20-row first page, so the second page holds exactly one.
        for (int i = 0; i < 21; i++)
            ApiServices.INSTANCE.getService().pay(RequestBodyBuilder.build(RequestBodyBuilder.addCommonParams(new RequestParams(null))
                .put("payType", "1").put("vipId", "2").put("type", 0))).blockingFirst();
        FragmentActivity orders = open(intent(OrderAboutActivity.class).putExtra("toIndex", 0));
        await(() -> list(orders, "MyOrdersFragment") != null && list(orders, "MyOrdersFragment").getAdapter() != null);
        RecyclerView list = list(orders, "MyOrdersFragment");
        // The first load shows only the first page of 20.
        assertEquals(20, list.getAdapter().getItemCount());
        SmartRefreshLayout refresh = page(orders, "MyOrdersFragment").findViewById(R.id.refreshLayout);
        // Load more is started by calling SmartRefreshLayout's private listener field directly,
        // through reflection, instead of by a scroll gesture.
        java.lang.reflect.Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        listener.setAccessible(true);
        ((OnLoadMoreListener) listener.get(refresh)).onLoadMore(refresh);
        await(() -> list.getAdapter().getItemCount() != 20);
        // 21 means the second page was appended; a reload of the first page would give 20 again or
        // 40.
        assertEquals(21, list.getAdapter().getItemCount());
    }

    /** The teacher wallet shows the credited total and the balance left after withdrawals; binding Alipay sends the auth code and the wallet then shows the bound account. */
    @Test
    public void walletShowsBalanceAndBindsAlipay() {
        teacher();
        FragmentActivity account = open(intent(AccountActivity.class));
        // Waits on the balance because the wallet fills in from the server after the page opens.
        await(() -> "12.50".equals(((TextView) page(account, "AccountDetailFragment").findViewById(R.id.tv_balance)).getText().toString()));
        // The 30.00 between 42.50 and 12.50 matches the 10.00 提现中 plus the 20.00 提现成功 listed in
        // the withdrawal test; the failed 5.00 is not taken off.
        assertEquals("42.50", ((TextView) page(account, "AccountDetailFragment").findViewById(R.id.tv_total_earnings)).getText().toString());
        TextView bind = page(account, "AccountDetailFragment").findViewById(R.id.tv_bind_alipay);
        click(bind);
        // The bound account appears as the teacher's phone 13800000000 with its middle digits
        // masked.
        await(() -> "138****0000".equals(bind.getText().toString()));
        // Only the presence of an auth code is checked, not its value.
        assertFalse(last("teacher/account/submitAlipayAuthCode").get("authCode").getAsString().isEmpty());
    }

    /** The teacher's promo code is shown, refreshed (the page keeps its rule, validity and buttons) and copied. */
    @Test
    public void promoCodeIsShownAndCopied() {
        teacher();
        FragmentActivity account = open(intent(AccountActivity.class));
        View promo = page(account, "PromoCodeDetailFragment");
        TextView code = promo.findViewById(R.id.tv_promo_code);
        // Waits until a code that starts with T has loaded.
        await(() -> code.getText().toString().startsWith("T"));
        String old = code.getText().toString();
        click(promo.findViewById(R.id.rtv_refresh_code));
        // Refreshing asks for confirmation first; tv_ok accepts.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        await(() -> !code.getText().toString().equals(old));
        // After the refresh the page still shows its rule, validity and copy button.
        assertEquals("学员使用优惠码购买可享9折。", ((TextView) promo.findViewById(R.id.tv_rule_content)).getText().toString());
        assertFalse(((TextView) promo.findViewById(R.id.tv_valid_period)).getText().toString().isEmpty());
        assertEquals(View.VISIBLE, promo.findViewById(R.id.rtv_copy_code).getVisibility());
        click(promo.findViewById(R.id.rtv_copy_code));
        ClipboardManager clipboard = (ClipboardManager) account.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The invite tab asks for its rule; inviting a WeChat friend asks for the invite and shares it through WeChat. */
    @Test
    public void inviteTeachersShare() {
        teacher();
        FragmentActivity account = open(intent(AccountActivity.class));
        // The invite tab's rule request must finish before the tap, so the tap works on a loaded
        // page.
        await(() -> !server.received("teacher/teacherInviteIndex").isEmpty());
        click(page(account, "PopularizeDetailFragment").findViewById(R.id.ll_invite_wechat_friend));
        // Waits for the invite-code request and the success toast together.
        await(() -> !server.received("teacher/getTeacherInviteCode").isEmpty() && "邀请已发出!".equals(toast()));
        // The latest dialog is the loader; it showed 处理中... and is closed by now.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("处理中..."));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(page(account, "PopularizeDetailFragment").findViewById(R.id.ll_look_record));
        // The record entry opens the invited teachers' list.
        assertEquals(InviteTeacherRecordActivity.class.getName(), next(account).getComponent().getClassName());
    }

    /** When the invite's share request fails, its loader closes and the failure is shown. */
    @Test
    public void inviteShareFailureIsShown() {
        teacher();
        FragmentActivity account = open(intent(AccountActivity.class));
        await(() -> !server.received("teacher/teacherInviteIndex").isEmpty());
        // Until the finally below, every Observable created by Retrofit is swapped at assembly for
        // a ConnectException error, so the share request made by the click fails.
        RxJavaPlugins.setOnObservableAssembly(o -> o.getClass().getName().startsWith("retrofit2") ? Observable.error(new ConnectException()) : o);
        try {
            click(page(account, "PopularizeDetailFragment").findViewById(R.id.ll_invite_wechat_friend));
        } finally {
            // The hook is global, so it is cleared even if the click throws; otherwise later
            // requests in the run would fail too.
            RxJavaPlugins.setOnObservableAssembly(null);
        }
        // A ConnectException is shown as 网络连接不可用.
        await(() -> "网络连接不可用".equals(toast()));
        // The loader is closed on failure as well, not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The invited teachers are asked for from page 1 and listed with their commission; a row opens that teacher's income. */
    @Test
    public void invitedTeachersAreRequested() {
        teacher();
        FragmentActivity invites = open(intent(InviteTeacherRecordActivity.class));
        RecyclerView list = invites.findViewById(R.id.rcv);
        await(() -> list.getChildCount() > 0);
        // The first request asks for page 1.
        assertEquals(1, last("teacher/selectTeacherInvites").get("pageNum").getAsInt());
        assertTrue(texts(list.getChildAt(0)).containsAll(Arrays.asList("张老师", "预计佣金收益：¥18.70")));
        // The name ends left of where the commission begins, so the two texts do not overlap.
        assertTrue(list.getChildAt(0).findViewById(R.id.teacherNameTxt).getRight() < list.getChildAt(0).findViewById(R.id.incomeTxt).getLeft());
        click(list.getChildAt(0));
        Intent income = next(invites);
        assertEquals(InviteTeacherIncomeRecordActivity.class.getName(), income.getComponent().getClassName());
        assertEquals("20001", income.getStringExtra("teacherId"));
        // The commission goes to the income page as a float of 18.7, compared within 0.001.
        assertEquals(18.7f, income.getFloatExtra("earningsAmount", 0f), 0.001f);
    }

    /** One invited teacher's income is asked for that teacher, whose name and amount head the page, and its records are listed. */
    @Test
    public void invitedTeacherIncomeIsRequestedForThatTeacher() {
        teacher();
        // The name, picture and amount come through the intent; only teacherId goes to the server.
        FragmentActivity income = open(intent(InviteTeacherIncomeRecordActivity.class).putExtra("teacherId", "20001")
                .putExtra("teacherName", "张老师").putExtra("headPicture", "/media/img/avatar.png").putExtra("earningsAmount", 18.7f));
        RecyclerView records = income.findViewById(R.id.rcv);
        // Exactly two records are expected for this teacher.
        await(() -> records.getChildCount() == 2);
        assertEquals("20001", last("teacher/account/teacherEarningsInfo").get("teacherId").getAsString());
        assertEquals("张老师", text(income, R.id.tv_title));
        // The float 18.7 is shown with two decimals as ¥18.70.
        assertEquals("¥18.70", text(income, R.id.tv_income_count));
        assertTrue(texts(records.getChildAt(0)).containsAll(Arrays.asList("背词会员·年卡", "¥ 12.80", "优惠码收益")));
        assertTrue(texts(records.getChildAt(1)).containsAll(Arrays.asList("N2语法精讲", "¥ 5.90", "教师推广佣金")));
    }

    /** The wallet's income row opens the teacher's own income (no teacherId); the offered range, yesterday to now, keeps the newest row. */
    @Test
    public void orderIncomeOpensFromTheWallet() {
        teacher();
        FragmentActivity account = open(intent(AccountActivity.class));
        // The income row opens the income page without a teacherId.
        click(page(account, "AccountDetailFragment").findViewById(R.id.ll_income_detail));
        FragmentActivity income = open(next(account));
        RecyclerView rows = income.findViewById(R.id.rcv);
        // Four rows are expected before any range is picked; the first is the newest, the 零基础日语入门
        // order.
        await(() -> rows.getAdapter().getItemCount() == 4);
        // With no teacherId in the request, the server returns the logged-in teacher's own income.
        assertFalse(last("teacher/account/teacherEarningsInfo").has("teacherId"));
        assertTrue(texts(rows.getChildAt(0)).containsAll(Arrays.asList("零基础日语入门", "¥ 9.90", "优惠码收益")));
        click(income.findViewById(R.id.rl_btn));
        // The popup's tv_start_label picks the yesterday-to-now range.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_start_label));
        // Narrowing the range leaves one row, the newest one seen before.
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(texts(rows.getChildAt(0)).contains("零基础日语入门"));
    }

    /** The wallet's withdrawal row opens the withdrawal records, one in each state. */
    @Test
    public void withdrawalRecordsOpenFromTheWallet() {
        teacher();
        FragmentActivity account = open(intent(AccountActivity.class));
        click(page(account, "AccountDetailFragment").findViewById(R.id.tv_withdrawal_record));
        RecyclerView rows = open(next(account)).findViewById(R.id.rcv);
        // Three records, one in each state, in the order checked below.
        await(() -> rows.getChildCount() == 3);
        assertTrue(texts(rows.getChildAt(0)).containsAll(Arrays.asList("¥10.00", "提现中")));
        // A failed withdrawal also shows its failure reason.
        assertTrue(texts(rows.getChildAt(1)).containsAll(Arrays.asList("¥5.00", "提现失败", "失败原因：支付宝账户未实名认证")));
        assertTrue(texts(rows.getChildAt(2)).containsAll(Arrays.asList("¥20.00", "提现成功")));
    }
}
