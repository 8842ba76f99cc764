/*
 * Robolectric tests that build MainActivity through start() or restart(), drive it with taps,
 * swipes, outside touches and back-key events, and check the pager page, checked bar item,
 * dialogs, toasts, clipboard and next started activity. FragmentFactory keeps one fragment per tab
 * in a static map, so every test reads a tab's views through creatFragment(tab) and gets the
 * instance the pager shows. restart() clears that map, the default EventBus and the ApiRequest
 * state before building a new activity, so it behaves like a fresh process. exitStatus lets a test
 * observe System.exit calls without the test JVM ending.
 */
package com.lorlarix.jxbb;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.utils.FragmentFactory;
import com.lorlarix.jxbb.utils.MsgDialog;
import com.lorlarix.jxbb.utils.QRCodeDialog;
import com.lorlarix.jxbb.utils.SPUtils;
import com.lorlarix.jxbb.utils.SearchDialog;
import com.lorlarix.jxbb.view.activity.AboutUsActivity;
import com.lorlarix.jxbb.view.activity.BusinessActivity;
import com.lorlarix.jxbb.view.activity.EarnActivity;
import com.lorlarix.jxbb.view.activity.FeedBackActivity;
import com.lorlarix.jxbb.view.activity.InviteActivity;
import com.lorlarix.jxbb.view.activity.MainActivity;
import com.lorlarix.jxbb.view.activity.OrdersActivity;
import com.lorlarix.jxbb.view.activity.QuestionActivity;
import com.lorlarix.jxbb.view.activity.RuleActivity;
import com.lorlarix.jxbb.view.activity.SearchActivity;
import com.lorlarix.jxbb.view.activity.SettingsActivity;
import com.lorlarix.jxbb.view.activity.VipCenterActivity;
import com.lorlarix.jxbb.view.activity.WalletActivity;
import com.lorlarix.jxbb.view.fragment.BaseFragment;
import com.lorlarix.jxbb.view.lnr.LoginActivity;
import com.lorlarix.jxbb.widgets.ForbidenScrollViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, its tabs, first-run consent, the clipboard prompt, the back key and the Mine tab. */
public class MainScreenTest extends AppTestBase {

    // ------------------------------------------------------------------ start and tabs

    @Test
    public void startShowsFourTabsAndOnlyTapsChangeThePage() {
        // The consent tests below start without this call and get the privacy dialog first, so it
        // is made before start() here.
        consented();
        MainActivity main = start().get();
        BottomNavigationViewEx bar = main.findViewById(R.id.bottom_navigation_bar);
        ForbidenScrollViewPager pager = main.findViewById(R.id.fl_container);
        String[] titles = new String[4];
        for (int i = 0; i < 4; i++) {
            titles[i] = bar.getMenu().getItem(i).getTitle().toString();
            // The adapter must return the very instance FragmentFactory caches; the later tests
            // rely on this to reach a tab's views through creatFragment.
            assertSame(FragmentFactory.creatFragment(i), ((FragmentPagerAdapter) pager.getAdapter()).getItem(i));
        }
        // Tab titles are checked in bar order, index 0 to 3, matching the pager positions.
        assertEquals(Arrays.asList("首页", "爆款", "福利", "个人中心"), Arrays.asList(titles));
        assertShown(main, 0);

        tap(main, R.id.nav_hot);
        assertShown(main, 1);
        // A right-to-left drag would turn a normal ViewPager to page 2; the page must stay at 1,
        // so only the bar changes pages.
        swipe(pager);
        assertShown(main, 1);
        tap(main, R.id.nav_benefit);
        assertShown(main, 2);
        // Neither the home, hot nor benefit tab may open another screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        tap(main, R.id.nav_mine);      // nobody logged in: the tab and the login screen
        assertShown(main, 3);
        follow(main, LoginActivity.class);
    }

    // ------------------------------------------------------------------ first-run consent

    @Test
    public void privacyDialogShowsUntilConfirmedAndItsMessageOpensTheAgreement() {
        // No consented() call, so the privacy dialog is up as soon as setup() finishes and is the
        // latest dialog.
        MainActivity main = start().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.private_tip), ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        // The touch lands at negative coordinates, outside the dialog window, yet the dialog must
        // stay open.
        touchOutside(dialog);
        assertTrue("a touch outside closed the privacy dialog", dialog.isShowing());

