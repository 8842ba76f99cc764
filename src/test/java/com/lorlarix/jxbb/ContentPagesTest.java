/*
 * Drives the app's content screens under Robolectric against the local test backend. Each test
 * starts MainActivity, or one activity directly, clicks through views, waits for the backend's
 * answers, and checks what the screens show and which activities, dialogs, downloads or share
 * intents they start. The private helpers at the end turn a RecyclerView into lists of row texts,
 * tap a row by adapter position, and force a measure and layout pass over the whole window. After
 * each click they drain the main looper, so posted work and answers are applied before the next
 * assertion. Some tests swap backend answers with answer(...) and clear FragmentFactory's static
 * fragment map so that a fresh tab gets built.
 */
package com.lorlarix.jxbb;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;


import com.lorlarix.jxbb.entity.GoodInfo;
import com.lorlarix.jxbb.utils.FileUtil;
import com.lorlarix.jxbb.utils.FragmentFactory;
import com.lorlarix.jxbb.utils.TBAuthDialog;
import com.lorlarix.jxbb.utils.UpdateDialog;
import com.lorlarix.jxbb.view.activity.AboutUsActivity;
import com.lorlarix.jxbb.view.activity.BusinessActivity;
import com.lorlarix.jxbb.view.activity.EasyWebActivity;
import com.lorlarix.jxbb.view.activity.FeedBackActivity;
import com.lorlarix.jxbb.view.activity.GoodDetailActivity;
import com.lorlarix.jxbb.view.activity.KnowledgeActivity;
import com.lorlarix.jxbb.view.activity.MainActivity;
import com.lorlarix.jxbb.view.activity.MessageActivity;
import com.lorlarix.jxbb.view.activity.QuestionActivity;
import com.lorlarix.jxbb.view.activity.RuleActivity;
import com.lorlarix.jxbb.view.activity.SettingsActivity;
import com.lorlarix.jxbb.view.lnr.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The benefit tab, the text pages, messages, questions, feedback, settings and the web page. */
public class ContentPagesTest extends AppTestBase {

