/*
 * Wires a SettingsActivity's views and clicks: the constructor looks up the version label and
 * three rows in the given root view, stores the logout row on the activity, and attaches debounced
 * listeners that call logout(), cv() and rule(). The row views are kept in fields so unbind() can
 * detach those listeners, clear the activity's view fields and then let the base binding release
 * its own.
 */
package com.lorlarix.jxbb.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;

public class SettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingsActivity target;

  private View view2131296528;

  private View view2131296536;

  private View view2131296530;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // With no root view given, all lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.versionTv = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'versionTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_logout, "field 'logoutV' and method 'logout'");
    target.logoutV = view;
    view2131296528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_update, "method 'cv'");
    view2131296536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cv();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rule, "method 'rule'");
    view2131296530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rule();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Because target is cleared first, a second unbind() fails with this exception instead of
    // touching already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionTv = null;
    target.logoutV = null;

    view2131296528.setOnClickListener(null);
    view2131296528 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
    view2131296530.setOnClickListener(null);
    view2131296530 = null;

    super.unbind();
  }
}
