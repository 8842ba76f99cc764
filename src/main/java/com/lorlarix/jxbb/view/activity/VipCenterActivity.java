/*
 * Shows the signed-in user's membership screen. init() first styles the name, avatar, level icon
 * and backgrounds from the cached user info, then starts three server requests whose results
 * arrive later in the subscriber callbacks. The wallet reply fills the points bar, the action list
 * fills a list that never scrolls itself, and the level list fills the next-level label and a
 * pager of level cards. That pager sits in an overlay that opens on a tap of the next-level label
 * or the right title view, and closes on a tap of the overlay or on Back.
 */
package com.lorlarix.jxbb.view.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.adapter.MkAdapter;
import com.lorlarix.jxbb.adapter.VipActiveAdapter;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.entity.Action;
import com.lorlarix.jxbb.entity.SysLevel;

import java.util.ArrayList;
import java.util.List;

public class VipCenterActivity extends BaseActivity {
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.rv_vip)
    RecyclerView vipRv;
    @BindView(R.id.iv_head)
    ImageView headIv;
    @BindView(R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.tv_level_name)
    TextView levelNameTv;
    @BindView(R.id.tv_my_hyz)
    TextView myHyzTv;
    @BindView(R.id.tv_next_level)
    TextView nextLevelTv;
    @BindView(R.id.tv_hyz)
    TextView hyzTv;
    @BindView(R.id.tv_hyze)
    TextView hyzeTv;
    @BindView(R.id.rl_t)
    View tv;
    @BindView(R.id.rl_b)
    View bv;
    @BindView(R.id.iv_level)
    ImageView levelIv;
    @BindView(R.id.timeline)
    SeekBar timeLine;
    @BindView(R.id.rl_vp)
    View vpRl;
    List<SysLevel> sysLevels = new ArrayList<>();
    List<Action> actionList=new ArrayList<>();

    /**
     * These six arrays are parallel and indexed by level - 1, so level 1 takes the first entry and
     * level 4 the last; they must keep the same length and order.
     */
    public int[] levelIds = {R.mipmap.ic_user, R.mipmap.ic_gold, R.mipmap.ic_pt, R.mipmap.ic_diamond};
    public int[] bgts = {R.mipmap.bg_vip_member_t, R.mipmap.bg_vip_gold_t, R.mipmap.bg_vip_pt_t, R.mipmap.bg_vip_d_t};
    public int[] bgbs = {R.mipmap.bg_vip_member_b, R.mipmap.bg_vip_gold_b, R.mipmap.bg_vip_pt_b, R.mipmap.bg_vip_d_b};
    public int[] colorInfos = {R.color.info_color_member, R.color.info_color_gold, R.color.info_color_pt, R.color.info_color_d};
    public int[] colorNames = {R.color.name_color_member, R.color.name_color_gold, R.color.name_color_pt, R.color.name_color_d};
    public int[] seekbgs={R.drawable.seekbar_bg_member,R.drawable.seekbar_bg_gold,R.drawable.seekbar_bg_pt,R.drawable.seekbar_bg_d};

    MkAdapter adapter;
    VipActiveAdapter activeAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_vip_center;
    }

    @Override
    public void init() {
        setTitle("会员中心");
        setUserInfo();
        userWallet();
        initRv();
        getActionList();
        getUserVip();
    }

    /**
     * When no user info is cached, the whole method is skipped and the layout keeps its default
     * styling.
     */
    private void setUserInfo() {
        if (MyApplication.getInstance().userInfo!=null){
            int level=MyApplication.getInstance().userInfo.getLevel();
            nameTv.setText(MyApplication.getInstance().userInfo.getNickname());
            // For example, level 2 reads colorNames[1] for both the name label and the next-level
            // label.
            nameTv.setTextColor(getResources().getColor(colorNames[level-1]));
            nextLevelTv.setTextColor(getResources().getColor(colorNames[level-1]));
            levelNameTv.setTextColor(getResources().getColor(colorInfos[level-1]));
            levelNameTv.setText(MyApplication.getInstance().userInfo.getSysLevel().getName());
            hyzeTv.setText(MyApplication.getInstance().userInfo.getSysLevel().getHyze()+"");
            hyzTv.setTextColor(getResources().getColor(colorInfos[level-1]));
            hyzeTv.setTextColor(getResources().getColor(colorInfos[level-1]));
            tv.setBackground(getResources().getDrawable(bgts[level-1]));
            bv.setBackground(getResources().getDrawable(bgbs[level-1]));
            Glide.with(context.getApplicationContext())
                    .load(MyApplication.getInstance().userInfo.getAvatar())
                    .into(headIv);
            levelIv.setImageDrawable(getResources().getDrawable(levelIds[level-1]));
            // The points bar takes its drawable from the same level index as the backgrounds, so
            // its colour matches the level theme.
            timeLine.setProgressDrawable(getResources().getDrawable(seekbgs[level-1]));
        }

    }

    private void initRv() {
        // This layout manager refuses vertical scrolling, so the list never scrolls itself;
        // setFocusable(false) stops it from taking focus.
        vipRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        vipRv.setFocusable(false);
        // The adapter starts on the empty actionList; rows arrive later through addData.
        activeAdapter=new VipActiveAdapter(actionList,0);
        vipRv.setAdapter(activeAdapter);
    }

    private void getActionList(){
        ServiceSubscriber s= new ServiceSubscriber<ResultData<List<Action>>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<List<Action>> data) {
                // Each successful reply appends to the rows already shown rather than replacing
                // them.
                activeAdapter.addData(data.getData());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        };
        ApiRequest.getInstance().getService().actionList()
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(s);
    }

    private void getUserVip() {
        ServiceSubscriber s = new ServiceSubscriber<ResultData<List<SysLevel>>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<List<SysLevel>> data) {
                // The server's level list replaces the empty list created at construction.
                sysLevels = data.getData();
                int level = MyApplication.getInstance().userInfo.getLevel();
                // Level n's own entry is at index n - 1 and the next level's at index n, so a next
                // level exists only when level is below the list size. With four levels, level 2
                // shows entry 1's hyz and entry 2's name, while level 4 hides the next-level label
                // and leaves hyzTv unset.
                if (level < sysLevels.size()) {
                    hyzTv.setText(sysLevels.get(level - 1).getHyz() + "");
                    nextLevelTv.setText(sysLevels.get(level).getName()+">");
                } else nextLevelTv.setVisibility(View.GONE);
                // The pager adapter is created only here, after the levels arrive, so the overlay
                // pager stays empty until this request succeeds.
                adapter = new MkAdapter(VipCenterActivity.this, sysLevels);
                vp.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        };
        ApiRequest.getInstance().getService().userVips()
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(s);
    }

    /**
     * Both the next-level label and the right title view open the level overlay.
     */
    @OnClick({R.id.tv_next_level, R.id.tv_right})
    public void checkRight() {
        vpRl.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.rl_vp)
    public void closeVp() {
        vpRl.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open overlay and consumes the key; only when the overlay is not
        // shown does Back reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && vpRl.isShown()) {
            vpRl.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void userWallet() {
        ServiceSubscriber s = new ServiceSubscriber<ResultData<SysLevel>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<SysLevel> data) {
                // Progress is a percentage of the current level's hyze. For example, hyz 30
                // against hyze 120 gives 30 * 100 / 120 = 25 in integer math, whereas dividing
                // first (30 / 120 = 0) would lose it.
                timeLine.setProgress(data.getData().getHyz() * 100 / MyApplication.getInstance().userInfo.getSysLevel().getHyze());
                myHyzTv.setText(data.getData().getHyz() + "");
            }

            @Override
            public void onError(Throwable e) {

            }
        };
        ApiRequest.getInstance().getService().userWallet()
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(s);
    }
}