        dialog.findViewById(R.id.tv_msg).performClick();
        RuleActivity rule = follow(main, RuleActivity.class);
        TextView ruleTv = rule.findViewById(R.id.tv_rule);
        // The agreement text appears later, so the test polls for its first clause before checking
        // the heading.
        waitUntil("agreement 1", () -> ruleTv.getText().toString().contains("1. 本应用只在提供服务所必需的范围内收集手机号与微信昵称头像。"));
        assertTrue(ruleTv.getText().toString().startsWith("用户协议与隐私政策"));
        rule.finish();
        // After the agreement screen closes, the privacy dialog must still be showing under it.
        assertTrue("back from the agreement, the privacy dialog is gone", dialog.isShowing());

        main = restart().get();        // not confirmed: asked again
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming is the only action here that sets the user-init flag checked below.
        dialog.findViewById(R.id.tv_ensure).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(SPUtils.getUserInit(main));

        // After consent, a new process must add no dialog, so the count of shown dialogs stays the
        // same.
        int shown = ShadowDialog.getShownDialogs().size();
        restart();
        assertEquals("privacy dialog shown after consent", shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void decliningPrivacyEndsTheApp() {
        MainActivity main = start().get();
        View cancel = ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel);
        // The cancel button must try System.exit(0); exitStatus refuses the exit and hands back 0
        // while the JVM keeps running.
        assertEquals(Integer.valueOf(0), exitStatus(cancel::performClick));
        assertTrue(main.isFinishing());
        assertFalse(SPUtils.getUserInit(main));
    }

    // ------------------------------------------------------------------ clipboard prompt

    @Test
    public void newClipboardTextPromptsASearchOnce() {
        consented();
        // The text is on the clipboard before the first resume, so the prompt shows during
        // setup().
        clipboard().setText("保温杯");
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SearchDialog && dialog.isShowing());
        assertEquals("保温杯", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.tv_ensure).performClick();
        SearchActivity search = follow(main, SearchActivity.class);
        assertEquals("保温杯", ((EditText) search.findViewById(R.id.et_search)).getText().toString());

        controller.pause().stop().restart().start().resume();   // back from the search: same text, no prompt
        idle();
        // The dialog variable still holds the first SearchDialog; it must stay hidden for text
        // already offered.
        assertFalse(dialog.isShowing());

        clipboard().setText("蓝牙耳机");
        controller.pause().resume();
        idle();
        // The same dialog object reappears with the new text, so the activity reuses one
        // SearchDialog.
        assertTrue(dialog.isShowing());
        assertEquals("蓝牙耳机", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
    }

    // ------------------------------------------------------------------ back key

    @Test
    public void backReturnsToTheFirstTabThereTwoPressesExit() {
        consented();
        MainActivity main = start().get();
        ForbidenScrollViewPager pager = main.findViewById(R.id.fl_container);
        int[] tabs = {R.id.nav_hot, R.id.nav_benefit, R.id.nav_mine};
        // For each of tabs 1 to 3, back must be consumed (true), return to tab 0 and neither
        // finish the activity nor show the exit toast.
        for (int i = 0; i < tabs.length; i++) {
            tap(main, tabs[i]);
            assertEquals(i + 1, pager.getCurrentItem());
            assertTrue(back(main));
            idle();
            assertShown(main, 0);
            assertFalse(main.isFinishing());
        }
        assertFalse("再按一次退出程序".equals(ShadowToast.getTextOfLatestToast()));

        // On tab 0 the first press only shows the toast; the second press within the app's window
        // tries System.exit(0).
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertEquals(Integer.valueOf(0), exitStatus(() -> back(main)));
        assertTrue(main.isFinishing());
    }

    // ------------------------------------------------------------------ Mine tab

    @Test
    public void mineTabLoggedOutOffersOnlyTheLogin() {
        consented();
        MainActivity main = start().get();
        tap(main, R.id.nav_mine);
        follow(main, LoginActivity.class);
        View mine = FragmentFactory.creatFragment(FragmentFactory.TAB_MINE).getView();
        // Every profile and service view is GONE while no one is logged in.
        for (int id : new int[]{R.id.tv_name, R.id.ll_info, R.id.iv_level, R.id.rv_vip, R.id.rl_vip_label}) {
            assertEquals(View.GONE, mine.findViewById(id).getVisibility());
        }
        mine.findViewById(R.id.tv_login).performClick();
        idle();
        follow(main, LoginActivity.class);
    }

