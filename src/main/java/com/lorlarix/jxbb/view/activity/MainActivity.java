/*
 * Hosts the four main tabs in a pager driven by a bottom navigation bar, and handles first-run
 * privacy consent, back-key exit and a clipboard-triggered search prompt. init builds the bar and
 * pages, then creates both dialogs. The privacy dialog keeps appearing until its confirm stores
 * the init flag through SPUtils. The keyword field links onResume to the search dialog: onResume
 * records the clipboard text there, and the dialog's confirm passes it to SearchActivity.
 */
package com.lorlarix.jxbb.view.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.adapter.TabPageAdapter;
import com.lorlarix.jxbb.utils.FragmentFactory;
import com.lorlarix.jxbb.utils.SPUtils;
import com.lorlarix.jxbb.utils.SearchDialog;
import com.lorlarix.jxbb.utils.StringUtils;
import com.lorlarix.jxbb.view.fragment.BaseFragment;
import com.lorlarix.jxbb.view.lnr.LoginActivity;
import com.lorlarix.jxbb.widgets.ForbidenScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    @BindView(R.id.fl_container)
    ForbidenScrollViewPager mFlContainer;
    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationViewEx mBottomNavigationBar;

    List<BaseFragment> fragments = new ArrayList<>();


    TabPageAdapter tabPageAdapter;
    private final int TAB_COUNTS = 4;
    SearchDialog customDialog;
    SearchDialog privateDialog;


    @Override
    public void init() {
        setNavigationBar();
        initFragments();
        // ensure reads keyword when tapped, so it uses the clipboard text last recorded by
        // onResume, not the value at construction.
        customDialog = new SearchDialog(MainActivity.this, R.layout.dialog_search, "", new SearchDialog.OnOptionListener() {
            @Override
            public void ensure() {
                Intent i = new Intent(context, SearchActivity.class);
                i.putExtra("key", keyword);
                startActivity(i);
            }

            @Override
            public void cancel() {

            }
        });


        privateDialog = new SearchDialog(MainActivity.this, R.layout.dialog_private, getResources().getString(R.string.private_tip), new SearchDialog.OnOptionListener() {
            @Override
            public void cancel() {
                // Declining ends the process outright; the flag stays unset, so the dialog returns
                // on the next launch.
                finish();
                System.exit(0);
            }

            @Override
            public void ensure() {
                SPUtils.setUserInit(MainActivity.this);
            }
        });

        privateDialog.setMsgListner(new SearchDialog.MsgClickListener() {
            @Override
            public void msg() {
                Intent i = new Intent(MainActivity.this, RuleActivity.class);
                startActivity(i);
                privateDialog.show();
            }
        });

        // Shown on every launch until ensure has stored the flag; touches outside the dialog
        // cannot dismiss it.
        if (!SPUtils.getUserInit(this)) {
            privateDialog.show();
            privateDialog.setCanceledOnTouchOutside(false);
        }


    }


    /**
     * 设置fragment
     */
    private void initFragments() {
        // FragmentFactory is asked for indexes 0 to 3, one per tab, in bar order.
        for (int i = 0; i < TAB_COUNTS; i++) {
            fragments.add(FragmentFactory.creatFragment(i));
        }
        tabPageAdapter = new TabPageAdapter(getSupportFragmentManager(), fragments);
        mFlContainer.setAdapter(tabPageAdapter);
        mFlContainer.setExpenseOnTouch(true);
        // Page swiping is turned off, so only the bar changes tabs. With an offscreen limit of 2,
        // pages up to two away stay alive.
        mFlContainer.setForbidenScroll(true);
        mFlContainer.setOffscreenPageLimit(2);
        mBottomNavigationBar.setupWithViewPager(mFlContainer);

    }

    private void setNavigationBar() {

        mBottomNavigationBar.enableAnimation(false);
        mBottomNavigationBar.enableShiftingMode(false);//按item的个数平分
        mBottomNavigationBar.enableItemShiftingMode(false);//切换时有无动画效果
        mBottomNavigationBar.setIconSize(24, 24);//icon的大小
        mBottomNavigationBar.setIconsMarginTop((int) getResources().getDimension(R.dimen.DIMEN_10PX));
        mBottomNavigationBar.setTextSize(12);
        mBottomNavigationBar.setItemIconTintList(null);
        mBottomNavigationBar
                .setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Selecting the tab titled 个人中心 with no logged-in user also opens
                        // LoginActivity; returning true still switches to that tab.
                        if (item.getTitle().equals("个人中心") && MyApplication.getInstance().userInfo == null) {
                            Intent i = new Intent(context, LoginActivity.class);
                            startActivity(i);
                        }
                        return true;
                    }
                });

    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Back first returns to tab 0 from any other tab; on tab 0 it takes two presses within
        // 2000 ms to exit.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (mFlContainer.getCurrentItem() != 0) {
                mFlContainer.setCurrentItem(0);
                return true;
            }

            // Example: with exitTime at 0, the first press always shows the toast and stores the
            // time. A second press 1500 ms later finishes and exits; one 2500 ms later shows the
            // toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Last clipboard text offered for search. It starts empty, so any non-empty clipboard prompts
     * once.
     */
    private String keyword = "";

    @Override
    public void onResume() {
        super.onResume();
        // The dialog appears only when the clipboard has text that differs from what was last
        // offered, so returning with the same copied text does not prompt again.
        if (StringUtils.isNotEmpty(StringUtils.getClipboard(this)) && !keyword.equals(StringUtils.getClipboard(this))) {

            customDialog.show();
            customDialog.setMsg(StringUtils.getClipboard(MainActivity.this));
            keyword = StringUtils.getClipboard(MainActivity.this);

        }
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }
}
