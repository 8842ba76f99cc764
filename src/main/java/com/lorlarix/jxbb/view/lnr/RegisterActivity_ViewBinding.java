/*
 * Binds RegisterActivity's six view fields and three click handlers from the layout: getCode on
 * the code text, login on the login text and goRule on the rule text, each through a
 * DebouncingOnClickListener. unbind reverses both by clearing the activity's fields and the
 * listeners, and it may be called only once.
 */
package com.lorlarix.jxbb.view.lnr;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.view.activity.BaseActivity_ViewBinding;

public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegisterActivity target;

  private View view2131296666;

  private View view2131296678;

  private View view2131296706;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // With no explicit root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if its id is missing, so a layout without one of these views
    // fails here rather than at first use.
    target.inviterLl = Utils.findRequiredView(source, R.id.ll_inviter, "field 'inviterLl'");
    target.verifyEt = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'verifyEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneEt'", EditText.class);
    // codeTv and loginTv are both fields and click sources, so each is looked up once with
    // findRequiredView and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'codeTv' and method 'getCode'");
    target.codeTv = Utils.castView(view, R.id.tv_get_code, "field 'codeTv'", TextView.class);
    view2131296666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    target.inviterEt = Utils.findRequiredViewAsType(source, R.id.et_inviter, "field 'inviterEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'loginTv' and method 'login'");
    target.loginTv = Utils.castView(view, R.id.tv_login, "field 'loginTv'", TextView.class);
    view2131296678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule, "method 'goRule'");
    view2131296706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRule();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before this.target is cleared, so its fields can still be
    // nulled below.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inviterLl = null;
    target.verifyEt = null;
    target.phoneEt = null;
    target.codeTv = null;
    target.inviterEt = null;
    target.loginTv = null;

    // Removing the listeners drops the views' references back to the activity.
    view2131296666.setOnClickListener(null);
    view2131296666 = null;
    view2131296678.setOnClickListener(null);
    view2131296678 = null;
    view2131296706.setOnClickListener(null);
    view2131296706 = null;

    super.unbind();
  }
}