    @Test
    public void mineTabShowsTheProfileAndOpensEveryService() {
        consented();
        signedIn(LEADER);
        MainActivity main = start().get();
        tap(main, R.id.nav_mine);
        // A logged-in user taps the tab and no screen opens, unlike the logged-out case above.
        assertNull("login opened for a logged-in user", shadowOf(main).getNextStartedActivity());
        View mine = FragmentFactory.creatFragment(FragmentFactory.TAB_MINE).getView();
        TextView name = mine.findViewById(R.id.tv_name);
        // The profile fills in after start, so the name is awaited before the phone, code and
        // level are read.
        waitUntil("the profile", () -> name.getText().toString().equals("阿福"));
        assertEquals("手机号：" + LEADER, text(mine, R.id.tv_phone));
        assertEquals("邀请码：10001", text(mine, R.id.tv_code));
        ImageView level = mine.findViewById(R.id.iv_level);
        assertEquals(View.VISIBLE, level.getVisibility());
        // The level icon is compared through the resource id the shadow drawable was built from.
        assertEquals(R.mipmap.ic_pt, shadowOf(level.getDrawable()).getCreatedFromResId());

        click(mine.findViewById(R.id.tv_code));
        // Tapping the code copies only the digits, without the label shown in the view.
        assertEquals("10001", clipboard().getText().toString());
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());

        RecyclerView services = mine.findViewById(R.id.rv_vip);
        assertEquals(View.VISIBLE, services.getVisibility());
        assertEquals(Arrays.asList("我的订单", "我的收益", "我的钱包", "会员中心", "邀请好友", "分享二维码"), texts(services));
        Class<?>[] screens = {OrdersActivity.class, EarnActivity.class, WalletActivity.class, VipCenterActivity.class, InviteActivity.class};
        // Positions 0 to 4 map in order onto these five screens; position 5, the QR code, is
        // handled separately below.
        for (int i = 0; i < screens.length; i++) {
            click(services.findViewHolderForAdapterPosition(i).itemView);
            follow(main, screens[i].asSubclass(Activity.class));
        }

