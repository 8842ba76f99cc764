package com.lorlarix.jxbb;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.ApiService;
import com.lorlarix.jxbb.entity.UserInfo;
import com.lorlarix.jxbb.utils.FragmentFactory;
import com.lorlarix.jxbb.utils.SPUtils;

import butterknife.internal.DebouncingOnClickListener;

import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import backend.BackendStandIn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in on 127.0.0.1. Each test gets a fresh
 * backend (same port, seeded again from stubs/backend/data.json) and a fresh process state: the
 * statics that live as long as the app's process (cached tab fragments, EventBus, Retrofit) are
 * cleared, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Phones of accounts in the stand-in's data file (stubs/backend/data.json). */
    protected static final String LEADER = "13800000001";   // role 3, level 3, verified, Taobao authorised
    protected static final String MEMBER = "13800000002";   // role 2, level 2, invited by LEADER
    protected static final String ROLE4 = "13800000003";    // role 4, level 1, invited by MEMBER

    private static final int PORT = port();
    protected BackendStandIn backend;

    private static int port() {
        String base = System.getProperty("jxbb.api.base");
        if (base == null) {
            try (ServerSocket s = new ServerSocket(0)) {
                base = "http://127.0.0.1:" + s.getLocalPort() + "/app/";
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("jxbb.api.base", base);
        }
        return Integer.parseInt(base.replaceAll(".*:(\\d+)/app/", "$1"));
    }

    @Before
    public void startBackend() throws IOException {
        backend = BackendStandIn.start(PORT);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FragmentFactory.class, "mFragmentMap")).clear();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ApiRequest.resetApiRequest();
        // ButterKnife's one-tap-per-frame guard is process-wide too
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    @After
    public void stopBackend() {
        backend.stop();
        RxJavaPlugins.reset();
        if (!crashes.isEmpty()) {
            throw new AssertionError("the app crashed", crashes.get(0));
        }
    }

    /** What reaches RxJava's last handler (an answer's handling that threw): on a device, a crash. */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    /**
     * From now on the stand-in answers route with the JSON that answer gives for a request's
     * parameters, or as before where it gives null: what a backend may answer beyond the seed data.
     */
    @SuppressWarnings("unchecked")
    protected void answer(String route, Function<Map<String, String>, String> answer) {
        Map<String, Object> routes = ReflectionHelpers.getField(backend, "routes");
        Object before = routes.get(route);
        Class<?> type = before.getClass().getInterfaces()[0];
        routes.put(route, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String json = answer.apply((Map<String, String>) args[0]);
            if (json != null) {
                return new JsonParser().parse(json);
            }
            method.setAccessible(true);
            return method.invoke(before, args);
        }));
    }

    /** A pause before the stand-in answers, so that the screen moves on before the answer comes. */
    protected static void slow() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected ApiService api() {
        return ApiRequest.getInstance().getService();
    }

    /** A user who accepted the privacy terms on an earlier start. */
    protected void consented() {
        SPUtils.setUserInit(MyApplication.getInstance());
    }

    /**
     * A user who signed in by phone before this start: the token and profile are stored as the app
     * stores them, and MyApplication holds the profile as after a restart.
     */
    protected UserInfo signedIn(String phone) {
        MyApplication app = MyApplication.getInstance();
        api().sendSmsCode(phone).blockingFirst();
        JSONObject login = api().loginWithSmsCode(2, "", backend.smsCode(phone), "", phone).blockingFirst().getData();
        SPUtils.setUserToken(app, "Bearer " + login.getString("token"));
        ApiRequest.resetApiRequest();
        Gson gson = new Gson();
        UserInfo info = gson.fromJson(gson.toJson(api().userinfo().blockingFirst().getData()), UserInfo.class);
        SPUtils.setUserInfo(app, JSON.toJSONString(info));
        app.userInfo = info;
        return info;
    }

    /**
     * Lets the main looper run until the condition holds (network answers arrive on it). A condition
     * that throws, say on a list not filled yet, does not hold yet.
     */
    protected void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        Exception last = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) {
                    return;
                }
                last = null;
            } catch (Exception e) {
                last = e;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(what, e);
            }
        }
        throw new AssertionError("timed out waiting for " + what, last);
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity that the given one started last, launched with its intent. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from, next);
        if (!next.getComponent().getClassName().equals(expected.getName())) {
            fail("started " + next.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return launch(expected, next);
    }

    protected void waitToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
