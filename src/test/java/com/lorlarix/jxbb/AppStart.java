package com.lorlarix.jxbb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.lorlarix.jxbb.utils.FragmentFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start command (README): with the backend stand-in up on 127.0.0.1, opens the manifest's
 * launcher activity as the host would and prints what the screen shows (a tall screen, so that the
 * home tab's goods are laid out below its banners). Not part of the test run.
 */
@Config(qualifiers = "h1600dp")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws ClassNotFoundException {
        System.out.println("[start] backend at " + backend.baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("[start] " + main.getClass().getSimpleName());
        RecyclerView goods = main.findViewById(R.id.rv_index);
        waitUntil("the home tab's goods", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 1);
        Menu tabs = ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_bar)).getMenu();
        StringBuilder bar = new StringBuilder();
        for (int i = 0; i < tabs.size(); i++) {
            bar.append(tabs.getItem(i).isChecked() ? " [" : "  ").append(tabs.getItem(i).getTitle()).append(tabs.getItem(i).isChecked() ? "]" : " ");
        }
        System.out.println("[start] tabs:" + bar);
        for (String text : texts(FragmentFactory.creatFragment(FragmentFactory.TAB_INDEX).getView())) {
            System.out.println("[start] " + text);
        }
    }
}