        // the QR code: asks for storage first, shows the dialog once granted
        click(services.findViewHolderForAdapterPosition(5).itemView);
        // The QR entry must ask for storage permission first and must not show its dialog before
        // the result arrives.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertFalse(ShadowDialog.getLatestDialog() instanceof QRCodeDialog);
        shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        // A fresh int array is all zeros, which equals PackageManager.PERMISSION_GRANTED for each
        // permission; the test delivers the result itself.
        int[] granted = new int[request.requestedPermissions.length];
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        waitUntil("the QR dialog", () -> ShadowDialog.getLatestDialog() instanceof QRCodeDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        int[] rows = {R.id.rl_question, R.id.rl_feedback, R.id.rl_business, R.id.rl_about, R.id.iv_settings};
        Class<?>[] rowScreens = {QuestionActivity.class, FeedBackActivity.class, BusinessActivity.class, AboutUsActivity.class, SettingsActivity.class};
        // Each row and the settings icon opens its screen, paired by index with rowScreens.
        for (int i = 0; i < rows.length; i++) {
            click(mine.findViewById(rows[i]));
            follow(main, rowScreens[i].asSubclass(Activity.class));
        }

        AtomicBoolean down = new AtomicBoolean(true);   // first the account can't be had: the tap says so
        // The stub for this path throws while down is true and otherwise returns null, so the
        // first tap fails and the second succeeds.
        answer("api/common/getRandWxAccount", p -> {
            if (down.get()) throw new IllegalStateException("the backend fails");
            return null;
        });
        click(mine.findViewById(R.id.rl_service));
        waitToast("请求失败请重试");
        down.set(false);
        click(mine.findViewById(R.id.rl_service));
        waitUntil("the service account", () -> ShadowDialog.getLatestDialog() instanceof MsgDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog service = ShadowDialog.getLatestDialog();
        String account = ((TextView) service.findViewById(R.id.tv_tip)).getText().toString();
        // The service account shown must be one of these two values.
        assertTrue(account, Arrays.asList("jxbb_kefu01", "jxbb_kefu02").contains(account));
        assertEquals("复制", ((TextView) service.findViewById(R.id.tv_ensure)).getText().toString());
        // The dialog's ensure button, labelled for copying, puts the shown account on the
        // clipboard.
        click(service.findViewById(R.id.tv_ensure));
        assertEquals(account, clipboard().getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void role4HidesTheServicesUntilARefreshShowsTheNewRole() {
        consented();
        signedIn(ROLE4);
        MainActivity main = start().get();
        tap(main, R.id.nav_mine);
        View mine = FragmentFactory.creatFragment(FragmentFactory.TAB_MINE).getView();
        waitUntil("the profile", () -> text(mine, R.id.tv_name).equals("豆豆"));
        // For role 4 the service grid and its label stay GONE.
        assertEquals(View.GONE, mine.findViewById(R.id.rv_vip).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_vip_label).getVisibility());

        // The server-side role changes from 4 to 3 before the refresh, so only the refresh can
        // show the new role.
        assertEquals(200, api().upgradeAgent().blockingFirst().getIntValue("code"));   // role 4 -> 3 on the server
        SwipeRefreshLayout swipe = mine.findViewById(R.id.swipe);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        waitUntil("the services", () -> mine.findViewById(R.id.rv_vip).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_vip_label).getVisibility());
        assertEquals(3, MyApplication.getInstance().userInfo.getRole());
        // The refresh must also end the spinner once the new profile arrives.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void unknownTokenLogsTheUserOutOnEveryTab() {
        consented();
        signedIn(LEADER);
        // The stored token is swapped for one the server does not know, while the user still
        // counts as signed in locally.
        SPUtils.setUserToken(MyApplication.getInstance(), "Bearer forgotten-by-the-server");
        MainActivity main = start().get();
        View index = FragmentFactory.creatFragment(FragmentFactory.TAB_INDEX).getView();
        // Before the server rejects the token, the home tab shows this view as for a logged-in
        // user.
        assertEquals(View.VISIBLE, index.findViewById(R.id.tv_transfer).getVisibility());
        tap(main, R.id.nav_mine);
        View mine = FragmentFactory.creatFragment(FragmentFactory.TAB_MINE).getView();
        waitUntil("the login button", () -> mine.findViewById(R.id.tv_login).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.tv_name).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rv_vip).getVisibility());
        // The rejection clears the user info, empties the stored token and hides the home tab's
        // view, so it reaches more than the Mine tab.
        assertNull(MyApplication.getInstance().userInfo);
        assertEquals("", SPUtils.getUserToken(main));
        assertEquals(View.INVISIBLE, index.findViewById(R.id.tv_transfer).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private ActivityController<MainActivity> start() {
        // setup() runs create, start, postCreate, resume and makes the window visible, so dialogs
        // shown in those steps exist on return.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The next start of the app: a new process, so no cached tabs or bus subscribers. */
    private ActivityController<MainActivity> restart() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FragmentFactory.class, "mFragmentMap")).clear();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ApiRequest.resetApiRequest();
        return start();
    }

    private void idle() {
        // Runs every task posted to the main looper, so work posted by clicks and lifecycle calls
        // is done before the next assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void click(View v) {
        v.performClick();
        idle();
    }

    private void tap(MainActivity main, int item) {
        // The bar item is found by its menu id inside the navigation bar and clicked like a user
        // tap.
        click(main.findViewById(R.id.bottom_navigation_bar).findViewById(item));
    }

    private boolean back(MainActivity main) {
        // Calls onKeyDown directly and returns whether the activity consumed the key.
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** The page in the pager is the tab's fragment, shown to the user, and its bar item is checked. */
    private void assertShown(MainActivity main, int tab) {
        ForbidenScrollViewPager pager = main.findViewById(R.id.fl_container);
        MenuItem item = ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_bar)).getMenu().getItem(tab);
        assertEquals(tab, pager.getCurrentItem());
        assertTrue(item.isChecked());
        BaseFragment fragment = FragmentFactory.creatFragment(tab);
        // FragmentPagerAdapter sets the user-visible hint only on its primary item, so this checks
        // the page really in front.
        assertTrue(fragment.getUserVisibleHint() && fragment.isAdded());
    }

    private void swipe(View pager) {
        // Worked example for a width of 1080: down at x 1070, ten moves 90 px apart every 10 ms
        // reaching x 170 at 100 ms, then up at x 10 at 110 ms.
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, pager.getWidth() - 10 - i * pager.getWidth() / 12f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10, y, 0));
        idle();
    }

    private void touchOutside(Dialog dialog) {
        long t = SystemClock.uptimeMillis();
        // Both events at (-200, -200) fall outside the dialog's window bounds, the place a
        // cancel-on-outside-touch dialog would close.
        dialog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, -200, -200, 0));
        dialog.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, -200, -200, 0));
        idle();
    }

    /**
     * Being a SecurityException, it is what checkExit may throw out of System.exit; it carries the
     * status back to exitStatus.
     */
    private static final class ExitAttempt extends SecurityException {
        final int status;

        ExitAttempt(int status) {
            this.status = status;
        }
    }

    /** Runs the action with System.exit refused; the status it tried to exit with, or null. */
    private static Integer exitStatus(Runnable action) {
        // The previous manager is kept so the finally block can put it back, even when the action
        // throws.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitAttempt(status);
            }

            // Both permission checks accept everything, so only exit is refused, and restoring the
            // old manager later is not blocked.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        try {
            action.run();
            // Null means the action finished without calling System.exit.
            return null;
        } catch (ExitAttempt e) {
            return e.status;
        } finally {
            System.setSecurityManager(before);
        }
    }
}
