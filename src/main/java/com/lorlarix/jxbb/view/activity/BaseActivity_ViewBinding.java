/*
 * Binds the shared header views of a BaseActivity into its fields and wires the back button, then
 * undoes all of it in unbind. Subclass bindings call this constructor first and this unbind last.
 */
package com.lorlarix.jxbb.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View ivBackView;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    target.header = source.findViewById(R.id.header);
    // Optional lookups give null when the layout has no such view, instead of failing.
    target.swipe = Utils.findOptionalViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.titleTv = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    View view = source.findViewById(R.id.iv_back);
    target.backIv = view;
    // The back click is wired only when the layout has a back view, which is also why unbind
    // checks ivBackView for null.
    if (view != null) {
      ivBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws, since the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.swipe = null;
    target.titleTv = null;
    target.backIv = null;

    if (ivBackView != null) {
      ivBackView.setOnClickListener(null);
      ivBackView = null;
    }
  }
}
