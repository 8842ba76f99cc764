/*
 * Exercises the earnings, orders, wallet, VIP centre and daily sign-in screens under Robolectric
 * against the test backend. Most are reached through the Mine tab's service grid or a home label,
 * as a user would reach them. Expected figures are either fixed from the backend's seed data or
 * read from the same API with blocking calls, so the screen is checked against what the server
 * computes. The helpers read texts by view id, find rows by adapter position (null when not
 * bound), tap with a looper drain, and switch tabs without one. Lists are paged by scrolling until
 * the adapter's load-more end flag is set. Some tests replace answers with null lists or a
 * throwing handler to check empty views and failure toasts.
 */
package com.lorlarix.jxbb;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;


import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.lorlarix.jxbb.entity.EarnChart;
import com.lorlarix.jxbb.utils.FragmentFactory;
import com.lorlarix.jxbb.view.activity.EarnActivity;
import com.lorlarix.jxbb.view.activity.GoodDetailActivity;
import com.lorlarix.jxbb.view.activity.MainActivity;
import com.lorlarix.jxbb.view.activity.OrdersActivity;
import com.lorlarix.jxbb.view.activity.RealInfoVerifyActivity;
import com.lorlarix.jxbb.view.activity.SignActivity;
import com.lorlarix.jxbb.view.activity.VipCenterActivity;
import com.lorlarix.jxbb.view.activity.WalletActivity;
import com.lorlarix.jxbb.view.lnr.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Earnings, orders, the wallet and withdrawing, the VIP centre and daily sign-in. */
public class EarnWalletTest extends AppTestBase {
    /** data.json's diamond (top level) member with eleven settled orders: more than one page. */
    private static final String DIAMOND = "13800000009";
    /**
     * The texts of a list's empty view: a single placeholder row, compared with the first row's
     * texts.
     */
    private static final List<String> EMPTY = Arrays.asList("暂无数据");

    @Test
    public void earningsJob_showsTodaysFiguresDayListMonthsAndTrend_andOpensOrders() {
        // Position 1 of the Mine tab's services opens EarnActivity.
        EarnActivity earn = fromMine(LEADER, EarnActivity.class, 1);
        // today: the leader's own paid order TB20240001 (59.00, commission 5.9)
        waitUntil("today's figures", () -> text(earn, R.id.tv_predict).equals("￥5.9"));
        assertEquals("1", text(earn, R.id.tv_order));
        assertEquals("￥59.0", text(earn, R.id.tv_order_amount));
        RecyclerView days = earn.findViewById(R.id.rv_earn);
        // Today's tab lists seven day rows, newest first: today, then yesterday.
        waitUntil("the day list", () -> count(days) == 7);
        // Each day row reads date, order count, amount and commission, with the last two given to
        // two decimals.
        assertEquals(Arrays.asList(LocalDate.now().toString(), "1", "59.00", "5.90"), texts(row(days, 0)));
        assertEquals(Arrays.asList(LocalDate.now().minusDays(1).toString(), "1", "119.00", "5.95"), texts(row(days, 1)));
        // The month figures come from the same endpoint, read synchronously. The screen shows "￥"
        // followed by the double's string form, for example ￥12.5 for 12.5.
        com.alibaba.fastjson.JSONObject months = api().getOrderCommissionData().blockingFirst().getData();
        waitUntil("the months", () -> text(earn, R.id.tv_this_month).equals("￥" + months.getDouble("currentMonthCommission")));
        assertEquals("￥" + months.getDouble("nextMonthCommission"), text(earn, R.id.tv_last_month));
        EarnChart chart = api().getCharts().blockingFirst().getData();
        LineChart trend = earn.findViewById(R.id.lc_tend);
        waitUntil("the trend", () -> trend.getData() != null);
        ILineDataSet set = trend.getData().getDataSetByIndex(0);
        float[] ys = new float[set.getEntryCount()];
        for (int i = 0; i < ys.length; i++) ys[i] = set.getEntryForIndex(i).getY();
        // The chart's y values must equal the API's data array entry by entry, within 0.001.
        assertArrayEquals(chart.getData(), ys, 0.001f);
        // The x-axis label for index 1 is the category with its first five characters cut off; for
        // a year-month-day text, that leaves month-day.
        assertEquals(chart.getCategories()[1].substring(5), trend.getXAxis().valueFormatter.getFormattedValue(1));
        tap(earn.findViewById(R.id.tv_orders));
        follow(earn, OrdersActivity.class);
    }

