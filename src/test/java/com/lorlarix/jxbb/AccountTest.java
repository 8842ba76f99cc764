/*
 * Drives the app's account screens under Robolectric as a user would: phone sign-in and sign-up
 * with an SMS code, WeChat sign-in, logout from settings, and real-name verification before a
 * withdrawal. Each test taps views and types into fields through tap and type, then uses the base
 * class's waitUntil to run the main looper until the local backend's answers have arrived and the
 * screens have changed. Robolectric only records the activities the app starts, so next reads the
 * last started intent and builds that activity, and closeFinished destroys activities that have
 * finished. WeChat's side is played by installWeChat, which registers a package the SDK accepts,
 * and by weChatAgrees, which delivers the SDK's answer to WXEntryActivity and reroutes the app's
 * Retrofit service through an interceptor that answers for WeChat's host. Backend accounts are
 * read directly by reflection through account.
 */
package com.lorlarix.jxbb;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.ApiService;
import com.lorlarix.jxbb.utils.FragmentFactory;
import com.lorlarix.jxbb.utils.SPUtils;
import com.lorlarix.jxbb.view.activity.MainActivity;
import com.lorlarix.jxbb.view.activity.RealInfoVerifyActivity;
import com.lorlarix.jxbb.view.activity.SettingsActivity;
import com.lorlarix.jxbb.view.activity.WalletActivity;
import com.lorlarix.jxbb.view.lnr.LoginActivity;
import com.lorlarix.jxbb.view.lnr.RegisterActivity;
import com.lorlarix.jxbb.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.time.Duration;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing up and in by phone, signing in with WeChat, logging out, real-name verification. */
public class AccountTest extends AppTestBase {
    /**
     * A phone with no account in the backend's data, so a sign-in with it becomes a sign-up and
     * the inviter row appears.
     */
    private static final String NEW_PHONE = "13900000009";
    /**
     * The toast the app shows when a sign-in attempt fails, checked both where it must and where
     * it must not appear.
     */
    private static final String FAILED = "登录失败，请重新登录";

