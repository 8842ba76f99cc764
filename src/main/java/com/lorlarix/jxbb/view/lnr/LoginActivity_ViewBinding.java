/*
 * Connects LoginActivity's two clickable texts to its methods: the phone text calls phoneLogin and
 * the WeChat text calls wechatLogin, each through a DebouncingOnClickListener. The views are held
 * in fields only so that unbind can remove those listeners again.
 */
package com.lorlarix.jxbb.view.lnr;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.view.activity.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  private View view2131296696;

  private View view2131296736;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no explicit root given, the window's decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws at construction if the layout lacks the id, instead of leaving a
    // null that would fail later on a click.
    view = Utils.findRequiredView(source, R.id.tv_phone, "method 'phoneLogin'");
    view2131296696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat, "method 'wechatLogin'");
    view2131296736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatLogin();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners drops the views' references back to the activity.
    view2131296696.setOnClickListener(null);
    view2131296696 = null;
    view2131296736.setOnClickListener(null);
    view2131296736 = null;

    super.unbind();
  }
}