    @Test
    public void earningsTabs_showEachRangeAskedOnceThenKept_andBothCheckButtonsOpenOrders() {
        EarnActivity earn = fromMine(LEADER, EarnActivity.class, 1);
        waitUntil("today's figures", () -> text(earn, R.id.tv_predict).equals("￥5.9"));
        // yesterday's answer comes after today's tab is back: it is kept for yesterday, not shown today
        answer("api/order/getXiaoguoData", p -> {
            slow();
            return null;
        });
        tab(earn, 1);
        tab(earn, 0);
        waitUntil("yesterday's answer", () -> !earn.swipe.isRefreshing());
        assertEquals("￥5.9", text(earn, R.id.tv_predict));
        RecyclerView days = earn.findViewById(R.id.rv_earn);
        // commission rule: own orders whole, team orders 10%; invalid ones none (data.json, day offsets)
        String[][] ranges = {{"￥5.95", "1", "￥119.0"}, {"￥14.63", "4", "￥456.0"}, {"￥32.53", "7", "￥843.9"}};
        for (int i = 1; i <= 3; i++) {
            tab(earn, i);
            String[] want = ranges[i - 1];
            waitUntil("range " + i, () -> text(earn, R.id.tv_predict).equals(want[0]));
            assertEquals(want[1], text(earn, R.id.tv_order));
            assertEquals(want[2], text(earn, R.id.tv_order_amount));
        }
        // The thirty-day tab has 30 adapter items, and row 29 being bound shows the whole list was
        // laid out.
        waitUntil("thirty days, all shown", () -> count(days) == 30 && row(days, 29) != null);
        tab(earn, 0);   // kept: shown at once, nothing asked
        assertEquals("￥5.9", text(earn, R.id.tv_predict));
        assertFalse(earn.swipe.isRefreshing());
        // The kept answer for today rebinds the day list to seven rows.
        waitUntil("seven days again", () -> count(days) == 7);
        // Both check buttons must start OrdersActivity. started() takes each intent off the
        // shadow's queue, so the second check reads its own intent.
        for (int id : new int[]{R.id.tv_check1, R.id.tv_check2}) {
            tap(earn.findViewById(id));
            assertEquals(OrdersActivity.class.getName(), started(earn));
        }
    }

    @Test
    public void ordersJob_listsMyOrders_andAnOrderOpensItsGoods() {
        // Position 0 of the Mine tab's services opens the orders screen.
        OrdersActivity orders = fromMine(LEADER, OrdersActivity.class, 0);
        RecyclerView list = orders.findViewById(R.id.rv_order);
        waitUntil("my orders", () -> count(list) == 4 && row(list, 0) != null);
        List<String> first = texts(row(list, 0));
        // containsAll ignores order, so the check only needs the row's texts to include these.
        assertTrue(first.toString(), first.containsAll(Arrays.asList("阿福", "已付款", "￥59.00", "￥5.90", "订单编号:TB20240001")));
        tap(row(list, 1));   // JD20240002: the JD power bank
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The order passes its goods id as "sku" and its shop as 3.
        assertEquals("100008", detail.getStringExtra("sku"));
        assertEquals(3, detail.getIntExtra("shop", 0));
        // The detail intent is launched to check that the goods load; the decor view's texts
        // include the shop code 3 in front of the title.
        GoodDetailActivity goods = launch(GoodDetailActivity.class, detail);
        waitUntil("the goods", () -> texts(goods.getWindow().getDecorView()).contains("3 京东 移动电源 20000毫安 快充"));   // 3: JD's icon
    }

