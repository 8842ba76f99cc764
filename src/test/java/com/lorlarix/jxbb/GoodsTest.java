/*
 * Robolectric tests that drive the app's goods screens through their real views against the
 * backend fake from AppTestBase, whose endpoints a test can override with answer. Each test starts
 * an activity (usually MainActivity via start), finds views on a tab fragment, taps them, and then
 * polls with waitUntil, because network answers arrive off the main thread. Every tap and row call
 * idles the main looper so posted work runs before the next assertion. Screens opened by a tap are
 * read back from the Robolectric shadow's started-intent queue through started and follow, which
 * also drains that queue.
 */
package com.lorlarix.jxbb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.jxbb.adapter.GoodsAdapter;
import com.lorlarix.jxbb.adapter.MediaAdapter;
import com.lorlarix.jxbb.adapter.WithdrawRecordAdapter;
import com.lorlarix.jxbb.entity.MediaEntity;
import com.lorlarix.jxbb.entity.WithdrawRecord;
import com.lorlarix.jxbb.entity.GoodInfo;
import com.lorlarix.jxbb.entity.UserInfo;
import com.lorlarix.jxbb.utils.FragmentFactory;
import com.lorlarix.jxbb.utils.SPUtils;
import com.lorlarix.jxbb.view.activity.*;
import com.lorlarix.jxbb.view.lnr.LoginActivity;
import com.lorlarix.jxbb.widgets.CenterAlignImageSpan;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;


import static android.os.Looper.getMainLooper;
import static com.lorlarix.jxbb.utils.FragmentFactory.TAB_HOT;
import static com.lorlarix.jxbb.utils.FragmentFactory.TAB_INDEX;
import static com.lorlarix.jxbb.utils.FragmentFactory.TAB_MINE;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home and hot tabs, search, the goods list, JD products, goods detail and buying. */
public class GoodsTest extends AppTestBase {

    /**
     * Titles of the four results the backend gives for the keyword 包邮, in its own order; the sort
     * tests below express each expected order as a reordering of these four.
     */
    private static final String MUG = "北欧风陶瓷马克杯 带盖 包邮", LAMP = "护眼台灯 LED 三档调光 包邮",
            BLANKET = "加厚珊瑚绒毛毯 双人 包邮", BRICKS = "儿童益智积木 300粒 包邮";

    @Test
    public void homeTab_bannersLabelsGoodsPageByPage_pullToRefresh_rowOpensDetail() {
        MainActivity main = start();
        View home = tab(TAB_INDEX);
        RecyclerView goods = home.findViewById(R.id.rv_index);
        // The home list holds ten goods after the first page; titles counts adapter items only, so
        // the header row at position 0 is not counted.
        waitUntil("the first page", () -> titles(goods).size() == 10);
        RecyclerView labels = waitForJumps(home);
        assertEquals(asList("高佣好货", "京东专区", "转链工具", "每日签到", "会员中心", "9.9包邮", "新人专享", "小程序", "领券中心"), texts(labels));
        // Position 1 is the first goods because position 0 is the header; its title begins with "1
        // ", the shop number that the detail screen later covers with an image span.
        assertEquals(asList("1 天猫 316不锈钢保温杯 大容量", "双层真空，12小时保温", "￥59.0", "￥89.0", "30元券", "已售1200件"), texts(row(goods, 1)));

        // Positions 1 to 10 hold the ten goods, so binding position 10 binds the last row, and
        // that asks for page two, which adds just BRICKS.
        row(goods, 10);
        waitUntil("the second page", () -> titles(goods).size() == 11);
        assertEquals(BRICKS, titles(goods).get(10));
        tap(home.findViewById(R.id.iv_up));
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(home.findViewById(R.id.swipe), "mListener")).onRefresh();
        // The refresh replaces the list rather than appending to it, so the count drops from 11
        // back to 10.
        waitUntil("the first page again", () -> titles(goods).size() == 10);

        // Position 2 is the second goods; its detail title starts with the shop number 1.
        tap(row(goods, 2));
        assertEquals("1 纯棉连衣裙 夏季新款 宽松显瘦", text(follow(main, GoodDetailActivity.class), R.id.tv_name));

