/*
 * Links VipCenterActivity's fields to views found under the given root and sends debounced taps to
 * its handlers. The next-level label and the right title view both call checkRight(), and the
 * overlay calls closeVp(). unbind() clears the fields and the three listeners, then lets the
 * superclass unbind; a second call throws.
 */
package com.lorlarix.jxbb.view.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;

public class VipCenterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VipCenterActivity target;

  /**
   * The three clickable views are kept here only so unbind() can detach their listeners.
   */
  private View nextLevelTvView;

  private View vpRlView;

  private View rightTvView;

  @UiThread
  public VipCenterActivity_ViewBinding(VipCenterActivity target) {
    // The decor view is the root, so lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipCenterActivity_ViewBinding(final VipCenterActivity target, View source) {
    super(target, source);

    this.target = target;

    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.vipRv = Utils.findRequiredViewAsType(source, R.id.rv_vip, "field 'vipRv'", RecyclerView.class);
    target.headIv = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'headIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.levelNameTv = Utils.findRequiredViewAsType(source, R.id.tv_level_name, "field 'levelNameTv'", TextView.class);
    target.myHyzTv = Utils.findRequiredViewAsType(source, R.id.tv_my_hyz, "field 'myHyzTv'", TextView.class);
    // One lookup serves both the field and the click handler, so the view is fetched once and then
    // cast to TextView.
    View view = Utils.findRequiredView(source, R.id.tv_next_level, "field 'nextLevelTv' and method 'checkRight'");
    target.nextLevelTv = Utils.castView(view, R.id.tv_next_level, "field 'nextLevelTv'", TextView.class);
    nextLevelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkRight();
      }
    });
    target.hyzTv = Utils.findRequiredViewAsType(source, R.id.tv_hyz, "field 'hyzTv'", TextView.class);
    target.hyzeTv = Utils.findRequiredViewAsType(source, R.id.tv_hyze, "field 'hyzeTv'", TextView.class);
    // tv and bv are declared as plain View, so no cast is needed.
    target.tv = Utils.findRequiredView(source, R.id.rl_t, "field 'tv'");
    target.bv = Utils.findRequiredView(source, R.id.rl_b, "field 'bv'");
    target.levelIv = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'levelIv'", ImageView.class);
    target.timeLine = Utils.findRequiredViewAsType(source, R.id.timeline, "field 'timeLine'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.rl_vp, "field 'vpRl' and method 'closeVp'");
    target.vpRl = view;
    vpRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeVp();
      }
    });
    // tv_right is bound only for its click and has no field on the activity, so only the local
    // reference is kept.
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'checkRight'");
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkRight();
      }
    });
  }

  @Override
  public void unbind() {
    VipCenterActivity target = this.target;
    // target is set to null just below, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.vipRv = null;
    target.headIv = null;
    target.nameTv = null;
    target.levelNameTv = null;
    target.myHyzTv = null;
    target.nextLevelTv = null;
    target.hyzTv = null;
    target.hyzeTv = null;
    target.tv = null;
    target.bv = null;
    target.levelIv = null;
    target.timeLine = null;
    target.vpRl = null;

    // Removing each listener releases its captured reference to the activity.
    nextLevelTvView.setOnClickListener(null);
    nextLevelTvView = null;
    vpRlView.setOnClickListener(null);
    vpRlView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;

    super.unbind();
  }
}