    @Test
    public void ordersTabsSearchEmptyViewAndPaging() {
        consented();
        signedIn(LEADER);
        OrdersActivity orders = launch(OrdersActivity.class, new Intent());
        RecyclerView list = orders.findViewById(R.id.rv_order);
        waitUntil("my orders", () -> count(list) == 4);
        // Tab 1 switches to team orders, of which there are five.
        tab(orders, 1);
        waitUntil("team orders", () -> count(list) == 5 && row(list, 0) != null);
        assertTrue(texts(row(list, 0)).containsAll(Arrays.asList("豆豆", "订单编号:TB20240008", "￥1.99")));
        // search types the key and sends Enter down and up, which submits it. The list then holds
        // one matching team order.
        search(orders, "坚果");
        waitUntil("the nuts order", () -> count(list) == 1 && row(list, 0) != null
                && texts(row(list, 0)).contains("订单编号:TB20240005"));
        assertTrue(texts(row(list, 0)).contains("小满"));
        // A key with no match leaves the empty view as the only row.
        search(orders, "没有这个");
        waitUntil("the empty view", () -> row(list, 0) != null && texts(row(list, 0)).equals(EMPTY));

        signedIn(DIAMOND);
        OrdersActivity many = launch(OrdersActivity.class, new Intent());
        RecyclerView pages = many.findViewById(R.id.rv_order);
        // The diamond member's eleven orders come in pages of ten, so page one holds ten.
        waitUntil("page one", () -> count(pages) == 10);
        scrollToEnd(pages);   // page two: one more, page three: none
        assertEquals(11, count(pages));
        assertTrue(texts(row(pages, 10)).contains("订单编号:TB20249011"));

        answer("api/order/orderList", p -> "{\"code\":\"200\",\"data\":null}");   // an answer without its list
        // Refreshing with a data-null answer replaces the eleven rows with the empty view.
        many.onRefresh();
        waitUntil("the empty view", () -> !many.swipe.isRefreshing() && texts(row(pages, 0)).equals(EMPTY));
    }

    @Test
    public void walletJob_balanceRuleWithdraw_andTheRecordAppears() {
        // Position 2 of the Mine tab's services opens the wallet.
        WalletActivity wallet = fromMine(LEADER, WalletActivity.class, 2);
        // settled: own 16.35 + 13.35, team 10% of 12.45 and 2.99
        waitUntil("the balance", () -> text(wallet, R.id.tv_amount).equals("￥31.25"));
        ShadowWebView rule = shadowOf((WebView) wallet.findViewById(R.id.wb));
        waitUntil("the rule", () -> rule.getLastLoadDataWithBaseURL() != null);
        assertTrue(rule.getLastLoadDataWithBaseURL().data.contains("<h3>提现规则</h3>"));
        // tv_apply opens the withdraw dialog with the user's name, phone and avatar.
        tap(wallet.findViewById(R.id.tv_apply));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("阿福", text(dialog, R.id.tv_username));
        assertEquals(LEADER, text(dialog, R.id.tv_phone));
        ImageView avatar = dialog.findViewById(R.id.iv_head);
        // The avatar loads asynchronously. It counts as loaded once the drawable exists and no
        // longer comes from the default ic_user resource.
        waitUntil("the avatar", () -> avatar.getDrawable() != null && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.mipmap.ic_user);
        // Confirming withdraws the whole balance, 31.25, and closes the dialog.
        tap(dialog.findViewById(R.id.tv_ensure));
        waitToast("提现申请已提交，金额31.25元");
        assertFalse(dialog.isShowing());
        // Tab 1 lists withdraw records, and the new one comes first with a pending-review state.
        tab(wallet, 1);
        RecyclerView records = wallet.findViewById(R.id.rv_record);
        waitUntil("the record", () -> row(records, 0) != null && texts(row(records, 0)).contains("+31.25"));
        assertTrue(texts(row(records, 0)).contains("审核中"));
        // Paging to the end brings no further records, leaving one.
        scrollToEnd(records);
        assertEquals(1, count(records));
        // A second withdrawal finds no balance left.
        tap(wallet.findViewById(R.id.tv_apply));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        waitToast("暂无可提现余额");
        backend.stop();   // the server out of reach
        tap(wallet.findViewById(R.id.tv_apply));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        waitToast("提现失败");
    }

