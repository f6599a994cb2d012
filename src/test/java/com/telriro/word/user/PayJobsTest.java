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
import com.telriro.word.ui.user.activity.OrderAboutActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.media.UserLoginStore;
import app.net.ApiServices;
import event.WXPayResultEvent;
import params.RequestParams;
import request.RequestBodyBuilder;
import stubserver.ApiServer;
import testsupport.LocalServer;

/** Paying (user J17-J19, J27, J28) as a new member, and the teacher account (J20-J26) as the seeded teacher. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private final ApiServer server = LocalServer.get();

    private void member(String phone) {
        ApiServices.INSTANCE.getService().loginSmsSend(RequestBodyBuilder.build(new RequestParams(null).put("phone", phone))).blockingFirst();
        login(new RequestParams(null).put("phone", phone).put("smsCode", server.lastSmsCode(phone)));
    }

    private static void login(RequestParams p) {
        assertTrue(UserLoginStore.INSTANCE.saveUserInfo(ApiServices.INSTANCE.getService().login(RequestBodyBuilder.build(p)).blockingFirst().outPojoWhole()));
    }

    private static void teacher() {
        login(new RequestParams(null).put("phone", "13800000000").put("password", "123456"));
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static Intent next(FragmentActivity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    private JsonObject last(String path) {
        List<JsonObject> sent = server.received(path);
        return sent.get(sent.size() - 1);
    }

    private static boolean toastShown(String text) {
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            if (t.getView() != null && texts(t.getView()).contains(text)) return true;
        return ShadowToast.showedToast(text);
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list of the first shown page of that fragment class, or null while none is shown. */
    private static RecyclerView list(FragmentActivity activity, String fragment) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f.getClass().getSimpleName().equals(fragment) && f.getView() != null) return f.getView().findViewById(R.id.rcv);
        return null;
    }

    private static View child(RecyclerView list, int position, int id) {
        return list.getChildAt(position).findViewById(id);
    }

    /** J19: the VIP centre lists the word-VIP offers in whole yuan; "open" takes the offer tapped to the cashier. */
    @Test
    public void vipCenterSendsTheChosenOfferToTheCashier() {
        member("13900000101");
        FragmentActivity vip = open(intent(VipMemberCenterActivity.class).putExtra("toFragment", 0));
        await(() -> texts(vip.findViewById(R.id.vp)).contains("背词会员·月卡"));
        assertTrue(server.received("pay/vipSells").stream().anyMatch(o -> o.get("vipType").getAsInt() == 1));
        View center = page(vip, "NormalVipCenterFragment");
        RecyclerView offers = center.findViewById(R.id.rcv_package);
        assertEquals("20", ((TextView) child(offers, 0, R.id.tv_price)).getText().toString());
        assertEquals("30", ((TextView) child(offers, 0, R.id.tv_original_price)).getText().toString());
        assertEquals("20元立即开通", ((TextView) center.findViewById(R.id.tv_vip_price)).getText().toString());
        click(offers.getChildAt(1));
        click(page(vip, "NormalVipCenterFragment").findViewById(R.id.ll_submit));
        Intent cashier = next(vip);
        assertEquals(OrderCashierActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("2", cashier.getStringExtra("vipId"));
        assertEquals(0, cashier.getIntExtra("type", -1));
    }

    /** J27: an offer paid with Alipay: the order goes to the server, the Alipay stand-in cancels, the page stays to retry. */
    @Test
    public void alipayPaymentEndsUnpaid() {
        member("13900000102");
        FragmentActivity cashier = open(intent(OrderCashierActivity.class).putExtra("vipId", "1").putExtra("type", 0));
        await(() -> "背词会员·月卡".equals(text(cashier, R.id.tv_goods_name)));
        click(cashier.findViewById(R.id.ll_ali_pay));
        click(cashier.findViewById(R.id.tv_pay_btn));
        await(() -> !server.received("pay/readyPay").isEmpty() && toastShown("支付失败"));
        assertEquals("1", last("pay/readyPay").get("payType").getAsString());
        assertTrue(cashier.findViewById(R.id.tv_pay_btn).isEnabled());
        assertFalse(cashier.isFinishing());
    }

    /** J27: a wrong promo code is refused; a valid one lowers the price and goes with the payment. */
    @Test
    public void checkedPromoCodeGoesWithThePayment() {
        member("13900000106");
        FragmentActivity cashier = open(intent(OrderCashierActivity.class).putExtra("vipId", "1").putExtra("type", 0));
        await(() -> "背词会员·月卡".equals(text(cashier, R.id.tv_goods_name)));
        for (String code : new String[] {"WRONG001", "TEACHER01"}) {
            click(cashier.findViewById(R.id.rtv_promo_code_pass));
            ((android.widget.EditText) cashier.findViewById(R.id.edt_promo_code)).setText(code);
            int before = server.received("pay/promotionCodeUse").size();
            click(cashier.findViewById(R.id.rtv_confirm));
            await(() -> server.received("pay/promotionCodeUse").size() > before && cashier.findViewById(R.id.rtv_promo_code_pass).getVisibility() == View.VISIBLE);
        }
        assertTrue(toastShown("优惠码无效"));
        assertEquals("¥18.00", text(cashier, R.id.tv_price));
        click(cashier.findViewById(R.id.ll_ali_pay));
        click(cashier.findViewById(R.id.tv_pay_btn));
        await(() -> server.received("pay/readyPay").stream().anyMatch(o -> o.has("promotionCode") && "TEACHER01".equals(o.get("promotionCode").getAsString())));
    }

    /** J28: a course paid through WeChat (the test stands in for WeChat's "paid" reply) opens the pay-success page; "detail" opens my courses. */
    @Test
    public void paidCourseOpensPaySuccess() {
        member("13900000103");
        FragmentActivity cashier = open(intent(OrderCashierActivity.class).putExtra("courseId", "2").putExtra("type", 1));
        await(() -> !text(cashier, R.id.tv_goods_name).isEmpty());
        click(cashier.findViewById(R.id.tv_pay_btn));
        await(() -> !server.received("pay/readyPay").isEmpty() && EventBus.getDefault().hasSubscriberForEvent(WXPayResultEvent.class));
        PayResp paid = new PayResp();
        paid.errCode = 0;
        EventBus.getDefault().post(new WXPayResultEvent(paid));
        Intent success = next(cashier);
        assertEquals("2", success.getStringExtra("courseId"));
        assertEquals(1, success.getIntExtra("buyType", -1));
        FragmentActivity page = open(success);
        click(page.findViewById(R.id.rtv_to_detail));
        assertEquals("com.telriro.word.ui.course.activity.MyCourseActivity", next(page).getComponent().getClassName());
    }

    /** J17: exchanging goods for coins asks for confirmation and sends the goods; the server refuses a new member's empty purse. */
    @Test
    public void coinExchangeReachesTheServer() {
        member("13900000104");
        UserLoginStore.INSTANCE.put("balance", 1000L);
        FragmentActivity exchange = open(intent(GoldCoinExchangeListActivity.class));
        await(() -> list(exchange, "GoldCoinExchangeListFragment") != null && list(exchange, "GoldCoinExchangeListFragment").getChildCount() > 0);
        RecyclerView goods = list(exchange, "GoldCoinExchangeListFragment");
        click(child(goods, 0, R.id.btn_exchange));
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_ok));
        await(() -> !server.received("goldCoin/goldCoinConvertCommon").isEmpty() && toastShown("学币不足"));
        assertEquals("vip:1", last("goldCoin/goldCoinConvertCommon").get("goodsKey").getAsString());
    }

    /** J18: an unpaid order is listed as unpaid in my orders; its copy button copies the order number. */
    @Test
    public void ordersListTheUnpaidOrder() {
        member("13900000105");
        String orderNo = ApiServices.INSTANCE.getService().pay(RequestBodyBuilder.build(RequestBodyBuilder.addCommonParams(new RequestParams(null))
                .put("payType", "1").put("vipId", "2").put("type", 0))).blockingFirst().getString("orderNo", "");
        FragmentActivity orders = open(intent(OrderAboutActivity.class).putExtra("toIndex", 0));
        await(() -> list(orders, "MyOrdersFragment") != null && list(orders, "MyOrdersFragment").getChildCount() > 0);
        RecyclerView list = list(orders, "MyOrdersFragment");
        assertTrue(texts(list.getChildAt(0)).contains("未付款"));
        click(child(list, 0, R.id.tv_copy_order_no));
        ClipboardManager clipboard = (ClipboardManager) orders.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(orderNo, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** J20: the teacher wallet shows the balance; binding Alipay ends as the Alipay stand-in cancels. */
    @Test
    public void walletShowsBalanceAndAlipayBindingFails() {
        teacher();
        FragmentActivity account = open(intent(AccountActivity.class));
        await(() -> "0.00".equals(((TextView) page(account, "AccountDetailFragment").findViewById(R.id.tv_balance)).getText().toString()));
        click(page(account, "AccountDetailFragment").findViewById(R.id.tv_bind_alipay));
        await(() -> toastShown("支付宝授权失败"));
        assertFalse(server.received("teacher/account/getAlipayAuthStr").isEmpty());
        assertTrue(server.received("teacher/account/submitAlipayAuthCode").isEmpty());
    }

    /** J21: the teacher's promo code is shown, refreshed (the page keeps its rule, validity and buttons) and copied. */
    @Test
    public void promoCodeIsShownAndCopied() {
        teacher();
        FragmentActivity account = open(intent(AccountActivity.class));
        View promo = page(account, "PromoCodeDetailFragment");
        TextView code = promo.findViewById(R.id.tv_promo_code);
        await(() -> code.getText().toString().startsWith("T"));
        String old = code.getText().toString();
        click(promo.findViewById(R.id.rtv_refresh_code));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        await(() -> !code.getText().toString().equals(old));
        assertEquals("学员使用优惠码购买可享9折。", ((TextView) promo.findViewById(R.id.tv_rule_content)).getText().toString());
        assertFalse(((TextView) promo.findViewById(R.id.tv_valid_period)).getText().toString().isEmpty());
        assertEquals(View.VISIBLE, promo.findViewById(R.id.rtv_copy_code).getVisibility());
        click(promo.findViewById(R.id.rtv_copy_code));
        ClipboardManager clipboard = (ClipboardManager) account.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** J22: the invite tab asks for its rule; inviting a WeChat friend asks for the invite and shares through the (absent) WeChat. */
    @Test
    public void inviteTeachersShareFails() {
        teacher();
        FragmentActivity account = open(intent(AccountActivity.class));
        await(() -> !server.received("teacher/teacherInviteIndex").isEmpty());
        click(page(account, "PopularizeDetailFragment").findViewById(R.id.ll_invite_wechat_friend));
        await(() -> !server.received("teacher/getTeacherInviteCode").isEmpty() && "邀请失败!".equals(toast()));
        click(page(account, "PopularizeDetailFragment").findViewById(R.id.ll_look_record));
        assertEquals(InviteTeacherRecordActivity.class.getName(), next(account).getComponent().getClassName());
    }

    /** J23: the invited teachers are asked for from page 1 and listed with their commission; a row opens that teacher's income. */
    @Test
    public void invitedTeachersAreRequested() {
        teacher();
        FragmentActivity invites = open(intent(InviteTeacherRecordActivity.class));
        RecyclerView list = invites.findViewById(R.id.rcv);
        await(() -> list.getChildCount() > 0);
        assertEquals(1, last("teacher/selectTeacherInvites").get("pageNum").getAsInt());
        assertTrue(texts(list.getChildAt(0)).containsAll(Arrays.asList("张老师", "预计佣金收益：¥18.70")));
        assertTrue(list.getChildAt(0).findViewById(R.id.teacherNameTxt).getRight() < list.getChildAt(0).findViewById(R.id.incomeTxt).getLeft());
        click(list.getChildAt(0));
        Intent income = next(invites);
        assertEquals(InviteTeacherIncomeRecordActivity.class.getName(), income.getComponent().getClassName());
        assertEquals("20001", income.getStringExtra("teacherId"));
        assertEquals(18.7f, income.getFloatExtra("earningsAmount", 0f), 0.001f);
    }

    /** J24: one invited teacher's income is asked for that teacher, whose name and amount head the page, and its records are listed. */
    @Test
    public void invitedTeacherIncomeIsRequestedForThatTeacher() {
        teacher();
        FragmentActivity income = open(intent(InviteTeacherIncomeRecordActivity.class).putExtra("teacherId", "20001")
                .putExtra("teacherName", "张老师").putExtra("headPicture", "/media/img/avatar.png").putExtra("earningsAmount", 18.7f));
        RecyclerView records = income.findViewById(R.id.rcv);
        await(() -> records.getChildCount() == 2);
        assertEquals("20001", last("teacher/account/teacherEarningsInfo").get("teacherId").getAsString());
        assertEquals("张老师", text(income, R.id.tv_title));
        assertEquals("¥18.70", text(income, R.id.tv_income_count));
        assertTrue(texts(records.getChildAt(0)).containsAll(Arrays.asList("背词会员·年卡", "¥ 12.80", "优惠码收益")));
        assertTrue(texts(records.getChildAt(1)).containsAll(Arrays.asList("N2语法精讲", "¥ 5.90", "教师推广佣金")));
    }

    /** J25: the wallet's income row opens the order income detail, which asks for the teacher's own income. */
    @Test
    public void orderIncomeOpensFromTheWallet() {
        teacher();
        FragmentActivity account = open(intent(AccountActivity.class));
        click(page(account, "AccountDetailFragment").findViewById(R.id.ll_income_detail));
        int before = server.received("teacher/account/teacherEarningsInfo").size();
        open(next(account));
        await(() -> server.received("teacher/account/teacherEarningsInfo").size() > before);
        assertFalse(last("teacher/account/teacherEarningsInfo").has("teacherId"));
    }

    /** J26: the wallet's withdrawal row opens the withdrawal records, which are asked for. */
    @Test
    public void withdrawalRecordsOpenFromTheWallet() {
        teacher();
        FragmentActivity account = open(intent(AccountActivity.class));
        click(page(account, "AccountDetailFragment").findViewById(R.id.tv_withdrawal_record));
        int before = server.received("teacher/account/selectTeacherDrawings").size();
        open(next(account));
        await(() -> server.received("teacher/account/selectTeacherDrawings").size() > before);
    }
}
