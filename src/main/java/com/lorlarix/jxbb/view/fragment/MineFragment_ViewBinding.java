/*
 * Connects MineFragment's view fields and click handlers to a layout's views, and later removes
 * those links. The constructor looks up each id in source, stores the views in the fragment's
 * fields, and wraps copyCode, goSettings, login and more in debouncing click listeners. All five
 * rows bound to more pass the tapped view on, so the fragment can switch on its id. Views that
 * carry listeners are also kept here so that unbind can detach them before it hands over to the
 * parent binding.
 */
package com.lorlarix.jxbb.view.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;

public class MineFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind; a null here marks the binding as already released.
   */
  private MineFragment target;

  /**
   * These view references are kept only so that unbind can remove the click listeners the views
   * received.
   */
  private View codeView;
  private View settingsView;
  private View loginView;
  private View questionView;
  private View serviceView;
  private View feedbackView;
  private View businessView;
  private View aboutView;

  /**
   * Required lookups throw if an id is missing from source, with the quoted field or method text
   * in the message, so a layout mismatch fails at bind time.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    // The parent binding runs before this class binds its own fields.
    super(target, source);

    this.target = target;

    View view;
    target.vipRv = Utils.findRequiredViewAsType(source, R.id.rv_vip, "field 'vipRv'", RecyclerView.class);
    target.headIv = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'headIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneTv'", TextView.class);
    // tv_code is both a field and a click target, so it is looked up once, cast to TextView, and
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'codeTv' and method 'copyCode'");
    target.codeTv = Utils.castView(view, R.id.tv_code, "field 'codeTv'", TextView.class);
    codeView = view;
    // Debouncing listeners drop a second click that arrives in quick succession, so a double tap
    // does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyCode();
      }
    });
    target.levelIv = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'levelIv'", ImageView.class);
    target.infoV = Utils.findRequiredView(source, R.id.ll_info, "field 'infoV'");
    view = Utils.findRequiredView(source, R.id.iv_settings, "field 'settingV' and method 'goSettings'");
    target.settingV = view;
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'loginTv' and method 'login'");
    target.loginTv = view;
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.vipRl = Utils.findRequiredView(source, R.id.rl_vip_label, "field 'vipRl'");
    target.optionLl = Utils.findRequiredView(source, R.id.ll_option, "field 'optionLl'");
    // Rows bound only to more() get no fragment field; the tapped view is passed on so that more
    // can read its id.
    view = Utils.findRequiredView(source, R.id.rl_question, "method 'more'");
    questionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_service, "method 'more'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'more'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_business, "method 'more'");
    businessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'more'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from reaching views that belong to a released layout.
    target.vipRv = null;
    target.headIv = null;
    target.nameTv = null;
    target.phoneTv = null;
    target.codeTv = null;
    target.levelIv = null;
    target.infoV = null;
    target.settingV = null;
    target.loginTv = null;
    target.vipRl = null;
    target.optionLl = null;

    // Removing each listener drops its reference to the target, so the views no longer hold the
    // fragment.
    codeView.setOnClickListener(null);
    codeView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    questionView.setOnClickListener(null);
    questionView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    businessView.setOnClickListener(null);
    businessView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;

    // The parent's own bindings are released last.
    super.unbind();
  }
}
