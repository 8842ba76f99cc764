/*
 * Binds InviteActivity's annotated fields to views found in a source view, and routes clicks on
 * the code text, the two tab rows and the invite button to the activity's handlers. Every lookup
 * is required, so a missing id or wrong view type fails at bind time with the quoted field or
 * method name in the message. The four click-target views are kept in fields so unbind can detach
 * their listeners. unbind clears everything, then calls the base class, and may run only once.
 */
package com.lorlarix.jxbb.view.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;

public class InviteActivity_ViewBinding extends BaseActivity_ViewBinding {
  private InviteActivity target;

  /**
   * The views holding click listeners are kept only so unbind can remove those listeners.
   */
  private View view2131296651;

  private View view2131296524;

  private View view2131296534;

  private View view2131296671;

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target) {
    // The one-argument form binds against the window's decor view, so it must run after the
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.headIv = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'headIv'", ImageView.class);
    target.inviterIv = Utils.findRequiredViewAsType(source, R.id.iv_inviter, "field 'inviterIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    // tv_code is both a bound field and a click target, so it is looked up untyped once, then cast
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'codeTv' and method 'copyCode'");
    target.codeTv = Utils.castView(view, R.id.tv_code, "field 'codeTv'", TextView.class);
    view2131296651 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread pass, which absorbs double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyCode();
      }
    });
    target.inviterTv = Utils.findRequiredViewAsType(source, R.id.tv_inviter, "field 'inviterTv'", TextView.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", NestedScrollView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEt'", EditText.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.directTv = Utils.findRequiredViewAsType(source, R.id.tv_direct, "field 'directTv'", TextView.class);
    target.teamTv = Utils.findRequiredViewAsType(source, R.id.tv_team, "field 'teamTv'", TextView.class);
    target.roleIv = Utils.findRequiredViewAsType(source, R.id.iv_role, "field 'roleIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_direct, "method 'changeType'");
    view2131296524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both tab rows call changeType, which tells them apart by the clicked view's id.
        target.changeType(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_team, "method 'changeType'");
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeType(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "method 'invite'");
    view2131296671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invite();
      }
    });
  }

  @Override
  public void unbind() {
    InviteActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headIv = null;
    target.inviterIv = null;
    target.nameTv = null;
    target.codeTv = null;
    target.inviterTv = null;
    target.sv = null;
    target.searchEt = null;
    target.rv = null;
    target.directTv = null;
    target.teamTv = null;
    target.roleIv = null;

    // Listeners are removed from the kept views so those views no longer reference the activity.
    view2131296651.setOnClickListener(null);
    view2131296651 = null;
    view2131296524.setOnClickListener(null);
    view2131296524 = null;
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131296671.setOnClickListener(null);
    view2131296671 = null;

    super.unbind();
  }
}
