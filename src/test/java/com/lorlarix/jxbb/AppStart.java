package com.lorlarix.jxbb;

import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.lorlarix.jxbb.utils.FragmentFactory;
import com.lorlarix.jxbb.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The start command (README): with the backend stand-in up on 127.0.0.1, opens the launcher
 * activity as the host would and prints what the screen shows (a tall screen, so that the home
 * tab's goods are laid out below its banners). Not part of the test run.
 */
@Config(qualifiers = "h1600dp")
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        System.out.println("[start] backend at " + backend.baseUrl());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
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