    /**
     * The two permissions the update check and the share bridge request. Tests compare the
     * requested array with it in this order and grant both through it.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void benefitTabShowsBannerAndArticlesByCategoryAndOpensOne() {
        consented();
        // Signing in comes before MainActivity is built, so the tab's requests carry the ROLE4
        // user's token; the banner URL below expects token-10003.
        signedIn(ROLE4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_benefit).performClick();
        // Read after the nav click. The test relies on creatFragment returning the same cached
        // fragment the click showed, with its view already inflated; clearing mFragmentMap further
        // down is what makes it build a new one.
        View tab = FragmentFactory.creatFragment(FragmentFactory.TAB_BENEFIT).getView();
        RecyclerView cats = tab.findViewById(R.id.rv_cat);
        RecyclerView articles = tab.findViewById(R.id.rv_index);
        // The banner widget holds its pager as its first child, so child 0 is cast to ViewPager to
        // read the page count.
        ViewPager banner = (ViewPager) ((ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0);
        // Categories, articles and banner arrive from separate requests, so the wait covers all
        // three counts: four category rows, five article rows for the default first category, and
        // two banner pages.
        waitUntil("categories, articles and banner", () -> rows(cats).size() == 4 && rows(articles).size() == 5
                && banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList(Arrays.asList("全部"), Arrays.asList("省钱攻略"), Arrays.asList("推广技巧"), Arrays.asList("新手必读")), rows(cats));
        // The first category, the all-articles one, starts selected.
        assertTrue(cats.getChildAt(0).isSelected());

        // the first banner is a web page: it opens with the user's token added to its query
        layout(banner);
        // The layout pass first creates the pager's page views as children; child 0 is the first
        // banner.
        banner.getChildAt(0).performClick();
        // The banner click starts EasyWebActivity from main, and the test goes on with that
        // activity.
        EasyWebActivity page = follow(main, EasyWebActivity.class);
        assertEquals(backend.baseUrl() + "web/activity?id=2&token=token-10003", web(page).getLastLoadedUrl());

        // Tapping category 1 selects it and reloads the article list for that category. tap drains
        // the looper and lays out again, so the new selection state is readable at once.
        tap(cats, 1);
        waitUntil("the 省钱攻略 articles", () -> rows(articles).size() == 2);
        assertTrue(cats.getChildAt(1).isSelected() && !cats.getChildAt(0).isSelected());
        // Each article row gives two texts, in on-screen order.
        assertEquals(Arrays.asList(Arrays.asList("领券再下单，一单省一半", "三步找到隐藏优惠券"), Arrays.asList("大促凑单技巧", "满减叠加优惠券的算法")), rows(articles));

        // scrolled to the end: the next page is asked for; it is empty, so the list stays as it is
        NestedScrollView sv = tab.findViewById(R.id.sv);
        SwipeRefreshLayout swipe = tab.findViewById(R.id.swipe);
        // Content height minus viewport height is the largest scroll offset, so this reaches the
        // bottom edge. Reaching it starts the load-more request, and the swipe spinner shows
        // synchronously.
        sv.scrollTo(0, sv.getChildAt(0).getMeasuredHeight() - sv.getMeasuredHeight());
        assertTrue("next page asked for", swipe.isRefreshing());
        waitUntil("the next page", () -> !swipe.isRefreshing());
        // The next page came back empty, so the list still holds the same two rows.
        assertEquals(2, rows(articles).size());
        // Moving one pixel up and then back to the bottom satisfies the end condition a second
        // time. No refresh starts, so once a page has come back empty no further page is asked
        // for.
        sv.scrollTo(0, sv.getChildAt(0).getMeasuredHeight() - sv.getMeasuredHeight() - 1);
        sv.scrollTo(0, sv.getChildAt(0).getMeasuredHeight() - sv.getMeasuredHeight());
        assertFalse("nothing asked past the end", swipe.isRefreshing());

        // Row 1 is the second article; tapping it opens the article screen.
        tap(articles, 1);
        KnowledgeActivity article = follow(main, KnowledgeActivity.class);
        // The article body is loaded with loadDataWithBaseURL rather than by URL, so the shadow's
        // last data record holds the HTML.
        waitUntil("the article", () -> web(article).getLastLoadDataWithBaseURL() != null);
        assertEquals("<h3>大促凑单</h3><p>先算满减门槛，再叠加店铺券。</p>", web(article).getLastLoadDataWithBaseURL().data);
        // The screen title is a fixed page title, not the article's own title.
        assertEquals("福利分享", ((TextView) article.findViewById(R.id.tv_title)).getText().toString());

        // banners and articles that come without their lists
        answer("api/common/getBanners", p -> "{\"code\":\"200\",\"data\":null}");
        // A data object whose list is null, next to banner data that is null itself, checks that
        // the tab copes with both missing shapes.
        answer("api/common/getExpertArticleList", p -> "{\"code\":\"200\",\"data\":{\"list\":null}}");
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FragmentFactory.class, "mFragmentMap")).clear();
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.nav_benefit).performClick();
        View bare = FragmentFactory.creatFragment(FragmentFactory.TAB_BENEFIT).getView();
        // Categories still arrive from their own request. The spinner must also stop, which shows
        // that the null-list answers finished loading instead of leaving it spinning.
        waitUntil("the categories", () -> rows(bare.findViewById(R.id.rv_cat)).size() == 4
                && !((SwipeRefreshLayout) bare.findViewById(R.id.swipe)).isRefreshing());
        assertTrue(rows(bare.findViewById(R.id.rv_index)).isEmpty());
    }

    @Test
    public void textPagesShowTheirTextAndReloadIt() {
        consented();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_mine).performClick();
        // The Mine tab's fragment is taken from the cache after the nav click shows it; its rows
        // open the About and Business pages.
        View mine = FragmentFactory.creatFragment(FragmentFactory.TAB_MINE).getView();

        press(mine.findViewById(R.id.rl_about));
        AboutUsActivity about = follow(main, AboutUsActivity.class);
        waitUntil("about text", () -> web(about).getLastLoadDataWithBaseURL() != null);
        assertEquals("<h3>关于我们</h3><p>本应用是一款领券购物、分享赚佣金的工具。</p>", web(about).getLastLoadDataWithBaseURL().data);
        // Each page is also its refresh listener; assertReloads triggers a refresh and checks that
        // the same HTML is loaded a second time.
        assertReloads(about);

        press(mine.findViewById(R.id.rl_business));
        BusinessActivity business = follow(main, BusinessActivity.class);
        waitUntil("business text", () -> web(business).getLastLoadDataWithBaseURL() != null);
        assertEquals("<h3>业务合作</h3><p>品牌入驻、活动合作请联系客服微信 jxbb_kefu01。</p>", web(business).getLastLoadDataWithBaseURL().data);
        assertReloads(business);
    }

    @Test
    public void messagesMarkATappedNoticeRead() {
        consented();
        signedIn(MEMBER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The notice view sits on the home tab, which is the initial tab, so no nav click comes
        // first.
        press(FragmentFactory.creatFragment(FragmentFactory.TAB_INDEX).getView().findViewById(R.id.tv_notice));
        MessageActivity messages = follow(main, MessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.rv_message);
        waitUntil("the notices", () -> rows(list).size() == 3);
        // The first two texts of row 0 are the read state and the title.
        assertEquals(Arrays.asList("未读", "系统升级通知"), rows(list).get(0).subList(0, 2));

        // Tapping an unread notice marks it read and expands the row. Afterwards it has four
        // texts: state, title, a time read back from the row itself rather than a fixed value, and
        // the body.
        tap(list, 0);
        waitUntil("the notice read", () -> rows(list).get(0).get(0).equals("已读"));
        assertEquals(Arrays.asList("已读", "系统升级通知", rows(list).get(0).get(2), "本周六凌晨 2 点至 4 点系统升级，期间暂停提现。"), rows(list).get(0));
        assertEquals("未读", rows(list).get(1).get(0));
        // A second tap collapses the row back to three texts.
        tap(list, 0);
        assertEquals(3, rows(list).get(0).size());

        // Reopening the screen fetches the list again. Only the first notice comes back read, so
        // the read mark outlived the first adapter.
        press(FragmentFactory.creatFragment(FragmentFactory.TAB_INDEX).getView().findViewById(R.id.tv_notice));
        MessageActivity again = follow(main, MessageActivity.class);
        RecyclerView list2 = again.findViewById(R.id.rv_message);
        waitUntil("the notices again", () -> rows(list2).size() == 3);
        assertEquals(Arrays.asList("已读", "未读", "未读"), Arrays.asList(rows(list2).get(0).get(0), rows(list2).get(1).get(0), rows(list2).get(2).get(0)));
    }

    @Test
    public void questionsOpenOneAnswerAtATime() {
        consented();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_mine).performClick();
        press(FragmentFactory.creatFragment(FragmentFactory.TAB_MINE).getView().findViewById(R.id.rl_question));
        QuestionActivity questions = follow(main, QuestionActivity.class);
        RecyclerView list = questions.findViewById(R.id.rv_question);
        waitUntil("the questions", () -> rows(list).size() == 4);
        // Row 1 shows its number "2" and its question; the answer is hidden, so only two texts are
        // read.
        assertEquals(Arrays.asList("2", "佣金什么时候到账？"), rows(list).get(1));
        // openAnswers gives -1 for each row whose answer is hidden, so all four start closed.
        assertEquals(Arrays.asList(-1, -1, -1, -1), openAnswers(list));

        tap(list, 1);
        assertEquals(Arrays.asList(-1, 1, -1, -1), openAnswers(list));
        // The answer is rendered in a WebView inside the row itself.
        WebView answer = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.wb);
        assertEquals("<p>订单确认收货后次月结算，结算后可在钱包中提现。</p>", shadowOf(answer).getLastLoadDataWithBaseURL().data);
        // Tapping row 2 opens it and closes row 1, so only one answer shows at a time.
        tap(list, 2);
        assertEquals(Arrays.asList(-1, -1, 2, -1), openAnswers(list));
        // Tapping the open row again closes it, leaving none open.
        tap(list, 2);
        assertEquals(Arrays.asList(-1, -1, -1, -1), openAnswers(list));
    }

    @Test
    public void feedbackNeedsFiveCharactersThenReachesTheBackend() {
        consented();
        signedIn(MEMBER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_mine).performClick();
        press(FragmentFactory.creatFragment(FragmentFactory.TAB_MINE).getView().findViewById(R.id.rl_feedback));
        FeedBackActivity feedback = follow(main, FeedBackActivity.class);
        EditText content = feedback.findViewById(R.id.et_content);

        // Four characters is one below the minimum. The submit is refused locally with a toast,
        // nothing reaches the backend's suggestions list, and the screen stays open.
        content.setText("希望上新");
        press(feedback.findViewById(R.id.tv_submit));
        waitToast("意见不能少于5个字");
        assertTrue(suggestions().isEmpty());
        assertFalse(feedback.isFinishing());

        // Five characters passes. The backend records the text prefixed with the signed-in
        // MEMBER's id, 10002, and the screen finishes.
        content.setText("希望多上新");
        press(feedback.findViewById(R.id.tv_submit));
        waitToast("提交成功！");
        assertTrue(feedback.isFinishing());
        assertEquals(Arrays.asList("10002: 希望多上新"), suggestions());
    }

    @Test
    public void settingsShowsVersionOffersTheUpdateAndOpensTheRules() {
        consented();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_mine).performClick();
        press(FragmentFactory.creatFragment(FragmentFactory.TAB_MINE).getView().findViewById(R.id.iv_settings));
        SettingsActivity settings = follow(main, SettingsActivity.class);
        // The version name of the installed package is shown as is.
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());

        // The update check begins by requesting both storage permissions.
        press(settings.findViewById(R.id.rl_update));
        waitUntil("the storage permission asked", () -> shadowOf(settings).getLastRequestedPermission() != null);
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(settings).getLastRequestedPermission().requestedPermissions));
        // The test grants both permissions itself, then calls onRequestPermissionsResult with
        // request code 100 and two results of 0, PERMISSION_GRANTED, in place of the system's
        // callback.
        shadowOf(settings.getApplication()).grantPermissions(STORAGE);
        settings.onRequestPermissionsResult(100, STORAGE, new int[]{0, 0});
        // With the permissions granted, the activity shows an UpdateDialog that holds the server's
        // release notes.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
        assertEquals("1. 修复已知问题\n2. 优化转链速度", ((TextView) dialog.findViewById(R.id.tv_des)).getText().toString());

        // Confirming closes the dialog and enqueues a DownloadManager request. Its id is kept in
        // MyApplication's downId, and the shadow looks the request up by that id.
        dialog.findViewById(R.id.tv_update).performClick();
        assertFalse(dialog.isShowing());
        DownloadManager downloads = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(MyApplication.getInstance().downId);
        assertEquals(Uri.parse(backend.baseUrl().replace("/app/", "/media/update.apk")), shadowOf(request).getUri());

        press(settings.findViewById(R.id.rl_rule));
        // The rules screen is started from settings, so follow is given settings rather than main.
        RuleActivity rule = follow(settings, RuleActivity.class);
        TextView text = rule.findViewById(R.id.tv_rule);
        // The rules arrive as plain text in a TextView and are waited for by their heading prefix.
        waitUntil("the rules", () -> text.getText().toString().startsWith("用户协议与隐私政策"));
        assertTrue(text.getText().toString().contains("1. 本应用只在提供服务所必需的范围内收集手机号与微信昵称头像。"));
    }

    @Test
    public void updateCheckWaitsForTheStoragePermissionAndOffersOnlyANewerVersion() {
        // Launched directly with an empty Intent, with no consent or sign-in set up first.
        SettingsActivity settings = launch(SettingsActivity.class, new Intent());
        press(settings.findViewById(R.id.rl_update));
        waitUntil("the storage permission asked", () -> shadowOf(settings).getLastRequestedPermission() != null);
        shadowOf(settings).getNextStartedActivity(); // the system's permission prompt
        // The results 0 and -1 grant read and deny write. With one result denied, the activity
        // shows the permission toast and no dialog.
        settings.onRequestPermissionsResult(100, STORAGE, new int[]{0, -1});
        assertEquals("请允许权限，否则无法使用功能", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // granted since: the next check shows the dialog without asking again
        shadowOf(settings.getApplication()).grantPermissions(STORAGE);
        // With both permissions already held, the press goes straight to the server check; the
        // null below shows that no permission prompt activity was started.
        press(settings.findViewById(R.id.rl_update));
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());

        // once the installed version is the server's newest, the check finds nothing to update
        ShadowDialog.getLatestDialog().dismiss();
        // The installed versionCode is set to the server's vid, read synchronously from the same
        // API, so installed equals newest and the check reports that there is no update.
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionCode =
                api().cv().blockingFirst().getData().getIntValue("vid");
        press(settings.findViewById(R.id.rl_update));
        waitToast("暂无更新");
        // The latest dialog is still the one dismissed above, and no new one was shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        backend.stop();   // the server out of reach
        // With the server stopped, the request fails and the failure toast shows.
        press(settings.findViewById(R.id.rl_update));
        waitToast("请求失败请重试");
    }

    @Test
    public void webPageFromALabelLoadsWithTheTokenAndReloads() {
        consented();
        signedIn(MEMBER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView labels = FragmentFactory.creatFragment(FragmentFactory.TAB_INDEX).getView().findViewById(R.id.rv_index_tab);
        // The home tab's label list has nine entries; entry 6 opens a web page.
        waitUntil("the labels", () -> rows(labels).size() == 9);
        assertEquals("新人专享", rows(labels).get(6).get(0));
        tap(labels, 6);
        EasyWebActivity page = follow(main, EasyWebActivity.class);
        // The label's page address gets the MEMBER's token appended as a query parameter.
        String url = backend.baseUrl() + "web/newcomer?token=token-10002";
        assertEquals(url, web(page).getLastLoadedUrl());

        // a link followed in the page, then the refresh button brings the page back
        web(page).getWebViewClient().shouldOverrideUrlLoading(page.findViewById(R.id.webview), backend.baseUrl() + "web/invite");
        assertEquals(backend.baseUrl() + "web/invite", web(page).getLastLoadedUrl());
        // tv_option reloads the first address, token included, not the last link followed.
        press(page.findViewById(R.id.tv_option));
        assertEquals(url, web(page).getLastLoadedUrl());

        // The activity registers its script bridge under the name "App", and the test calls the
        // bridge's methods directly.
        EasyWebActivity.JavaScriptObject app = (EasyWebActivity.JavaScriptObject) web(page).getJavascriptInterface("App");
        WebView view = page.findViewById(R.id.webview);
        // Once a page on the backend has started, gettoken hands out the signed-in user's token.
        web(page).getWebViewClient().onPageStarted(view, url, null);
        assertEquals("token-10002", app.gettoken());
        // a page of another site, reached inside the view, gets no token
        web(page).getWebViewClient().onPageStarted(view, "https://elsewhere.example/page", null);
        assertEquals("", app.gettoken());
    }

    @Test
    public void webPageScriptBridgeOpensLoginGoodsTaobaoAuthAndShare() {
        consented();
        signedIn(MEMBER);
        // The page address, token included, is passed as the "url" extra.
        Intent start = new Intent().putExtra("url", backend.baseUrl() + "web/activity?id=1&token=token-10002");
        EasyWebActivity page = launch(EasyWebActivity.class, start);
        EasyWebActivity.JavaScriptObject app = (EasyWebActivity.JavaScriptObject) web(page).getJavascriptInterface("App");

        // applogin starts LoginActivity from the page.
        app.applogin();
        follow(page, LoginActivity.class);

        // product takes a JSON goods record. The bridge parses it and starts GoodDetailActivity
        // with the item id as "sku" and the parsed GoodInfo as the serializable "product" extra.
        app.product("{\"taobaoItemId\":\"610002\",\"title\":\"纯棉连衣裙 夏季新款 宽松显瘦\",\"shop\":1,\"priceAfterCoupons\":109.0}");
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("610002", detail.getStringExtra("sku"));
        assertEquals("纯棉连衣裙 夏季新款 宽松显瘦", ((GoodInfo) detail.getSerializableExtra("product")).getTitle());

        String item = backend.baseUrl() + "item/610001";
        // gototb opens the given item address with an ACTION_VIEW intent.
        app.gototb(item);
        Intent taobao = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, taobao.getAction());
        assertEquals(Uri.parse(item), taobao.getData());

        // authorize runs on a separate thread, as page scripts do; the auth dialog is showing once
        // the main looper has been drained.
        onBridgeThread(app::authorize);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TBAuthDialog && ShadowDialog.getLatestDialog().isShowing());

        // as on a device, the app's Android/data folder lies inside the shared storage (FileProvider's external-path)
        ShadowEnvironment.setExternalStorageDirectory(page.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile().toPath());
        // Share mode 1, made from the test thread, first asks for both storage permissions.
        app.appshare(backend.baseUrl() + "web/invite", backend.baseUrl().replace("/app/", "/media/share.png"), 1);
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(page).getLastRequestedPermission().requestedPermissions));
        shadowOf(page).getNextStartedActivity(); // the system's permission prompt
        shadowOf(page.getApplication()).grantPermissions(STORAGE);
        page.onRequestPermissionsResult(100, STORAGE, new int[]{0, 0});
        // Saving the picture and starting the share happen asynchronously, so the test waits for
        // the share intent to appear.
        waitUntil("the share sheet", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent share = shadowOf(page).getNextStartedActivity();
        // Mode 1 targets the image share screen of the share target app; mode 2 below targets its
        // timeline screen.
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture is passed as a content URI under the app's FileProvider authority. Its last
        // path segment names the saved file in the app dir's files/Pictures folder, and that file
        // must not be empty.
        assertEquals("com.lorlarix.xiaomei.fileprovider", picture.getAuthority());
        File saved = new File(FileUtil.getAppDir(page) + "/files/Pictures/", picture.getLastPathSegment());
        assertTrue(saved + " saved", saved.length() > 0);

        // granted: a share to Moments from the page goes straight to WeChat
        onBridgeThread(() -> app.appshare(backend.baseUrl() + "web/invite", backend.baseUrl().replace("/app/", "/media/share.png"), 2));
        waitUntil("the Moments share", () -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A call from the page's script: the WebView makes it on its own bridge thread. */
    private static void onBridgeThread(Runnable call) {
        // The call runs on a new thread and is joined, so any work it posts to the main looper is
        // queued before idle() runs it.
        Thread bridge = new Thread(call);
        bridge.start();
        try {
            bridge.join();
        } catch (InterruptedException e) {
            // An interrupt while joining fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    // ---------------------------------------------------------------- helpers


    /** A tap on a view bound by ButterKnife, then the frame that lets the next tap through. */
    private static void press(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Each screen passed here keeps its page in a WebView with id webview; the shadow records
     * every load made into it.
     */
    private static ShadowWebView web(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    /**
     * Takes the activity as its refresh listener and calls onRefresh directly. The spinner must
     * show, then stop once the text is back, and the new load must be a distinct
     * LoadDataWithBaseURL record carrying the same HTML.
     */
    private void assertReloads(SwipeRefreshLayout.OnRefreshListener page) {
        Activity activity = (Activity) page;
        Object before = web(activity).getLastLoadDataWithBaseURL();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        page.onRefresh();
        assertTrue(swipe.isRefreshing());
        waitUntil("reloaded", () -> !swipe.isRefreshing());
        // assertNotSame shows that a second load happened even though the content is identical.
        assertNotSame(before, web(activity).getLastLoadDataWithBaseURL());
        assertEquals(((ShadowWebView.LoadDataWithBaseURL) before).data, web(activity).getLastLoadDataWithBaseURL().data);
    }

    @SuppressWarnings("unchecked")
    private List<String> suggestions() {
        // Reads the test backend's private suggestions list by reflection and copies it, so later
        // submissions cannot change the list returned here.
        return new ArrayList<>((List<String>) ReflectionHelpers.getField(backend, "suggestions"));
    }

    /** The texts of each shown row of a list, laid out as on screen. */
    private static List<List<String>> rows(RecyclerView list) {
        // The layout pass makes the RecyclerView create and bind its visible children. Only
        // children on screen are read, so a long list gives fewer rows than its adapter count.
        layout(list);
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(texts(list.getChildAt(i)));
        }
        return out;
    }

    /**
     * Finds the holder by adapter position, clicks it, drains the looper, then lays out again so
     * that rows rebound by the click are current.
     */
    private static void tap(RecyclerView list, int position) {
        layout(list);
        // findViewHolderForAdapterPosition is null for a position that is not laid out, and the
        // call would then throw.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        layout(list);
    }

    /**
     * Remeasures and relays out the root at its current bounds. Exact specs keep the window size
     * unchanged while children are sized and placed.
     */
    private static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }

    /** For each question row, its position if its answer shows, else -1. */
    private static List<Integer> openAnswers(RecyclerView list) {
        // Uses the child index as the position. That matches the adapter position only while every
        // row is on screen and unscrolled, as with the four questions.
        layout(list);
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i).findViewById(R.id.wb).getVisibility() == View.VISIBLE ? i : -1);
        }
        return out;
    }
}
