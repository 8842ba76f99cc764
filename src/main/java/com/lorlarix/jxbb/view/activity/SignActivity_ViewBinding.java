/*
 * Connects SignActivity's four text views, found under the given root view, to its fields and
 * sends debounced taps on the sign view to target.sign(); unbind() undoes this and can run only
 * once.
 */
package com.lorlarix.jxbb.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;

public class SignActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SignActivity target;

  private View signTvView;

  @UiThread
  public SignActivity_ViewBinding(SignActivity target) {
    // The window's decor view is the root, so every lookup searches the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignActivity_ViewBinding(final SignActivity target, View source) {
    // The superclass binds the base activity's views first, from the same root.
    super(target, source);

    this.target = target;

    target.scoreTv = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'scoreTv'", TextView.class);
    target.recordTv = Utils.findRequiredViewAsType(source, R.id.tv_sign_record, "field 'recordTv'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.tv_sign, "field 'signTv' and method 'sign'");
    target.signTv = Utils.castView(view, R.id.tv_sign, "field 'signTv'", TextView.class);
    signTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sign();
      }
    });
    target.tipTv = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tipTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SignActivity target = this.target;
    // The first call sets target to null just below, so a second unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scoreTv = null;
    target.recordTv = null;
    target.signTv = null;
    target.tipTv = null;

    // Removing the listener releases the anonymous class's captured reference to the activity.
    signTvView.setOnClickListener(null);
    signTvView = null;

    super.unbind();
  }
}