    @Test
    public void phoneSignInOfAnAccountStoresTheTokenAndReloadsTheTabs() {
        ActivityController<RegisterActivity> register = phoneScreen();
        RegisterActivity r = register.get();
        TextView getCode = r.findViewById(R.id.tv_get_code), login = r.findViewById(R.id.tv_login);
        type(r, R.id.et_phone, MEMBER);
        tap(getCode);
        // The code request goes over the network, so the countdown text only appears after the
        // main looper has run its answer.
        waitUntil("the countdown", () -> getCode.getText().toString().startsWith("已发送("));
        assertFalse(getCode.isEnabled());
        // An existing account gets no inviter row; only a phone the backend doesn't know gets one.
        assertFalse(r.findViewById(R.id.ll_inviter).isShown());
        // The login button is selected only once both phone and code are filled in; setText fires
        // the watchers at once, so no idle is needed between typing and asserting.
        assertFalse(login.isSelected());
        type(r, R.id.et_verify, backend.smsCode(MEMBER));
        assertTrue(login.isSelected());

        tap(login);
        // The stored token is "Bearer " plus the backend's token; 10002 is also the invite code
        // asserted on the Mine tab below.
        waitUntil("the token", () -> SPUtils.getUserToken(app()).equals("Bearer token-10002"));
        assertStarted(MainActivity.class);
        closeFinished(register);
        // The register screen is destroyed first, so advancing the looper clock lets any timer
        // still posted run; a countdown still touching the old button would have rewritten the
        // text asserted next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));   // the countdown went with its screen
        assertTrue(getCode.getText().toString().startsWith("已发送("));
        View mine = mine();
        // The Mine tab built before sign-in is reloaded in place, so its cached view must come to
        // show the profile.
        waitUntil("the Mine tab signed in", () -> texts(mine).contains("小满"));
        assertTrue(texts(mine).containsAll(List.of("手机号：" + MEMBER, "邀请码：10002")));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_login).getVisibility());
        assertTrue(mine.findViewById(R.id.rv_vip).isShown());
        // a role-2 account gets the home tab's 转链 button at once, without a restart
        View home = tab((MainActivity) FragmentFactory.creatFragment(FragmentFactory.TAB_MINE).getActivity(), R.id.nav_index, FragmentFactory.TAB_INDEX);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_transfer).getVisibility());
        // RegisterActivity hears its own "in" too: it must not sign in again with the used code
        assertNotEquals(FAILED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneSignUpGoesThroughWeChatAndJoinsTheInviter() {
        // A new phone's sign-up goes through WeChat, and the SDK refuses to send when the WeChat
        // package is missing.
        installWeChat();
        ActivityController<RegisterActivity> register = phoneScreen();
        RegisterActivity r = register.get();
        TextView login = r.findViewById(R.id.tv_login);
        type(r, R.id.et_phone, NEW_PHONE);
        tap(r.findViewById(R.id.tv_get_code));
        // The row only shows after the code request has answered and the backend has reported the
        // phone as new.
        waitUntil("the inviter row", () -> r.findViewById(R.id.ll_inviter).isShown());
        type(r, R.id.et_verify, backend.smsCode(NEW_PHONE));
        // With the inviter row shown, phone and code alone are not enough to select the button.
        assertFalse(login.isSelected());
        type(r, R.id.et_inviter, "10001");
        assertTrue(login.isSelected());

        tap(login);
        // Passing the register controller makes weChatAgrees stop and hide it as WeChat's screen
        // would.
        ActivityController<WXEntryActivity> wx = weChatAgrees(register, "20001", "微信新人");
        waitUntil("the token", () -> SPUtils.getUserToken(app()).startsWith("Bearer "));
        // WXEntryActivity finishes itself once it has handed on WeChat's answer.
        assertTrue(wx.get().isFinishing());
        assertStarted(MainActivity.class);
        closeFinished(register);
        View mine = mine();
        waitUntil("the Mine tab signed in", () -> texts(mine).contains("微信新人"));
        assertTrue(texts(mine).contains("手机号：" + NEW_PHONE));
        // The new account keeps the inviter typed above and the openid that the interceptor in
        // weChatApi built from the id.
        assertEquals(10001L, (long) ReflectionHelpers.getField(account(NEW_PHONE), "inviter"));
        assertEquals("openid-20001", ReflectionHelpers.getField(account(NEW_PHONE), "openid"));
    }

    @Test
    public void phoneFormRefusesMissingOrWrongInput() {
        RegisterActivity r = launch(RegisterActivity.class, new Intent(app(), RegisterActivity.class));
        TextView getCode = r.findViewById(R.id.tv_get_code), login = r.findViewById(R.id.tv_login);
        tap(getCode);
        assertEquals("请先输入手机号！", ShadowToast.getTextOfLatestToast());
        // Ten digits: refused on the device, so no code is ever sent for it.
        type(r, R.id.et_phone, "1380000000");
        tap(getCode);
        assertEquals("请先输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        assertTrue(getCode.isEnabled());
        assertNull(backend.smsCode("1380000000"));

        // Clearing the phone while a code is typed must leave the button unselected.
        type(r, R.id.et_phone, "");
        type(r, R.id.et_verify, "123456");
        assertFalse(login.isSelected());
        type(r, R.id.et_phone, MEMBER);
        tap(getCode);
        waitUntil("the code", () -> backend.smsCode(MEMBER) != null && !getCode.isEnabled());
        // Picks a code that surely differs from the one sent: 111111 when the backend sent 000000,
        // otherwise 000000.
        type(r, R.id.et_verify, backend.smsCode(MEMBER).equals("000000") ? "111111" : "000000");
        tap(login);
        waitToast("验证码错误");   // the backend's word for the refusal
        // A refused code stores no token, keeps the screen open and starts nothing.
        assertEquals("", SPUtils.getUserToken(app()));
        assertFalse(r.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // a code the backend won't send: the button can be tapped again
        answer("api/sendSmsCode", p -> "{\"code\":\"400\",\"msg\":\"发送过于频繁，请稍后再试\"}");
        RegisterActivity again = launch(RegisterActivity.class, new Intent(app(), RegisterActivity.class));
        type(again, R.id.et_phone, ROLE4);
        tap(again.findViewById(R.id.tv_get_code));
        waitToast("发送过于频繁，请稍后再试");
        assertTrue(again.findViewById(R.id.tv_get_code).isEnabled());
        // The refresh indicator the request turned on must be off again after the refusal.
        assertFalse(again.swipe.isRefreshing());
    }

    @Test
    public void weChatSignInOfAKnownUserLandsOnMain() {
        // Installed before the app starts, so every userAuth request that reaches the backend
        // during this test is recorded.
        List<String> userAuth = recordUserAuth();
        MainActivity main = start();
        View home = tab(main, R.id.nav_index, FragmentFactory.TAB_INDEX);
        RecyclerView labels = home.findViewById(R.id.rv_index_tab);
        // The labels load over the network, so the holder at position 6 exists only after a few
        // looper turns.
        waitUntil("the labels", () -> labels.findViewHolderForAdapterPosition(6) != null);
        tap(labels.findViewHolderForAdapterPosition(6).itemView);   // 新人专享 asks to sign in first (the Mine tab not made yet)
        ActivityController<LoginActivity> login = next(LoginActivity.class);
        // Installed only after LoginActivity is up but before its WeChat button is tapped, which
        // is when the app checks for the package.
        installWeChat();
        tap(login.get().findViewById(R.id.tv_wechat));
        // Null skips the stop-and-hide step; nothing here reads LoginActivity's window afterwards.
        weChatAgrees(null, "10001", "阿福");
        waitToast("登录成功！");
        // The backend maps openid-10001 to an existing account, whose token is token-10001.
        assertEquals("Bearer token-10001", SPUtils.getUserToken(app()));
        assertStarted(MainActivity.class);
        closeFinished(login);
        // The home view built before sign-in must show the button once the sign-in is heard,
        // without the app restarting.
        waitUntil("the home tab's 转链 button", () -> home.findViewById(R.id.tv_transfer).getVisibility() == View.VISIBLE);
        View mine = tab(main, R.id.nav_mine, FragmentFactory.TAB_MINE);
        waitUntil("the Mine tab signed in", () -> texts(mine).contains("阿福"));
        // WeChat's user info only: not the app's own "in" (or "updaterole"), which LoginActivity hears too
        assertEquals(1, userAuth.size());
        // The one recorded userinfo carries the openid that the interceptor's userinfo answer
        // gave.
        assertEquals("openid-10001", JSON.parseObject(userAuth.get(0)).getString("openid"));
    }

    @Test
    public void weChatSignInNeedsWeChatAndSendsANewUserToSignUp() {
        LoginActivity login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
        tap(login.findViewById(R.id.tv_wechat));
        // Without the WeChat package the app refuses with a toast and sends no intent to WeChat.
        assertEquals("您手机尚未安装微信，请安装后再登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        installWeChat();
        AtomicBoolean down = new AtomicBoolean(true);
        // While down holds, the userAuth handler throws, so the request fails; once it is cleared,
        // returning null lets the seeded handler answer again.
        answer("api/userAuth", p -> {
            if (down.get()) throw new IllegalStateException("the backend fails");
            return null;
        });
        tap(login.findViewById(R.id.tv_wechat));
        weChatAgrees(null, "20002", "微信访客");
        waitToast(FAILED);
        // A failed sign-in leaves the user on LoginActivity to try again.
        assertFalse(login.isFinishing());
        down.set(false);
        tap(login.findViewById(R.id.tv_wechat));
        weChatAgrees(null, "20002", "微信访客");
        // openid-20002 has no account, so LoginActivity finishes and starts RegisterActivity with
        // WeChat's profile in its userinfo extra.
        waitToast("未注册，请先注册！");
        assertTrue(login.isFinishing());
        ActivityController<RegisterActivity> register = next(RegisterActivity.class);
        JSONObject info = JSON.parseObject(register.get().getIntent().getStringExtra("userinfo"));
        assertEquals("openid-20002", info.getString("openid"));
        assertEquals("微信访客", info.getString("nickname"));
        // The inviter row shows at once, since the profile already marks the user as new.
        assertTrue(register.get().findViewById(R.id.ll_inviter).isShown());
        assertEquals("", SPUtils.getUserToken(app()));

        // the sign-up brings WeChat's profile along: no second trip to WeChat
        RegisterActivity r = register.get();
        type(r, R.id.et_phone, NEW_PHONE);
        tap(r.findViewById(R.id.tv_get_code));
        waitUntil("the code", () -> backend.smsCode(NEW_PHONE) != null);
        type(r, R.id.et_verify, backend.smsCode(NEW_PHONE));
        type(r, R.id.et_inviter, "10001");
        tap(r.findViewById(R.id.tv_login));
        waitUntil("the token", () -> SPUtils.getUserToken(app()).startsWith("Bearer "));
        // No weChatAgrees here: had the app asked WeChat again, no answer would come and the token
        // wait would time out.
        assertEquals("openid-20002", ReflectionHelpers.getField(account(NEW_PHONE), "openid"));
    }

    @Test
    public void logoutClearsTheAccountAndReloadsTheTabs() {
        // The token and profile are stored before the app starts, so it starts signed in.
        signedIn(LEADER);
        MainActivity main = start();
        View index = tab(main, R.id.nav_index, FragmentFactory.TAB_INDEX);
        assertEquals(View.VISIBLE, index.findViewById(R.id.tv_transfer).getVisibility());
        View mine = tab(main, R.id.nav_mine, FragmentFactory.TAB_MINE);
        waitUntil("the Mine tab signed in", () -> texts(mine).contains("阿福"));
        tap(mine.findViewById(R.id.iv_settings));
        ActivityController<SettingsActivity> settings = next(SettingsActivity.class);
        assertTrue(settings.get().findViewById(R.id.rl_logout).isShown());

        tap(settings.get().findViewById(R.id.rl_logout));
        // Logout completes within the tap's looper run: settings finishes and the stored token and
        // profile become empty strings.
        assertTrue(settings.get().isFinishing());
        assertEquals("", SPUtils.getUserToken(app()));
        assertEquals("", SPUtils.getUserInfo(app()));
        // The profile held in memory is dropped too, not only the stored copy.
        assertNull(app().userInfo);
        // The Mine tab's existing view switches to its signed-out state in place.
        assertTrue(mine.findViewById(R.id.tv_login).isShown());
        assertFalse(texts(mine).contains("阿福"));
        closeFinished(settings);
        // Signed out, the home tab's button is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, tab(main, R.id.nav_index, FragmentFactory.TAB_INDEX).findViewById(R.id.tv_transfer).getVisibility());
        // the row is offered only to a signed-in user
        assertFalse(launch(SettingsActivity.class, new Intent(app(), SettingsActivity.class)).findViewById(R.id.rl_logout).isShown());
    }

    @Test
    public void realNameVerificationLetsTheWithdrawThrough() {
        // MEMBER has no real-name verification in the backend's data, so the first withdrawal is
        // refused.
        signedIn(MEMBER);
        RecyclerView services = mineTab().findViewById(R.id.rv_vip);
        // Position 2 of the Mine tab's services grid is the wallet entry; the grid fills only
        // after the looper has run.
        waitUntil("the wallet entry", () -> services.findViewHolderForAdapterPosition(2) != null);
        tap(services.findViewHolderForAdapterPosition(2).itemView);
        WalletActivity wallet = next(WalletActivity.class).get();
        // With no toast given, withdraw returns the confirmation dialog at once, so the wait below
        // can spot a newer dialog.
        Dialog tip = withdraw(wallet, null);
        waitUntil("the verification prompt", () -> ShadowDialog.getLatestDialog() != tip);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("提现前请先完成实名认证", ((TextView) prompt.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals("去认证", ((TextView) prompt.findViewById(R.id.tv_ensure)).getText().toString());
        tap(prompt.findViewById(R.id.tv_ensure));
        RealInfoVerifyActivity verify = next(RealInfoVerifyActivity.class).get();

        type(verify, R.id.et_name, "张小满");
        // Eighteen characters ending in X, a form the app accepts.
        type(verify, R.id.et_id, "11010519491231002X");
        tap(verify.findViewById(R.id.tv_submit));
        waitToast("认证成功");
        assertTrue(verify.isFinishing());
        // The backend's account now holds the name and ID number just submitted.
        assertEquals("张小满", ReflectionHelpers.getField(account(MEMBER), "realname"));
        assertEquals("11010519491231002X", ReflectionHelpers.getField(account(MEMBER), "idnumber"));
        // The same withdrawal now goes through; the amount comes from the backend's data for this
        // account.
        withdraw(wallet, "提现申请已提交，金额12.75元");
    }

    @Test
    public void realNameRefusesAnIdNumberOfTheWrongForm() {
        signedIn(MEMBER);
        RealInfoVerifyActivity verify = launch(RealInfoVerifyActivity.class, new Intent(app(), RealInfoVerifyActivity.class));
        type(verify, R.id.et_name, "张小满");
        // Each value is refused on the device: empty, 14, 16 and 17 digits, and 18 characters with
        // an x inside.
        for (String bad : new String[]{"", "11010519491231", "1101051949123100", "11010519491231002", "1101051949x2310021"}) {
            int shown = ShadowToast.shownToastCount();
            type(verify, R.id.et_id, bad);
            tap(verify.findViewById(R.id.tv_submit));
            // Comparing toast counts catches a value that raised no toast, which the text alone
            // would miss since every refusal shows the same words.
            assertEquals(bad, shown + 1, ShadowToast.shownToastCount());
            assertEquals(bad, "身份证错误！", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(verify.isFinishing());
        // The refusals stored nothing: a direct withdrawal request still gets code 501 instead of
        // going through.
        assertEquals("501", api().applyTixian(2).blockingFirst().getCode());
        // Fifteen digits, the other length the app accepts.
        type(verify, R.id.et_id, "110105491231002");
        tap(verify.findViewById(R.id.tv_submit));
        waitToast("认证成功");
        assertTrue(verify.isFinishing());
    }


    // ---------------------------------------------------------------- the app as a user drives it

    /** A tap, and the moment after it: the main looper runs what the tap posted. */
    private static void tap(View view) {
        // performClick only posts the work; the idle that follows runs it, so every tap's effect
        // is visible when tap returns.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MyApplication app() {
        return MyApplication.getInstance();
    }

    /** Mine tab (logged out) -> LoginActivity -> its phone button -> RegisterActivity. */
    private ActivityController<RegisterActivity> phoneScreen() {
        // Opening the Mine tab while signed out starts LoginActivity, which next then builds.
        mineTab();
        ActivityController<LoginActivity> login = next(LoginActivity.class);
        tap(login.get().findViewById(R.id.tv_phone));
        ActivityController<RegisterActivity> register = next(RegisterActivity.class);
        // Choosing the phone route finishes LoginActivity, so it is destroyed here.
        closeFinished(login);
        return register;
    }

    /** The app's start, the privacy terms accepted on an earlier one. */
    private MainActivity start() {
        // The consent is stored before MainActivity is built, so no privacy prompt appears on this
        // start.
        consented();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A tap on a tab of the bottom bar; the page's view once the pager has made it. */
    private View tab(MainActivity main, int item, int page) {
        tap(main.findViewById(R.id.bottom_navigation_bar).findViewById(item));
        // creatFragment is asked again on each call; the wait relies on it returning the page the
        // pager made, and that page's view exists only after the pager's work has run on the
        // looper.
        waitUntil("the page", () -> FragmentFactory.creatFragment(page).getView() != null);
        return FragmentFactory.creatFragment(page).getView();
    }

    private View mineTab() {
        return tab(start(), R.id.nav_mine, FragmentFactory.TAB_MINE);
    }

    private static View mine() {
        // No tap here: it reads the cached Mine page for a test where that tab is already shown.
        return FragmentFactory.creatFragment(FragmentFactory.TAB_MINE).getView();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the wallet's withdraw dialog and confirms; waits for the answer's toast when one is given. */
    private Dialog withdraw(WalletActivity wallet, String toast) {
        tap(wallet.findViewById(R.id.tv_apply));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.tv_ensure));
        if (toast != null) {
            waitToast(toast);
        }
        return dialog;
    }

    /** The activity started last, launched with its intent (its controller moves it through its life). */
    private <T extends Activity> ActivityController<T> next(Class<T> cls) {
        // setup moves the activity through create, start and resume with the intent the app
        // actually sent.
        return Robolectric.buildActivity(cls, assertStarted(cls)).setup();
    }

    private Intent assertStarted(Class<? extends Activity> cls) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // A missing intent fails as an assertion naming the expected class, not as a
        // NullPointerException.
        assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** The system destroys an activity that finished; Robolectric leaves that to the test. */
    private static void closeFinished(ActivityController<?> controller) {
        // Destroying an activity that hasn't finished would hide a flow that failed to close its
        // screen.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    /** The stand-in's account for a phone (state that no screen of the app shows). */
    private Object account(String phone) {
        // The backend's users list and each user's username field are read by reflection; the
        // phone is the username.
        for (Object user : (List<?>) ReflectionHelpers.getField(backend, "users")) {
            if (phone.equals(ReflectionHelpers.getField(user, "username"))) {
                return user;
            }
        }
        throw new AssertionError("no account " + phone);
    }

    /** The userinfo of each WeChat sign-in (api/userAuth) that reaches the stand-in, in order. */
    private List<String> recordUserAuth() {
        // The list is filled from the request-handling side while the test reads it, hence the
        // copy-on-write list.
        List<String> sent = new CopyOnWriteArrayList<>();
        answer("api/userAuth", p -> {
            // String.valueOf records a missing userinfo parameter as "null" instead of throwing
            // inside the handler.
            sent.add(String.valueOf(p.get("userinfo")));
            return null;   // answered as before
        });
        return sent;
    }

    // ---------------------------------------------------------------- WeChat's side, stood in for

    /**
     * WeChat installed: the package the SDK looks for, signed with the certificate that the SDK checks
     * it against (a constant of the SDK's WXApiImplComm, read from its class file).
     */
    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        try (InputStream in = IWXAPI.class.getResourceAsStream("WXApiImplComm.class")) {
            // ISO-8859-1 maps each byte to one char, so the hex text stored in the class file is
            // found unchanged; the pattern takes the longest hex run after the prefix.
            Matcher cert = Pattern.compile("308202eb[0-9a-f]+").matcher(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
            // No match means the SDK build no longer holds the certificate text this way, and the
            // test stops here.
            assertTrue(cert.find());
            weChat.signatures = new Signature[]{new Signature(cert.group())};
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // After this the package manager reports the package as installed, which the SDK's check
        // reads.
        shadowOf(app().getPackageManager()).installPackage(weChat);
    }

    /**
     * WeChat's sign-in screen, opened by the app's SendAuth.Req: the user agrees, WeChat answers the
     * app's WXEntryActivity through the SDK's channel as WeChat's app does, and WeChat's HTTPS API
     * (api.weixin.qq.com, out of reach) answers the code exchange for this user: the app's Retrofit
     * service is rebuilt, by reflection, on its own OkHttpClient plus an interceptor that answers
     * for WeChat's host only.
     */
    private ActivityController<WXEntryActivity> weChatAgrees(ActivityController<?> behind, String id, String nickname) {
        // The app's SendAuth request was started as an activity in WeChat's package; its extras
        // rebuild the request.
        Intent toWeChat = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat == null ? null : toWeChat.getComponent().getPackageName());
        SendAuth.Req req = new SendAuth.Req(toWeChat.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        if (behind != null) {
            // WeChat's screen stopped the activity below and hid its window (ActivityThread's
            // handleStopActivity sets the decor view INVISIBLE; Robolectric's stop() does not, so the
            // test does what the system does). WeChat brings the app's task back with WXEntryActivity
            // on top; Android shows the window below again only if that one is translucent.
            behind.pause().stop();
            Resources.Theme top = app().getResources().newTheme();
            try {
                top.applyStyle(app().getPackageManager().getActivityInfo(new ComponentName(app(), WXEntryActivity.class), 0).getThemeResource(), true);
            } catch (PackageManager.NameNotFoundException e) {
                throw new AssertionError(e);
            }
            // The windowIsTranslucent attribute of WXEntryActivity's theme; false when the theme
            // doesn't set it.
            boolean translucent = top.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false);
            ((Activity) behind.get()).getWindow().getDecorView().setVisibility(translucent ? View.VISIBLE : View.INVISIBLE);
        }
        // A successful answer whose code, "code-" plus the id, is what weChatApi's interceptor
        // expects in the token exchange.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code-" + id;
        // The state is copied from the request, as WeChat sends it back.
        resp.state = req.state;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.bundle = answer;
        // The sender reports WeChat's package name, so the message reaches WXEntryActivity as if
        // WeChat's app had sent it.
        Context weChat = new ContextWrapper(app()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // send returns false when nothing was started, and then no WXEntryActivity would be built
        // below.
        assertTrue(MMessageActV2.send(weChat, args));
        // The service is rebuilt before WXEntryActivity runs, so its code exchange already goes
        // through the interceptor.
        weChatApi(resp.code, id, nickname);
        return next(WXEntryActivity.class);
    }

    private void weChatApi(String code, String id, String nickname) {
        ApiRequest request = ApiRequest.getInstance();
        // The app's Retrofit instance keeps its base URL and converters; only its client is
        // replaced below.
        Retrofit retrofit = ReflectionHelpers.getField(request, "retrofit");
        OkHttpClient client = ((OkHttpClient) retrofit.callFactory()).newBuilder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            // Every other host, the local backend included, gets the real request unchanged.
            if (!url.host().equals("api.weixin.qq.com")) {
                return chain.proceed(chain.request());
            }
            JSONObject body = new JSONObject();
            // Only the code of this sign-in gets a token; the access token "at-" plus the id is
            // what the userinfo branch then requires.
            if (url.encodedPath().equals("/sns/oauth2/access_token") && code.equals(url.queryParameter("code"))) {
                body.fluentPut("access_token", "at-" + id).fluentPut("expires_in", 7200).fluentPut("refresh_token", "rt-" + id)
                        .fluentPut("openid", "openid-" + id).fluentPut("scope", "snsapi_userinfo").fluentPut("unionid", "unionid-" + id);
            } else if (url.encodedPath().equals("/sns/userinfo") && ("at-" + id).equals(url.queryParameter("access_token"))) {
                body.fluentPut("openid", "openid-" + id).fluentPut("nickname", nickname).fluentPut("sex", 1)
                        .fluentPut("headimgurl", backend.baseUrl().replace("app/", "media/avatar1.png")).fluentPut("unionid", "unionid-" + id);
            } else {
                // Any other WeChat request gets an error body, still with HTTP 200, as the 200
                // below applies to every branch.
                body.fluentPut("errcode", 40029).fluentPut("errmsg", "invalid code");
            }
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"), body.toJSONString())).build();
        }).build();
        // The app's service field now holds a service on the new client, so every later request
        // through getService passes the interceptor.
        ReflectionHelpers.setField(request, "service", retrofit.newBuilder().client(client).build().create(ApiService.class));
    }
}