        // banners and a page that come without their lists
        answer("api/common/getBanners", p -> "{\"code\":\"200\",\"data\":null}");
        // Both answers succeed but carry null lists; the wait shows the goods list emptied and the
        // refresh spinner stopped rather than left running.
        answer("api/item/getCustomItemList", p -> "{\"code\":\"200\",\"data\":{\"list\":null}}");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(home.findViewById(R.id.swipe), "mListener")).onRefresh();
        waitUntil("no goods", () -> titles(goods).isEmpty() && !((SwipeRefreshLayout) home.findViewById(R.id.swipe)).isRefreshing());
    }

    @Test
    public void homeJumps_loggedOut_pathNamesTheScreen_unknownPathIsError_webAsksLogin_miniProgramToWeChat() {
        MainActivity main = start();
        List<WXLaunchMiniProgram.Req> weChat = recordWeChat();
        View home = tab(TAB_INDEX);
        RecyclerView labels = waitForJumps(home);
        // When logged out, the transfer button stays INVISIBLE, not GONE, so it still takes up its
        // place in the layout.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.tv_transfer).getVisibility());

        // The first six labels in grid order and the screen each opens; both the first and the
        // sixth open the goods list but with different commission types.
        Class<?>[] screens = {GoodsListActivity.class, JDProductsActivity.class, ConvertActivity.class, SignActivity.class, VipCenterActivity.class, GoodsListActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tap(row(labels, i));
            Intent next = started(main, screens[i]);
            // Only label 0 (21) and label 5 (9) pass a commissionType; for every other label
            // getIntExtra falls back to -1.
            assertEquals(i == 0 ? 21 : i == 5 ? 9 : -1, next.getIntExtra("commissionType", -1));
        }
        // Tapping label 0 again opens one more list, because the loop above drained each started
        // intent.
        tap(row(labels, 0));
        GoodsListActivity products = follow(main, GoodsListActivity.class);
        assertEquals("商品列表", text(products, R.id.tv_title));
        assertEquals(View.GONE, products.findViewById(R.id.ll_search_head).getVisibility());
        RecyclerView listed = products.findViewById(R.id.rv);   // the Taobao side's goods, a page of them
        waitUntil("the label's goods", () -> titles(listed).size() == 10);
        assertEquals("天猫 316不锈钢保温杯 大容量", titles(listed).get(0));

        // Label 8 carries a path the app does not know, so it shows the error toast and starts
        // nothing.
        tap(row(labels, 8));
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Label 6 and banner page 1 lead to web pages, which require a login when signed out.
        tap(row(labels, 6));
        started(main, LoginActivity.class);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        tap(bannerPage(home, R.id.banner, 1));
        started(main, LoginActivity.class);

        // The mini-program label and the small banner's page 0 both go through the recorded WeChat
        // API rather than starting an activity; the first request has the bare path and the second
        // has a query.
        tap(row(labels, 7));
        tap(bannerPage(home, R.id.banner_small, 0));
        assertEquals(2, weChat.size());
        assertEquals(asList("YOUR_MINI_PROGRAM_ID", "pages/index/index", "pages/index/index?from=app"),
                asList(weChat.get(0).userName, weChat.get(0).path, weChat.get(1).path));

        tap(home.findViewById(R.id.rl_search));
        started(main, SearchActivity.class);
        tap(home.findViewById(R.id.tv_notice));
        started(main, MessageActivity.class);
    }

    @Test
    public void homeJumps_signedIn_webPagesCarryTheToken_transferButtonShows() {
        signedIn(LEADER);
        MainActivity main = start();
        View home = tab(TAB_INDEX);
        RecyclerView labels = waitForJumps(home);
        // The stored token carries a "Bearer " prefix, which the web URLs leave out; each URL
        // appends the token as a query parameter.
        String token = SPUtils.getUserToken(main).replace("Bearer ", "");
        tap(row(labels, 6));
        assertEquals(backend.baseUrl() + "web/newcomer?token=" + token, started(main, EasyWebActivity.class).getStringExtra("url"));
        tap(bannerPage(home, R.id.banner, 1));
        assertEquals(backend.baseUrl() + "web/activity?id=1&token=" + token, started(main, EasyWebActivity.class).getStringExtra("url"));
        // When signed in as LEADER, the transfer button is shown and opens the convert screen.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_transfer).getVisibility());
        tap(home.findViewById(R.id.tv_transfer));
        started(main, ConvertActivity.class);
    }

    @Test
    public void hotTab_shopGoods_categories_nextPageAtTheEnd_categoryFilters_keywordSearches_clearEmpties() {
        MainActivity main = start();
        tap(main.findViewById(R.id.bottom_navigation_bar).findViewById(R.id.nav_hot));
        View hot = tab(TAB_HOT);
        RecyclerView goods = hot.findViewById(R.id.rv_index), cats = hot.findViewById(R.id.rv_cat);
        // Goods and categories come from separate requests, so the wait needs both: ten goods and
        // six categories.
        waitUntil("the Taobao goods and the categories", () -> titles(goods).size() == 10 && cats.getAdapter().getItemCount() == 6);
        assertEquals(asList("全部", "女装", "美食", "数码", "家居", "母婴"), texts(cats));
        NestedScrollView sv = hot.findViewById(R.id.sv);
        // Idling lets layout measure the scroll view, since the scroll distance below is computed
        // from measured heights.
        shadowOf(getMainLooper()).idle();
        // Scrolling to the very bottom loads the next page, which brings the list to 11.
        sv.scrollTo(0, sv.getChildAt(0).getMeasuredHeight() - sv.getMeasuredHeight());
        waitUntil("the second page", () -> titles(goods).size() == 11);
        SwipeRefreshLayout swipe = hot.findViewById(R.id.swipe);
        List<String> asked = new CopyOnWriteArrayList<>();
        AtomicBoolean slowTaobao = new AtomicBoolean();
        // Records every page number requested; a null return still lets the lists below fill, so
        // this handler only records, and once slowTaobao is set it delays the shop 1 requests.
        answer("api/item/getItems", p -> {
            asked.add(p.get("pn"));
            if (slowTaobao.get() && "1".equals(p.get("shop"))) slow();
            return null;
        });
        // Each pass leaves the bottom by one pixel and returns twice, so the bottom is reached
        // four times in all.
        for (int i = 0; i < 2; i++) {   // the bottom reached twice while page three (empty) loads, then after that end
            int bottom = sv.getChildAt(0).getMeasuredHeight() - sv.getMeasuredHeight();
            sv.scrollTo(0, bottom - 1);
            sv.scrollTo(0, bottom);
            sv.scrollTo(0, bottom - 1);
            sv.scrollTo(0, bottom);
            waitUntil("the list at rest", () -> !swipe.isRefreshing());
        }
        // Only page 3 was asked for: no request went out while that page was loading, and none
        // after it came back empty.
        assertEquals(asList("3"), asked);
        // The empty page 3 added nothing and removed nothing.
        assertEquals(11, titles(goods).size());

        // Position 3 is the 数码 category; the shop 1 list for it holds two goods.
        tap(row(cats, 3));
        waitUntil("数码 on Taobao", () -> titles(goods).equals(asList("蓝牙耳机 主动降噪 长续航", LAMP)));
        // Switching to the JD tab keeps the chosen category and reloads the list for the other
        // shop.
        tap(hot.findViewById(R.id.rl_jd));
        waitUntil("数码 on JD", () -> titles(goods).equals(asList("京东 移动电源 20000毫安 快充", "京东 机械键盘 青轴 104键", "京东 无线鼠标 静音 办公")));
        // Taobao asked for, then JD again before Taobao's answer came: the list is JD's alone
        List<String> jd = titles(goods);
        // From here the shop 1 request is slow, so its answer arrives after the JD one that was
        // asked for later.
        slowTaobao.set(true);
        tap(hot.findViewById(R.id.rl_tm));
        tap(hot.findViewById(R.id.rl_jd));
        waitUntil("the answers", () -> !swipe.isRefreshing());
        // The count check catches a late answer that was appended rather than shown; the titles
        // check catches one that replaced the list.
        assertEquals(jd.size(), goods.getAdapter().getItemCount());
        assertEquals(jd, titles(goods));

        EditText keyword = hot.findViewById(R.id.et_search);
        keyword.setText("鼠标");
        // The keyboard's search action and the search button both filter by keyword within the
        // current shop and category.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the keyword on the keyboard", () -> titles(goods).equals(asList("京东 无线鼠标 静音 办公")));
        keyword.setText("键盘");
        tap(hot.findViewById(R.id.tv_search));
        waitUntil("the keyword on the button", () -> titles(goods).equals(asList("京东 机械键盘 青轴 104键")));
        // Clearing empties the field and reloads the category without a keyword, which returns the
        // three JD goods.
        tap(hot.findViewById(R.id.iv_clear));
        assertEquals("", keyword.getText().toString());
        waitUntil("the category again", () -> titles(goods).size() == 3);

        // A successful answer with null rows empties the list instead of keeping the old goods.
        answer("api/item/getItems", p -> "{\"code\":\"200\",\"data\":{\"rows\":null}}");   // a page without its rows
        tap(hot.findViewById(R.id.rl_tm));
        waitUntil("no goods", () -> titles(goods).isEmpty() && !swipe.isRefreshing());
    }

    @Test
    public void search_emptyKeywordPrompts_keywordOpensTheListAndBecomesATag_tagSearchesAgain_trashClears() {
        MainActivity main = start();
        View home = tab(TAB_INDEX);
        tap(home.findViewById(R.id.rl_search));
        SearchActivity search = follow(main, SearchActivity.class);
        // An empty keyword only shows a toast; no list screen is started.
        tap(search.findViewById(R.id.tv_search));
        assertEquals("请输入关键词搜索", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.et_search)).setText("保温杯");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyboard's search action opens the list screen directly from the search screen.
        RecyclerView found = follow(search, GoodsListActivity.class).findViewById(R.id.rv);
        waitUntil("the results", () -> titles(found).equals(asList("天猫 316不锈钢保温杯 大容量")));

        // A new search screen shows the earlier keyword as a history tag.
        tap(home.findViewById(R.id.rl_search));
        SearchActivity again = follow(main, SearchActivity.class);
        ViewGroup tags = again.findViewById(R.id.id_flowlayout);
        assertEquals(asList("保温杯"), texts(tags));
        tap(tags.getChildAt(0).findViewById(R.id.tv_tag));
        // Tapping a tag opens the list with that tag as the key extra.
        assertEquals("保温杯", started(again, GoodsListActivity.class).getStringExtra("key"));
        tap(again.findViewById(R.id.iv_trash));
        // The trash button removes every tag view from the flow layout.
        assertEquals(0, tags.getChildCount());
    }

    @Test
    public void searchHistory_noRepeats_lastTen_blankKeywordNotSearched() {
        consented();
        SearchActivity search = launch(SearchActivity.class, new Intent());
        EditText keyword = search.findViewById(R.id.et_search);
        // The blank keyword is neither searched nor kept. The repeated k3 stays where it was
        // rather than moving to the end. So after k10 the history is k1 to k10, the second k3
        // changes nothing, and k11 pushes out the oldest, k1, leaving ten entries.
        for (String k : asList("   ", "k1", "k2", "k3", "k4", "k5", "k6", "k7", "k8", "k9", "k10", "k3", "k11")) {
            keyword.setText(k);
            tap(search.findViewById(R.id.tv_search));
        }
        assertEquals(asList("k2", "k3", "k4", "k5", "k6", "k7", "k8", "k9", "k10", "k11"),
                texts(launch(SearchActivity.class, new Intent()).findViewById(R.id.id_flowlayout)));
    }

    @Test
    public void search_role4GetsTheUpgradePanel_upgradeReloadsTheProfile_thenSearches_secondUpgradeRefused() {
        signedIn(ROLE4);
        MainActivity main = start();
        View home = tab(TAB_INDEX);
        // Role 4 does not get the transfer button either.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.tv_transfer).getVisibility());
        tap(home.findViewById(R.id.rl_search));
        SearchActivity search = follow(main, SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("保温杯");
        tap(search.findViewById(R.id.tv_search));
        // For role 4, searching shows the upgrade panel in place of the search bar, and no list
        // screen opens.
        waitUntil("the upgrade panel", () -> search.findViewById(R.id.ll_update).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.ll_search).getVisibility());
        assertNull(shadowOf(search).getNextStartedActivity());

        tap(search.findViewById(R.id.tv_upgrade));
        waitToast("升级成功！");
        // After a successful upgrade the profile is reloaded, and the new role 3 appears both in
        // the application's userInfo and in the JSON stored by SPUtils.
        waitUntil("the reloaded profile", () -> MyApplication.getInstance().userInfo.getRole() == 3);
        assertEquals(3, JSON.parseObject(SPUtils.getUserInfo(search), UserInfo.class).getRole());
        tap(search.findViewById(R.id.tv_search));
        assertEquals("保温杯", started(search, GoodsListActivity.class).getStringExtra("key"));
        tap(search.findViewById(R.id.tv_upgrade));
        // A second upgrade, now as role 3, is refused with a toast.
        waitToast("您已是代理，无需升级");
    }

    @Test
    public void goodsList_results_otherShopWithoutResultShowsNoSearchView_moreOnScroll_rowOpensDetail() {
        GoodsListActivity list = searchFor("包邮");
        RecyclerView rv = list.findViewById(R.id.rv);
        waitUntil("the results", () -> titles(rv).equals(asList(MUG, LAMP, BLANKET, BRICKS)));
        // The title, the keyword carried over into the field, and the spinner's first entry, which
        // is the selected shop.
        assertEquals(asList("搜索", "包邮", "淘宝"), asList(text(list, R.id.tv_title), text(list, R.id.et_search), texts(list.findViewById(R.id.spinner)).get(0)));
        // Position 3 is the last of the four results, so binding it sends a next-page request;
        // waiting lets that answer land before the shop changes.
        row(rv, 3);   // the end of the list asks for a next page: let that answer come first
        waitUntil("the list at rest", () -> !((SwipeRefreshLayout) list.findViewById(R.id.swipe)).isRefreshing());

        // setSelection(int) is shadowed to call the listener at once besides the spinner's own
        // notice, which would send the app's search twice; this form selects as a tap does
        ((Spinner) list.findViewById(R.id.spinner)).setSelection(1, false);
        // With no results the adapter holds no goods, and its only visible text is the
        // empty-result message.
        waitUntil("no JD result", () -> titles(rv).isEmpty() && texts(rv).equals(asList("没有找到相关商品，换个关键词试试")));
        ((EditText) list.findViewById(R.id.et_search)).setText("京东");
        tap(list.findViewById(R.id.tv_search));
        waitUntil("the first page", () -> titles(rv).size() == 10);
        // Position 9 is the last of the ten, so binding it loads the next page of one.
        row(rv, 9);
        waitUntil("the next page", () -> titles(rv).size() == 11);
        assertEquals("京东 婴儿洗衣液 2kg", titles(rv).get(10));

        // This list has no header row, so position 1 is the second goods, the JD rice cooker with
        // shop number 3.
        tap(row(rv, 1));
        assertEquals("3 京东 智能电饭煲 4L 预约定时", text(follow(list, GoodDetailActivity.class), R.id.tv_name));

        // A successful answer whose data is null clears the results and stops the spinner.
        answer("api/item/getSearchItemList", p -> "{\"code\":\"200\",\"data\":null}");   // an answer without its page
        tap(list.findViewById(R.id.tv_search));
        waitUntil("no goods", () -> titles(rv).isEmpty() && !((SwipeRefreshLayout) list.findViewById(R.id.swipe)).isRefreshing());
    }

    @Test
    public void goodsList_sortButtonsOneAtATime_defaultAndSearchReset_couponSwitch() {
        GoodsListActivity list = searchFor("包邮");
        RecyclerView rv = list.findViewById(R.id.rv);
        waitUntil("the results", () -> titles(rv).size() == 4);
        TextView sales = list.findViewById(R.id.sb_sales), price = list.findViewById(R.id.sb_price);
        // The first tap sorts by sales, most sold first, and marks the button with ↓; the second
        // tap reverses the order.
        tap(sales);
        waitUntil("most sold first", () -> titles(rv).equals(asList(BLANKET, MUG, BRICKS, LAMP)));
        assertEquals("销量↓", sales.getText().toString());
        tap(sales);
        waitUntil("least sold first", () -> titles(rv).equals(asList(LAMP, BRICKS, MUG, BLANKET)));
        // Choosing price resets the sales label, so only one sort button shows an arrow at a time.
        tap(price);
        waitUntil("dearest first", () -> titles(rv).equals(asList(LAMP, BRICKS, BLANKET, MUG)));
        assertEquals(asList("销量", "价格↓", "佣金"), asList(sales.getText().toString(), price.getText().toString(), text(list, R.id.sb_rate)));

        // The default sort returns to the backend's order and clears the price arrow.
        tap(list.findViewById(R.id.tv_sort_default));
        waitUntil("the stand-in's order", () -> titles(rv).equals(asList(MUG, LAMP, BLANKET, BRICKS)));
        assertEquals("价格", price.getText().toString());
        // The coupon switch keeps only the goods that have a coupon, which drops BRICKS; a second
        // tap brings all four back.
        tap(list.findViewById(R.id.iv_quan_switch));
        waitUntil("only goods with a coupon", () -> titles(rv).equals(asList(MUG, LAMP, BLANKET)));
        tap(list.findViewById(R.id.iv_quan_switch));
        waitUntil("all goods again", () -> titles(rv).size() == 4);

        tap(price);
        waitUntil("dearest first again", () -> titles(rv).get(0).equals(LAMP));
        ((EditText) list.findViewById(R.id.et_search)).setText("毛毯");
        tap(list.findViewById(R.id.tv_search));
        waitUntil("the new keyword", () -> titles(rv).equals(asList(BLANKET)));
        assertEquals("价格", price.getText().toString());
    }

    @Test
    public void jdProducts_listsTheJdGoods_tapOpensTheDetail() {
        MainActivity main = start();
        // Label 1 opens the JD products screen.
        tap(row(waitForJumps(tab(TAB_INDEX)), 1));
        JDProductsActivity jd = follow(main, JDProductsActivity.class);
        RecyclerView rv = jd.findViewById(R.id.rv);
        waitUntil("the JD goods", () -> titles(rv).size() == 10);
        assertEquals(asList("京东 移动电源 20000毫安 快充", "京东 智能电饭煲 4L 预约定时", "京东 婴儿纸尿裤 L码 54片"), titles(rv).subList(0, 3));
        // Position 2 here is the third JD goods, so this list has no header row either.
        tap(row(rv, 2));
        assertEquals("3 京东 婴儿纸尿裤 L码 54片", text(follow(jd, GoodDetailActivity.class), R.id.tv_name));
    }

    @Test
    public void goodDetail_showsTheGoods_descriptionOpensAndCloses_buyOpensTheTaobaoLink() {
        signedIn(LEADER);
        GoodDetailActivity detail = detailFromHome();
        TextView name = detail.findViewById(R.id.tv_name);
        // The first character of the name carries an image span whose drawable is the Tmall icon,
        // chosen from shop 1.
        CenterAlignImageSpan icon = ((Spanned) name.getText()).getSpans(0, 1, CenterAlignImageSpan.class)[0];
        assertEquals(R.mipmap.ic_tmall, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The validity text runs from three days ago to seven days ahead. For LEADER the saving is
        // the 30 coupon plus the 5.9 estimated income: 30 + 5.9 = 35.90.
        assertEquals(asList("1 天猫 316不锈钢保温杯 大容量", "59.0", "￥89.0", "30", "已售1200件", day(-3) + "-" + day(7), "(预估收益5.9元)", "分享赚", "(预估省35.90元)"),
                texts(detail, R.id.tv_name, R.id.tv_price, R.id.tv_market_price, R.id.tv_quan, R.id.tv_sales, R.id.tv_time, R.id.tv_commfee, R.id.tv_share_post, R.id.tv_discount));
        // The market price is drawn struck through.
        assertTrue((((TextView) detail.findViewById(R.id.tv_market_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_commfee).getVisibility());

        // The description row toggles the web view between VISIBLE and GONE.
        tap(detail.findViewById(R.id.rl_detail));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.webview).getVisibility());
        tap(detail.findViewById(R.id.rl_detail));
        assertEquals(View.GONE, detail.findViewById(R.id.webview).getVisibility());

        tap(detail.findViewById(R.id.ll_buy));
        waitUntil("the Taobao link", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent link = shadowOf(detail).getNextStartedActivity();
        // Buying opens the goods' link as an ACTION_VIEW with item 610001 and the user's uid
        // 10001.
        assertEquals(asList(Intent.ACTION_VIEW, backend.baseUrl() + "item/610001?uid=10001"), asList(link.getAction(), link.getDataString()));
    }

    @Test
    public void goodDetail_commissionAndSavingByRoleAndLevel_loggedOutBuyAndGoOpenLogin() {
        Intent fromHome = detailFromHome().getIntent();
        GoodDetailActivity loggedOut = launch(GoodDetailActivity.class, fromHome);
        // When logged out, the saving is the coupon alone (30), the share label has no 赚, and the
        // commission is hidden.
        assertEquals(asList("分享", "(预估省30元)"), texts(loggedOut, R.id.tv_share_post, R.id.tv_discount));
        assertEquals(View.GONE, loggedOut.findViewById(R.id.tv_commfee).getVisibility());
        // Buy and pick both send a logged-out user to the login screen.
        tap(loggedOut.findViewById(R.id.ll_buy));
        started(loggedOut, LoginActivity.class);
        tap(loggedOut.findViewById(R.id.tv_pick));
        started(loggedOut, LoginActivity.class);

        // Role 4 at level 1 sees the same figures as a logged-out user: no commission and a
        // coupon-only saving.
        signedIn(ROLE4);   // role 4, level 1
        GoodDetailActivity role4 = launch(GoodDetailActivity.class, fromHome);
        assertEquals(asList("分享", "(预估省30元)"), texts(role4, R.id.tv_share_post, R.id.tv_discount));
        assertEquals(View.GONE, role4.findViewById(R.id.tv_commfee).getVisibility());
    }

    @Test
    public void goodDetail_fromAnOrderBySkuAndShop_goOpensTheJdLinkThroughKepler() {
        signedIn(LEADER);
        MainActivity main = start();
        tap(main.findViewById(R.id.bottom_navigation_bar).findViewById(R.id.nav_mine));
        // The first entry of the mine tab's grid opens the orders screen.
        tap(row(tab(TAB_MINE).findViewById(R.id.rv_vip), 0));
        OrdersActivity orders = follow(main, OrdersActivity.class);
        RecyclerView rv = orders.findViewById(R.id.rv_order);
        waitUntil("the orders", () -> rv.getAdapter().getItemCount() == 4);
        tap(row(rv, 1));   // JD20240002, sku 100008
        GoodDetailActivity detail = follow(orders, GoodDetailActivity.class);
        // An order opens the detail by its SKU with shop 3, and the detail then loads the goods.
        assertEquals(3, detail.getIntent().getIntExtra("shop", 0));
        waitUntil("the goods", () -> text(detail, R.id.tv_name).equals("3 京东 移动电源 20000毫安 快充"));
        assertEquals(asList("119.0", "￥139.0", "20", "已售3600件"), texts(detail, R.id.tv_price, R.id.tv_market_price, R.id.tv_quan, R.id.tv_sales));

        tap(detail.findViewById(R.id.tv_pick));
        // The JD link is started from the application context, so it is read from the
        // application's shadow and not the activity's.
        waitUntil("the JD link", () -> shadowOf(MyApplication.getInstance()).peekNextStartedActivity() != null);
        Intent link = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(asList(Intent.ACTION_VIEW, backend.baseUrl() + "item/100008?uid=10001"), asList(link.getAction(), link.getDataString()));
    }

    @Test
    public void goodDetail_transfer201ShowsTheTaobaoAuthDialog_whoseButtonOpensTheAuthPageAfterSignIn() {
        signedIn(MEMBER);   // not authorised on Taobao
        GoodDetailActivity detail = detailFromHome();
        tap(detail.findViewById(R.id.ll_buy));
        // For a member not yet authorised, buying opens an authorisation dialog instead of a link.
        waitUntil("the auth dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(asList("淘宝授权", "完成淘宝授权后，下单即可获得返利收益", "去授权"), texts(dialog.getWindow().getDecorView()));
        assertNull(shadowOf(detail).getNextStartedActivity());

        tap(dialog.findViewById(R.id.tv_auth));
        waitUntil("the auth page", () -> shadowOf(detail).peekNextStartedActivity() != null);
        // Tapping authorise closes the dialog, shows the login toast, and then opens the
        // authorisation page with the member's uid 10002.
        assertFalse(dialog.isShowing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(backend.baseUrl() + "tbauth?uid=10002", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void recycledRows_showNothingOfTheItemTheyShowedBefore() {
        MainActivity main = start();
        RecyclerView parent = new RecyclerView(main);
        parent.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(main));
        String pic = backend.baseUrl().replace("/app/", "/media/good1.png");
        // Both goods share one picture URL served by the backend; only the first has a picture
        // list.
        GoodInfo withPictures = JSON.parseObject("{\"taobaoItemId\":\"1\",\"shop\":1,\"pic\":\"" + pic + "\",\"picList\":[\"" + pic + "\",\"" + pic + "\"]}", GoodInfo.class);
        GoodInfo plain = JSON.parseObject("{\"taobaoItemId\":\"2\",\"shop\":1,\"pic\":\"" + pic + "\"}", GoodInfo.class);
        GoodsAdapter goods = new GoodsAdapter(main, asList(withPictures, plain));
        // A bitmap stored under the first goods' id stands for its video frame, so binding it
        // fills the video image.
        goods.getThumbs().put("1", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));   // its video's frame
        BaseViewHolder row = goods.createViewHolder(parent, 0);
        // Binding the plain goods into the same holder must clear the extra picture and the video
        // frame left by the first.
        goods.bindViewHolder(row, 0);
        goods.bindViewHolder(row, 1);
        assertNull(((ImageView) row.getView(R.id.iv_vice)).getDrawable());
        assertNull(((ImageView) row.getView(R.id.video)).getDrawable());

        MediaAdapter media = new MediaAdapter(main, asList(new MediaEntity(pic, null, null), new MediaEntity(null, pic + ".mp4", null)));
        BaseViewHolder cell = media.createViewHolder(parent, 0);
        media.bindViewHolder(cell, 0);
        // A video cell whose frame is not ready must not keep the picture from the image cell
        // bound before it.
        media.bindViewHolder(cell, 1);   // a video whose frame isn't there yet
        assertNull(((ImageView) cell.getView(R.id.iv_media)).getDrawable());

        WithdrawRecordAdapter records = new WithdrawRecordAdapter(asList(new Gson().fromJson("{\"tradeid\":\"TB1\",\"amount\":1}", WithdrawRecord.class),
                new Gson().fromJson("{\"tradeid\":\"\",\"amount\":2}", WithdrawRecord.class)));
        BaseViewHolder record = records.createViewHolder(parent, 0);
        records.bindViewHolder(record, 0);
        // A record with an empty tradeid is titled 提现, even in a row that last showed a record
        // with a tradeid.
        records.bindViewHolder(record, 1);
        assertEquals("提现", ((TextView) record.getView(R.id.tv_title)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers


    private MainActivity start() {
        // Records consent first, so the launch does not stop at the consent step.
        consented();
        return launch(MainActivity.class, new Intent());
    }

    /**
     * Returns the fragment's root view, which is null until that fragment's view is created, so
     * call it only after start.
     */
    private static View tab(int index) {
        return FragmentFactory.creatFragment(index).getView();
    }

    /** A tap, then the main looper runs what it posted (ButterKnife enables clicks again that way). */
    private void tap(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The row at an adapter position, scrolled into view (binding a list's last row asks for more). */
    private View row(RecyclerView rv, int position) {
        // The holder exists only after layout, and the idle lets the scroll's layout pass run; an
        // unlaid position would make findViewHolderForAdapterPosition return null.
        rv.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The home tab's label grid, once the labels and both banners are there. */
    private RecyclerView waitForJumps(View home) {
        RecyclerView labels = home.findViewById(R.id.rv_index_tab);
        waitUntil("the labels and banners", () -> labels.getAdapter().getItemCount() == 9
                && bannerPage(home, R.id.banner, 1) != null && bannerPage(home, R.id.banner_small, 1) != null);
        return labels;
    }

    private static View bannerPage(View home, int banner, int page) {
        // A banner's first child is its ViewPager, and the page is a child of that pager; this is
        // null until the pager has added the page.
        return ((ViewPager) ((ViewGroup) home.findViewById(banner)).getChildAt(0)).getChildAt(page);
    }

    /** The titles of the goods a list holds, in order. */
    private static List<String> titles(RecyclerView rv) {
        // Walks getItem from 0 until it throws IndexOutOfBoundsException, so the result has one
        // title per data item and leaves out header rows.
        List<String> out = new ArrayList<>();
        try {
            for (int i = 0; ; i++) {
                out.add(((GoodInfo) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getItem(i)).getTitle());
            }
        } catch (IndexOutOfBoundsException end) {
            return out;
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The texts of the given views in the order of the ids.
     */
    private static List<String> texts(Activity activity, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(text(activity, id));
        }
        return out;
    }

    private static String day(int offset) {
        // Formats today plus offset days, in the system time zone, as yyyy.MM.dd, matching the
        // detail screen's date range.
        return new SimpleDateFormat("yyyy.MM.dd").format(Date.from(LocalDate.now().plusDays(offset).atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    private Intent started(Activity from, Class<?> expected) {
        // Takes and removes the next started intent, so each call checks the next screen in order;
        // with none started it fails on the null intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The detail of the home tab's first goods (610001, Tmall). */
    private GoodDetailActivity detailFromHome() {
        MainActivity main = start();
        RecyclerView goods = tab(TAB_INDEX).findViewById(R.id.rv_index);
        // Position 1 is the first goods, since position 0 is the home header.
        waitUntil("the goods", () -> titles(goods).size() == 10);
        tap(row(goods, 1));
        return follow(main, GoodDetailActivity.class);
    }

    private GoodsListActivity searchFor(String key) {
        MainActivity main = start();
        tap(tab(TAB_INDEX).findViewById(R.id.rl_search));
        SearchActivity search = follow(main, SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText(key);
        tap(search.findViewById(R.id.tv_search));
        return follow(search, GoodsListActivity.class);
    }

    /** WeChat's side: keeps the requests the app hands to MyApplication.api; the rest goes to the SDK. */
    private static List<WXLaunchMiniProgram.Req> recordWeChat() {
        List<WXLaunchMiniProgram.Req> sent = new ArrayList<>();
        // Keeps the API that was in place so every call other than sendReq is forwarded to it by
        // reflection.
        IWXAPI sdk = MyApplication.api;
        MyApplication.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                // Each sendReq is recorded and answered true without reaching the SDK; the field
                // keeps the proxy after the test.
                sent.add((WXLaunchMiniProgram.Req) args[0]);
                return true;
            }
            return method.invoke(sdk, args);
        });
        return sent;
    }
}