    @Test
    public void walletWithdraw_unverifiedOffersRealName_andCopyGetsTheServiceAccount() {
        consented();
        signedIn(MEMBER);
        WalletActivity wallet = launch(WalletActivity.class, new Intent());
        tap(wallet.findViewById(R.id.tv_apply));
        Dialog withdraw = ShadowDialog.getLatestDialog();
        // Confirming as an unverified user opens a second dialog instead of submitting; the wait
        // spots it by identity with the first.
        tap(withdraw.findViewById(R.id.tv_ensure));
        waitUntil("the real-name offer", () -> ShadowDialog.getLatestDialog() != withdraw);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("提现前请先完成实名认证", text(offer, R.id.tv_tip));
        assertEquals("去认证", text(offer, R.id.tv_ensure));
        // The offer's confirm button opens RealInfoVerifyActivity.
        tap(offer.findViewById(R.id.tv_ensure));
        follow(wallet, RealInfoVerifyActivity.class);

        // The withdraw dialog also offers copying a service account.
        tap(wallet.findViewById(R.id.tv_apply));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy));
        waitToast("复制成功");
        String account = clipboard();   // one of data.json's service accounts
        // The copied account is not fixed, so the pattern accepts either of the two.
        assertTrue(account, account.matches("jxbb_kefu0[12]"));
        // The toast and the clipboard are reset, so the second copy has to write both again.
        ShadowToast.reset();
        ((ClipboardManager) wallet.getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The second copy writes the same account as the first.
        assertEquals(account, clipboard());
    }

    @Test
    public void walletLists_pageAndShowTheirEmptyViews() {
        consented();
        signedIn("13800000077");   // a new account: nothing earned, nothing withdrawn
        WalletActivity fresh = launch(WalletActivity.class, new Intent());
        RecyclerView none = fresh.findViewById(R.id.rv_record);
        // Tabs 1 and 2 each show the empty view once their load ends.
        for (int i = 1; i <= 2; i++) {
            tab(fresh, i);
            waitUntil("empty list " + i, () -> !fresh.swipe.isRefreshing());
            assertEquals(EMPTY, texts(row(none, 0)));
        }

        signedIn(DIAMOND);
        WalletActivity wallet = launch(WalletActivity.class, new Intent());
        RecyclerView list = wallet.findViewById(R.id.rv_record);
        // Tab 2 lists the wallet details; the diamond member's eleven settled orders give ten rows
        // on page one.
        tab(wallet, 2);
        waitUntil("page one", () -> count(list) == 10);
        scrollToEnd(list);
        assertEquals(11, count(list));
        // The eleventh row is the last order's settlement, +1.0.
        assertTrue(texts(row(list, 10)).containsAll(Arrays.asList("订单结算 TB20249011", "+1.0")));
        // Tab 0 shows the rule WebView and hides the record list.
        tab(wallet, 0);
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.wb).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // answers without their lists, and a balance that can't be had
        answer("api/user/withdrawRecords", p -> "{\"code\":\"200\",\"data\":{\"list\":null}}");
        // Data that is null itself for the details.
        answer("api/user/userWalletDetails", p -> "{\"code\":\"200\",\"data\":null}");
        // Throwing in the handler makes the balance request fail, so launching shows the failure
        // toast.
        answer("api/user/userWallet", p -> {
            throw new IllegalStateException("the wallet can't be read");
        });
        WalletActivity bare = launch(WalletActivity.class, new Intent());
        waitToast("请求失败请重试");
        RecyclerView rows = bare.findViewById(R.id.rv_record);
        for (int i = 1; i <= 2; i++) {
            tab(bare, i);
            waitUntil("no list " + i, () -> !bare.swipe.isRefreshing());
            assertEquals(EMPTY, texts(row(rows, 0)));
        }
    }

    @Test
    public void vipJob_showsTheLevelProgressNextLevelActions_andTheLevelsPager() {
        // Position 3 of the Mine tab's services opens the VIP centre.
        VipCenterActivity vip = fromMine(LEADER, VipCenterActivity.class, 3);
        assertEquals("阿福", text(vip, R.id.tv_name));
        assertEquals("铂金会员", text(vip, R.id.tv_level_name));
        // The level decides the name and info text colors, the top and bottom backgrounds, and the
        // level icon.
        assertLevelLook(vip, R.color.name_color_pt, R.color.info_color_pt, R.mipmap.bg_vip_pt_t, R.mipmap.bg_vip_pt_b, R.mipmap.ic_pt);
        assertEquals("1999", text(vip, R.id.tv_hyze));
        waitUntil("the next level", () -> text(vip, R.id.tv_next_level).equals("钻石会员>"));
        assertEquals("500", text(vip, R.id.tv_hyz));
        waitUntil("my activity", () -> text(vip, R.id.tv_my_hyz).equals("680"));
        // Progress is activity × 100 / the shown threshold in integer math: 680 × 100 / 1999 = 34.
        assertEquals(680 * 100 / 1999, ((SeekBar) vip.findViewById(R.id.timeline)).getProgress());
        RecyclerView actions = vip.findViewById(R.id.rv_vip);
        waitUntil("the actions", () -> count(actions) == 4 && row(actions, 3) != null);
        assertEquals(Arrays.asList("每日签到", "+1", "活跃值", "每天一次"), texts(row(actions, 0)));
        assertEquals(Arrays.asList("分享商品", "+2", "活跃值"), texts(row(actions, 3)));

        View levels = vip.findViewById(R.id.rl_vp);
        // The next-level link opens the overlay with the levels pager.
        tap(vip.findViewById(R.id.tv_next_level));
        assertEquals(View.VISIBLE, levels.getVisibility());
        ViewPager pager = vip.findViewById(R.id.vp);
        // One page for each of the four levels.
        assertEquals(4, pager.getAdapter().getCount());
        waitUntil("the first level", () -> texts(pager).containsAll(Arrays.asList("普通会员", "(0≦活跃值≦99)", "注册即可", "领券购物")));
        // Tapping the overlay hides it; tv_right opens it again.
        tap(levels);
        assertEquals(View.GONE, levels.getVisibility());
        tap(vip.findViewById(R.id.tv_right));
        assertEquals(View.VISIBLE, levels.getVisibility());
        // Back while the overlay shows is consumed: onKeyDown returns true, the overlay hides, and
        // the activity does not finish.
        assertTrue(vip.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, levels.getVisibility());
        assertFalse(vip.isFinishing());
    }

    @Test
    public void vipTopLevel_hasNoNextLevel() {
        // Reached the same way as the platinum case, here as the top-level member.
        VipCenterActivity vip = fromMine(DIAMOND, VipCenterActivity.class, 3);
        assertEquals("钻石会员", text(vip, R.id.tv_level_name));
        assertLevelLook(vip, R.color.name_color_d, R.color.info_color_d, R.mipmap.bg_vip_d_t, R.mipmap.bg_vip_d_b, R.mipmap.ic_diamond);
        waitUntil("my activity", () -> text(vip, R.id.tv_my_hyz).equals("2300"));
        // 2300 × 100 / 99999 = 2 in integer division, so the bar barely moves at the top level.
        assertEquals(2300 * 100 / 99999, ((SeekBar) vip.findViewById(R.id.timeline)).getProgress());
        waitUntil("no next level", () -> vip.findViewById(R.id.tv_next_level).getVisibility() == View.GONE);
    }

    @Test
    public void signJob_fromTheScoreLabel_marksTodayAndCountsTheStreak() {
        consented();
        signedIn(LEADER);
        SignActivity sign = fromScoreLabel();
        int today = LocalDate.now().getDayOfMonth();
        // signed yesterday and the day before (data.json), as far as they fall in this month
        int before = Math.min(2, today - 1);
        waitUntil("the score", () -> text(sign, R.id.tv_score).equals("680"));
        assertEquals(before + "天", text(sign, R.id.tv_sign_record));
        assertEquals("今天签到可领取1活跃值", text(sign, R.id.tv_tip));
        assertEquals("签到", text(sign, R.id.tv_sign));
        RecyclerView grid = sign.findViewById(R.id.rv_sign_date);   // the whole month shows
        // The last grid cell holds the month's last day, 28 to 31.
        assertEquals(LocalDate.now().lengthOfMonth() + "", ((TextView) grid.getChildAt(grid.getChildCount() - 1)
                .findViewById(R.id.tv_date_item)).getText().toString());
        assertMarked(sign, today, false);
        // Yesterday is checked only when it falls within this month.
        if (before > 0) {
            assertMarked(sign, today - 1, true);
        }
        // Signing adds one activity point, 680 to 681, and lengthens the streak by one.
        tap(sign.findViewById(R.id.tv_sign));
        waitToast("签到成功，积分+10");
        waitUntil("the streak", () -> text(sign, R.id.tv_sign).equals("已连续签到" + (before + 1) + "天"));
        assertEquals("681", text(sign, R.id.tv_score));
        assertEquals((before + 1) + "天", text(sign, R.id.tv_sign_record));
        assertEquals("明天签到可领取1活跃值", text(sign, R.id.tv_tip));
        assertMarked(sign, today, true);
        // Once signed, the button no longer accepts clicks.
        assertFalse(sign.findViewById(R.id.tv_sign).isClickable());
        // A VIP centre opened afterwards reads the same new total.
        VipCenterActivity vip = launch(VipCenterActivity.class, new Intent());   // the VIP centre's total agrees
        waitUntil("my activity", () -> text(vip, R.id.tv_my_hyz).equals("681"));
    }

    @Test
    public void signLoggedOutGoesToLogin_andASecondSignTheSameDayIsRefused() {
        consented();
        // Without sign-in, the sign screen starts the login screen, shows a toast and finishes.
        SignActivity out = fromScoreLabel();
        assertEquals(LoginActivity.class.getName(), started(out));
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertTrue(out.isFinishing());

        signedIn(MEMBER);
        SignActivity sign = launch(SignActivity.class, new Intent());
        waitUntil("the score", () -> text(sign, R.id.tv_score).equals("150"));
        // Signing through the API first makes the screen's own sign attempt be refused.
        api().sign().blockingFirst();   // signed already today, elsewhere
        tap(sign.findViewById(R.id.tv_sign));
        waitToast("今日已签到");
        assertFalse(sign.swipe.isRefreshing());   // no reload asked
        assertEquals("150", text(sign, R.id.tv_score));
        assertEquals("签到", text(sign, R.id.tv_sign));

        answer("api/user/signList", p -> "{\"code\":\"200\",\"data\":null}");   // an answer without the month
        SignActivity empty = launch(SignActivity.class, new Intent());
        // With no month in the answer, the spinner must still stop.
        waitUntil("the loading ends", () -> !empty.swipe.isRefreshing());
    }


    private static void tap(View view) {
        // performClick returns true only when a click listener ran, so a tap on a view without one
        // fails.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the user in, starts the app, opens the Mine tab and taps its service at position. */
    private <T extends Activity> T fromMine(String phone, Class<T> cls, int position) {
        consented();
        signedIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sign-in comes before MainActivity is built, then the Mine tab is opened through the
        // bottom bar.
        tap(((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_bar)).findViewById(R.id.nav_mine));
        RecyclerView services = FragmentFactory.creatFragment(FragmentFactory.TAB_MINE).getView().findViewById(R.id.rv_vip);
        // Waits until the services grid is visible and the row at position is bound before tapping
        // it.
        waitUntil("the Mine tab's services", () -> services.getVisibility() == View.VISIBLE && row(services, position) != null);
        tap(row(services, position));
        return follow(main, cls);
    }

    /** Starts the app and taps the home tab's label 每日签到 (data.json's fourth label, url "score"). */
    private SignActivity fromScoreLabel() {
        // Sets up no consent or sign-in here; the caller's state applies.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView labels = FragmentFactory.creatFragment(FragmentFactory.TAB_INDEX).getView().findViewById(R.id.rv_index_tab);
        waitUntil("the labels", () -> row(labels, 3) != null);
        assertEquals(Arrays.asList("每日签到"), texts(row(labels, 3)));
        tap(row(labels, 3));
        return follow(main, SignActivity.class);
    }

    private static int count(RecyclerView list) {
        // The adapter's count, which includes rows that are not laid out.
        return list.getAdapter().getItemCount();
    }

    private static String started(Activity from) {
        // Takes the next started intent off the queue, so each call reads a new one.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static View row(RecyclerView list, int position) {
        // Null while the row is not laid out, which callers use as a wait condition.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Taps a tab; nothing else runs before the caller looks (answers come only when the loop runs). */
    private static void tab(Activity a, int index) {
        TabLayout tabs = a.findViewById(R.id.enhance_tab_layout);
        // The TabLayout's first child is its strip of tab views, and the tab at index must accept
        // the click.
        assertTrue(((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick());
    }

    private void search(OrdersActivity orders, String key) {
        EditText field = orders.findViewById(R.id.et_search);
        // Enter is sent as both down and up events, a full key press.
        field.setText(key);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private String clipboard() {
        // The application's clipboard; the result is null when it holds no text.
        CharSequence text = ((ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE)).getText();
        return text == null ? null : text.toString();
    }

    /** Scrolls down as a reader does (the last row asks for the next page) until a page comes back empty. */
    private void scrollToEnd(RecyclerView list) {
        // Each poll scrolls to the last adapter item so that binding it asks for the next page.
        // Polling ends once the adapter's private mLoadMoreEnd flag is true.
        waitUntil("the list's end", () -> {
            list.scrollToPosition(count(list) - 1);
            return ReflectionHelpers.<Boolean>getField(list.getAdapter(), "mLoadMoreEnd");   // the adapter's loadMoreEnd()
        });
    }

    private void assertLevelLook(VipCenterActivity vip, int nameColor, int infoColor, int top, int bottom, int icon) {
        // Resolves both colors once, then checks the name against the name color and the level and
        // threshold texts against the info color.
        int name = vip.getResources().getColor(nameColor), info = vip.getResources().getColor(infoColor);
        assertEquals(name, ((TextView) vip.findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals(info, ((TextView) vip.findViewById(R.id.tv_level_name)).getCurrentTextColor());
        assertEquals(info, ((TextView) vip.findViewById(R.id.tv_hyze)).getCurrentTextColor());
        assertEquals(top, shadowOf(vip.findViewById(R.id.rl_t).getBackground()).getCreatedFromResId());
        assertEquals(bottom, shadowOf(vip.findViewById(R.id.rl_b).getBackground()).getCreatedFromResId());
        assertEquals(icon, shadowOf(((ImageView) vip.findViewById(R.id.iv_level)).getDrawable()).getCreatedFromResId());
    }

    /** Whether the grid's cell for this day of the month shows as signed (white on red). */
    private void assertMarked(SignActivity sign, int day, boolean signed) {
        // Scans the laid-out cells for the day's number; a signed cell has white text.
        RecyclerView grid = sign.findViewById(R.id.rv_sign_date);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = grid.getChildAt(i).findViewById(R.id.tv_date_item);
            if (cell.getText().toString().equals(String.valueOf(day))) {
                assertEquals("day " + day, signed, cell.getCurrentTextColor() == sign.getResources().getColor(R.color.white));
                return;
            }
        }
        // Reached when no laid-out cell shows that day.
        throw new AssertionError("no cell for day " + day);
    }
}
